/*
 * Adds optional callbacks for a category list and a single category, both empty by default, to the
 * base connection callbacks.
 */
package com.selbetia.idukki.manager;

import com.selbetia.idukki.bean.category.Category;
import com.selbetia.idukki.bean.category.GetCategoriesResponse;

public abstract class CategoryManager implements BaseManager{
    public void getCategories(GetCategoriesResponse response) {
    }
    public void getCategory(Category response) {
    }
}
