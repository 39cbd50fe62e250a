/*
 * Shows a vertical list of entities, first from local storage and then, when online, from the
 * server. On first view creation it starts the sync service, inflates the layout and wires the
 * retry and pull-to-refresh actions. Once the view exists, an AsyncTask reads the stored list
 * through the data manager, and a server call may run at the same time. Both paths end in
 * setupListData, which refills one shared list that the adapter and the detail screen both use. A
 * tapped row opens the detail activity with the whole list, the search criteria and the row
 * position.
 */
package com.selbetia.idukki.fragment.home;

import android.content.Context;
import android.content.Intent;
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
import com.selbetia.idukki.activity.PropertyDetailActivity;
import com.selbetia.idukki.adapter.PropertyAdapter;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.api.PlacesAPI;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.bean.GetEntityResponse;
import com.selbetia.idukki.bean.category.Category;
import com.selbetia.idukki.datamanager.PlacesDataManager;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.manager.PropertyAdapterListener;
import com.selbetia.idukki.service.SyncService;
import com.selbetia.idukki.utilclass.ConnectionDetector;
import com.selbetia.idukki.utilclass.Constants;
import com.selbetia.idukki.utilclass.UtilClass;

import java.util.ArrayList;

import tr.xip.errorview.ErrorView;

public class RecentFragment extends Fragment{

    /**
     * Layout kept across onCreateView calls, so the layout is inflated and the sync service
     * started only while this field is still null.
     */
    View view;
    Category category;

    private RecyclerView mPropertyList;
    private TextView noData;
    private ErrorView errorView;
    private SwipeRefreshLayout swipeContainer;
    public static final String ARG_PARAM_DATA = "com.selbetia.chief.RecentFragment.data";
    public static final String ARG_PARAM_ACTION = "com.selbetia.chief.RecentFragment.action";
    public static final String ARG_DATA = "PropertyActivity_data";

    /**
     * A single list instance owned by the fragment. The adapter is built on it, and it is cleared
     * and refilled in place, so notifyDataSetChanged is enough to show new data.
     */
    private ArrayList<Entity> entityArrayList = new ArrayList<>();
    /**
     * Built in onCreate and shared by the local query, every server call and the extras for the
     * detail screen.
     */
    private SearchCriteria searchCriteria;
    private int mAction = 0;
    /**
     * Created on the first setupListData call and reused after that.
     */
    private PropertyAdapter adapter;

