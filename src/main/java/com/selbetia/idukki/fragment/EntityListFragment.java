/*
 * Shows a list of entities for one category or search and keeps it current from three sources: the
 * local store, the network and a background sync service. onCreate turns the fragment arguments
 * into a single SearchCriteria object. onCreateView inflates the view once, registers the sync
 * receiver, loads data, and starts SyncEntityService for any action other than ACTION_SEARCH.
 * setupData sends ACTION_SEARCH to callOnline and every other action to a DataCall task, which
 * falls back to callOnline when the local result is empty. The public filter setters change the
 * shared criteria, set localSearch and reload, and the receiver re-reads the store whenever the
 * sync service broadcasts.
 */
package com.selbetia.idukki.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetia.idukki.R;
import com.selbetia.idukki.activity.BaseActivity;
import com.selbetia.idukki.adapter.PropertyAdapter;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.api.PlacesAPI;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.bean.GetEntityResponse;
import com.selbetia.idukki.bean.category.Category;
import com.selbetia.idukki.bean.category.District;
import com.selbetia.idukki.bean.category.SubCategory;
import com.selbetia.idukki.bean.category.Taluk;
import com.selbetia.idukki.datamanager.PlacesDataManager;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.manager.OnPropertyItemClickListener;
import com.selbetia.idukki.manager.PropertyAdapterListener;
import com.selbetia.idukki.service.SyncEntityService;
import com.selbetia.idukki.sweetAlert.SweetAlertDialogProgress;
import com.selbetia.idukki.utilclass.ConnectionDetector;
import com.selbetia.idukki.utilclass.Constants;
import com.selbetia.idukki.utilclass.UtilClass;

import java.util.ArrayList;

/**
 * The host activity must implement OnPropertyItemClickListener, because row taps are forwarded to
 * it through mListener.
 */
public class EntityListFragment extends Fragment {

    private RecyclerView mPropertyList;
    private OnPropertyItemClickListener mListener;
    private PropertyAdapter adapter;
    /**
     * This one list instance is handed to the adapter and passed to mListener on a row tap, so it
     * is only ever cleared and refilled, never replaced.
     */
    private ArrayList<Entity> entityArrayList = new ArrayList<>();
    private TextView noData;

    private SweetAlertDialogProgress dialog;
    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    Category category;
    /**
     * One mutable criteria object shared by DataCall, callAPI, the receiver and the filter
     * setters, so each of them sees the latest filter values.
     */
    private SearchCriteria searchCriteria;
    private int position;
    // Reference
    private BaseActivity parentActivity;

    //Pull down
    private SwipeRefreshLayout swipeContainer;
    /**
     * Set to 100 by pull-to-refresh. callOnline then skips the progress dialog once, because the
     * swipe indicator is already showing.
     */
    private int mAction = 0;

    /**
     * Once set to true it is never reset in this class, and from then on DataCall shows an empty
     * local result instead of going online.
     */
    private boolean localSearch = false;

