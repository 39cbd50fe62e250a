/*
 * Covers the news tab. The tests check the list loaded at start, its stored copy shown on a later
 * offline visit, and a tapped item opening the details screen. For each check, RecentFragment's
 * view is looked up by class inside the home activity.
 */
package com.selbetia.idukki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.AppHost.runStartedServices;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbetia.idukki.activity.MainActivity;
import com.selbetia.idukki.activity.PropertyDetailActivity;
import com.selbetia.idukki.fragment.DetailsFragment;
import com.selbetia.idukki.fragment.home.RecentFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecentTest extends AppTest {

    private static View recent(MainActivity home) {
        return fragmentView(home, RecentFragment.class);
    }

    @Test
    public void newsAreFetchedBesideTheSyncAndStoredForTheNextVisit() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The services MainActivity started are run here, so the sync happens alongside the
        // fragment's own fetch. The wait requires two rows and the refresh spinner stopped.
        runStartedServices();
        RecyclerView news = recent(home).findViewById(R.id.my_recycler_view);
        SwipeRefreshLayout swipe = recent(home).findViewById(R.id.swipeContainer);
        assertTrue(idleUntil(() -> rows(news) == 2 && !swipe.isRefreshing()));
        assertEquals("Onam celebrations at Cheruthoni", ((TextView) row(news, 0).findViewById(R.id.info_text)).getText().toString());

        // A second MainActivity built offline must still show the two news items, so they come
        // from storage, and its error view stays hidden.
        setOnline(false);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView stored = recent(again).findViewById(R.id.my_recycler_view);

        assertTrue(idleUntil(() -> rows(stored) == 2));
        assertEquals(View.GONE, recent(again).findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void aTapOpensTheDetailsOfTheNews() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = recent(home).findViewById(R.id.my_recycler_view);
        assertTrue(idleUntil(() -> rows(news) == 2));

        // A news row starts PropertyDetailActivity, and that same intent is then used to build the
        // details screen.
        row(news, 0).performClick();

        Intent next = nextStarted(home);
        assertEquals(PropertyDetailActivity.class.getName(), next.getComponent().getClassName());
        PropertyDetailActivity details = Robolectric.buildActivity(PropertyDetailActivity.class, next).setup().get();
        // The long idle gives DetailsFragment time to load. For a news item, the nearby and
        // location sections are hidden while the picture pager stays visible.
        idleFor(1200);
        View page = fragmentView(details, DetailsFragment.class);
        assertEquals(View.GONE, page.findViewById(R.id.nearbyTextView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.locationParent).getVisibility());
        assertFalse(page.findViewById(R.id.pager).getVisibility() == View.GONE);
    }
}
