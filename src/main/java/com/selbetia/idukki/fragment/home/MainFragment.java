/*
 * Shows a grid of categories and opens PropertyActivity for a tapped category, passing the
 * category and a SearchCriteria built from it. When the activity is created, the grid is filled
 * from AppHomeData if it already holds categories; otherwise they are requested through PlacesAPI.
 * A receiver registered with the activity on first inflation reloads the grid from AppHomeData
 * whenever SyncService broadcasts its category action, and onDestroy unregisters it. The view, the
 * adapter and mCategories persist across view re-creation, and setupList refills mCategories in
 * place.
 */
package com.selbetia.idukki.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.selbetia.idukki.R;
import com.selbetia.idukki.activity.PropertyActivity;
import com.selbetia.idukki.api.AppHomeData;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.api.PlacesAPI;
import com.selbetia.idukki.bean.category.Category;
import com.selbetia.idukki.bean.category.GetCategoriesResponse;
import com.selbetia.idukki.customview.MarginDecoration;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.service.SyncService;
import com.selbetia.idukki.utilclass.Constants;
import com.selbetia.idukki.utilclass.UtilClass;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment
{

    View view;
    /**
     * This list is shared by reference with the ImageAdapter. setupList clears and refills it so
     * that the adapter sees each update.
     */
    ArrayList<Category> mCategories = new ArrayList<>();
    private SearchCriteria searchCriteria;
    private static final String ARG_PARAM_ACTION = "com.pelnenex.doxmed.doxmed.MainFragment.action";
    private static final String ARG_PARAM_DATA = "com.pelnenex.doxmed.doxmed.MainFragment.data";
    private TextView noData;
    private RecyclerView gridView;
    private ImageAdapter categoriesAdapter;
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;

    public MainFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchCriteria = new SearchCriteria();
        searchCriteria.setSearchType("home_screen");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            // called only once
            view = inflater.inflate(R.layout.fragment_main, container, false);
            initView(view);
            // Registration happens only with the first inflation, so the single receiver kept in
            // the field is the one onDestroy unregisters.
            registerReceiver();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached categories avoid a network call. The API is used only when AppHomeData has none.
        if (AppHomeData.getCategories() != null && !AppHomeData.getCategories().isEmpty()) {
            setupList(AppHomeData.getCategories());
        } else {
            callAPI(searchCriteria, Constants.ACTION_CATEGORIES);
        }
    }

    private void registerReceiver() {
        intentFilter = new IntentFilter(
                SyncService.ACTION_BROAD_CAST_CATEGORY);
        this.receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                MyApplication.print("MainFragment >> registerReceiver onViewCreated");
                // Each category broadcast reloads the grid from whatever AppHomeData now holds.
                setupList(AppHomeData.getCategories());
            }
        };
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(this.receiver);
    }


    /**
     * The list is cleared and refilled, and the adapter is created on the first call or notified
     * after that. noData is hidden only when at least one category is present.
     */
    public void setupList(List<Category> arrayList) {
        mCategories.clear();
        mCategories.addAll(arrayList);
        if (categoriesAdapter == null) {
            categoriesAdapter = new ImageAdapter(getActivity(), mCategories, new AdapterListener() {
                @Override
                public void selectedRow(int position) {
                    selectedProperty(mCategories.get(position));
                }
            });
            gridView.setAdapter(categoriesAdapter);
        } else {
            categoriesAdapter.notifyDataSetChanged();
        }
        if (mCategories != null && !mCategories.isEmpty()) {
            noData.setVisibility(View.GONE);
        }

    }

    interface AdapterListener {
        void selectedRow(int position);

    }

    private void initView(View view) {

        noData = (TextView) view.findViewById(R.id.noData);
        noData.setVisibility(View.VISIBLE);
        gridView = (RecyclerView) view.findViewById(R.id.gridView);
        gridView.addItemDecoration(new MarginDecoration(getActivity()));
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip relayout of itself on updates.
        gridView.setHasFixedSize(true);

    }

    private void showAlert(String message) {

        UtilClass.showAlert(getActivity(), "", message);
    }

    private void selectedProperty(Category category) {
        final Intent intent = new Intent(getActivity(),

                PropertyActivity.class);
        Bundle bundle = new Bundle();

        // Both the category and the criteria go into the bundle through putSerializable, so both
        // types must be Serializable for the intent to be delivered.
        bundle.putSerializable("com.selbetia.chief.PropertyActivity.data", category);
        bundle.putSerializable("com.selbetia.chief.PropertyActivity.search_criteria", createSearchCriteria(category));
        intent.putExtras(bundle);
        getActivity().startActivity(intent);

    }

    /**
     * Each category carries its own search type. ACTION_ENTITIES is the action set for every
     * category search.
     */
    private SearchCriteria createSearchCriteria(Category category) {
        // A fresh criteria object is made for each tap, so the fragment's own home_screen criteria
        // are left unchanged.
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setCategoryID(category.getId());
        searchCriteria.setSearchType(category.getType());
        searchCriteria.setSearchCriteriaAction(Constants.ACTION_ENTITIES);
        return searchCriteria;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final ImageView image;
        public final LinearLayout container;

        public RecyclerViewHolder(View itemView) {

            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (ImageView) itemView.findViewById(R.id.image);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }

    }

    /**
     * The adapter shares mCategories with the fragment. Rows use the item_main_grid layout, with a
     * name, a thumbnail and a clickable container.
     */
    class ImageAdapter extends RecyclerView.Adapter<MainFragment.RecyclerViewHolder> {
        private Context mContext;
        ArrayList<Category> categories = new ArrayList<>();
        private AdapterListener listener;

        public ImageAdapter(Context c, ArrayList<Category> categories, AdapterListener listener) {
            mContext = c;
            this.categories = categories;
            this.listener = listener;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main_grid, parent, false);
            return new RecyclerViewHolder(mainGroup);
        }


        /**
         * The position must lie between 0 and the list size, or List.add throws before the adapter
         * is notified.
         */
        public void add(int position, Category item) {
            categories.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * For an item not in the list, indexOf returns -1 and remove(-1) throws
         * IndexOutOfBoundsException, so no notification is sent.
         */
        public void remove(Category item) {
            int position = categories.indexOf(item);
            categories.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

            holder.name.setText(categories.get(position).getName());
            try {


                // With a thumbnail URL, Picasso loads it into the row and puts the default image
                // in place if loading fails. Without one, the default image is set directly.
                if (categories.get(position).getImageThumb() != null) {

                    Picasso.with(mContext)
                            .load(categories.get(position).getImageThumb())
                            .into(holder.image,

                                    new Callback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError() {
                                            holder.image.setImageResource(R.drawable.default_image);
                                        }
                                    });
                } else {
                    // A recycled holder may still have a load pending from an earlier row.
                    // Cancelling it stops that image from landing over the default one.
                    Picasso.with(mContext).cancelRequest(holder.image);
                    holder.image.setImageResource(R.drawable.default_image);
                }
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The handler is reset on every bind, so the position it reports matches
                        // the row's current binding.
                        listener.selectedRow(position);
                    }
                });

            } catch (Exception ex) {
                MyApplication.print(ex);
            }
        }

        @Override
        public int getItemCount() {
            // This returns 0 when the list is null or empty, and the list size otherwise.
            return categories != null && !categories.isEmpty() ? categories.size() : 0;
        }
    }


    /**
     * Same pattern as the home request: build a PlacesAPI with the action, the callbacks and the
     * criteria, then execute it. Exceptions are logged, and the grid is left as it was.
     */
    private void callAPI(SearchCriteria searchCriteria, int action) {
        try {
            new PlacesAPI(action, new PlacesAPI.PlacesManager() {
                @Override
                public void ConnectingToServer(String note) {
                    noData.setText(getString(R.string.no_result));
                }

                @Override
                public void noInternetConnection(String note) {
                    noData.setVisibility(View.VISIBLE);
                }

                @Override
                public void getCategories(GetCategoriesResponse response) {
                    super.getCategories(response);
                    // noData is shown first, and setupList hides it again only if the response
                    // brings a non-empty category list. On a failed response it stays visible.
                    noData.setVisibility(View.VISIBLE);
                    if (response != null && response.getSuccess() == Constants.SUCCESS) {
                        // Categories are read only from a successful response with non-null
                        // content.
                        if (response.getContent() != null) {
                            setupList(response.getContent().getCategories());
                        }
                    }
                }

            }, searchCriteria).execute();
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }
}
