/*
 * Shows one entity's details: its name and description as HTML in web views, a district and taluk
 * line, tappable contact numbers, a map shortcut, a swipeable image gallery with dot indicators,
 * and a list of nearby entities. onCreate unpacks the arguments, onCreateView binds every view
 * through initView, and onViewCreated then runs setupData, which needs both earlier steps. Images
 * and nearby items are fetched on background threads by two AsyncTasks, whose onPostExecute pass
 * the results to setupImages and setupNearbyData on the main thread. Tapping a nearby item opens
 * PropertyDetailActivity with the whole nearby list and the tapped index.
 */
package com.selbetia.idukki.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.selbetia.idukki.R;
import com.selbetia.idukki.activity.BaseActivity;
import com.selbetia.idukki.activity.PropertyDetailActivity;
import com.selbetia.idukki.adapter.PropertyAdapter;
import com.selbetia.idukki.adapter.SingleTextAdapter;
import com.selbetia.idukki.animation.ZoomOutPageTransformer;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.bean.DialogueData;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.bean.Image;
import com.selbetia.idukki.customview.ListView;
import com.selbetia.idukki.datamanager.PlacesDataManager;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.manager.OnNearbyItemClickListener;
import com.selbetia.idukki.manager.PropertyAdapterListener;
import com.selbetia.idukki.utilclass.Constants;
import com.selbetia.idukki.utilclass.UtilClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page-change listener so the dot indicator follows the gallery, but it registers
 * itself only when there is more than one image.
 */
