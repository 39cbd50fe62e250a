/*
 * Shows the splash for one second while SyncService starts, then moves on. If AppHomeData already
 * holds categories, it opens MainActivity. Otherwise it asks the server for categories when
 * online, or shows a connection alert. A good categories response opens MainActivity, while a
 * failed or empty response leaves the splash showing an alert.
 */
package com.selbetia.idukki.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.selbetia.idukki.R;
import com.selbetia.idukki.api.AppHomeData;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.api.PlacesAPI;
import com.selbetia.idukki.bean.category.GetCategoriesResponse;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.service.SyncService;
import com.selbetia.idukki.utilclass.ConnectionDetector;
import com.selbetia.idukki.utilclass.Constants;
import com.selbetia.idukki.utilclass.UtilClass;

public class SplashActivity extends BaseActivity {
    private SearchCriteria searchCriteria;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        searchCriteria = new SearchCriteria();
        // Criteria sent with the categories request.
        searchCriteria.setSearchType("home_screen");
        // Started on every creation of the splash, before the delay.
        startService(new Intent(this, SyncService.class));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the delay has closed the splash: nothing more to open.
                if (isFinishing()) {
                    return;
                }
                // A non-empty category list in AppHomeData skips the network call.
                if (AppHomeData.getCategories() != null && !AppHomeData.getCategories().isEmpty()) {
                    startHomeActivity();
                } else {
                    ConnectionDetector cd = new ConnectionDetector();
                    Boolean isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // No categories are held yet, so they are fetched from the server before
                        // home opens.
                        callAPI(searchCriteria, Constants.ACTION_CATEGORIES);
                    } else {
                        UtilClass.showAlert(SplashActivity.this, "Connection error", "Please check your network connection and try again later.");
                    }
                }
            }
        }, 1000);
    }


    /**
     * Builds a PlacesAPI for the given action with a callback that opens home or shows an alert,
     * then starts it. An exception while building or starting is only printed, with no alert.
     */
    private void callAPI(SearchCriteria searchCriteria, int responseAction) {
        PlacesAPI placesAPI = null;
        try {
            placesAPI = new PlacesAPI(responseAction, new PlacesAPI.PlacesManager() {

                @Override
                public void ConnectingToServer(String result) {

                }

                @Override
                public void noInternetConnection(String result) {
                    // Uses the message from PlacesAPI when there is one, or else the generic
                    // server error.
                    UtilClass.showAlert(SplashActivity.this, "Connection error", result != null ? result : getString(R.string.server_error));
                }

                @Override
                public void getCategories(GetCategoriesResponse getCategoriesResponse) {
                    // The base PlacesManager handling runs before this check.
                    super.getCategories(getCategoriesResponse);
                    // The home screen opens only for a successful response with content; otherwise
                    // the splash shows the server error.
                    if (getCategoriesResponse != null && getCategoriesResponse.getSuccess() == Constants.SUCCESS
                            && getCategoriesResponse.getContent() != null) {
                        startHomeActivity();
                    } else {
                        UtilClass.showAlert(SplashActivity.this, "Connection error", getString(R.string.server_error));
                    }
                }
            }, searchCriteria);
            placesAPI.execute();
        } catch (Exception ex) {
            MyApplication.print(ex);
        }
    }

    private void startHomeActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing the splash means back from the home screen does not return to it.
        finish();
    }
}
