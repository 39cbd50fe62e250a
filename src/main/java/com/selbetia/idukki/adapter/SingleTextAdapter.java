package com.selbetia.idukki.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One line of text a row, such as the phone numbers of a contact card.
 */
public class SingleTextAdapter extends ArrayAdapter<String> {

    public SingleTextAdapter(Context context, String[] values) {
        super(context, android.R.layout.simple_list_item_1, values);
    }
}
