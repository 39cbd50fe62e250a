/*
 * Shows a small card with today's weather description and temperature for a CurrentLocation read
 * from the arguments under "current_data". Each time the view is created, onViewCreated looks up
 * the views and then requests the current weather. The card stays INVISIBLE until a usable
 * response fills in its text. Tapping the card starts WeatherReportActivity with this fragment's
 * own arguments as extras.
 */
package com.pelnenex.bibin.weatherreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelnenex.bibin.weatherreport.R;
import com.pelnenex.bibin.weatherreport.activity.WeatherReportActivity;
import com.pelnenex.bibin.weatherreport.api.WeatherAPITask;
import com.pelnenex.bibin.weatherreport.bean.doa.data.CurrentLocation;
import com.pelnenex.bibin.weatherreport.bean.doa.weather.CurrentWeather;
import com.pelnenex.bibin.weatherreport.util.UtilClass;

/**
 * This Fragment Can be Used to show basic details of current Weather
 *
 */
public class CurrentWeatherReportBriefFragment extends Fragment {

    /**
     * Holds the argument key "current_data". collectData reads that key as a literal, so the two
     * must stay equal.
     */
    public static String ARG_data = "current_data";
    private View view;
    private LinearLayout container;
    private TextView celsiusTextView;
    private NetworkImageView celsiusImageView;
    private CurrentLocation myLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectData(getArguments());
    }

    /**
     * There is no factory method here. The caller must put the CurrentLocation under
     * "current_data" itself.
     */
    private void collectData(Bundle data) {

        if (data != null && data.containsKey("current_data"))
            myLocation = (CurrentLocation) data.getSerializable("current_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated fresh on every call, so each new view triggers a new request from
        // onViewCreated.
        view = inflater.inflate(R.layout.fragment_weather, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Must run after initView, because the response callback writes into container and
        // celsiusTextView.
        setupData();
    }


    /**
     * Fetching a data from Weather api
     */
    private void setupData() {
        if (myLocation != null && myLocation.getLatitude() != null && myLocation.getLongitude() != null) {
            new WeatherAPITask(CurrentWeatherReportBriefFragment.this.getActivity(),
                    WeatherAPITask.WeatherAPIConstant.ACTION_CURRENT_WEATHER_REPORT,
                    new WeatherAPITask.WeatherAPITaskManager() {
                        @Override
                        public void currentWeatherReport(CurrentWeather currentWeather) {

                            // A null response or an empty weather list leaves the card INVISIBLE.
                            // The failure callbacks below are empty, so network errors also just
                            // leave it hidden, as does an answer after the card left its activity.
                            if (getActivity() != null && currentWeather != null && !currentWeather.getWeather().isEmpty()) {

                                // The first weather entry's description and the formatted
                                // temperature fill the two slots of todays_weather. The
                                // temperature is first formatted through weather_celsius_format.
                                // getMain() is read without a null check.
                                celsiusTextView.setText(String.format(getString(R.string.todays_weather), currentWeather.getWeather().get(0).getDescription(),String.format(getString(R.string.weather_celsius_format),UtilClass.celsiusCalculation(currentWeather.getMain().getTemp()))));
                                container.setVisibility(View.VISIBLE);

                            }
                        }

                        @Override
                        public void ConnectingToServer() {

                        }

                        @Override
                        public void noInternetConnection() {

                        }

                        @Override
                        public void serverError() {

                        }
                    }, myLocation).call();
        }
    }

    /**
     * Initialising views
     */
    private void initView(View view) {

        container = (LinearLayout) view.findViewById(R.id.container);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), WeatherReportActivity.class);
                // The full argument bundle, including "current_data", is passed on as extras to
                // the started activity.
                intent.putExtras(getArguments());
                startActivity(intent);
            }
        });
        // INVISIBLE keeps the card's space in the layout, unlike GONE. An invisible view also
        // receives no touches, so the click listener only works after a successful response.
        container.setVisibility(View.INVISIBLE);
        celsiusImageView = (NetworkImageView) view.findViewById(R.id.image);
        celsiusTextView = (TextView) view.findViewById(R.id.celsiusTextView);

    }


}
