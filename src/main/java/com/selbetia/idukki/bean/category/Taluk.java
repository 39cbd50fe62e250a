/*
 * Mutable, serializable taluk. parentId is a primitive int, so the constructor turns a null parent
 * into 0 and getParentId never returns null. Sorting compares names only, and equals is not
 * overridden, so two taluks with the same name sort together yet are not equal.
 */
package com.selbetia.idukki.bean.category;

import java.io.Serializable;

/**
 * A taluk of a district (parentId). Taluks sort by name.
 */
public class Taluk implements Serializable, Comparable<Taluk> {
    private Integer id;
    private int parentId;
    private String name;
    private String imageThumb;

    public Taluk() {
    }

    public Taluk(Integer id, String name, String imageThumb, Integer parentId) {
        this.id = id;
        this.name = name;
        this.imageThumb = imageThumb;
        this.parentId = parentId != null ? parentId : 0;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    @Override
    public int compareTo(Taluk other) {
        // String.valueOf turns a null name into the word "null", so this comparison never throws;
        // it is case-sensitive, so "b" sorts after "Z".
        return String.valueOf(name).compareTo(String.valueOf(other.name));
    }
}
