/*
 * Shows weather for a set of cities named by an id string and launches WeatherReportActivity when
 * a row is tapped. newInstance stores the string under "city_ids", onCreate reads it, and the
 * first onCreateView inflates the layout and starts a WeatherAPITask with ACTION_CITYS_REPORT. The
 * result arrives through citiesWeatherReport, which fills a NearbyAdapter whose rows report taps
 * through AdapterListener. A tapped row's name and coordinates become a CurrentLocation that is
 * sent in the Intent under "current_data". The task callbacks switch between the progress bar,
 * error view and list container, and the error view's retry repeats the request.
 */
package com.pelnenex.bibin.weatherreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnenex.bibin.weatherreport.R;
import com.pelnenex.bibin.weatherreport.activity.WeatherReportActivity;
import com.pelnenex.bibin.weatherreport.api.WeatherAPITask;
import com.pelnenex.bibin.weatherreport.bean.doa.data.CurrentLocation;
import com.pelnenex.bibin.weatherreport.bean.doa.weather.GetNearbyWeatherReport;
import com.pelnenex.bibin.weatherreport.bean.doa.weather.List;
import com.pelnenex.bibin.weatherreport.util.UtilClass;

import tr.xip.errorview.ErrorView;

public class SelectedCityWeatherReportFragment extends Fragment {

    /**
     * Cached so that later onCreateView calls reuse the view and do not repeat the request.
     */
    private View rootView;
    private LinearLayout container;
    private ErrorView errorView;
    /**
     * The ids string is passed unchanged to WeatherAPITask. It is null when the arguments lack
     * "city_ids".
     */
    private String myLocation;
    private ProgressBar progressBar;
    private RecyclerView list;

