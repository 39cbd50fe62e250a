/*
 * Shows a detailed current-weather report for one location, received as a serialized
 * CurrentLocation argument under the key "current_data". newInstance stores the location and
 * onCreate reads it back into myLocation. onCreateView inflates the layout once, looks up the
 * views and starts a WeatherAPITask request. The task's callbacks switch which of three panels is
 * visible: the progress bar, the error view or the content container. The error view's retry
 * button runs the same request again, and a successful response is written into the text views by
 * setupData.
 */
package com.pelnenex.bibin.weatherreport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelnenex.bibin.weatherreport.R;
import com.pelnenex.bibin.weatherreport.api.WeatherAPITask;
import com.pelnenex.bibin.weatherreport.bean.doa.data.CurrentLocation;
import com.pelnenex.bibin.weatherreport.bean.doa.weather.CurrentWeather;
import com.pelnenex.bibin.weatherreport.util.UtilClass;

import tr.xip.errorview.ErrorView;

/**
 * This fragment is used To show Current Weather report
 * It require {@link CurrentLocation} data to draw a fetch data from api
 *
 */

public class CurrentWeatherFragment extends Fragment {

    /**
     * Stays null when the arguments lack "current_data". callAPI then never runs a request, so all
     * three panels stay GONE.
     */
    private CurrentLocation myLocation;
    private View view;

    private LinearLayout container;
    private ErrorView errorView;
    private ProgressBar progressBar;

    private TextView celsiusTextView, name, condition, pressure, humidity, wind, rain, geo;
    private NetworkImageView celsiusImageView;

    private TableRow windRow, PressureRow, humidityRow, rainRow, geoRow;

    /**
     * The key written here must match the literal that collectData reads.
     */
    public static CurrentWeatherFragment newInstance(CurrentLocation currentLocation) {

        CurrentWeatherFragment fragment = new CurrentWeatherFragment();
        Bundle args = new Bundle();
        args.putSerializable("current_data", currentLocation);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bundle or a missing key leaves myLocation unchanged. It is not cleared.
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
        // The inflated view is cached in a field. Later calls return it as is, so the views are
        // looked up and the request starts only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_weather_report, container, false);
            initView(view);
            callAPI();
        }
        return view;
    }


    private void initView(View view) {

        this.container = (LinearLayout) view.findViewById(R.id.container);
        errorView = (ErrorView) view.findViewById(R.id.error_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        // All three panels start hidden. One of the WeatherAPITask callbacks later makes exactly
        // one of them visible.
        progressBar.setVisibility(View.GONE);
        this.container.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // Retry reuses the same myLocation, so it repeats the request unchanged.
        errorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                callAPI();
            }
        });
        name = (TextView) view.findViewById(R.id.name);
        celsiusTextView = (TextView) view.findViewById(R.id.celsiusTextView);
        condition = (TextView) view.findViewById(R.id.condition);
        wind = (TextView) view.findViewById(R.id.wind);
        pressure = (TextView) view.findViewById(R.id.pressure);
        humidity = (TextView) view.findViewById(R.id.humidity);
        rain = (TextView) view.findViewById(R.id.rain);
        geo = (TextView) view.findViewById(R.id.geo);
        celsiusImageView = (NetworkImageView) view.findViewById(R.id.image);

        windRow = (TableRow) view.findViewById(R.id.windRow);
        PressureRow = (TableRow) view.findViewById(R.id.PressureRow);
        humidityRow = (TableRow) view.findViewById(R.id.humidityRow);
        rainRow = (TableRow) view.findViewById(R.id.rainRow);
        geoRow = (TableRow) view.findViewById(R.id.geoRow);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void callAPI() {

        // Both coordinates must be non-null before a request is sent. Otherwise the method does
        // nothing.
        if (myLocation != null && myLocation.getLatitude() != null && myLocation.getLongitude() != null) {
            // ConnectingToServer shows only the progress bar. The two failure callbacks show only
            // the error view, whose retry calls this method again.
            new WeatherAPITask(getActivity(), WeatherAPITask.WeatherAPIConstant.ACTION_CURRENT_WEATHER_REPORT, new WeatherAPITask.WeatherAPITaskManager() {
                @Override
                public void currentWeatherReport(CurrentWeather weather) {
                    super.currentWeatherReport(weather);
                    // A fragment that has left its activity can no longer read its strings.
                    if (getActivity() == null) {
                        return;
                    }
                    // The data is filled in before the container is made visible, so the report
                    // never appears half empty.
                    setupData(weather);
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
     * Setting up data to views
     */
    private void setupData(CurrentWeather currentWeather) {

        // A null name leaves whatever text the layout already holds.
        if (myLocation.getName() != null)
            name.setText(myLocation.getName());

        // getMain() and the first weather entry are read without checks, so the response must
        // carry both. The temperature from UtilClass.celsiusCalculation is placed into the
        // celsius_weather format string.
        celsiusTextView.setText(String.format(getString(R.string.celsius_weather), UtilClass.celsiusCalculation(currentWeather.getMain().getTemp())));
        condition.setText(currentWeather.getWeather().get(0).getMain());

        // Each optional field below is written only when present. Otherwise its view keeps its
        // previous text.
        if (currentWeather.getMain().getPressure() != null)
            pressure.setText(String.format(getString(R.string.pressure_text), String.valueOf(currentWeather.getMain().getPressure())));

        if (currentWeather.getMain().getHumidity() != null)
            humidity.setText(currentWeather.getMain().getHumidity() + " %");

        // The wind line joins the first weather entry's description with the wind speed, both
        // passed into the wind_text format.
        if (currentWeather.getWind() != null && currentWeather.getWind().getSpeed() != null)
            wind.setText(String.format(getString(R.string.wind_text), currentWeather.getWeather().get(0).getDescription(), String.valueOf(currentWeather.getWind().getSpeed())));

        // Only the get3h() value is shown, as a bare number.
        if (currentWeather.getRain() != null && currentWeather.getRain().get3h() != null)
            rain.setText(String.valueOf(currentWeather.getRain().get3h()));

        // Longitude is printed before latitude. For example, lon 77.59 and lat 12.97 give "77.59,
        // 12.97". getCoord() itself is not null-checked.
        if (currentWeather.getCoord().getLon() != null && currentWeather.getCoord().getLat() != null)
            geo.setText(currentWeather.getCoord().getLon() + ", " + currentWeather.getCoord().getLat());


    }

}
