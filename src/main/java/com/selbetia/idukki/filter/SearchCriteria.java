/*
 * Carries one listing request between screens as a Serializable value: the server path, text
 * filter, action code, online flag, four category or location filters and a sort order. Screens
 * put it into an intent extra and the receiver reads it back whole, so every field must stay
 * serializable.
 */
package com.selbetia.idukki.filter;

import com.selbetia.idukki.databasetable.TableUtil;

import java.io.Serializable;

/**
 * What to list and how: the server path (searchType), the text filter (searchName), the
 * PlacesAPI action, whether the entities come from an online search, and the category,
 * sub-category, district and taluk filters, where 0 means any.
 */
public class SearchCriteria implements Serializable {
    private String searchType;
    private String searchName;
    private int searchCriteriaAction;
    private boolean searchAction;
    /**
     * Unlike the other filters this one starts null, not 0, so code that unboxes getCategoryID()
     * needs it set first.
     */
    private Integer categoryID;
    /**
     * Left at 0 when only a category is chosen; CategoryDrawerTest expects 0 here for a category
     * without sub-categories.
     */
    private Integer subCategoryID = 0;
    private Integer districtId = 0;
    private Integer talukId = 0;
    /**
     * Starts as TableUtil.ASC and nothing in this class changes it; only the getter reads it.
     */
    private String sortType = TableUtil.ASC;

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public int getSearchCriteriaAction() {
        return searchCriteriaAction;
    }

    public void setSearchCriteriaAction(int searchCriteriaAction) {
        this.searchCriteriaAction = searchCriteriaAction;
    }

    public boolean getSearchAction() {
        return searchAction;
    }

    public void setSearchAction(boolean searchAction) {
        this.searchAction = searchAction;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public Integer getSubCategoryID() {
        return subCategoryID;
    }

    public void setSubCategoryID(Integer subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public Integer getTalukId() {
        return talukId;
    }

    public void setTalukId(Integer talukId) {
        this.talukId = talukId;
    }

    public String getSortType() {
        return sortType;
    }

    @Override
    public String toString() {
        // Lists every field, with nulls printed as null, for log output.
        return "SearchCriteria{" +
                "searchType='" + searchType + '\'' +
                ", searchName='" + searchName + '\'' +
                ", searchCriteriaAction=" + searchCriteriaAction +
                ", searchAction=" + searchAction +
                ", categoryID=" + categoryID +
                ", subCategoryID=" + subCategoryID +
                ", districtId=" + districtId +
                ", talukId=" + talukId +
                ", sortType='" + sortType + '\'' +
                '}';
    }
}
