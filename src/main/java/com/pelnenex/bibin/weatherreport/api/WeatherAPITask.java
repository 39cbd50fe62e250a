/*
 * Fetches weather data from OpenWeatherMap through Volley and reports the results to a
 * WeatherAPITaskManager callback object. The int type given to the constructor steers three
 * parallel switches: the URL builder, the class the response is parsed into, and the method that
 * processes the response. The Object argument carries the query input: a CurrentLocation for three
 * actions and a String of ids for the cities action. call() checks connectivity, signals
 * ConnectingToServer, builds the URL and queues a GsonRequest with this task as both success and
 * error listener. Volley then calls onResponse or onErrorResponse, and each of these forwards the
 * outcome to the listener.
 */
package com.pelnenex.bibin.weatherreport.api;

import static com.pelnenex.bibin.weatherreport.api.WeatherAPITask.WeatherAPIConstant.*;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelnenex.bibin.weatherreport.app.GsonRequest;
import com.pelnenex.bibin.weatherreport.app.WeatherApplication;
import com.pelnenex.bibin.weatherreport.bean.doa.data.CurrentLocation;
import com.pelnenex.bibin.weatherreport.bean.doa.weather.CurrentWeather;
import com.pelnenex.bibin.weatherreport.bean.doa.weather.GetDailyReport;
import com.pelnenex.bibin.weatherreport.bean.doa.weather.GetNearbyWeatherReport;
import com.pelnenex.bibin.weatherreport.controller.BaseApiManager;
import com.pelnenex.bibin.weatherreport.util.ConnectionDetector;

/**
 * Implements the raw Response.Listener, so onResponse receives a plain Object and casts it
 * according to type.
 */
public class WeatherAPITask implements Response.ErrorListener, Response.Listener {

    private Context context;
    private final WeatherAPITaskManager listener;
    /**
     * Holds one of the ACTION_* codes. A value that matches no case leaves the URL as "" and the
     * response class as null.
     */
    private final int type;
    /**
     * If this object is not the type that createURLString casts it to, the ClassCastException is
     * caught there and the URL stays "".
     */
    private final Object object;
    private final ConnectionDetector connectionDetector;
    /**
     * Defaults to GET, and createURLString sets GET again in every case.
     */
    private int methodType = Request.Method.GET;

    public WeatherAPITask(Context context, int type, WeatherAPITaskManager listener, Object object) {
        this.type = type;
        this.listener = listener;
        this.object = object;
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
    }

    private void onPreExecute() {
        listener.ConnectingToServer();
    }


    public void call() {
        // When offline, no request is made: only noInternetConnection fires, and
        // ConnectingToServer is not called.
        if (connectionDetector.isConnectingToInternet()) {
            onPreExecute();
            // createURLString also sets methodType, so it must run before the request is built
            // below.
            String params = createURLString();
            // Masks the app id in the logged URL so the key does not appear in logcat.
            Log.d("Called URl", params.replace(WEATHER_APP_ID, "***"));

            // The request uses the shared queue from WeatherApplication. Volley later calls this
            // task's onResponse with an object of the class returned by createResponseClass, or
            // calls onErrorResponse.
            WeatherApplication.getApplication().getRequestQueue(context).add(new GsonRequest<>(methodType, params, createResponseClass(), null, this, this));
        } else {
            listener.noInternetConnection();
        }

    }

    /**
     * The nearby and cities actions both parse into GetNearbyWeatherReport and differ only in
     * which process method handles the result.
     */
    private Class createResponseClass() {
        Class responseClass = null;
        try {
            switch (type) {
                case ACTION_CURRENT_WEATHER_REPORT:
                    responseClass = CurrentWeather.class;
                    break;
                case ACTION_HOURLY_WEATHER_REPORT:
                    responseClass = GetDailyReport.class;
                    break;
                case ACTION_NEARBY_REPORT:
                    responseClass = GetNearbyWeatherReport.class;
                    break;
                case ACTION_CITYS_REPORT:
                    responseClass = GetNearbyWeatherReport.class;
                    break;

            }
        } catch (Exception e) {
            WeatherApplication.getApplication().print(e);
        }
        return responseClass;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Every VolleyError becomes a bare serverError callback, and the error details are
        // discarded.
        listener.serverError();
    }

