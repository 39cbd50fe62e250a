/*
 * Binds a list of Entity rows into a RecyclerView. Each RecyclerViewHolder gets a name, a
 * district, a sub-category label, an optional star rating and a thumbnail, and its taps are wired
 * to a phone call, a map view or the listener. Sub-category names are looked up in the list that
 * AppHomeData returns when the adapter is built, so that cache should be loaded before rows bind.
 * The sub-category, rating and image steps each have their own try block, so a failure in one is
 * logged through MyApplication.print and the later steps still run.
 */
package com.selbetia.idukki.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.selbetia.idukki.R;
import com.selbetia.idukki.api.AppHomeData;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.bean.category.SubCategory;
import com.selbetia.idukki.manager.PropertyAdapterListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PropertyAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Replaced by the list passed to the constructor; the adapter holds the caller's list object,
     * so changes made to it show on the next bind once the RecyclerView is notified.
     */
    private List<Entity> entities = new ArrayList<>();

    /**
     * Lookup table that turns an entity's sub-category id into a display name.
     */
    private List<SubCategory> subCategories = new ArrayList<>();
    private PropertyAdapterListener listener;
    private Context context;

    /**
     * Reads the sub-categories from AppHomeData only once; if that cache is replaced later, this
     * adapter keeps the list object it got here.
     */
    public PropertyAdapter(Context context, ArrayList<Entity> entities,
                           PropertyAdapterListener listener) {
        this.context = context;
        this.entities = entities;
        subCategories = AppHomeData.getSubCategory();
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the cast requires
        // the layout root to be a ViewGroup.
        final ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_property_row_view, parent, false);

        return new RecyclerViewHolder(mainGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

        // position indexes the entities list directly, so the list must match what the
        // RecyclerView was last notified about.
        final Entity model = entities.get(position);
        try {
            holder.name.setText(model.getName());
            holder.address.setText(model.getDistrictName());


            if (model.getContact() != null && !model.getContact().isEmpty()) {
                holder.contactImage.setVisibility(View.GONE);

            } else {
                holder.contactImage.setVisibility(View.GONE);
            }

            // ACTION_CALL places the call directly instead of opening the dialer, and Android
            // requires the CALL_PHONE permission for it.
            holder.contactImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + model.getContact()));
                    // NEW_TASK is needed because the intent is started through the stored Context
                    // rather than an Activity.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(callIntent);
                }
            });

            // Zero counts as missing, so an entity at exactly 0 latitude or 0 longitude shows no
            // map icon.
            if (model.getLatitude() != null && model.getLongitude() != null &&
                    model.getLatitude() != 0 && model.getLongitude() != 0) {
                //If location is null or empty then hide location view
                holder.locationImage.setVisibility(View.VISIBLE);
            } else {
                holder.locationImage.setVisibility(View.GONE);
            }

            holder.locationImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six
                    // decimals; for example 9.85 and 76.97 become "geo:9.850000,76.970000".
                    String uri = String.format(Locale.ENGLISH, "geo:%f,%f", model.getLatitude(), model.getLongitude());
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            try {
                // indexOf finds the entry through SubCategory.equals on a new object that holds
                // only the id; an id not in the list gives -1, get then throws, and the catch
                // below logs it.
                if (model.getSubCategoryId() != null && model.getSubCategoryId() != 0) {
                    String subCategoryString = subCategories.get(subCategories.indexOf(new SubCategory(model.getSubCategoryId()))).getName();
                    // A name of "0" is shown as an empty label.
                    if (!"0".equals(subCategoryString)) {
                        holder.sub_categoryInfo.setText(subCategoryString);
                    } else {
                        holder.sub_categoryInfo.setText("");
                    }
                } else {
                    holder.sub_categoryInfo.setText("");
                }
            } catch (Exception e) {

                MyApplication.print(e);
            }


            // Star rating derived from the sub category of category 12
            try {
                // Stays 0 unless the entity is in category 12. Sub-category ids 34 to 38 map to 1
                // to 5 stars, so 36 gives 3; any other id hides the bar.
                float starRate = 0;
                if (model.getCategoryId() == 12) {
                    // Switching on the sub-category id unboxes it, so a null id throws here and
                    // the catch below only logs it.
                    switch (model.getSubCategoryId()) {
                        case 34:
                            starRate = 1;
                            break;
                        case 35:
                            starRate = 2;
                            break;
                        case 36:
                            starRate = 3;
                            break;
                        case 37:
                            starRate = 4;
                            break;
                        case 38:
                            starRate = 5;
                            break;
                        default:
                            starRate = 0;
                            break;
                    }


                    if (starRate > 0) {
                        holder.rating.setRating(starRate);
                        holder.rating.setVisibility(View.VISIBLE);
                    } else {
                        holder.rating.setVisibility(View.GONE);
                    }
                } else {
                    holder.rating.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Picasso loads the thumbnail asynchronously into the row's ImageView; the empty
                // callbacks leave success and failure with no further effect.
                if (model.getThumbImage() != null) {
                    Picasso.with(context).load(model.getThumbImage()).into(holder.image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

                } else {
                    // A recycled row must not keep the picture of the entity it showed before.
                    Picasso.with(context).cancelRequest(holder.image);
                    holder.image.setImageResource(R.drawable.default_image);
                }
            } catch (Exception e) {
                MyApplication.print(e);
            }


            // The listener receives the position captured when the row was bound.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.selectedRow(position);
                }
            });

        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the shared entities list.
        return entities.size();
    }
}