public class DetailsFragment extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * These key strings equal the ones in EntityDetailsFragmentPager, so a bundle built here is
     * read there. ARG_PARAM_DATA holds a single Entity in newInstance but a whole ArrayList in the
     * bundle built by setupNearbyData.
     */
    public static final String ARG_PARAM_DATA = "com.selbetia.keralaorg.activity.data";
    /**
     * newInstance never sets this key, so action stays 0 unless a caller adds it to the arguments.
     */
    public static final String ARG_PARAM_ACTION = "com.selbetia.keralaorg.activity.action";
    public static final String ARG_PARAM_CRITERIA = "com.selbetia.keralaorg.activity.criteria";
    View view;
    CustomPagerAdapter mCustomPagerAdapter;
    private ViewPager vpPager;
    private LinearLayout locationParent, contactCardView;
    private LinearLayout pager_indicator;
    /**
     * Holds the gallery page count once setUiPageViewController has run; it is 0 before that, and
     * onPageScrolled loops over it.
     */
    private int dotsCount;
    private OnNearbyItemClickListener mListener;
    private ListView contactList;
    private RecyclerView nearbyListView;
    private ImageView[] dots;
    private BaseActivity parentActivity;
    private WebView description;
    private ScrollView container;
    private TextView nearbyTextView;
    Entity entity;
    int action;
    private WebView name;
    private ScrollView scrollView;
    TabLayout tabLayout;

    /**
     * Both values go in as Serializable and are read back in onCreate, so Entity and
     * SearchCriteria must be serializable.
     */
    public static DetailsFragment newInstance(Entity entity, SearchCriteria searchCriteria) {
        DetailsFragment fragmentFirst = new DetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_DATA, entity);
        args.putSerializable(ARG_PARAM_CRITERIA, searchCriteria);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    TextView location;
    ImageView locationImage, contactImage;
    TextView district;
    private SearchCriteria searchCriteria;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.print("DetailsFragment >> oncreate");
        // Each key is optional, and a missing one leaves its field at the default: action 0,
        // entity and searchCriteria null.
        if (getArguments() != null && getArguments().containsKey(ARG_PARAM_ACTION)) {
            action = getArguments().getInt(ARG_PARAM_ACTION);
        }
        if (getArguments() != null && getArguments().containsKey(ARG_PARAM_DATA)) {
            entity = (Entity) getArguments().getSerializable(ARG_PARAM_DATA);
        }
        if (getArguments() != null && getArguments().containsKey(ARG_PARAM_CRITERIA)) {
            searchCriteria = (SearchCriteria) getArguments().getSerializable(ARG_PARAM_CRITERIA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.print("DetailsFragment >> onCreateView");
        view = inflater.inflate(R.layout.fragment_dish_details, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyApplication.print("DetailsFragment >> onViewCreated");
        setupData();
    }

    /**
     * The whole body sits in one try block, so any exception, such as one from a null entity or
     * criteria, is printed and every later step is skipped.
     */
    private void setupData() {
        try {
            if (entity.getName() != null) {
                name.getSettings().setJavaScriptEnabled(true);
                name.setBackgroundColor(0x003ba113);
                name.loadDataWithBaseURL("file:///android_asset/", entity.getName(), "text/html", "utf-8", null);

            }
            // District "A" with taluk "B" gives "A,B". District alone gives "A," with the comma
            // kept. Taluk alone gives "B", and neither gives an empty line.
            String address = "";
            if (entity.getDistrictName() != null) {
                address = entity.getDistrictName() + ",";
            }
            if (entity.getTalukName() != null) {
                address = address + entity.getTalukName();
            }
            district.setText(address);
            setupContactList(entity);
            // A coordinate of exactly 0.0 counts as missing, so the location row and map button
            // show only when both values are non-null and nonzero.
            if (entity.getLatitude() != null && entity.getLongitude() != null && entity.getLatitude() != 0.0 && entity.getLongitude() != 0.0) {
                locationParent.setVisibility(View.VISIBLE);
                location.setVisibility(View.VISIBLE);
                locationImage.setVisibility(View.VISIBLE);
            } else {
                locationParent.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
                locationImage.setVisibility(View.GONE);
            }

            if (entity.getDescription() != null) {
                description.loadDataWithBaseURL("file:///android_asset/", entity.getDescription(), "text/html", "utf-8", null);
            }
            // When getSearchAction is false and the entity has an ID, its images are fetched in
            // the background. Otherwise the image list already on the entity is shown.
            if (!searchCriteria.getSearchAction() && entity.getId() != null) {
                new DataBaseAccessImages().execute();
            } else {
                setupImages();
            }
            MyApplication.print("searchCriteria >> " + searchCriteria.toString());
            // The nearby list is never loaded for the "NewsandEvents_details" search type or for
            // the agriculture category. The heading is then hidden with GONE.
            if (searchCriteria != null && searchCriteria.getSearchType() != null && "NewsandEvents_details".equals(searchCriteria.getSearchType())) {
                nearbyTextView.setVisibility(View.GONE);
            } else if (searchCriteria != null && searchCriteria.getCategoryID() != null && "NewsandEvents_details".equals(searchCriteria.getSearchType())) {
                nearbyTextView.setVisibility(View.GONE);
            } else if (searchCriteria != null && searchCriteria.getCategoryID() != null && searchCriteria.getCategoryID() == Constants.AGRICULTURE_ID) {
                nearbyTextView.setVisibility(View.GONE);
            } else {
                // The heading starts INVISIBLE from initView and becomes VISIBLE only if
                // setupNearbyData receives a non-empty list.
                new DataBaseAccessNearBY().execute();
            }
            // For category IDs 15 and 18 the heading text becomes the "similar" string. This runs
            // whether or not the nearby load was started.
            if (searchCriteria != null && searchCriteria.getCategoryID() != null && (searchCriteria.getCategoryID() == 15 || searchCriteria.getCategoryID() == 18)) {
                nearbyTextView.setText(getString(R.string.similar));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the contact card when there is nothing to show. Otherwise it shows one list row per
     * comma-separated number.
     */
    private void setupContactList(Entity entity) {
        if (entity.getContact() == null || entity.getContact().isEmpty()) {
            contactCardView.setVisibility(View.GONE);
        } else {
            // "111,222" gives two rows, and tapping row 1 opens the call dialog for "222". A
            // string of only commas, such as ",", splits to an empty array, so the card is hidden
            // in the else branch.
            final String[] contactData = entity.getContact().split(",");
            if (contactData != null && contactData.length > 0) {
                contactCardView.setVisibility(View.VISIBLE);
                contactList.setAdapter(new SingleTextAdapter(getActivity(), contactData));
                contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        // contactData is final so the listener can capture it. position indexes
                        // the same array that was given to SingleTextAdapter.
                        UtilClass.displayDialog(getFragmentManager(), new DialogueData(getString(R.string.call), Constants.ACTION_CALL, contactData[position]));
                    }
                });
            } else {
                contactCardView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Runs on every scroll frame: it resets all dots and then marks dots[position]. The dots array
     * exists only after setUiPageViewController, which is also the only place this listener is
     * registered.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A null or empty result leaves the heading invisible and the list without an adapter.
     */
    private void setupNearbyData(final ArrayList<Entity> entities) {
        if (entities != null && !entities.isEmpty()) {
            nearbyTextView.setVisibility(View.VISIBLE);
            PropertyAdapter adapter = new PropertyAdapter(getActivity(), entities, new PropertyAdapterListener() {
                @Override
                public void selectedRow(int position) {
                    // The whole list and the tapped index are passed on, so the next detail screen
                    // can page through the nearby items starting at the chosen one. ARG_POSITION
                    // comes from EntityDetailsFragmentPager, which reads this bundle.
                    Intent intent = new Intent(getActivity(), PropertyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ARG_PARAM_DATA, entities);
                    bundle.putSerializable(ARG_PARAM_CRITERIA, searchCriteria);
                    bundle.putInt(EntityDetailsFragmentPager.ARG_POSITION, position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            nearbyListView.setAdapter(adapter);
            // Returns the outer scroll view to the top after the nearby list is filled in.
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * A null or empty image list hides both the pager and the dot row. A single image shows the
     * pager without dots and without a page listener.
     */
    private void setupImages() {
        if (entity.getImage() == null || entity.getImage().isEmpty()) {
            vpPager.setVisibility(View.GONE);
            pager_indicator.setVisibility(View.GONE);
            return;
        }
        mCustomPagerAdapter = new CustomPagerAdapter(getActivity(), entity.getImage());
        vpPager.setAdapter(mCustomPagerAdapter);
        vpPager.setPageTransformer(true, new ZoomOutPageTransformer());
        if (entity != null && entity.getImage() != null && entity.getImage().size() > 1) {
            pager_indicator.setVisibility(View.VISIBLE);
            vpPager.setOnPageChangeListener(this);
            setUiPageViewController();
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


    /**
     * Finds every view that setupData and the click handlers use, so it must run before setupData.
     */
    private void initView(View view) {

        nearbyTextView = (TextView) view.findViewById(R.id.nearbyTextView);
        // INVISIBLE keeps the heading's layout space while the nearby list loads. setupNearbyData
        // later makes it VISIBLE.
        nearbyTextView.setVisibility(View.INVISIBLE);
        // container and scrollView both look up drawer_layout, so they refer to the same view.
        container = (ScrollView) view.findViewById(R.id.drawer_layout);
        pager_indicator = (LinearLayout) view.findViewById(R.id.viewPagerCountDots);
        locationParent = (LinearLayout) view.findViewById(R.id.locationParent);
        name = (WebView) view.findViewById(R.id.name);
        location = (TextView) view.findViewById(R.id.location);
        contactCardView = (LinearLayout) view.findViewById(R.id.card_view_contact);
        contactList = (ListView) view.findViewById(R.id.contactList);
        district = (TextView) view.findViewById(R.id.district);
        scrollView = (ScrollView) view.findViewById(R.id.drawer_layout);
        description = (WebView) view.findViewById(R.id.description);
        nearbyListView = (RecyclerView) view.findViewById(R.id.nearbyList);
        // A RecyclerView lays out nothing until it has a layout manager. This one is vertical and
        // not reversed.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        nearbyListView.setLayoutManager(mLayoutManager);
        contactImage = (ImageView) view.findViewById(R.id.contactImage);
        contactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // With several comma-separated numbers the first one is dialled. ACTION_CALL dials
                // at once and needs the CALL_PHONE permission.
                callIntent.setData(Uri.parse("tel:" + entity.getContact().split(",")[0]));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
            }
        });
        locationImage = (ImageView) view.findViewById(R.id.locationImage);
        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Latitude 9.85 and longitude 76.97 give "daddr=9.85,76.97" as the destination.
                Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + entity.getLatitude() + "," + entity.getLongitude()));
                mapIntent.setPackage("com.google.android.apps.maps");
                // The intent is limited to one maps package and starts only if resolveActivity
                // finds a handler, so a device without that app just ignores the tap.
                if (mapIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
            }
        });
        vpPager = (ViewPager) view.findViewById(R.id.pager);


    }

    /**
     * Builds one dot per gallery page with 4-pixel side margins and marks the first dot selected,
     * because the pager opens on page 0. Three images give three dots with dots[0] selected.
     */
    private void setUiPageViewController() {
        dotsCount = mCustomPagerAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            pager_indicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            parentActivity = (BaseActivity) activity;
            mListener = (OnNearbyItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener reference on detach keeps the fragment from holding the activity.
        mListener = null;
    }

    /**
     * Each page's root view in pager_item must be a FrameLayout, because destroyItem casts to it.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        List<Image> image = new ArrayList<Image>();

        /**
         * The list is kept by reference, so getCount reports its size at the time of each call.
         */
        public CustomPagerAdapter(Context context, List<Image> image) {
            mContext = context;
            this.image = image;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return image.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity is enough because instantiateItem returns the page view itself as its key.
            return view == object;
        }

        /**
         * Adds the page view to the container itself and returns it, as PagerAdapter requires when
         * the view is used as the key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            final ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            final ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.progress);
            try {
                // A null entry skips the load and leaves the inflated layout as it is. An
                // exception is printed, and the page is still added.
                if (image.get(position) != null) {
                    Picasso.with(getActivity()).load(image.get(position).getUrl()).into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // On a failed load the default image replaces it and the spinner is
                            // hidden. onSuccess leaves the spinner as it is.
                            imageView.setImageResource(R.drawable.default_image);
                            progress.setVisibility(View.GONE);
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FrameLayout) object);
        }
    }

    private class DataBaseAccessImages extends AsyncTask<Void, Void, ArrayList<Image>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Image> doInBackground(Void... params) {
            // Runs on a worker thread. onPostExecute then receives the result on the main thread.
            return PlacesDataManager.getImages(entity);

        }

        @Override
        protected void onPostExecute(ArrayList<Image> images) {
            super.onPostExecute(images);
            // The screen may be gone by now; the pager adapter needs the activity.
            if (getActivity() == null) {
                return;
            }
            // Stores the fetched list on the entity before setupImages reads it from there.
            entity.setImage(images);
            setupImages();
        }

    }

    private class DataBaseAccessNearBY extends AsyncTask<Void, Void, ArrayList<Entity>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Entity> doInBackground(Void... params) {
            // Runs on a worker thread. The result reaches setupNearbyData on the main thread.
            return PlacesDataManager.getNearby(entity);

        }

        @Override
        protected void onPostExecute(ArrayList<Entity> nearbies) {
            super.onPostExecute(nearbies);
            setupNearbyData(nearbies);
        }

    }
}
