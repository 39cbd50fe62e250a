/*
 * Shows a scrolling list of forecast entries for a location passed in as a serialized
 * CurrentLocation under "current_data". newInstance stores the location and onCreate reads it into
 * myLocation. onCreateView inflates the layout once, sets up a vertical RecyclerView and requests
 * ACTION_HOURLY_WEATHER_REPORT through WeatherAPITask. The callbacks switch between the progress
 * bar, the error view with retry, and the list container. A successful GetDailyReport's entries go
 * into UpcomingAdapter, which binds each one through RecyclerViewHolder. Each row shows time,
 * description, maximum and minimum temperature, wind, pressure and clouds, filling only the fields
 * that are present.
 */
package com.pelnenex.bibin.weatherreport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnenex.bibin.weatherreport.R;
import com.pelnenex.bibin.weatherreport.api.WeatherAPITask;
import com.pelnenex.bibin.weatherreport.bean.doa.data.CurrentLocation;
import com.pelnenex.bibin.weatherreport.bean.doa.weather.DailyList;
import com.pelnenex.bibin.weatherreport.bean.doa.weather.GetDailyReport;
import com.pelnenex.bibin.weatherreport.util.UtilClass;

import java.util.List;

import tr.xip.errorview.ErrorView;

/**
 * This fragment is used To show Hourly Weather report
 * It require {@link CurrentLocation} data to draw a fetch data from api
 *
 */
public class HourlyWeatherReportFragment extends Fragment {

    /**
     * Null when the arguments lack "current_data", in which case no request is ever made.
     */
    private CurrentLocation myLocation;
    private View rootView;

    private LinearLayout container;
    private ErrorView errorView;
    private RecyclerView list;
    private ProgressBar progressBar;

    public static HourlyWeatherReportFragment newInstance(CurrentLocation currentLocation) {

        HourlyWeatherReportFragment fragment = new HourlyWeatherReportFragment();
        Bundle args = new Bundle();
        args.putSerializable("current_data", currentLocation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bundle or a missing key leaves myLocation unchanged.
     */
    private void collectData(Bundle data) {
        if (data != null && data.containsKey("current_data"))
            myLocation = (CurrentLocation) data.getSerializable("current_data");
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectData(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is cached, so re-creating the view reuses it without a second request or a
        // second view lookup.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weather_upcoming, container, false);
            initView(rootView);
            callAPI();
        }
        return rootView;
    }

    private void initView(View view) {

        this.container = (LinearLayout) view.findViewById(R.id.container);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        // All panels start hidden, and the request callbacks decide which one to show.
        progressBar.setVisibility(View.GONE);
        this.container.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // Retry repeats the same request for the same myLocation.
        errorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                callAPI();
            }
        });

        list = (RecyclerView) view.findViewById(R.id.list);
        // Tells the RecyclerView that adapter content changes do not alter its own size.
        list.setHasFixedSize(true);
        // Vertical, with the first entry at the top.
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void callAPI() {

        // The hourly report is only requested when both coordinates are present. Otherwise the
        // screen stays blank, with no error or retry shown.
        if (myLocation != null && myLocation.getLatitude() != null && myLocation.getLongitude() != null) {
            new WeatherAPITask(getActivity(), WeatherAPITask.WeatherAPIConstant.ACTION_HOURLY_WEATHER_REPORT, new WeatherAPITask.WeatherAPITaskManager() {
                @Override
                public void hourlyWeatherReport(GetDailyReport dailyReport) {
                    super.hourlyWeatherReport(dailyReport);
                    // A null report still shows the container. If no adapter was set before, the
                    // list is empty; otherwise the adapter from an earlier success stays in place.
                    if (dailyReport != null) {
                        // Each success installs a new adapter, replacing any list from a previous
                        // request such as one before a retry.
                        list.setAdapter(new UpcomingAdapter(dailyReport.getList()));
                    }
                    container.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void ConnectingToServer() {
                    progressBar.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }

                @Override
                public void noInternetConnection() {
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
     * Adapter for showing list
     */
    class UpcomingAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        /**
         * Holds the forecast entries by reference. It may be null, which getItemCount treats as
         * zero rows.
         */
        private List<DailyList> myLocations;

        public UpcomingAdapter(List<DailyList> list) {
            this.myLocations = list;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView attaches the row itself.
            ViewGroup mainGroup = (ViewGroup) mInflater.inflate(R.layout.item_weather_upcoming, parent, false);
            return new RecyclerViewHolder(mainGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {

            // position is always below getItemCount, so a null list never reaches this line.
            DailyList model = myLocations.get(position);
            // Any exception while binding a row is logged and swallowed. The remaining fields of
            // that row are left as they were. A missing getTemp() or description skips only its
            // own fields.
            try {
                if (model.getDt() != null)
                    holder.time.setText(UtilClass.Epoch2DateString(model.getDt()));

                if (model.getWeather() != null && !model.getWeather().isEmpty() && !TextUtils.isEmpty(model.getWeather().get(0).getDescription())) {
                    // Only the first letter is capitalised, e.g. "light rain" becomes "Light
                    // rain". An empty description is skipped.
                    holder.description.setText(model.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() + model.getWeather().get(0).getDescription().substring(1));
                }

                // Temperatures are shown only when both bounds exist. temp_one gets the maximum
                // and temp_two the minimum, each through UtilClass.celsiusCalculation and the
                // celsius_weather format.
                if (model.getTemp() != null && model.getTemp().getMin() != null && model.getTemp().getMax() != null) {
                    holder.temp_one.
                            setText(String.format(getString(R.string.celsius_weather)
                                    , UtilClass.celsiusCalculation(model.getTemp().getMax())));
                    holder.temp_two.
                            setText(String.format(getString(R.string.celsius_weather)
                                    , UtilClass.celsiusCalculation(model.getTemp().getMin())));
                }
                // The speed is passed as a string into the wind_daily format.
                if (model.getSpeed() != null)
                    holder.wind.setText(String.format(getString(R.string.wind_daily), String.valueOf(model.getSpeed())));
                if (model.getPressure() != null)
                    holder.pressure.setText(String.format(getString(R.string.pressure_text), String.valueOf(model.getPressure())));
                // The value gets " %," appended before formatting. For example, clouds 40 becomes
                // "40 %," inside clouds_daily.
                if (model.getClouds() != null)
                    holder.clouds.setText(String.format(getString(R.string.clouds_daily), model.getClouds() + " %,"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            // Returns 0 for both a null list and an empty one, so no row is bound in either case.
            return myLocations != null && !myLocations.isEmpty() ? myLocations.size() : 0;
        }
    }

    /**
     * View Holder for Recycler View item
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holders are reused across positions. Because binding skips missing fields, a reused row
         * keeps its earlier text in any field the new entry lacks.
         */
        public final TextView time, temp_one, temp_two, wind, pressure, clouds, description;

        public RecyclerViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.time);
            description = (TextView) view.findViewById(R.id.description);
            temp_one = (TextView) view.findViewById(R.id.temp_one);
            temp_two = (TextView) view.findViewById(R.id.temp_two);
            wind = (TextView) view.findViewById(R.id.wind);
            clouds = (TextView) view.findViewById(R.id.clouds);
            pressure = (TextView) view.findViewById(R.id.pressure);
        }
    }
}
