/*
 * Shows a three-tab weather screen for one location passed in the launching intent. onCreate reads
 * the serialized CurrentLocation from the intent extras, inflates the layout and toolbar, then
 * builds a FragmentPagerAdapter that holds that location. The ViewPager is bound to the adapter
 * and the TabLayout to the ViewPager, so the tab labels come from getPageTitle. Every page's
 * fragment receives the same location object through its newInstance factory.
 */
package com.pelnenex.bibin.weatherreport.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.pelnenex.bibin.weatherreport.R;
import com.pelnenex.bibin.weatherreport.bean.doa.data.CurrentLocation;
import com.pelnenex.bibin.weatherreport.fragment.CurrentWeatherFragment;
import com.pelnenex.bibin.weatherreport.fragment.HourlyWeatherReportFragment;
import com.pelnenex.bibin.weatherreport.fragment.NearbyWeatherReportFragment;

public class WeatherReportActivity extends AppCompatActivity {
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    private CurrentLocation currentLocation;

    /**
     * When the bundle is null or lacks the key, currentLocation stays unchanged, which is null on
     * first creation. Anything stored under "current_data" must be a CurrentLocation, or the cast
     * throws ClassCastException.
     */
    private void collectData(Bundle bundle) {
        if (bundle != null && bundle.containsKey("current_data")) {
            currentLocation = (CurrentLocation) bundle.getSerializable("current_data");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Extras must be read before the adapter is built below, because the adapter keeps this
        // reference. If "current_data" is absent, every page gets a null location.
        collectData(getIntent().getExtras());
        setContentView(R.layout.activity_weather_report);

        setupToolbar();
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),currentLocation);

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        // The adapter must be set before setupWithViewPager below, because the tabs are created
        // from the adapter's getCount and getPageTitle.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the Up arrow, whose press reaches onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_weather_report, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any action bar item, including Home/Up, closes this screen.
        finish();

        return super.onOptionsItemSelected(item);
    }


    /**
     * Declared as an inner (non-static) class so that getPageTitle can call the enclosing
     * activity's getString.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same reference is passed to all three fragments, so all of them may receive null.
         */
        private CurrentLocation currentLocation;

        public SectionsPagerAdapter(FragmentManager fm, CurrentLocation currentLocation) {
            super(fm);
            this.currentLocation = currentLocation;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            // The positions 0 to 2 match getCount. FragmentPagerAdapter calls getItem only when
            // the FragmentManager has no fragment for that position yet, and any other position
            // returns null.
            switch (position) {
                case 0:
                    fragment = CurrentWeatherFragment.newInstance(currentLocation);
                    break;
                case 1:
                    fragment = HourlyWeatherReportFragment.newInstance(currentLocation);
                    break;
                case 2:
                    fragment = NearbyWeatherReportFragment.newInstance(currentLocation);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence pageTitle = null;
            // The titles follow the same order as getItem, so position 1, the
            // HourlyWeatherReportFragment, is labelled with the weather_3_days string.
            switch (position) {
                case 0:
                    pageTitle = getString(R.string.todays_weather_text);
                    break;
                case 1:
                    pageTitle = getString(R.string.weather_3_days);
                    break;
                case 2:
                    pageTitle = getString(R.string.weather_nearby);
                    break;
            }
            return pageTitle;
        }
    }
}
