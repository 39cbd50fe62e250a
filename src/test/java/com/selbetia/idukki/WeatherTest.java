/*
 * Tests the weather module inside the app: the city list on the home screen's fourth tab and the
 * full report with its Today, Daily and Nearby tabs. It also covers the offline error view and its
 * retry, a small card fragment hosted in a plain BaseActivity, answers that arrive after screens
 * close, and the Kelvin-to-Celsius helper. Each report is opened by reportIntent with a
 * CurrentLocation for Idukki under the "current_data" extra. Network answers go through the Volley
 * RequestQueue that WeatherApplication returns, which one test stops and restarts to control when
 * they arrive.
 */
package com.selbetia.idukki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.pelnenex.bibin.weatherreport.activity.WeatherReportActivity;
import com.pelnenex.bibin.weatherreport.app.WeatherApplication;
import com.pelnenex.bibin.weatherreport.bean.doa.data.CurrentLocation;
import com.pelnenex.bibin.weatherreport.fragment.CurrentWeatherFragment;
import com.pelnenex.bibin.weatherreport.fragment.CurrentWeatherReportBriefFragment;
import com.pelnenex.bibin.weatherreport.fragment.HourlyWeatherReportFragment;
import com.pelnenex.bibin.weatherreport.fragment.NearbyWeatherReportFragment;
import com.pelnenex.bibin.weatherreport.fragment.SelectedCityWeatherReportFragment;
import com.pelnenex.bibin.weatherreport.util.UtilClass;
import com.selbetia.idukki.activity.BaseActivity;
import com.selbetia.idukki.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class WeatherTest extends AppTest {

    /**
     * Reads the text of the TextView with the given id inside a view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static WeatherReportActivity openReport() {
        return Robolectric.buildActivity(WeatherReportActivity.class, reportIntent()).setup().get();
    }

    private static Intent reportIntent() {
        Intent intent = new Intent(app(), WeatherReportActivity.class);
        // The same Idukki location the city list passes: the geo line later shows "76.97, 9.85",
        // and the getters give latitude 9.85 and longitude 76.97.
        intent.putExtra("current_data", new CurrentLocation("Idukki", 76.97, 9.85));
        return intent;
    }

    /**
     * Embeds the weather card for Idukki in the host, as the README shows.
     */
    private static CurrentWeatherReportBriefFragment addCard(BaseActivity host) {
        CurrentWeatherReportBriefFragment card = new CurrentWeatherReportBriefFragment();
        Bundle args = new Bundle();
        args.putSerializable(CurrentWeatherReportBriefFragment.ARG_data, new CurrentLocation("Idukki", 76.97, 9.85));
        card.setArguments(args);
        // commitNow adds the card synchronously, so its view exists when this method returns.
        // android.R.id.content is the activity's root content frame.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        return card;
    }

    @Test
    public void theKeralaCitiesAreListedAndATapOpensTheirReport() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(3);
        // Index 3 is the weather tab. Its city list shows two cities, with Munnar second.
        idleFor(100);
        RecyclerView cities = fragmentView(home, SelectedCityWeatherReportFragment.class).findViewById(R.id.list);
        assertTrue(idleUntil(() -> rows(cities) == 2));
        assertEquals("Munnar", text(row(cities, 1), R.id.time));

        // Tapping the first city starts the report with that city's CurrentLocation. Each
        // coordinate is compared with a 1e-9 tolerance.
        row(cities, 0).performClick();

        Intent report = nextStarted(home);
        assertEquals(WeatherReportActivity.class.getName(), report.getComponent().getClassName());
        CurrentLocation place = (CurrentLocation) report.getSerializableExtra("current_data");
        assertEquals("Idukki", place.getName());
        assertEquals(9.85, place.getLatitude(), 1e-9);
        assertEquals(76.97, place.getLongitude(), 1e-9);
    }

    @Test
    public void theReportFillsItsThreeTabsFromTheServer() {
        WeatherReportActivity report = openReport();
        TabLayout tabs = report.findViewById(R.id.tabs);
        assertEquals("Today", tabs.getTabAt(0).getText());
        assertEquals("Daily", tabs.getTabAt(1).getText());
        assertEquals("Nearby", tabs.getTabAt(2).getText());

        // The Today container turns visible once data has arrived. The wind line joins the
        // description and the speed, and the geo line gives longitude, then latitude.
        View today = fragmentView(report, CurrentWeatherFragment.class);
        assertTrue(idleUntil(() -> today.findViewById(R.id.container).getVisibility() == View.VISIBLE));
        assertEquals("Idukki", text(today, R.id.name));
        assertEquals("25.0 °C", text(today, R.id.celsiusTextView));
        assertEquals("broken clouds, wind 2.1 m/s", text(today, R.id.wind));
        assertEquals("81 %", text(today, R.id.humidity));
        assertEquals("76.97, 9.85", text(today, R.id.geo));

        // The daily list shows three rows. temp_one and temp_two hold each row's two temperatures,
        // 28.0 and 21.0 °C in the first row.
        RecyclerView days = fragmentView(report, HourlyWeatherReportFragment.class).findViewById(R.id.list);
        assertTrue(idleUntil(() -> rows(days) == 3));
        assertEquals("28.0 °C", text(row(days, 0), R.id.temp_one));
        assertEquals("21.0 °C", text(row(days, 0), R.id.temp_two));

        ((ViewPager) report.findViewById(R.id.container)).setCurrentItem(2);
        // Moving the pager to page 2 creates the Nearby fragment, which then lists five places
        // starting with Idukki and Kattappana.
        idleFor(100);
        RecyclerView nearby = fragmentView(report, NearbyWeatherReportFragment.class).findViewById(R.id.list);
        assertTrue(idleUntil(() -> rows(nearby) == 5));
        assertEquals("Idukki", text(row(nearby, 0), R.id.time));
        assertEquals("Kattappana", text(row(nearby, 1), R.id.time));
    }

    @Test
    public void offlineTheErrorViewShowsAndItsRetryFillsTheReport() {
        // Offline at open, the Today fragment hides its container and shows the error view. After
        // going online, child 1 of the error view is tapped as retry, and the two views swap
        // visibility.
        setOnline(false);
        WeatherReportActivity report = openReport();
        View today = fragmentView(report, CurrentWeatherFragment.class);
        ViewGroup errorView = today.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, today.findViewById(R.id.container).getVisibility());

        setOnline(true);
        errorView.getChildAt(1).performClick();

        assertTrue(idleUntil(() -> today.findViewById(R.id.container).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals("25.0 °C", text(today, R.id.celsiusTextView));
    }

    @Test
    public void theCardShowsTodaysWeatherAndATapOpensTheReport() {
        // BaseActivity serves only as the card's host. The card's celsius line joins the
        // description and the temperature, and tapping its container opens the full report for the
        // same place.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CurrentWeatherReportBriefFragment card = addCard(host);

        View container = card.getView().findViewById(R.id.container);
        assertTrue(idleUntil(() -> container.getVisibility() == View.VISIBLE));
        assertEquals("broken clouds, 25.0 °C", text(card.getView(), R.id.celsiusTextView));

        container.performClick();
        Intent report = nextStarted(host);
        assertEquals(WeatherReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("Idukki", ((CurrentLocation) report.getSerializableExtra("current_data")).getName());
    }

    @Test
    public void answersThatArriveAfterTheScreensCloseAreDropped() {
        // Stopping the shared queue holds back the requests the report and the card make until
        // both screens have been destroyed. Restarting it then delivers the answers while those
        // screens are gone.
        RequestQueue queue = WeatherApplication.getApplication().getRequestQueue(app());
        queue.stop();
        ActivityController<WeatherReportActivity> report = Robolectric.buildActivity(WeatherReportActivity.class, reportIntent()).setup();
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        addCard(host.get());

        report.pause().stop().destroy();
        host.pause().stop().destroy();
        queue.start();

        // The wait counts "Print" log entries that start with "Response : " and needs two, one per
        // screen. No "Print" entry may carry a throwable.
        assertTrue(idleUntil(() -> logged("Response : ") == 2));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Print")) {
            assertNull(item.throwable);
        }
    }

    /**
     * Counts "Print" log entries whose message starts with the given prefix. An empty log gives 0.
     */
    private static int logged(String start) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Print")) {
            if (item.msg.startsWith(start)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void kelvinIsTurnedIntoCelsius() {
        // The helper subtracts 273.15: 300.0 gives 26.85, and 273.15 gives 0.0.
        assertEquals(26.85, UtilClass.celsiusCalculation(300.0), 1e-9);
        assertEquals(0.0, UtilClass.celsiusCalculation(273.15), 1e-9);
    }
}
