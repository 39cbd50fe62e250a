/*
 * Fills the navigation drawer with categories loaded in the background, shown as expandable groups
 * of sub categories. A tap on a sub category, or on a category that has none, closes the drawer
 * and opens PropertyActivity. The intent carries the category, the sub category position and
 * SearchCriteria built for it. The home button closes the drawer when this activity is the task
 * root and otherwise restarts MainActivity in a cleared task. The host activity must implement
 * OnCategoryFragmentClickListener, because onAttach casts it without a check.
 */
package com.selbetia.idukki.fragment.category;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetia.idukki.R;
import com.selbetia.idukki.activity.MainActivity;
import com.selbetia.idukki.activity.PropertyActivity;
import com.selbetia.idukki.api.AppHomeData;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.category.Category;
import com.selbetia.idukki.bean.category.SubCategory;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.utilclass.Constants;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {

    private ExpandableListView navigationView;
    private ImageView homeButton;
    private OnCategoryFragmentClickListener mListener;
    /**
     * The same list is read by the adapter and by both click listeners, so all of them resolve
     * positions against the same data.
     */
    private List<Category> categories = new ArrayList<>();

    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnCategoryFragmentClickListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A kept view is returned as it is, so initView runs only once.
        if (view == null) {
            MyApplication.print("The view is null");
            view = inflater.inflate(R.layout.fragment_category_list, container, false);
            initView(view);
        } else {
            MyApplication.print("The view is not null");
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Categories are fetched every time the activity is created, including when the cached
        // view is reused.
        super.onActivityCreated(savedInstanceState);
        //Do in background
        new GetData().execute();

    }

    class GetData extends AsyncTask<Void, Void, List<Category>> {
        @Override
        protected List<Category> doInBackground(Void... params) {
            // Runs on a worker thread, so the category source is never read on the main thread.
            return AppHomeData.getCategories();
        }

        @Override
        protected void onPostExecute(List<Category> categories) {
            super.onPostExecute(categories);
            // A fragment that has left its activity gets the list again in onActivityCreated.
            if (getActivity() == null) {
                return;
            }
            setupData(categories);
        }
    }

    private void initView(View view) {
        navigationView = (ExpandableListView) view.findViewById(R.id.navigation);
        homeButton = (ImageView) view.findViewById(R.id.buttonHome);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBackButtonAction();
            }
        });
    }

    private void checkBackButtonAction() {
        // At the task root, the drawer is only closed. Otherwise MainActivity starts in a new
        // task, and the clear flag removes the activities above it.
        if (getActivity().isTaskRoot()) {
            mListener.onDrawerClose();
        } else {

            Intent intent = new Intent(getActivity(), MainActivity.class);
            // set the new task and clear flags
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
    }

    /*Publish the data*/
    private void setupData(List<Category> data) {
        if (categories != null) {
            categories.clear();
        }
        // The list is refilled in place, and a new adapter is then built around it each time data
        // arrives.
        categories.addAll(data);
        navigationView.setAdapter(new NavigationAdapter(getActivity(), categories));
        navigationView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                MyApplication.print("Group > " + groupPosition);

                // Only categories without sub categories open directly, with position 0. The
                // others just expand.
                if (categories.get(groupPosition).getSubCategories().isEmpty()) {
                    startProperty(categories.get(groupPosition), 0);
                }

                // Returning false lets ExpandableListView expand or collapse the group as usual.
                return false;
            }
        });
        navigationView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                MyApplication.print("Group > " + groupPosition + ", Child > " + childPosition);
                //Start intent
                startProperty(categories.get(groupPosition), childPosition);
                return false;
            }
        });
    }

    private void startProperty(Category category, int position) {

        //Closing drawer
        mListener.onDrawerClose();

        //Opening property list
        Intent intent = new Intent(getActivity(), PropertyActivity.class);
        Bundle bundle = new Bundle();
        // These are the same keys that EntityListFragment reads from its arguments. There,
        // search_criteria is read last and replaces the criteria built from the category.
        bundle.putSerializable("com.selbetia.chief.PropertyActivity.data", category);
        bundle.putInt("com.selbetia.chief.PropertyActivity.position", position);
        bundle.putSerializable("com.selbetia.chief.PropertyActivity.search_criteria", createSearchCriteria(category, position));
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private SearchCriteria createSearchCriteria(Category category, int position) {
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setCategoryID(category.getId());
        searchCriteria.setSearchType(category.getType());
        searchCriteria.setSearchCriteriaAction(Constants.ACTION_ENTITIES);
        // With position 1, the second sub category's id is used. A category with no sub categories
        // leaves the sub category id unset.
        if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
            searchCriteria.setSubCategoryID(category.getSubCategories().get(position).getId());
        }

        return searchCriteria;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnCategoryFragmentClickListener {

        void onDrawerClose();
    }

    /*Category Adapter*/
    class NavigationAdapter extends BaseExpandableListAdapter {

        private List<Category> categories = new ArrayList<>();
        private LayoutInflater inflater;
        private TextView categoryName;
        ImageView groupArrow;

        /**
         * Keeps the caller's list reference, so changes to the fragment's list are visible through
         * this adapter.
         */
        public NavigationAdapter(Context context, List<Category> categories) {
            this.categories = categories;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return categories.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Group and child counts come straight from the list, so they must match what
            // getGroupView and getChildView index.
            return categories.get(groupPosition).getSubCategories().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one only when needed.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_category, null);
            }

            categoryName = (TextView) convertView.findViewById(R.id.categoryName);
            groupArrow = (ImageView) convertView.findViewById(R.id.arrow);
            // A category with a null name shows "N/A".
            categoryName.setText(categories.get(groupPosition).getName() != null ? categories.get(groupPosition).getName() : "N/A");

            // An expanded group shows the up arrow, and a collapsed group with sub categories
            // shows the down arrow. INVISIBLE hides the arrow for childless groups but keeps its
            // space, so names stay aligned.
            if (isExpanded) {
                groupArrow.setVisibility(View.VISIBLE);
                groupArrow.setImageResource(R.drawable.up_arrow);

            } else if (categories.get(groupPosition).getSubCategories() != null && !categories.get(groupPosition).getSubCategories().isEmpty()) {
                groupArrow.setVisibility(View.VISIBLE);
                groupArrow.setImageResource(R.drawable.down_arrow);
            } else {
                groupArrow.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_sub_category, null);
            }

            categoryName = (TextView) convertView.findViewById(R.id.categoryName);
            // A sub category with a null name shows "N/A".
            categoryName.setText(categories.get(groupPosition).getSubCategories().get(childPosition).getName() != null ? categories.get(groupPosition).getSubCategories().get(childPosition).getName() : "N/A");

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child click listener to receive taps.
            return true;
        }
    }
}
