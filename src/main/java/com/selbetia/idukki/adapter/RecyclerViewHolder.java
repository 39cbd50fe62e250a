/*
 * Holds the views of one property row so PropertyAdapter can fill them on every bind without
 * looking them up again. The casts assume the row layout gives each id the matching widget type,
 * and a missing id leaves its field null.
 */
package com.selbetia.idukki.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selbetia.idukki.R;

class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final TextView name;
    public final TextView sub_categoryInfo;
    public final TextView address;
    public final ImageView contactImage;
    public final ImageView locationImage;
    public final ImageView image;
    public final RatingBar rating;

    /**
     * Each child view is looked up once, when the row is inflated; RecyclerView then reuses the
     * holder for many positions.
     */
    public RecyclerViewHolder(View convertView) {
        super(convertView);
        container = (LinearLayout) convertView
                .findViewById(R.id.container);
        name = (TextView) convertView
                .findViewById(R.id.info_text);
        sub_categoryInfo = (TextView) convertView.findViewById(R.id.info_sub_category);
        address = (TextView) convertView
                .findViewById(R.id.info_address);
        contactImage = (ImageView) convertView.findViewById(R.id.contactImage);
        locationImage = (ImageView) convertView
                .findViewById(R.id.locationImage);
        image = (ImageView) convertView.findViewById(R.id.image);
        rating = (RatingBar) convertView.findViewById(R.id.rating);

    }
}
