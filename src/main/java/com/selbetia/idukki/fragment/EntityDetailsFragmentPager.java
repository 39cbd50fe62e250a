/*
 * Hosts a swipeable set of entity detail pages, one DetailsFragment per entity, opening at a given
 * index and telling PropertyDetailActivity which entity is current. onCreate reads the list, the
 * criteria and the start index from the arguments. onViewCreated builds the adapter, jumps to the
 * index and reports that entity, and onPageSelected reports each later page. The pager stays
 * hidden behind a progress bar for one second after setup. setupDataNearby lets the activity move
 * the pager to a given entity.
 */
package com.selbetia.idukki.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.selbetia.idukki.R;
import com.selbetia.idukki.activity.PropertyDetailActivity;
import com.selbetia.idukki.animation.ZoomOutPageTransformer;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.filter.SearchCriteria;

import java.util.ArrayList;
import java.util.List;

public class EntityDetailsFragmentPager extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * These strings equal DetailsFragment's keys, so the bundle built in its setupNearbyData is
     * read here.
     */
    public static final String ARG_PARAM_DATA = "com.selbetia.keralaorg.activity.data";
    public static final String ARG_POSITION = "com.selbetia.keralaorg.activity.position";
    public static final String ARG_PARAM_CRITERIA = "com.selbetia.keralaorg.activity.criteria";
    View view;
    private ProgressBar progressBar;
    private ViewPager vpPager;

    private PropertyDetailActivity parentActivity;

    ArrayList<Entity> entities = new ArrayList<Entity>();

    /**
     * Stays 0 when no ARG_POSITION is passed, so the first entity is shown.
     */
    private int position =0;

    private SearchCriteria searchCriteria;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.print("EntityDetailsFragmentPager >> oncreate");
        if (getArguments() != null && getArguments().containsKey(ARG_PARAM_DATA)) {
            entities = (ArrayList<Entity>) getArguments().getSerializable(ARG_PARAM_DATA);
        }
        if (getArguments() != null && getArguments().containsKey(ARG_PARAM_CRITERIA)) {
            searchCriteria = (SearchCriteria) getArguments().getSerializable(ARG_PARAM_CRITERIA);
        }
        if (getArguments() != null && getArguments().containsKey(ARG_POSITION)) {
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.print("EntityDetailsFragmentPager >> onCreateView");
        view = inflater.inflate(R.layout.fragment_pager, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyApplication.print("EntityDetailsFragmentPager >> onViewCreated");
        setupData();
    }

    private void setupData() {
        try {
            hidePager();
            vpPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), entities, searchCriteria));
            // The jump happens before this fragment becomes the page listener, so the next line
            // reports the starting entity directly.
            vpPager.setCurrentItem(position);
            // An empty list or an out-of-range position throws here, and the catch then skips the
            // remaining setup lines.
            parentActivity.selectedItem(entities.get(position));
            // Up to four pages on each side stay alive, so their DetailsFragments keep their
            // loaded images and nearby lists when revisited.
            vpPager.setOffscreenPageLimit(4);
            vpPager.setPageTransformer(true, new ZoomOutPageTransformer());
           vpPager.setOnPageChangeListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void hidePager() {
        progressBar.setVisibility(View.VISIBLE);
        vpPager.setVisibility(View.GONE);
        // The Handler is created on the main thread during onViewCreated, so the runnable shows
        // the pager and hides the spinner there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vpPager.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public void setupDataNearby(Entity entity){
        try{
            // A probe Entity built from the ID and name is matched by Entity equality in indexOf.
            // A miss gives -1.
            vpPager.setCurrentItem(entities.indexOf(new Entity(entity.getId(),entity.getName())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A FragmentStatePagerAdapter keeps the saved state of far-away pages, and getItem builds a
     * new DetailsFragment each time a page must be created.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        List<Entity> entities = new ArrayList<Entity>();
        SearchCriteria searchCriteria;

        public MyPagerAdapter(FragmentManager fm, List<Entity> entities, SearchCriteria searchCriteria) {
            super(fm);
            this.entities = entities;
            this.searchCriteria = searchCriteria;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Every page shares the same search criteria, so all pages make the same choices about
            // images and the nearby list.
            return DetailsFragment.newInstance(entities.get(position), searchCriteria);
        }

    }


    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    private void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        vpPager = (ViewPager) view.findViewById(R.id.vpPager);
        setupToolBar();
    }

    private void setupToolBar() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Indexes the same list that was given to the adapter, so the page index and the entity
        // match.
        parentActivity.selectedItem(entities.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            parentActivity = (PropertyDetailActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
