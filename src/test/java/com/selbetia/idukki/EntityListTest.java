/*
 * Exercises the category list screen, PropertyActivity, which the home grid opens. Each test
 * reaches it either through the grid tap in openTouristPlaces or directly with listIntent, then
 * waits for the rows. The tests cover the first online fetch with its progress dialog, the stored
 * copy read offline, chip and text filtering, pull-to-refresh, refresh after started services run,
 * the image fallback on a recycled row, and opening details. What one activity stores through
 * PlacesDataManager is read by a later activity in the same test.
 */
package com.selbetia.idukki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AppHost.runStartedServices;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetia.idukki.activity.MainActivity;
import com.selbetia.idukki.activity.PropertyActivity;
import com.selbetia.idukki.activity.PropertyDetailActivity;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.datamanager.PlacesDataManager;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.sweetAlert.SweetAlertDialogProgress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class EntityListTest extends AppTest {

    /**
     * Taps "Tourist places" on the home grid and opens the list it asks for.
     */
    private PropertyActivity openTouristPlaces() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.gridView);
        assertTrue(idleUntil(() -> rows(grid) == 4));
        row(grid, 0).performClick();
        // The intent the grid tap started is fed to a new PropertyActivity, so the list opens with
        // the category extras the home screen put in it.
        return Robolectric.buildActivity(PropertyActivity.class, nextStarted(home)).setup().get();
    }

    private static RecyclerView list(PropertyActivity activity) {
        return activity.findViewById(R.id.my_recycler_view);
    }

    /**
     * Reads a row's info_text label, which the tests treat as the row's display name.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.info_text)).getText().toString();
    }

    @Test
    public void firstOpenFetchesOnlineWithProgressAndStoresTheList() {
        PropertyActivity activity = openTouristPlaces();
        // This is taken right after the activity starts, so the latest dialog is the one shown
        // during the first fetch. It must be a SweetAlertDialogProgress and be closed once the
        // four rows are in.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof SweetAlertDialogProgress);

        assertTrue(idleUntil(() -> rows(list(activity)) == 4));
        assertEquals("Cheruthoni Dam", name(list(activity), 0));
        assertEquals("Idukki", ((TextView) row(list(activity), 0).findViewById(R.id.info_address)).getText().toString());
        assertEquals("Dams", ((TextView) row(list(activity), 0).findViewById(R.id.info_sub_category)).getText().toString());
        assertFalse(progress.isShowing());
        // Category 5 is the one the "tourism_details" list uses in openTouristPlacesWhileOffline.
        // Four stored entities show that the fetched rows were saved, not only displayed.
        SearchCriteria tourism = new SearchCriteria();
        tourism.setCategoryID(5);
        assertEquals(4, PlacesDataManager.getEntities(tourism).size());
    }

    @Test
    public void theStoredListIsShownWithoutTheNetwork() {
        PropertyActivity first = openTouristPlaces();
        assertTrue(idleUntil(() -> rows(list(first)) == 4));
        setOnline(false);

        // Reusing the first activity's intent opens the same category. With the network off, the
        // four rows can come only from what the first open stored.
        PropertyActivity again = Robolectric.buildActivity(PropertyActivity.class, first.getIntent()).setup().get();

        assertTrue(idleUntil(() -> rows(list(again)) == 4));
        assertEquals("Vagamon", name(list(again), 3));
    }

    @Test
    public void subCategoryChipsFilterTheList() {
        PropertyActivity activity = openTouristPlaces();
        assertTrue(idleUntil(() -> rows(list(activity)) == 4));
        // The chip list holds three entries, the first labelled "All". Chip 2 narrows the four
        // places to two, starting with Munnar, and tapping chip 0 again brings back all four.
        RecyclerView chips = activity.findViewById(R.id.rvContacts);
        assertEquals(3, rows(chips));
        assertEquals("All", ((TextView) row(chips, 0).findViewById(R.id.title)).getText().toString());

        row(chips, 2).findViewById(R.id.title).performClick();
        assertTrue(idleUntil(() -> rows(list(activity)) == 2));
        assertEquals("Munnar", name(list(activity), 0));

        row(chips, 0).findViewById(R.id.title).performClick();
        assertTrue(idleUntil(() -> rows(list(activity)) == 4));
    }

    @Test
    public void textFilterNarrowsTheListAndSaysWhenNothingMatches() {
        PropertyActivity activity = openTouristPlaces();
        assertTrue(idleUntil(() -> rows(list(activity)) == 4));
        SearchView search = activity.findViewById(R.id.search);

        // Passing false to setQuery filters without submitting. "dam" leaves two of the four rows;
        // "zzz" leaves none, and the noData label then shows "No result".
        search.setQuery("dam", false);
        assertTrue(idleUntil(() -> rows(list(activity)) == 2));

        search.setQuery("zzz", false);
        assertTrue(idleUntil(() -> rows(list(activity)) == 0));
        TextView noData = activity.findViewById(R.id.noData);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No result", noData.getText().toString());
    }

    @Test
    public void pullToRefreshFetchesAgainWithoutTheProgressDialog() throws Exception {
        // The activity is opened offline, so the list starts empty. ShadowDialog.reset then drops
        // the alert raised there, so any dialog recorded afterwards would have to come from the
        // refresh.
        setOnline(false);
        PropertyActivity activity = openTouristPlacesWhileOffline();
        setOnline(true);
        ShadowDialog.reset();

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Reading it
        // by reflection lets the test run the same callback a swipe gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on by hand first. isRefreshing being false after the rows arrive
        // therefore shows that the screen turned it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        assertTrue(idleUntil(() -> rows(list(activity)) == 4));
        assertFalse(swipe.isRefreshing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void syncEntityServiceRefreshesTheListThroughItsBroadcast() {
        setOnline(false);
        PropertyActivity activity = openTouristPlacesWhileOffline();
        setOnline(true);

        // The activity was opened offline with an empty list. runStartedServices runs the services
        // started so far, now online, and the list reaches four rows without any tap on the
        // screen.
        runStartedServices();

        assertTrue(idleUntil(() -> rows(list(activity)) == 4));
    }

    @Test
    public void aRecycledRowWithoutAThumbnailShowsTheDefaultPicture() {
        // Category 12 with "hotel_details" is the hotel list HomeTest expects for the Hotels tile.
        // It has two rows, and row 1 is the resort.
        PropertyActivity activity = Robolectric.buildActivity(PropertyActivity.class, listIntent(12, "hotel_details")).setup().get();
        assertTrue(idleUntil(() -> rows(list(activity)) == 2));
        assertEquals("Tea County Resort", name(list(activity), 1));
        // The holder at position 1 is taken and given time to load its picture. It is then rebound
        // to row 0, which the test expects to have no thumbnail, so the reused ImageView must
        // switch to default_image.
        RecyclerView.ViewHolder resort = list(activity).findViewHolderForAdapterPosition(1);
        idleFor(300);

        list(activity).getAdapter().bindViewHolder(resort, 0);
        idleFor(300);

        Drawable picture = ((ImageView) resort.itemView.findViewById(R.id.image)).getDrawable();
        assertEquals(R.drawable.default_image, shadowOf(picture).getCreatedFromResId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappingARowOpensItsDetails() {
        PropertyActivity activity = openTouristPlaces();
        assertTrue(idleUntil(() -> rows(list(activity)) == 4));

        // The details intent carries the whole list of four entities and the tapped position 2,
        // under the two string keys read below.
        row(list(activity), 2).performClick();

        Intent details = nextStarted(activity);
        assertEquals(PropertyDetailActivity.class.getName(), details.getComponent().getClassName());
        ArrayList<Entity> entities = (ArrayList<Entity>) details.getSerializableExtra("com.selbetia.keralaorg.activity.data");
        assertEquals(4, entities.size());
        assertEquals(2, details.getIntExtra("com.selbetia.keralaorg.activity.position", -1));
    }

    /**
     * Opens the list with an empty store and no network: the app alerts and shows nothing.
     */
    private PropertyActivity openTouristPlacesWhileOffline() {
        // The wait succeeds only once some dialog is showing, and the list must still have zero
        // rows. Callers switch the network back on afterwards.
        PropertyActivity activity = Robolectric.buildActivity(PropertyActivity.class, listIntent(5, "tourism_details")).setup().get();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(0, rows(list(activity)));
        return activity;
    }
}
