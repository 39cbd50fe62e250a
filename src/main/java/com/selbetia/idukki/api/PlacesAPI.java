/*
 * Runs one server request per instance on a background thread, chosen by a type code. It checks
 * connectivity, builds a URI from the SearchCriteria search type, fetches the body through
 * ServiceHandler and parses it into a response bean. Successful entity, category and emergency
 * replies are also stored through PlacesDataManager. On the UI thread the result goes to the
 * matching PlacesManager callback, or the no-connection message goes to noInternetConnection.
 * Search results arrive through getEntities, and this class does not call getSearchResult.
 */
package com.selbetia.idukki.api;

import android.net.Uri;
import android.os.AsyncTask;

import com.selbetia.idukki.bean.GetEntityResponse;
import com.selbetia.idukki.bean.category.GetCategoriesResponse;
import com.selbetia.idukki.bean.emergency.GetEmergencyResponse;
import com.selbetia.idukki.converter.MyObjectMapper;
import com.selbetia.idukki.datamanager.PlacesDataManager;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.manager.BaseManager;
import com.selbetia.idukki.utilclass.ConnectionDetector;
import com.selbetia.idukki.utilclass.Constants;

/**
 * All api related data fetches on background
 **/
public class PlacesAPI extends AsyncTask<Void, Void, Object> {
    /**
     * Selects both the request in doInBackground and the callback in onPostExecute; any code other
     * than the four Constants actions fetches nothing, so the result is null.
     */
    int type;
    public PlacesManager listener;
    /**
     * Request parameters; each action casts this to SearchCriteria.
     */
    private final Object object;
    private Object responseObject;

    public PlacesAPI(int type, PlacesManager placesManager, Object object) {
        this.type = type;
        listener = placesManager;
        this.object = object;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the background work starts.
        listener.ConnectingToServer("Connecting to server");
    }

    @Override
    protected Object doInBackground(Void... params) {
        ConnectionDetector cd = new ConnectionDetector();
        // With no connection the result is a plain message string, and onPostExecute recognises it
        // by string equality.
        if (cd.isConnectingToInternet()) {
            switch (type) {
                case Constants.ACTION_ENTITIES:
                    // Fetching, parsing and storing all happen on the worker thread, so
                    // PlacesDataManager writes run off the UI thread.
                    responseObject = processPropertyList(new ServiceHandler().makeServiceCall(ServiceHandler.GET, createUriForPropertyList((SearchCriteria) object)), (SearchCriteria) object);
                    break;
                case Constants.ACTION_CATEGORIES:
                    responseObject = processCategories(new ServiceHandler().makeServiceCall(ServiceHandler.GET, createUriForCategoriesList((SearchCriteria) object)));
                    break;
                case Constants.ACTION_EMERGENCY:
                    responseObject = processEmergency(new ServiceHandler().makeServiceCall(ServiceHandler.GET, createUriForEmergencyList((SearchCriteria) object)));
                    break;
                case Constants.ACTION_SEARCH:
                    responseObject = processSearchResult(new ServiceHandler().makeServiceCall(ServiceHandler.GET, createUriForSearchList((SearchCriteria) object)));
                    break;
            }

        } else {
            responseObject = "Please check your network connection and try again later.";
        }
        return responseObject;
    }


    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            // A null result comes from a failed fetch or parse, or from an unmatched type; it is
            // also passed to noInternetConnection, with a null message.
            if (result != null) {
                if (result.equals("Please check your network connection and try again later.")) {

                    listener.noInternetConnection((String) result);
                } else {

                    // Each result is cast by type; a mismatch throws ClassCastException, which the
                    // outer catch logs.
                    switch (type) {
                        case Constants.ACTION_ENTITIES:
                            listener.getEntities((GetEntityResponse) result);
                            break;
                        case Constants.ACTION_CATEGORIES:
                            listener.getCategories((GetCategoriesResponse) result);
                            break;
                        case Constants.ACTION_EMERGENCY:
                            listener.getEmergencyList((GetEmergencyResponse) result);
                            break;
                        case Constants.ACTION_SEARCH:
                            listener.getEntities((GetEntityResponse) result);
                            break;
                    }
                }
            } else {

                listener.noInternetConnection((String) result);
            }
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    /**
     * Parses without checking the success flag, so any reply that parses reaches the listener.
     */
    private GetEntityResponse processSearchResult(String data) {
        GetEntityResponse getEntityResponse = null;
        if (data != null)
            getEntityResponse = new MyObjectMapper().convertStringToObject(GetEntityResponse.class, data);
        return getEntityResponse;
    }

