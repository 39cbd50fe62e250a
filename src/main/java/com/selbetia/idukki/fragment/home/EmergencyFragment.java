/*
 * Shows emergency contacts in a vertical RecyclerView, first from the list held by
 * PlacesDataManager and then, when the device is online, from a PlacesAPI request whose callback
 * passes the result to setupListData. The inflated view, the adapter and entityArrayList stay in
 * fields, so a re-created view reuses them and each refresh refills the same list in place.
 * Pull-to-refresh and the error view's retry send the same request again. Tapping a row opens a
 * call dialog built from that row's contact.
 */
package com.selbetia.idukki.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetia.idukki.R;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.api.PlacesAPI;
import com.selbetia.idukki.bean.DialogueData;
import com.selbetia.idukki.bean.emergency.Emergency;
import com.selbetia.idukki.bean.emergency.GetEmergencyResponse;
import com.selbetia.idukki.datamanager.PlacesDataManager;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.utilclass.ConnectionDetector;
import com.selbetia.idukki.utilclass.Constants;
import com.selbetia.idukki.utilclass.UtilClass;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

public class EmergencyFragment extends Fragment
{

    public static final String ARG_DATA = "PropertyActivity_data";
    private static final String ARG_PARAM_ACTION = "com.pelnenex.doxmed.doxmed.EmergencyFragment.action";
    private static final String ARG_PARAM_DATA = "com.pelnenex.doxmed.doxmed.EmergencyFragment.data";
    View view;
    private SearchCriteria searchCriteria;
    private EmergencyAdapter adapter;
    /**
     * This is the one backing list for the adapter, which holds it by reference. setupListData
     * clears and refills it rather than replacing it, so notifyDataSetChanged sees the new rows.
     */
    private ArrayList<Emergency> entityArrayList = new ArrayList<>();
    private RecyclerView mPropertyList;
    private TextView noData;
    private SwipeRefreshLayout swipeContainer;
    private ErrorView errorView;

    public EmergencyFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The criteria are built once per fragment instance and reused for the first load, for
        // retries and for refreshes.
        searchCriteria = new SearchCriteria();
        searchCriteria.setSearchType("emergancy_details");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyApplication.print("EntityListFragment >> onCreateView");
        // The view is cached, so initView, and with it the listeners and layout manager, runs only
        // on the first inflation. Later calls return the same view.
        if (view == null) {
            // called only once
            view = inflater.inflate(R.layout.fragment_recent, container, false);
            initView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyApplication.print("EntityListFragment >> onViewCreated");
        // This runs after every onCreateView, even when the cached view is returned, so each time
        // the view is shown the list is reloaded.
        setupData(searchCriteria);

    }

    public void setupData(SearchCriteria searchCriteria) {
        try {
            // Stored data is shown before the network call. If getEmergencyList throws, the catch
            // below also skips the API call.
            setupListData(PlacesDataManager.getEmergencyList(searchCriteria));
            // When offline, only the stored list is displayed.
            if (new ConnectionDetector().isConnectingToInternet()) {
                callAPI(searchCriteria, Constants.ACTION_EMERGENCY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showAlert(String message) {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
        UtilClass.showAlert(getActivity(), "", message);
    }


    /**
     * Null and empty input are treated alike: the error view is shown, the list is hidden, and
     * entityArrayList is emptied. noData is hidden only when rows arrive and is never shown again
     * from here.
     */
    private void setupListData(List<Emergency> listItem) {
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
        if (listItem == null || listItem.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
            mPropertyList.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            mPropertyList.setVisibility(View.VISIBLE);
        }
        entityArrayList.clear();
        if (listItem != null) {
            entityArrayList.addAll(listItem);
        }
        try {
            // The adapter is created on the first call with the shared list. Later calls only
            // notify it of the change.
            if (adapter == null) {
                adapter = new EmergencyAdapter(getActivity(), entityArrayList, new AdapterListener() {
                    @Override
                    public void selectedRow(final int position) {
                        // The position is the one captured when the row was bound, and it indexes
                        // the same list the adapter displays.
                        DialogueData dialogueData = new DialogueData(getString(R.string.call), Constants.ACTION_CALL, entityArrayList.get(position).getContact());
                        UtilClass.displayDialog(getFragmentManager(), dialogueData);
                    }
                });
                mPropertyList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            if (entityArrayList != null && !entityArrayList.isEmpty()) {
                noData.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view) {

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        // The error view stays hidden until setupListData receives no rows.
        errorView.setVisibility(View.GONE);
        errorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry calls the API directly, without the connectivity check that setupData and
                // the refresh listener make.
                callAPI(searchCriteria, Constants.ACTION_EMERGENCY);
            }
        });
        mPropertyList = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        noData = (TextView) view.findViewById(R.id.noData);
        // noData starts visible and stays so until a non-empty list is set.
        noData.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mPropertyList.setLayoutManager(layoutManager);

        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (new ConnectionDetector().isConnectingToInternet()) {
                    callAPI(searchCriteria, Constants.ACTION_EMERGENCY);
                } else {
                    // The spinner is stopped inside showAlert before the message is displayed.
                    showAlert("Please check your network connection and try again later.");
                }

            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    /**
     * Builds a PlacesAPI for the given action with these callbacks and the criteria, then executes
     * it. Results come back through the overridden PlacesManager methods. Any exception from
     * building or starting the request is logged, and the list is left unchanged.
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
                    if (swipeContainer != null) {
                        swipeContainer.setRefreshing(false);
                    }
                }

                @Override
                public void getEmergencyList(GetEmergencyResponse response) {
                    super.getEmergencyList(response);
                    if (swipeContainer != null) {
                        swipeContainer.setRefreshing(false);
                    }
                    // Only a response whose success code equals Constants.SUCCESS replaces the
                    // list. A failed or null response just stops the spinner and keeps the current
                    // rows.
                    if (response != null && response.getSuccess() == Constants.SUCCESS) {
                        setupListData(response.getContent());
                    }
                }

            }, searchCriteria).execute();
        } catch (Exception e) {
            MyApplication.print(e);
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

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final TextView place;
        public final LinearLayout container;
        public final ImageView call;

        public RecyclerViewHolder(View itemView) {

            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            name = (TextView) itemView.findViewById(R.id.name);
            place = (TextView) itemView.findViewById(R.id.place);
            call = (ImageView) itemView.findViewById(R.id.call);
        }

    }

    interface AdapterListener {
        void selectedRow(int position);

    }

    /**
     * The adapter reads the fragment's entityArrayList directly, so it must be notified after each
     * refill.
     */
    class EmergencyAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {


        private Context context;
        private ArrayList<Emergency> entities = new ArrayList<>();
        private AdapterListener listener;

        public EmergencyAdapter(Context context, ArrayList<Emergency> entities, AdapterListener listener) {
            super();
            this.context = context;
            this.entities = entities;
            this.listener = listener;
        }


        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_emergency_row_view, parent, false);
            return new RecyclerViewHolder(mainGroup);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

            final Emergency model = entities.get(position);
            try {
                holder.name.setText(model.getName());
                // A null place name falls back to the app name string.
                holder.place.setText(model.getPlacename() != null ? model.getPlacename() : context.getString(R.string.app_name));
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This uses the position from bind time. The click handler is replaced on
                        // every bind, so a recycled row reports its current position.
                        listener.selectedRow(position);
                    }
                });


            } catch (Exception ex) {
                MyApplication.print(ex);
            }

        }

        @Override
        public int getItemCount() {
            return entities.size();
        }

    }

}
