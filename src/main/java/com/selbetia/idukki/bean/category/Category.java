/*
 * Mutable, serializable category holding its display data, two visibility flags and its
 * sub-categories. id is a primitive int, so it reads 0 when unset, unlike the boxed ids elsewhere.
 * The visibility flags are boxed Integers and may be null, so unboxing one without a check throws
 * NullPointerException.
 */
package com.selbetia.idukki.bean.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A home screen category. type is the path segment its entities are fetched from.
 */
public class Category implements Serializable {
    private int id;
    private String name;
    private String type;
    private String imageThumb;
    private Integer subCategoryVisibility;
    private Integer talukVisibility;
    /**
     * Starts empty and has no setter, so callers change it only through the live list the getter
     * returns.
     */
    private List<SubCategory> subCategories = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public Integer getSubCategoryVisibility() {
        return subCategoryVisibility;
    }

    public void setSubCategoryVisibility(Integer subCategoryVisibility) {
        this.subCategoryVisibility = subCategoryVisibility;
    }

    public Integer getTalukVisibility() {
        return talukVisibility;
    }

    public void setTalukVisibility(Integer talukVisibility) {
        this.talukVisibility = talukVisibility;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    @Override
    public String toString() {
        // Includes each sub-category through SubCategory.toString, but leaves out the thumbnail
        // and the flags.
        return "Category{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", subCategories=" + subCategories +
                '}';
    }
}
