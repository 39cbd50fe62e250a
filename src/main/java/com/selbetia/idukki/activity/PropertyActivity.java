/*
 * Lists the entities of one category and lets the user narrow them by sub-category, taluk and
 * search text. onCreate reads the Category and a start position from the intent extras and creates
 * the EntityListFragment, then wires the views and fills the header and sub-category strip.
 * collectData must run first, because the fragment transaction and the listeners use that
 * fragment. Each filter choice goes straight to the fragment, and a tapped entity opens
 * PropertyDetailActivity with the list, criteria and position.
 */
package com.selbetia.idukki.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetia.idukki.R;
import com.selbetia.idukki.adapter.TalukAdapter;
import com.selbetia.idukki.api.AppHomeData;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.bean.category.Category;
import com.selbetia.idukki.bean.category.District;
import com.selbetia.idukki.bean.category.SubCategory;
import com.selbetia.idukki.bean.category.Taluk;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.fragment.EntityDetailsFragmentPager;
import com.selbetia.idukki.fragment.EntityListFragment;
import com.selbetia.idukki.fragment.category.CategoryFragment;
import com.selbetia.idukki.manager.OnPropertyItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PropertyActivity extends BaseActivity implements OnPropertyItemClickListener, CategoryFragment.OnCategoryFragmentClickListener {
    public static final String ARG_POSITION = "com.selbetia.chief.PropertyActivity.position";
    public static final String ARG_PARAM_DATA = "com.selbetia.chief.PropertyActivity.data";
    /**
     * Key under which SearchActivity hands its SearchCriteria to EntityListFragment.
     */
    public static final String ARG_PARAM_SEARCH_CRITERIA = "com.selbetia.chief.PropertyActivity.search_criteria";
    private Toolbar toolbar;
    private RecyclerView sortList, recyclePlaces, recycleDistricts;
    private TextView entityType;
    private EntityDetailsFragmentPager detailsFragmentsPager;
    private EntityListFragment entityListFragment;
    private SearchView searchView;
    private DrawerLayout drawerLayout;
    private List<Taluk> taluks;
    private Category category;
    private List<District> districts;
    /**
     * Index in the sub-category strip to preselect. It is one past the caller's position, since
     * the strip gains an extra first item.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
        districts= AppHomeData.getDistricts();
        collectData(getIntent());
        initView();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, entityListFragment).commit();
        // The fragment gets the activity's own extras, including the category and position, as its
        // arguments.
        entityListFragment.setArguments(getIntent().getExtras());
        setupToolbar();
        setupData();
    }

    private void setupData() {
        if (category != null) {
            // A category without a name leaves the header text as it is in the layout.
            if (category.getName() != null) entityType.setText(category.getName());
            setupSubCategories();
        }
    }

    private void setupSubCategories() {
        if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
            // Prepends an id-0 entry for all sub-categories to the category's own list, so every
            // real item moves up one place. This is why collectData adds one to the position.
            category.getSubCategories().add(0, new SubCategory(0, MyApplication.getAppContext().getString(R.string.all_sub_categories), null, null));
            SortAdapter sortAdapter = new SortAdapter(category.getSubCategories(), new OnSortItemClickListener() {
                @Override
                public void selectedItem(SubCategory item) {
                    entityListFragment.setSubCategory(item);
                }
            }, position);
            sortList.setAdapter(sortAdapter);
            // Brings the preselected item into view in the horizontal strip.
            sortList.getLayoutManager().scrollToPosition(position);
        } else {
            // With no sub-categories there is nothing to filter by, so the strip is hidden.
            sortList.setVisibility(View.GONE);
        }
    }


    private void collectData(Intent extra) {
        if (extra != null) {
            Bundle bundle = extra.getExtras();
            // Both extras are optional. Without the category, setupData leaves the header and
            // strip untouched.
            if (bundle != null && bundle.containsKey(ARG_PARAM_DATA)) {
                category = (Category) bundle.getSerializable(ARG_PARAM_DATA);
            }
            if (bundle != null && bundle.containsKey(ARG_POSITION)) {
                // Example: ARG_POSITION 2 becomes 3, which after the prepended entry is the item
                // that was at index 2. Without the key, position stays 0 and the
                // all-sub-categories entry is selected.
                position = bundle.getInt(ARG_POSITION);
                position = position + 1;
            }
        }
        // Created here, before initView and the transaction in onCreate, which both use it.
        entityListFragment = new EntityListFragment();
    }

    private void initView() {
        sortList = (RecyclerView) findViewById(R.id.rvContacts);
        sortList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclePlaces = (RecyclerView) findViewById(R.id.rvPlaces);
        recyclePlaces.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        recycleDistricts = (RecyclerView) findViewById(R.id.rvDistric);
        recycleDistricts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        entityType = (TextView) findViewById(R.id.name);
        searchView = (SearchView) findViewById(R.id.search);
        // Each keystroke refilters the list, while submit only hides the keyboard. Returning false
        // leaves the default SearchView handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                PropertyActivity.this.hideSoftKeyboard();
                MyApplication.print("onQueryTextSubmit");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                entityListFragment.setSearchText(newText);
                return false;
            }
        });
        // The category title is hidden while the search field is open and shown again when it
        // closes.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entityType.setVisibility(View.GONE);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                entityType.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /**
     * The first call keeps the district's own taluk list. Later calls clear and refill that same
     * list object before a new adapter is set.
     */
    private void setupTaluks(District district) {
        if (taluks != null) {
            taluks.clear();
            taluks.addAll(district.getTaluks());
        } else {
            taluks = district.getTaluks();
        }
        TalukAdapter talukAdapter = new TalukAdapter(taluks, new TalukAdapter.OnSortItemClickListener() {
            @Override
            public void selectedItem(Taluk item) {
                entityListFragment.setTaluk(item);
            }
        });
        recyclePlaces.setAdapter(talukAdapter);
    }

    class SortAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private List<SubCategory> mContacts;
        private OnSortItemClickListener listener;
        /**
         * Adapter position drawn with the dark border. It starts at the activity's preselected
         * position.
         */
        private int selectedPos = 0;

        public SortAdapter(List<SubCategory> contacts, OnSortItemClickListener listener, int position) {
            this.mContacts = contacts;
            this.listener = listener;
            this.selectedPos = position;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ViewGroup mainGroup = (ViewGroup) layoutInflater.inflate(R.layout.item_sort_row, parent, false);
            return new RecyclerViewHolder(mainGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            final SubCategory model = mContacts.get(position);
            try {
                holder.nameTextView.setText(model.getName());
                holder.nameTextView.setText(mContacts.get(position).getName());
                // The click handler captures the bound position. It redraws the old and new
                // selections so only one row has the dark border, then reports the item to the
                // listener.
                holder.nameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyItemChanged(selectedPos);
                        selectedPos = position;
                        notifyItemChanged(selectedPos);
                        listener.selectedItem(mContacts.get(position));
                    }
                });
                if (selectedPos == position) {
                    holder.nameTextView.setBackgroundResource(R.drawable.list_time_boarder_dark);
                } else {
                    holder.nameTextView.setBackgroundResource(R.drawable.list_time_boarder);
                }
            } catch (Exception ex) {
                // A failure while binding a row is only printed, and the row keeps whatever it
                // showed.
                MyApplication.print(ex);
            }

        }

        @Override
        public int getItemCount() {
            return mContacts.size();
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameTextView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Callback from SortAdapter with the tapped sub-category.
     */
    interface OnSortItemClickListener {
        void selectedItem(SubCategory item);
    }

    private void setupToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            // getSupportActionBar returns null when no toolbar was set and the theme has no action
            // bar. The exception that follows is caught and printed.
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setTitle(getString(R.string.app_name));
        } catch (Exception ex) {
            MyApplication.print(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = true;
        // The up arrow acts as back. Other items go to the base class, whose answer is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;

        }
        return isConsumed;
    }

    @Override
    public void selectedItem(ArrayList<Entity> entities, SearchCriteria searchCriteria, int position) {
        // The detail screen gets the full entity list, the current criteria and the tapped index,
        // under the same three keys SearchActivity sends.
        Intent intent = new Intent(this, PropertyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.selbetia.keralaorg.activity.data", entities);
        bundle.putSerializable("com.selbetia.keralaorg.activity.criteria", searchCriteria);
        bundle.putInt("com.selbetia.keralaorg.activity.position", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDrawerClose() {
        drawerLayout.closeDrawers();
    }
}