    /**
     * Must use the same key that newInstance writes.
     */
    private void collectData(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("city_ids"))
                myLocation = bundle.getString("city_ids");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so myLocation is ready when callAPI is first called.
        collectData(getArguments());
        Log.d("SelectedCity", "onCreate called");
    }

    /**
     * Passing the ids through arguments lets the framework keep them when it recreates the
     * fragment.
     */
    public static SelectedCityWeatherReportFragment newInstance(String currentLocation) {
        SelectedCityWeatherReportFragment fragment = new SelectedCityWeatherReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("city_ids", currentLocation);
        fragment.setArguments(bundle);
        Log.d("SelectedCity", "newInstance called");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and sends the request; a repeated call returns the cached
        // view as it stands.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weather_upcoming, container, false);
            initView(rootView);
            callAPI();
        }
        return rootView;
    }

    /**
     * Every state view starts hidden, and the task callbacks choose which one to show.
     */
    private void initView(View rootView) {
        container = (LinearLayout) rootView.findViewById(R.id.container);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // Retry repeats callAPI with the stored ids.
        errorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                callAPI();
            }
        });

        list = (RecyclerView) rootView.findViewById(R.id.list);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * This only delegates to super; the request is started from onCreateView instead.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * With a null ids string nothing is requested and all three state views stay hidden.
     */
    private void callAPI() {
         /*
            Check myLocation is not null
         */
        if (myLocation != null) {
            Log.d("SelectedCity", "callAPI called");
            new WeatherAPITask(getActivity(), WeatherAPITask.WeatherAPIConstant.ACTION_CITYS_REPORT, new WeatherAPITask.WeatherAPITaskManager() {
                // This only calls super; the cities result is handled in citiesWeatherReport
                // below.
                @Override
                public void nearbyWeatherReport(GetNearbyWeatherReport weather) {
                    super.nearbyWeatherReport(weather);
                }

                @Override
                public void citiesWeatherReport(final GetNearbyWeatherReport weather) {
                    super.citiesWeatherReport(weather);
                    if (weather != null) {
                        // The adapter and the tap handler share weather.getList(), so a row
                        // position indexes the same city in both.
                        list.setAdapter(new NearbyAdapter(weather.getList(), new AdapterListener() {
                            @Override
                            public void selectedRow(int position) {

                                /*
                                    Used for fetch coordinates and launch Weather Report.
                                 */

                                List city = weather.getList().get(position);
                                // Coordinates are passed longitude first, then latitude.
                                CurrentLocation currentLocation = new CurrentLocation(city.getName(), city.getCoord().getLon(), city.getCoord().getLat());
                                // The Bundle key "current_data" is the same key
                                // NearbyWeatherReportFragment reads its location from.
                                Intent intent = new Intent(getActivity(), WeatherReportActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("current_data", currentLocation);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }));
                    }
                    // A null result still shows the container, which is left without an adapter
                    // and so has no rows.
                    container.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void ConnectingToServer() {
                    // Each callback leaves exactly one of the progress bar, error view and
                    // container visible.
                    progressBar.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }

                @Override
                public void noInternetConnection() {
                    // Both failure callbacks show the same error view, whose retry restarts the
                    // request.
                    errorView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    container.setVisibility(View.GONE);
                }

                @Override
                public void serverError() {
                    errorView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    container.setVisibility(View.GONE);
                }
            }, myLocation).call();
        }
    }

    /**
     * Binds rows the same way as the nearby list, and also shows an arrow and adds a click
     * listener that hands the row position to the fragment.
     */
    class NearbyAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private java.util.List<List> myLocations;
        /**
         * Receives row taps. It is set once in the constructor and used for every row.
         */
        private AdapterListener listener;

        public NearbyAdapter(java.util.List<List> myLocations, AdapterListener listener) {
            this.myLocations = myLocations;
            this.listener = listener;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            ViewGroup mainGroup = (ViewGroup) mInflater.inflate(
                    R.layout.item_weather_nearby, parent, false);
            return new RecyclerViewHolder(mainGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            // position stays within getItemCount, so get stays inside the list.
            List model = myLocations.get(position);
            // A null getMain() or getWind() or an empty description skips only its own fields.
            // Any exception is printed and stops binding for this row.
            try {
                // Set first, so the arrow shows even when a later field throws.
                holder.nextArrow.setVisibility(View.VISIBLE);
                if (model.getName() != null) {
                    holder.time.setText(model.getName());
                }
                if (model.getWeather() != null && !model.getWeather().isEmpty() && !TextUtils.isEmpty(model.getWeather().get(0).getDescription())) {
                    // Upper-cases only the first letter, so "clear sky" becomes "Clear sky". The
                    // isEmpty check ensures a first character exists.
                    holder.description.setText(model.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() + model.getWeather().get(0).getDescription().substring(1));
                }
                if (model.getMain() != null && model.getMain().getTempMin() != null && model.getMain().getTempMax() != null) {
                    // temp_one gets the maximum and temp_two the minimum, both converted through
                    // UtilClass.celsiusCalculation.
                    holder.temp_one.setText(String.format(getString(R.string.celsius_weather), UtilClass.celsiusCalculation(model.getMain().getTempMax())));
                    holder.temp_two.setText(String.format(getString(R.string.celsius_weather), UtilClass.celsiusCalculation(model.getMain().getTempMin())));
                }
                if (model.getWind() != null && model.getWind().getSpeed() != null) {
                    holder.wind.setText(String.format(getString(R.string.wind_daily), String.valueOf(model.getWind().getSpeed())));
                }
                if (model.getMain() != null && model.getMain().getPressure() != null) {
                    holder.pressure.setText(String.format(getString(R.string.pressure_text), String.valueOf(model.getMain().getPressure())));
                }
                if (model.getMain() != null && model.getMain().getHumidity() != null) {
                    // Humidity with " %," appended (80 gives "80 %,") goes through the
                    // clouds_daily format into the clouds view.
                    holder.clouds.setText(String.format(getString(R.string.clouds_daily), model.getMain().getHumidity() + " %,"));
                }

                // Re-attached on each bind because holders are reused. The final position captured
                // here is the value selectedRow receives.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.selectedRow(position);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return myLocations != null && !myLocations.isEmpty() ? myLocations.size() : 0;
        }
    }

    /**
     * Adds the tappable row container and the arrow image to the text views. All lookups happen
     * once per inflated row.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public final TextView time;
        public final TextView description;
        public final TextView temp_one;
        public final TextView temp_two;
        public final TextView wind;
        public final TextView clouds;
        public final TextView pressure;
        public final ImageView nextArrow;
        public final LinearLayout container;

        public RecyclerViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.container);
            time = (TextView) view.findViewById(R.id.time);
            description = (TextView) view.findViewById(R.id.description);
            temp_one = (TextView) view.findViewById(R.id.temp_one);
            temp_two = (TextView) view.findViewById(R.id.temp_two);
            wind = (TextView) view.findViewById(R.id.wind);
            clouds = (TextView) view.findViewById(R.id.clouds);
            pressure = (TextView) view.findViewById(R.id.pressure);
            nextArrow = (ImageView) view.findViewById(R.id.nextArrow);

        }
    }

    /**
     * Lets the adapter report a tapped row position back to the fragment, which maps it to a city.
     */
    interface AdapterListener {
        void selectedRow(int position);
    }

}
