/*
 * Builds the home screen. onCreate installs the toolbar, finds the drawer and gives the ViewPager
 * an adapter whose four pages match TAB_TITLES by index, then links the tab strip to that pager.
 * The toolbar's home button opens the drawer, and the menu starts the search, about and feedback
 * screens. CategoryFragment closes the drawer through onDrawerClose. drawerLayout is shared by
 * these handlers, so onCreate must set it before any of them run.
 */
package com.selbetia.idukki.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.pelnenex.bibin.weatherreport.fragment.SelectedCityWeatherReportFragment;
import com.selbetia.idukki.R;
import com.selbetia.idukki.fragment.category.CategoryFragment;
import com.selbetia.idukki.fragment.home.EmergencyFragment;
import com.selbetia.idukki.fragment.home.MainFragment;
import com.selbetia.idukki.fragment.home.RecentFragment;
import com.selbetia.idukki.utilclass.Constants;

import data.about.com.aboutus.presenter.AboutAppPresenter;

/**
 * Home screen: tabs for the category grid, news and events, emergency contacts and the weather of
 * the Kerala cities, with the category drawer beside them.
 */
public class MainActivity extends BaseActivity implements CategoryFragment.OnCategoryFragmentClickListener {
    /**
     * Tab order and count come from this array, and getItem's positions 0 to 3 must match it, so
     * adding a tab means changing both.
     */
    private static final int[] TAB_TITLES = {R.string.tab_home, R.string.tab_recent, R.string.tab_emergency, R.string.tab_weather};
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Shows the home arrow; its click arrives as android.R.id.home and opens the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only when a page's fragment is first needed and
        // afterwards reuses the fragment kept by the fragment manager.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new MainFragment();
                    case 1:
                        return new RecentFragment();
                    case 2:
                        return new EmergencyFragment();
                    // The default case covers position 3, the weather tab, and would also catch
                    // any position beyond it.
                    default:
                        return SelectedCityWeatherReportFragment.newInstance(Constants.KERALA_WEATHER_CITY_IDS);
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.action_about:
                // Each tap creates a new presenter with this activity as its context.
                new AboutAppPresenter(this).startAboutActivity();
                return true;
            case R.id.action_feedback:
                new AboutAppPresenter(this).startEnquiryActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDrawerClose() {
        drawerLayout.closeDrawers();
    }
}
