/*
 * Shows a list of weather reports near a given location, one row per place. newInstance stores the
 * CurrentLocation in the arguments under "current_data", onCreate reads it back, and the first
 * onCreateView inflates the layout, wires the views and starts a WeatherAPITask with
 * ACTION_NEARBY_REPORT. The task's callbacks switch between the progress bar, the error view and
 * the list container. A successful result becomes a NearbyAdapter whose rows are built by
 * RecyclerViewHolder. The error view's retry runs the same request again.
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
import com.pelnenex.bibin.weatherreport.bean.doa.weather.GetNearbyWeatherReport;
import com.pelnenex.bibin.weatherreport.util.UtilClass;

import java.util.List;

import tr.xip.errorview.ErrorView;

public class NearbyWeatherReportFragment extends Fragment {

    /**
     * Cached across onCreateView calls, so the layout is inflated and the request sent once per
     * fragment instance.
     */
    private View rootView;
    private LinearLayout container;
    private ErrorView errorView;
    /**
     * Stays null when the arguments lack "current_data"; callAPI then sends nothing.
     */
    private CurrentLocation myLocation;
    private ProgressBar progressBar;
    private RecyclerView list;

    /**
     * Reads the location that newInstance stored, so the key must match the one written there.
     */
    private void collectData(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("current_data"))
                myLocation = (CurrentLocation) bundle.getSerializable("current_data");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because callAPI runs from onCreateView and
        // needs myLocation set.
        collectData(getArguments());
    }

    /**
     * Arguments are kept by the framework when it recreates a fragment, so the location still
     * reaches onCreate in that case.
     */
    public static NearbyWeatherReportFragment newInstance(CurrentLocation currentLocation) {
        NearbyWeatherReportFragment fragment = new NearbyWeatherReportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("current_data", currentLocation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call on the same instance returns the cached view without inflating again or
        // calling the API again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weather_upcoming, container, false);
            initView(rootView);
            callAPI();
        }
        return rootView;
    }

    /**
     * All three state views start hidden, and the WeatherAPITask callbacks decide which one
     * appears.
     */
    private void initView(View rootView) {
        container = (LinearLayout) rootView.findViewById(R.id.container);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // Retry repeats callAPI with the same stored location.
        errorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                callAPI();
            }
        });

        list = (RecyclerView) rootView.findViewById(R.id.list);
        // Tells RecyclerView that adapter changes do not resize the list view itself, so it can
        // skip that layout pass.
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Both coordinates must be present. Otherwise no task starts and the screen stays blank,
     * because initView hid every view.
     */
    private void callAPI() {
        /*
            Check CurrentLocation is not null & valid values
         */
        if (myLocation != null && myLocation.getLatitude() != null && myLocation.getLongitude() != null) {

            new WeatherAPITask(getActivity(), WeatherAPITask.WeatherAPIConstant.ACTION_NEARBY_REPORT, new WeatherAPITask.WeatherAPITaskManager() {
                @Override
                public void nearbyWeatherReport(GetNearbyWeatherReport weather) {
                    super.nearbyWeatherReport(weather);
                    // A null report still reveals the container, which then has no adapter and
                    // shows no rows.
                    if (weather != null) {
                        list.setAdapter(new NearbyAdapter(weather.getList()));
                    }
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
                    // Both failure callbacks show the same error view, whose retry button restarts
                    // the request.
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
     * This is an inner, non-static class, so onBindViewHolder can call the fragment's getString
     * for the format strings.
     */
    class NearbyAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private List<com.pelnenex.bibin.weatherreport.bean.doa.weather.List> myLocations;

        public NearbyAdapter(List<com.pelnenex.bibin.weatherreport.bean.doa.weather.List> myLocations) {
            this.myLocations = myLocations;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            ViewGroup mainGroup = (ViewGroup) mInflater.inflate(
                    R.layout.item_weather_nearby, parent, false);
            return new RecyclerViewHolder(mainGroup);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // position stays within the range reported by getItemCount, so get does not run past
            // the list.
            com.pelnenex.bibin.weatherreport.bean.doa.weather.List model = myLocations.get(position);
            // A null getMain() or getWind() or an empty description skips only its own fields.
            // Any exception while binding is printed and the remaining fields are left unset.
            try {
                if (model.getName() != null) {
                    holder.time.setText(model.getName());
                }
                if (model.getWeather() != null && !model.getWeather().isEmpty() && !TextUtils.isEmpty(model.getWeather().get(0).getDescription())) {
                    // Capitalises only the first letter, so "light rain" becomes "Light rain". The
                    // isEmpty check above guarantees that substring(0, 1) has a character.
                    holder.description.setText(model.getWeather().get(0).getDescription().substring(0, 1).toUpperCase() + model.getWeather().get(0).getDescription().substring(1));
                }
                if (model.getMain() != null && model.getMain().getTempMin() != null && model.getMain().getTempMax() != null) {
                    // temp_one holds the maximum and temp_two the minimum, each converted by
                    // UtilClass.celsiusCalculation and formatted with celsius_weather. Neither is
                    // set unless both values exist.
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
                    // The humidity value, with " %," appended (65 becomes "65 %,"), goes through
                    // the clouds_daily format into the view held as clouds.
                    holder.clouds.setText(String.format(getString(R.string.clouds_daily), model.getMain().getHumidity() + " %,"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so a report without a list shows nothing instead of
            // failing.
            return myLocations != null && !myLocations.isEmpty() ? myLocations.size() : 0;
        }
    }

    /**
     * Looks up each row view once when the row is inflated, so later binds reuse the references.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public final TextView time;
        public final TextView description;
        public final TextView temp_one;
        public final TextView temp_two;
        public final TextView wind;
        public final TextView clouds;
        public final TextView pressure;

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
