/*
 * Runs a free-text search and shows the results in an EntityListFragment. The SearchCriteria comes
 * from the DATA extra or is created fresh, and its action and type are then set for search. A name
 * already in the criteria is filled in and submitted at start. Each submit replaces the container
 * with a new result fragment for the same criteria object, and tapping a result opens
 * PropertyDetailActivity.
 */
package com.selbetia.idukki.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.selbetia.idukki.R;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.fragment.EntityListFragment;
import com.selbetia.idukki.manager.OnPropertyItemClickListener;
import com.selbetia.idukki.utilclass.Constants;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements OnPropertyItemClickListener {

    /**
     * Extra key for an optional SearchCriteria that prefills the search.
     */
    public static final String DATA = "com.selbetia.kerala.activity_data";
    private Toolbar toolbar;
    private SearchView searchView;
    private SearchCriteria searchCriteria;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_uniques_id);
        collectData(getIntent());
        initView();
        setupToolbar();
        setupData();
    }

    private void setupData() {
        if (searchCriteria != null && searchCriteria.getSearchName() != null) {
            // Passing true submits the query, so onQueryTextSubmit starts the search at once.
            // setIconified(false) opens the field.
            searchView.setQuery(searchCriteria.getSearchName(), true);
            searchView.setIconified(false);
        }
    }

    private void collectData(Intent intent) {
        searchCriteria = new SearchCriteria();
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(DATA)) {
            searchCriteria = (SearchCriteria) getIntent().getSerializableExtra(DATA);
        }
        // These overwrite whatever action and type the caller set.
        searchCriteria.setSearchCriteriaAction(Constants.ACTION_SEARCH);
        searchCriteria.setSearchType("search?");
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                MyApplication.print("onQueryTextSubmit");
                // The query is stored in the shared criteria, so each submit reuses the same
                // object.
                searchCriteria.setSearchName(query);
                callOnlineData(searchCriteria);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                MyApplication.print("onQueryTextChange");

                return false;
            }
        });
    }

    private void callOnlineData(SearchCriteria searchCriteria) {
        // A query of only spaces does nothing, and the previous results stay on screen.
        if (searchCriteria.getSearchName().trim().length() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(PropertyActivity.ARG_PARAM_SEARCH_CRITERIA, searchCriteria);
            EntityListFragment fragment = new EntityListFragment();
            // Replacing the container drops the previous result fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "").commit();
            // The arguments carry the criteria under PropertyActivity's search-criteria key.
            fragment.setArguments(bundle);
        }
    }


    private void setupToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setTitle(getString(R.string.search));
        } catch (Exception ex) {
            MyApplication.print(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, the up arrow included, finishes the activity, and the base class is still
        // called afterwards.
        switch (item.getItemId()) {

            default:
                finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void selectedItem(ArrayList<Entity> entities, SearchCriteria searchCriteria, int position) {
        // The criteria from the list are not passed on. The detail screen gets a new one with only
        // the search-action flag set.
        SearchCriteria criteria = new SearchCriteria();
        criteria.setSearchAction(true);
        Intent intent = new Intent(this, PropertyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.selbetia.keralaorg.activity.data", entities);
        bundle.putSerializable("com.selbetia.keralaorg.activity.criteria", criteria);
        bundle.putInt("com.selbetia.keralaorg.activity.position", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