    public RecentFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The criteria get a fixed search type here, before onViewCreated uses them for both
        // loads.
        this.searchCriteria = new SearchCriteria();
        searchCriteria.setSearchType("NewsandEvents_details");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        MyApplication.print("EntityListFragment >> onCreateView");
        // Returning the cached view keeps its adapter and listeners. onViewCreated still runs
        // again and reloads the data.
        if (view==null){
            getActivity().startService(new Intent(getActivity(), SyncService.class));
            view = inflater.inflate(R.layout.fragment_recent, container, false);
            initView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyApplication.print("EntityListFragment >> onViewCreated");
        // Local data is requested first so the list can fill without a network. The server call
        // below is not ordered against it, so whichever finishes later decides what the list
        // shows.
        setupData(searchCriteria);
        if (new ConnectionDetector().isConnectingToInternet()){
            callAPI(searchCriteria, Constants.ACTION_ENTITIES);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Runs the stored-data query off the main thread. An exception thrown while starting the task
     * is only printed.
     */
    public void setupData(SearchCriteria searchCriteria) {
        try {
            new DataCall(searchCriteria).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored entities for the given criteria in doInBackground and hands the result,
     * which may be null, to setupListData on the main thread.
     */
    class DataCall extends AsyncTask<Void, ArrayList<Entity>, ArrayList<Entity>>{

        private SearchCriteria searchCriteria;
        public DataCall(SearchCriteria searchCriteria){
            this.searchCriteria = searchCriteria;
        }

        @Override
        protected ArrayList<Entity> doInBackground(Void... params) {
            return PlacesDataManager.getRecentFragment(searchCriteria);
        }

        @Override
        protected void onPostExecute(ArrayList<Entity> entities) {
            super.onPostExecute(entities);
            try {
                setupListData(entities);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Stops the refresh spinner before showing the message in a dialog with an empty title.
     */
    private void showAlert(String msg) {
        if (swipeContainer !=null){
            swipeContainer.setRefreshing(false);
        }
        UtilClass.showAlert(getActivity(),"", msg);

    }

    /**
     * Replaces the list contents with listItem. A null or empty listItem leaves the list empty and
     * shows the error view in place of the list. For example, three entities give a visible list
     * of three rows and a hidden error view.
     */
    private void setupListData(ArrayList<Entity> listItem) {
        entityArrayList.clear();
        if (listItem != null) {
            entityArrayList.addAll(listItem);
        }
        if(listItem != null && !listItem.isEmpty()) {
            errorView.setVisibility(View.GONE);
            mPropertyList.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            mPropertyList.setVisibility(View.GONE);
        }
        try {
            // The adapter holds entityArrayList itself, so after the first call only a change
            // notification is needed.
            if(adapter == null){
                adapter = new PropertyAdapter(getActivity(),entityArrayList, new PropertyAdapterListener() {
                    @Override
                    public void selectedRow(int position) {
                        Intent intent = new Intent(getActivity(), PropertyDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The detail screen receives the full current list plus the criteria and
                        // the tapped position, not just the one entity.
                        bundle.putSerializable("com.selbetia.keralaorg.activity.data", entityArrayList);
                        bundle.putSerializable("com.selbetia.keralaorg.activity.criteria", searchCriteria);
                        bundle.putInt("com.selbetia.keralaorg.activity.position", position);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                });
                mPropertyList.setAdapter(adapter);
            } else{
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Looks up the child views and wires their listeners. It runs once per cached view.
     */
    private void initView(View view) {
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setVisibility(View.GONE);
        errorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry calls the server directly, without the connection check that
                // pull-to-refresh uses.
                callAPI(searchCriteria, Constants.ACTION_ENTITIES);
            }
        });
        mPropertyList = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        noData = (TextView) view.findViewById(R.id.noData);
        noData.setVisibility(View.GONE);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mPropertyList.setLayoutManager(llm);

        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAction = 100;
                // When offline, no call is made, and showAlert stops the spinner and shows the
                // message.
                if (new ConnectionDetector().isConnectingToInternet()){
                    callAPI(searchCriteria, Constants.ACTION_ENTITIES);
                }else {

                    showAlert("Please check your network connection and try again later.");
                }
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Starts a server request for the given criteria and action. Its callbacks drive the refresh
     * spinner and, on a successful response, replace the list. Exceptions thrown while creating or
     * starting the request are logged, and the list stays as it was.
     */
    private void callAPI(SearchCriteria filter, int action) {
        try {

            PlacesAPI api = new PlacesAPI(action, new PlacesAPI.PlacesManager() {
                @Override
                public void ConnectingToServer(String st) {
                    if (swipeContainer !=null){
                        swipeContainer.setRefreshing(true);
                    }
                }

                @Override
                public void noInternetConnection(String st) {
                    if (swipeContainer !=null){
                        swipeContainer.setRefreshing(false);
                    }
                }

                @Override
                public void getEntities(GetEntityResponse response) {
                    super.getEntities(response);
                    noData.setVisibility(View.GONE);
                    if (swipeContainer !=null){
                        swipeContainer.setRefreshing(false);
                    }
                    // A null response, or one whose success code differs from Constants.SUCCESS,
                    // leaves the current list untouched.
                    if (response != null && response.getSuccess() == Constants.SUCCESS) {
                        setupListData(response.getContent());
                    }
                }
            }, filter);
            api.execute();
        } catch (Exception ex) {
            MyApplication.print(ex);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