    @Override
    public void onResponse(Object object) {

        // The listener callbacks run inside this try block, so an exception thrown by a subclass
        // callback is also logged and reported as serverError, after that callback may have partly
        // run.
        try {
            switch (type) {
                case ACTION_CURRENT_WEATHER_REPORT:
                    processCurrentWeatherReport((CurrentWeather) object);
                    break;
                case ACTION_HOURLY_WEATHER_REPORT:
                    processHourlyWeatherReport((GetDailyReport) object);
                    break;
                case ACTION_NEARBY_REPORT:
                    processNearbyWeatherReport((GetNearbyWeatherReport) object);
                    break;
                case ACTION_CITYS_REPORT:
                    processCitiesWeatherReport((GetNearbyWeatherReport) object);
                    break;
            }
        } catch (Exception e) {
            WeatherApplication.getApplication().print(e);
            listener.serverError();
        }

    }


    /**
     * For example, ACTION_NEARBY_REPORT with a CurrentLocation yields the find endpoint with
     * APPID, lat and lon query parameters appended in that order.
     */
    private String createURLString() {
        String url = "";
        try {
            switch (type) {
                case ACTION_CURRENT_WEATHER_REPORT:
                    methodType = Request.Method.GET;
                    url = createUriForCurrentWeatherReport((CurrentLocation) object);
                    break;
                case ACTION_HOURLY_WEATHER_REPORT:
                    methodType = Request.Method.GET;
                    url = createUriForHourlyReport((CurrentLocation) object);
                    break;
                case ACTION_NEARBY_REPORT:
                    methodType = Request.Method.GET;
                    url = createUriForNearbyReport((CurrentLocation) object);
                    break;
                case ACTION_CITYS_REPORT:
                    methodType = Request.Method.GET;
                    url = createUriForCitiesReport((String) object);
                    break;
            }

        } catch (Exception e) {
            // If the cast or the URL building throws, url stays the empty string and is returned
            // as is.
            WeatherApplication.getApplication().print(e);
        }
        return url;

    }


    private String createUriForCurrentWeatherReport(CurrentLocation myLocation) {
        Uri.Builder builtUri = Uri.parse(URL_CURRENT_WEATHER_REPORT).buildUpon()
                .appendQueryParameter(PARAM_APP_ID, WEATHER_APP_ID)
                .appendQueryParameter(PARAM_LAT, String.valueOf(myLocation.getLatitude()))
                .appendQueryParameter(PARAM_LON, String.valueOf(myLocation.getLongitude()));

        return builtUri.build().toString();
    }


    private String createUriForHourlyReport(CurrentLocation myLocation) {
        Uri.Builder builtUri = Uri.parse(URL_HOURLY_WEATHER_REPORT).buildUpon()
                .appendQueryParameter(PARAM_APP_ID, WEATHER_APP_ID)
                .appendQueryParameter(PARAM_LAT, String.valueOf(myLocation.getLatitude()))
                .appendQueryParameter(PARAM_LON, String.valueOf(myLocation.getLongitude()));

        return builtUri.build().toString();
    }

    private String createUriForNearbyReport(CurrentLocation myLocation) {
        Uri.Builder builtUri = Uri.parse(URL_NEARBY_REPORT).buildUpon()
                .appendQueryParameter(PARAM_APP_ID, WEATHER_APP_ID)
                .appendQueryParameter(PARAM_LAT, String.valueOf(myLocation.getLatitude()))
                .appendQueryParameter(PARAM_LON, String.valueOf(myLocation.getLongitude()));

        return builtUri.build().toString();
    }

