/*
 * Shows the detail pager for a list of entities. It hands the pager this activity's extras (entity
 * list, criteria and start position from the list screens) as arguments. The pager reports the
 * entity on show through selectedItem, which puts its name in the toolbar title.
 */
package com.selbetia.idukki.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.selbetia.idukki.R;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.fragment.EntityDetailsFragmentPager;
import com.selbetia.idukki.manager.OnNearbyItemClickListener;

public class PropertyDetailActivity extends BaseActivity implements OnNearbyItemClickListener {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dish_details);
        setupToolBar();
        EntityDetailsFragmentPager detailsFragmentsPager = new EntityDetailsFragmentPager();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, detailsFragmentsPager).commit();
        detailsFragmentsPager.setArguments(getIntent().getExtras());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items inflated keeps the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = true;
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

    private void setupToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title stays blank until the pager reports its first entity.
        toolbar.setTitle("");
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // Shows the up arrow, which onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void selectedItem(Entity item) {
        toolbar.setTitle(item.getName());
    }
}
