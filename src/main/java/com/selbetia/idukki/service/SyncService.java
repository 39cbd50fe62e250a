/*
 * Refreshes home data in the background: every intent, whatever it carries, triggers two PlacesAPI
 * requests. The first is categories (ACTION_CATEGORIES with the URL_CATEGORIES search type), then
 * recent news and events (ACTION_ENTITIES with URL_NEWS_AND_EVENTS_DETAILS). Both go through one
 * callAPI helper whose single PlacesManager overrides the callbacks for either reply. Success is
 * reported by data-free broadcasts on ACTION_BROAD_CAST_CATEGORY or ACTION_BROAD_CAST_RECENT.
 */
package com.selbetia.idukki.service;

import android.app.IntentService;
import android.content.Intent;

import com.selbetia.idukki.api.AppHomeData;
import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.api.PlacesAPI;
import com.selbetia.idukki.bean.GetEntityResponse;
import com.selbetia.idukki.bean.category.GetCategoriesResponse;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.utilclass.Constants;

public class SyncService extends IntentService {

    private static final String TAG = "SyncService";
    public static String ACTION_BROAD_CAST_CATEGORY = "com.selbetia.idukki.service_category";
    public static String ARG_DATA = "com.selbetia.idukki.data";
    public static String ACTION_BROAD_CAST_RECENT = "com.selbetia.idukki.service_recent";

    public SyncService() {
        super(TAG);
    }

    @Override protected void onHandleIntent(Intent intent) {
        // Categories are requested before recent items. callAPI catches its own exceptions, so a
        // failure setting up the first request does not stop the second.
        callCategories();
        callRecent();
    }

    private void callRecent() {
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setSearchType(Constants.URL_NEWS_AND_EVENTS_DETAILS);
        callAPI(searchCriteria, Constants.ACTION_ENTITIES);
    }

    private void callCategories() {
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setSearchType(Constants.URL_CATEGORIES);
        callAPI(searchCriteria, Constants.ACTION_CATEGORIES);
    }

    private void callAPI(SearchCriteria searchCriteria, int actionId) {
        try {
            PlacesAPI apiCall = new PlacesAPI(actionId, new PlacesAPI.PlacesManager() {
                @Override public void ConnectingToServer(String url) {
                }

                @Override public void noInternetConnection(String url) {
                }

                @Override public void getCategories(GetCategoriesResponse getCategoriesResponse) {
                    super.getCategories(getCategoriesResponse);
                    // A category broadcast needs both a success code and non-null content; a
                    // success with null content clears nothing and sends nothing.
                    if (getCategoriesResponse != null && getCategoriesResponse.getSuccess() == Constants.SUCCESS) {
                        if (getCategoriesResponse.getContent() != null) {
                            // AppHomeData is cleared before the broadcast goes out, so any
                            // receiver reacting to it runs after the clear.
                            AppHomeData.clear();
                            sendBroadcast(ACTION_BROAD_CAST_CATEGORY);
                        }
                    }
                }

                @Override public void getEntities(GetEntityResponse response) {
                    super.getEntities(response);
                    if (response != null && response.getSuccess() == Constants.SUCCESS) {
                        sendBroadcast(ACTION_BROAD_CAST_RECENT);
                    }
                }
            }, searchCriteria);
            apiCall.execute();
        } catch (Exception exception) {
            MyApplication.print(exception);
        }
    }

    /**
     * Sends a bare intent with only the action set, so receivers must read the refreshed data from
     * elsewhere.
     */
    private void sendBroadcast(String broadCastValue) {
        Intent i = new Intent();
        i.setAction(broadCastValue);
        sendBroadcast(i);
    }

}
