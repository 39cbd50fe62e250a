/*
 * Holds both lists with no setters. Each list starts empty, and the getters return the lists
 * themselves, so edits through a getter change this object.
 */
package com.selbetia.idukki.bean.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen answer: categories with their sub-categories, and districts with their taluks.
 */
public class HomeContent implements Serializable {
    private List<Category> categories = new ArrayList<>();
    private List<District> district = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
    }

    public List<District> getDistrict() {
        return district;
    }

    @Override
    public String toString() {
        // Nests the toString of every category and district, so the output can be long.
        return "HomeContent{" +
                "categories=" + categories +
                ", district=" + district +
                '}';
    }
}
