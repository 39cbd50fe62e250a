/*
 * Mutable, serializable sub-category with three constructors: empty, id-only and full. Equality
 * and the hash use id alone, so new SubCategory(7) equals any sub-category whose id is 7 and can
 * find it with List.indexOf or contains.
 */
package com.selbetia.idukki.bean.category;

import java.io.Serializable;

/**
 * A sub-category of a category. Two sub-categories are equal when their ids are.
 */
public class SubCategory implements Serializable {
    private Integer id;
    private Integer categoryId;
    private String name;
    private String type;
    private String imageThumb;

    public SubCategory() {
    }

    /**
     * Builds a lookup key; every other field stays null.
     */
    public SubCategory(Integer id) {
        this.id = id;
    }

    /**
     * categoryId is not among these parameters and stays null until setCategoryId.
     */
    public SubCategory(Integer id, String name, String type, String imageThumb) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.imageThumb = imageThumb;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SubCategory)) return false;
        SubCategory other = (SubCategory) o;
        // Null ids match each other, so two sub-categories that both lack an id are equal.
        return id != null ? id.equals(other.id) : other.id == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, so a HashSet drops duplicates by id; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SubCategory{" +
                "id=" + id +
                ", categoryId=" + categoryId +
                ", name='" + name + '\'' +
                '}';
    }
}