    private GetEntityResponse processPropertyList(String data, SearchCriteria searchCriteria) {
        GetEntityResponse getEntityResponse = null;
        if (data != null)
            getEntityResponse = new MyObjectMapper().convertStringToObject(GetEntityResponse.class, data);
        // Content is saved only when success equals 1 and content is non-null; the parsed reply is
        // returned either way, so the listener also sees failed replies.
        if (getEntityResponse != null && getEntityResponse.getSuccess() != null
                && getEntityResponse.getSuccess() == 1 &&
                getEntityResponse.getContent() != null
                && getEntityResponse.getContent().size() >= 0) {
            PlacesDataManager.insertMultiData(getEntityResponse.getContent(), searchCriteria);
            try {
                // The raw body is also stored as recent data, but only for the
                // "NewsandEvents_details" search type. A null search type throws here and is
                // logged without stopping the return.
                if (searchCriteria.getSearchType().equals("NewsandEvents_details"))
                    PlacesDataManager.storeRecent(data);
            } catch (Exception e) {
                MyApplication.print(e);
            }
        }
        return getEntityResponse;
    }

    private GetCategoriesResponse processCategories(String data) {
        GetCategoriesResponse getCategoriesResponse = null;
        if (data != null)
            getCategoriesResponse = new MyObjectMapper().convertStringToObject(GetCategoriesResponse.class, data);
        if (getCategoriesResponse != null && getCategoriesResponse.getSuccess() != null
                && getCategoriesResponse.getSuccess() == 1 &&
                getCategoriesResponse.getContent() != null
                && getCategoriesResponse.getContent() != null) {
            PlacesDataManager.insertMultipleHomeData(getCategoriesResponse.getContent());
        }
        return getCategoriesResponse;
    }

    private GetEmergencyResponse processEmergency(String data) {
        GetEmergencyResponse getEmergencyResponse = null;
        if (data != null)
            getEmergencyResponse = new MyObjectMapper().convertStringToObject(GetEmergencyResponse.class, data);
        // Emergency data is stored as the raw JSON string, and only when its content list is
        // non-empty.
        if (getEmergencyResponse != null && getEmergencyResponse.getSuccess() != null
                && getEmergencyResponse.getSuccess() == 1 &&
                getEmergencyResponse.getContent() != null
                && !getEmergencyResponse.getContent().isEmpty()) {
            PlacesDataManager.storeEmergency(data);
        }
        return getEmergencyResponse;
    }

    /**
     * Each URI is the fixed base address with the search type appended; buildUpon().build()
     * rebuilds the parsed URI without changes.
     */
    private Uri createUriForPropertyList(SearchCriteria searchCriteria) {
        return Uri.parse(" http://demo.example/keralaapp/public/admin/idukki/" + searchCriteria.getSearchType())
                .buildUpon().build();

    }

    private Uri createUriForCategoriesList(SearchCriteria searchCriteria) {
        return Uri.parse(" http://demo.example/keralaapp/public/admin/idukki/" + searchCriteria.getSearchType())
                .buildUpon().build();

    }

    private Uri createUriForEmergencyList(SearchCriteria searchCriteria) {
        return Uri.parse(" http://demo.example/keralaapp/public/admin/idukki/" + searchCriteria.getSearchType())
                .buildUpon().build();

    }

    /**
     * The search name is added as the "keyword" query parameter and encoded by Uri, so "hill view"
     * becomes "hill%20view".
     */
    private Uri createUriForSearchList(SearchCriteria searchCriteria) {
        return Uri.parse(" http://demo.example/keralaapp/public/admin/idukki/" + searchCriteria.getSearchType())
                .buildUpon().appendQueryParameter("keyword", searchCriteria.getSearchName()).build();

    }

    /*
     *Callbacks for responses from the server
     */
    public static abstract class PlacesManager implements BaseManager {
        /**
         * Every callback is empty by default, so a subclass overrides only what it needs;
         * ConnectingToServer and noInternetConnection come from BaseManager.
         */
        public void getEntities(GetEntityResponse result) {
        }

        public void getCategories(GetCategoriesResponse result) {
        }

        public void getEmergencyList(GetEmergencyResponse result) {
        }

        public void getSearchResult(GetEntityResponse result) {
        }


    }

}
