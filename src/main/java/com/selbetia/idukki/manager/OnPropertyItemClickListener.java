/*
 * Callback that receives a chosen item as its whole list, the search criteria and its position.
 */
package com.selbetia.idukki.manager;

import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.filter.SearchCriteria;

import java.util.ArrayList;

public interface OnPropertyItemClickListener {
    void selectedItem(ArrayList<Entity> dataList, SearchCriteria searchCriteria, int position);
}
