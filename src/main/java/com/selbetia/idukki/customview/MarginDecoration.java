/*
 * Pads every RecyclerView item by one pixel margin, read from the item_margin dimension when the
 * decoration is built.
 */
package com.selbetia.idukki.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetia.idukki.R;

/**
 * Leaves the same margin around every item of a grid.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public MarginDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side gets the full margin, so with 8 px, neighbours sit 16 px apart but only 8 px
        // from the list edge.
        outRect.set(margin, margin, margin, margin);
    }
}
