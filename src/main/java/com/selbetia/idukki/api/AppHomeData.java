/*
 * Keeps process-wide cached lists of categories, sub-categories and districts. Each list is filled
 * from PlacesDataManager on the first request, and later calls return the same list object. A null
 * or empty list is reloaded on the next call, so clear() nulls all three fields to force a reload.
 * Each load of the districts also puts an "all" district, holding an "all" taluk, at the front.
 */
package com.selbetia.idukki.api;

import com.selbetia.idukki.R;
import com.selbetia.idukki.bean.category.Category;
import com.selbetia.idukki.bean.category.District;
import com.selbetia.idukki.bean.category.SubCategory;
import com.selbetia.idukki.bean.category.Taluk;
import com.selbetia.idukki.datamanager.PlacesDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppHomeData {

    /**
     * Static caches shared by every caller; the getters hand out these list objects themselves, so
     * a caller that modifies one changes the cache.
     */
    static List<Category> categories = new ArrayList<>();
    static List<SubCategory> subCategories = new ArrayList<>();
    static ArrayList<District> districts = new ArrayList<>();

    private AppHomeData() {
    }


    /**
     * Get Categories, loading them when not cached
     **/
    public static List<Category> getCategories() {
        if (categories == null || categories.isEmpty()) {
            MyApplication.print("Categories not here >>");
            categories = PlacesDataManager.getCategories();
            try {
                // Sorts only the sub-categories of the second category by descending id; with
                // fewer than two categories, get throws and the catch only logs it.
                Collections.sort(categories.get(1).getSubCategories(), new CustomComparator());
            } catch (Exception e) {
                MyApplication.print(e);
            }
        } else {
            MyApplication.print("Categories already here >>");
        }
        return categories;
    }

    /**
     * Get SubCategories, loading them when not cached
     **/
    public static List<SubCategory> getSubCategory() {
        if (subCategories == null || subCategories.isEmpty()) {
            MyApplication.print("Categories not here >>");
            subCategories = PlacesDataManager.getSubCategory();
        } else {
            MyApplication.print("Categories already here >>");
        }
        return subCategories;
    }

    /**
     * Get Districts, loading them when not cached
     **/
    public static List<District> getDistricts() {
        if (districts == null || districts.isEmpty()) {
            MyApplication.print("districts not here >>");
            districts = PlacesDataManager.getDistricts();
            // Add an "all" entry at the top of the districts and taluks lists
            Taluk taluk = new Taluk(0, MyApplication.getAppContext().getString(R.string.all_taluks), null, null);
            District district = new District(0,
                    MyApplication.getAppContext().getString(R.string.all_districts), null, new ArrayList<>());
            district.getTaluks().add(0, taluk);
            // Inserted into the list returned by PlacesDataManager, once per load.
            districts.add(0, district);
        } else {
            MyApplication.print("districts already here >>");
        }
        return districts;
    }

    /**
     * Nulling works as a reset because each getter treats null the same as empty.
     */
    public static void clear(){
        categories= null;
        districts= null;
        subCategories= null;
    }


    private static class CustomComparator implements Comparator<SubCategory> {
        @Override
        public int compare(SubCategory o1, SubCategory o2) {
            // Reversing the operands sorts ids in descending order: for ids 3 and 7, compare gives
            // 7 - 3 = 4, which is positive, so 7 comes first.
            return o2.getId() - o1.getId();
        }
    }

}
