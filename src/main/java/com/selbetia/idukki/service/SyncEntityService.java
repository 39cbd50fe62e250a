/*
 * Runs one entity search per incoming intent on the IntentService worker thread. The
 * SearchCriteria carried under ARG_DATA goes to a PlacesAPI request tagged ACTION_ENTITIES. A
 * successful reply is announced by a broadcast on ACTION_BROAD_CAST_ENTITIES that carries no
 * extras, so receivers learn only that a fetch succeeded. Intents lacking ARG_DATA are ignored.
 */
package com.selbetia.idukki.service;

import android.app.IntentService;
import android.content.Intent;

import com.selbetia.idukki.api.MyApplication;
import com.selbetia.idukki.api.PlacesAPI;
import com.selbetia.idukki.bean.GetEntityResponse;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.utilclass.Constants;

public class SyncEntityService extends IntentService {

    private static final String TAG = "SyncService";
    public static String ACTION_BROAD_CAST_ENTITIES = "com.selbetia.idukki.entities";
    public static String ARG_DATA = "com.selbetia.idukki.data";
    private SearchCriteria searchCriteria;

    public SyncEntityService() {
        super(TAG);
    }

    @Override protected void onHandleIntent(Intent intent) {
        // All three checks are needed: IntentService can hand over a null intent, and getExtras()
        // returns null when no extras were put; without ARG_DATA nothing is requested.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(ARG_DATA)) {
            // The extra must have been put as a Serializable SearchCriteria; any other type throws
            // ClassCastException here, outside the try in callAPI.
            searchCriteria = (SearchCriteria) intent.getExtras().getSerializable(ARG_DATA);
            callAPI(searchCriteria, Constants.ACTION_ENTITIES);
        }
    }

    private void callAPI(SearchCriteria searchCriteria, int actionId) {
        try {
            PlacesAPI apiCall = new PlacesAPI(actionId, new PlacesAPI.PlacesManager() {
                @Override public void ConnectingToServer(String url) {
                }

                @Override public void noInternetConnection(String url) {
                }

                @Override public void getEntities(GetEntityResponse response) {
                    super.getEntities(response);
                    // Null responses and non-success codes send nothing, so receivers cannot tell
                    // a failure from a reply that never came.
                    if (response != null && response.getSuccess() == Constants.SUCCESS) {
                        sendBroadcast(ACTION_BROAD_CAST_ENTITIES);
                    }
                }
            }, searchCriteria);
            apiCall.execute();
        } catch (Exception exception) {
            MyApplication.print(exception);
        }
    }

    private void sendBroadcast(String broadCastValue) {
        Intent i = new Intent();
        i.setAction(broadCastValue);
        sendBroadcast(i);
    }
}