    /**
     * Kept across view re-creation so that onCreateView can return the same hierarchy without
     * registering the receiver again or reloading.
     */
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        searchCriteria = new SearchCriteria();
        // Runs after searchCriteria is created, because collectData writes fields into that object
        // before it may replace it.
        collectData(getArguments());
        MyApplication.print("EntityListFragment >> oncreate");
    }

    /**
     * Reads the category and search criteria from the fragment arguments
     *
     * @param extra Bundle
     */
    private void collectData(Bundle extra) {
        try {
            //Fetching Category
            if (extra != null
                    && extra.containsKey("com.selbetia.chief.PropertyActivity.data")) {
                //Category from category intent
                category = (Category) extra
                        .getSerializable("com.selbetia.chief.PropertyActivity.data");

                // Criteria built from the category use ACTION_ENTITIES, so setupData reads the
                // local store and a background sync is started.
                searchCriteria.setSearchType(category.getType());
                searchCriteria.setSearchName("");
                searchCriteria.setSearchCriteriaAction(Constants.ACTION_ENTITIES);

                //Preparing search criteria
                if (extra.containsKey("com.selbetia.chief.PropertyActivity.position")
                        && category != null
                        && !category.getSubCategories().isEmpty()) {

                    //Sub category position
                    int position = extra
                            .getInt("com.selbetia.chief.PropertyActivity.position");

                    // The position indexes the category's sub categories: position 2 picks the
                    // third one's id. An index out of range throws, and the catch below logs it.
                    searchCriteria
                            .setSubCategoryID(category.getSubCategories()
                                    .get(position).getId());
                }

            }
            //Fetching search criteria
            if (extra != null && extra.containsKey("com.selbetia.chief.PropertyActivity.search_criteria")) {
                // If both keys are present, this object replaces the criteria built from the
                // category above, so none of those fields survive.
                searchCriteria = (SearchCriteria) extra
                        .getSerializable("com.selbetia.chief.PropertyActivity.search_criteria");
            }


        } catch (Exception e) {
            // A failure part way through leaves searchCriteria with whatever fields were set
            // before the exception.
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MyApplication.print("EntityListFragment >> onCreateView");
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_entity, container, false);
            initView(view);

            // The dialog must exist before setupData, because callOnline may show it straight
            // away.
            dialog = new SweetAlertDialogProgress(getActivity());
            // The receiver is registered before the sync service starts, so the service's finish
            // broadcast is caught.
            registerReceiver();

            MyApplication.print("EntityListFragment >> onViewCreated");
            setupData(searchCriteria);
            // ACTION_SEARCH is served only by the online call in setupData, so no sync service is
            // started for it.
            if (Constants.ACTION_SEARCH != searchCriteria.getSearchCriteriaAction())
                callBackgroundSync(searchCriteria);

        }

        return view;
    }

    public void setupData(SearchCriteria searchCriteria) {
        try {
            // ACTION_SEARCH goes straight to the network. Every other action queries the local
            // store off the main thread.
            if (Constants.ACTION_SEARCH == searchCriteria.getSearchCriteriaAction()) {
                callOnline();
            } else {
                // A new task is needed on every call, because an AsyncTask instance can be
                // executed only once.
                new DataCall(searchCriteria).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callBackgroundSync(SearchCriteria searchCriteria) {
        //Starts the background sync service
        Intent intent = new Intent(getActivity(), SyncEntityService.class);
        Bundle bundle = new Bundle();
        // The criteria are serialized into the intent as they stand now, so later filter changes
        // do not reach this service run.
        bundle.putSerializable(SyncEntityService.ARG_DATA, searchCriteria);
        intent.putExtras(bundle);
        getActivity().startService(intent);
    }


    private void registerReceiver() {
        //Receiver
        intentFilter = new IntentFilter(SyncEntityService.ACTION_BROAD_CAST_ENTITIES);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                MyApplication.print("EntityListFragment >> registerReceiver onViewCreated");
                // Uses the current field value, so a broadcast that arrives after a filter change
                // shows entities for the new filter.
                setupListData(PlacesDataManager.getEntities(searchCriteria));
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void callOnline() {
        ConnectionDetector cd = new ConnectionDetector();
        if (cd.isConnectingToInternet()) {
            // Pull-to-refresh shows its own indicator instead of the dialog
            if (mAction != 100) {
                // The dialog is shown only for calls that did not come from a pull-down.
                dialog.show();
            }
            // Reset on each online call, so that only the pull-down that set it skips the dialog.
            mAction = 0;
            callAPI(searchCriteria);
        } else {
            showAlert("Please check your network connection and try again later.");
        }

    }

    /**
     * Alert show
     */
    private void showAlert(String note) {

        if (swipeContainer != null)
            swipeContainer.setRefreshing(false);

        // The alert has an empty title, and the note is the message.
        UtilClass.showAlert(getActivity(), "", note);
    }


    /**
     * Adapter setup
     *
     * @param listItem
     */
    private void setupListData(ArrayList<Entity> listItem) {

        // The list is refilled in place because the adapter holds this exact list. Assigning a new
        // list would leave the adapter showing stale rows. A null list shows as empty.
        entityArrayList.clear();
        if (listItem != null)
            entityArrayList.addAll(listItem);

        try {
            if (adapter == null) {
                adapter = new PropertyAdapter(getActivity(), entityArrayList, new PropertyAdapterListener() {
                    @Override
                    public void selectedRow(int index) {
                        // The tapped index refers to entityArrayList, which is passed together
                        // with the criteria that produced it.
                        mListener.selectedItem(entityArrayList, searchCriteria, index);
                    }
                });
                // The adapter is set only once. Later refreshes reach it through
                // notifyDataSetChanged, because it shares entityArrayList.
                mPropertyList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            if (entityArrayList.isEmpty()) {
                // The no-result text is shown for both a null list and an empty list.
                noData.setText(getString(R.string.no_name_result));
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * View Init
     */
    private void initView(View view) {
        //Recycler view
        mPropertyList = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        noData = (TextView) view.findViewById(R.id.noData);
        noData.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mPropertyList.setLayoutManager(layoutManager);

        //Pull Down to Refresh
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks this online call as a pull-down so that callOnline skips the progress
                // dialog.
                mAction = 100;
                callOnline();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);

    }

    /**
     * All Places API
     */
    private void callAPI(final SearchCriteria searchCriteria) {
        // With null criteria no request is made.
        if (searchCriteria != null) {
            try {
                //Calling API
                new PlacesAPI(searchCriteria.getSearchCriteriaAction(), new PlacesAPI.PlacesManager() {
                    @Override
                    public void ConnectingToServer(String note) {
                        noData.setText(getString(R.string.loading_data));
                    }

                    @Override
                    public void noInternetConnection(String note) {
                        showAlert(note);
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (swipeContainer != null)
                            swipeContainer.setRefreshing(false);
                    }

                    @Override
                    public void getEntities(GetEntityResponse entities) {
                        super.getEntities(entities);
                        // Shows the loading text until setupData or setupListData replaces the
                        // list state.
                        noData.setText(getString(R.string.loading_data));

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (swipeContainer != null)
                            swipeContainer.setRefreshing(false);

                        // For ACTION_SEARCH the response content is shown directly. Otherwise the
                        // list is reloaded through setupData with localSearch set, so an empty
                        // local result is displayed rather than triggering callOnline again in a
                        // loop.
                        if (entities != null && entities.getSuccess() == Constants.SUCCESS) {
                            if (Constants.ACTION_SEARCH == searchCriteria.getSearchCriteriaAction()) {
                                // A search response is displayed as it is and is not written
                                // through the local store here.
                                setupListData(entities.getContent());
                            } else {
                                localSearch = true;
                                setupData(searchCriteria);
                            }
                        } else {
                            // Only the text changes. Its visibility is left as it was, so it
                            // appears only if it was already visible.
                            noData.setText(getString(R.string.no_name_result));
                        }
                    }

                }, searchCriteria).execute();
            } catch (Exception e) {
                MyApplication.print(e);
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // If either cast fails, the exception is logged, and mListener stays null for the
            // first failure.
            parentActivity = (BaseActivity) activity;
            mListener = (OnPropertyItemClickListener) activity;
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }

    public void setSearchText(String newText) {
        // Setting localSearch first means a name with no local matches shows the no-result message
        // instead of starting a network call.
        localSearch = true;
        searchCriteria.setSearchName(newText);
        setupData(searchCriteria);
    }


    public void setSubCategory(SubCategory subCategory) {
        localSearch = true;
        // A null subcategory or id leaves the criteria unchanged and triggers no reload.
        noData.setText(getString(R.string.no_name_result));
        if (subCategory != null) {
            if (subCategory.getId() != null) {
                searchCriteria.setSubCategoryID(subCategory.getId());
                setupData(searchCriteria);
            }
        }
    }


    public void setDistrict(District district) {
        localSearch = true;
        noData.setText(getString(R.string.no_name_result));
        if (district != null) {
            if (district.getId() != null) {
                searchCriteria.setDistrictId(district.getId());
                // Clears the taluk filter, because a taluk picked under the previous district
                // would wrongly narrow the new district's results.
                searchCriteria.setTalukId(0);
                setupData(searchCriteria);
            }
        }
    }

    public void setTaluk(Taluk taluk) {
        localSearch = true;
        if (taluk != null) {
            if (taluk.getId() != null) {
                // The district is left as it is. Only the taluk filter is narrowed.
                searchCriteria.setTalukId(taluk.getId());
                setupData(searchCriteria);
            }
        }
    }


    /**
     * Loads entities from the local store on a worker thread and decides on the main thread
     * whether to show them or go online.
     */
    class DataCall extends AsyncTask<Void, ArrayList<Entity>, ArrayList<Entity>> {

        private SearchCriteria searchCriteria;

        public DataCall(SearchCriteria searchCriteria) {
            this.searchCriteria = searchCriteria;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Entity> doInBackground(Void... voids) {
            // This runs on the worker thread, so the store query stays off the main thread.
            return PlacesDataManager.getEntities(searchCriteria);
        }

        @Override
        protected void onPostExecute(ArrayList<Entity> listItem) {
            super.onPostExecute(listItem);
            try {
                // A null result always goes online. An empty result goes online only while
                // localSearch is false: after setSearchText, an empty list is shown instead.
                if (listItem != null && (!listItem.isEmpty() || localSearch)) {
                    setupListData(listItem);
                } else {
                    callOnline();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
