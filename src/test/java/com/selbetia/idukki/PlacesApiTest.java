/*
 * Calls the places API layer without any screen. One test runs two PlacesAPI tasks together and
 * checks each result reaches the listener it was built with. The other makes raw ServiceHandler
 * calls, first for a known search type and then for an unknown one.
 */
package com.selbetia.idukki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.selbetia.idukki.api.PlacesAPI;
import com.selbetia.idukki.api.ServiceHandler;
import com.selbetia.idukki.bean.category.GetCategoriesResponse;
import com.selbetia.idukki.bean.emergency.GetEmergencyResponse;
import com.selbetia.idukki.filter.SearchCriteria;

import org.junit.Test;

public class PlacesApiTest extends AppTest {
    /**
     * A search type is appended to this base to form each request in the second test.
     */
    private static final String BACKEND = " http://demo.example/keralaapp/public/admin/idukki/";

    private GetCategoriesResponse categories;
    private GetEmergencyResponse emergency;

    private static SearchCriteria type(String type) {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setSearchType(type);
        return criteria;
    }

    /**
     * A listener base that ignores the two status callbacks, so each test overrides only the
     * result callback it needs.
     */
    private abstract static class Quiet extends PlacesAPI.PlacesManager {
        @Override
        public void ConnectingToServer(String message) {
        }

        @Override
        public void noInternetConnection(String message) {
        }
    }

    @Test
    public void twoCallsInFlightEachReachTheirOwnCallbacks() {
        // Each task gets its own number, listener and search type. Its listener stores the result
        // in a field of the test.
        PlacesAPI home = new PlacesAPI(1001, new Quiet() {
            @Override
            public void getCategories(GetCategoriesResponse result) {
                categories = result;
            }
        }, type("home_screen"));
        PlacesAPI help = new PlacesAPI(1002, new Quiet() {
            @Override
            public void getEmergencyList(GetEmergencyResponse result) {
                emergency = result;
            }
        }, type("emergancy_details"));

        // Both tasks are started before either finishes. The wait needs both fields set, then four
        // categories and three contacts show that each answer reached the right callback.
        home.execute();
        help.execute();

        assertTrue(idleUntil(() -> categories != null && emergency != null));
        assertEquals(4, categories.getContent().getCategories().size());
        assertEquals(3, emergency.getContent().size());
    }

    @Test
    public void aFailingCallAfterAGoodOneYieldsNoBody() {
        String good = new ServiceHandler().makeServiceCall(ServiceHandler.GET, Uri.parse(BACKEND + "emergancy_details"));
        assertTrue(good.contains("Police control room"));

        // A new handler, used right after a good call, must return null for a type the backend
        // does not know.
        assertNull(new ServiceHandler().makeServiceCall(ServiceHandler.GET, Uri.parse(BACKEND + "no_such_type")));
    }
}