    /**
     * Here myLocation is the city id string, which is passed unchanged as the id parameter and
     * encoded by Uri.Builder.
     */
    private String createUriForCitiesReport(String myLocation) {
        Uri.Builder builtUri = Uri.parse(URL_CITIES_REPORT).buildUpon()
                .appendQueryParameter(PARAM_APP_ID, WEATHER_APP_ID)
                .appendQueryParameter(PARAM_ID, myLocation);


        return builtUri.build().toString();
    }

    private void processCurrentWeatherReport(CurrentWeather data) throws Exception {
        // A null parsed response is reported as serverError rather than passed on. The other three
        // process methods follow the same pattern.
        if (data != null) {
            WeatherApplication.getApplication().print("Response : " + data.toString());
            listener.currentWeatherReport(data);

        } else {
            listener.serverError();
        }

    }


    private void processNearbyWeatherReport(GetNearbyWeatherReport data) {
        if (data != null) {
            WeatherApplication.getApplication().print("NearbyWeatherReport Response : " + data.toString());
            listener.nearbyWeatherReport(data);

        } else {
            listener.serverError();
        }

    }

    private void processCitiesWeatherReport(GetNearbyWeatherReport data) {
        if (data != null) {
            WeatherApplication.getApplication().print("processCitiesWeatherReport Response : " + data.toString());
            listener.citiesWeatherReport(data);

        } else {
            listener.serverError();
        }

    }

    private void processHourlyWeatherReport(GetDailyReport data) {
        if (data != null) {
            WeatherApplication.getApplication().print("HourlyWeatherReport Response : " + data.toString());
            listener.hourlyWeatherReport(data);

        } else {
            listener.serverError();
        }

    }


    /**
     * The methods have empty default bodies, so subclasses override only the reports they request.
     * ConnectingToServer, noInternetConnection and serverError come from BaseApiManager and are
     * not implemented here.
     */
    public abstract static class WeatherAPITaskManager implements BaseApiManager {

        public void currentWeatherReport(CurrentWeather weather) {
        }

        public void hourlyWeatherReport(GetDailyReport weather) {
        }

        public void nearbyWeatherReport(GetNearbyWeatherReport weather) {
        }

        public void citiesWeatherReport(GetNearbyWeatherReport weather) {
        }
    }

    public abstract static class WeatherAPIConstant {

        /**
         * Sent as the APPID query parameter on every request, and replaced with asterisks in the
         * log line in call().
         */
        public static final String WEATHER_APP_ID = "YOUR_OPENWEATHERMAP_APP_ID";
        public static final String URL_CURRENT_WEATHER_REPORT ="http://api.openweathermap.org/data/2.5/weather?";
        public static final String URL_HOURLY_WEATHER_REPORT = "http://api.openweathermap.org/data/2.5/forecast/daily?";
        public static final String URL_NEARBY_REPORT = "http://api.openweathermap.org/data/2.5/find?";
        public static final String URL_CITIES_REPORT = "http://api.openweathermap.org/data/2.5/group?";
        /**
         * A format template whose %1$s slot takes an icon code. It is not used within this file.
         */
        public static final String URL_CURRENT_WEATHER_IMAGE = "http://openweathermap.org/img/w/%1$s.png";

        /**
         * These codes are passed to the constructor as type and matched in createURLString,
         * createResponseClass and onResponse.
         */
        public static final int ACTION_CURRENT_WEATHER_REPORT = 100;
        public static final int ACTION_HOURLY_WEATHER_REPORT = 101;
        public static final int ACTION_NEARBY_REPORT = 102;
        public static final int ACTION_CITYS_REPORT = 103;


        public static final String PARAM_LAT = "lat";
        public static final String PARAM_LON = "lon";
        public static final String PARAM_ID = "id";
        public static final String PARAM_APP_ID = "APPID";

    }
}
