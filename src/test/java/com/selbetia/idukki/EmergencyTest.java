/*
 * Drives the emergency-contacts tab of the home screen with Robolectric. Both tests build
 * MainActivity, switch its pager to the emergency page with openEmergencyTab, and read that
 * fragment's RecyclerView. One checks the listed contacts and that accepting the call dialog
 * starts a dial intent. The other opens the tab offline, expects the error view, then goes online
 * and taps retry until the list fills.
 */
package com.selbetia.idukki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetia.idukki.activity.MainActivity;
import com.selbetia.idukki.fragment.home.EmergencyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EmergencyTest extends AppTest {

    /**
     * Page index 2 is the third tab, which HomeTest names "Emergency". The short idle gives the
     * pager time to create the fragment before its view is looked up by class.
     */
    private static View openEmergencyTab(MainActivity home) {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2);
        idleFor(100);
        return fragmentView(home, EmergencyFragment.class);
    }

    @Test
    public void contactsAreListedAndTheConfirmOfTheCallDialogCalls() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openEmergencyTab(home).findViewById(R.id.my_recycler_view);
        assertTrue(idleUntil(() -> rows(list) == 3));
        assertEquals("Fire and rescue", ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());
        assertEquals("Idukki", ((TextView) row(list, 2).findViewById(R.id.place)).getText().toString());

        // Row 2 is the contact placed in Idukki. Tapping it opens a confirmation dialog, and
        // confirmDialog accepts it so that the call intent for tel:108 is started.
        row(list, 2).performClick();
        confirmDialog();

        Intent call = nextStarted(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:108", call.getDataString());
    }

    @Test
    public void anEmptyListShowsTheErrorViewWhoseRetryFillsIt() {
        // The network is off before the activity is built, so the tab's first load fails and
        // leaves the error view showing.
        setOnline(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = openEmergencyTab(home);
        ViewGroup errorView = tab.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, errorView.getVisibility());

        setOnline(true);
        // The test uses child index 1 of the error view as the retry control. It taps it only
        // after going back online so that the reload can succeed and hide the error view.
        errorView.getChildAt(1).performClick();

        RecyclerView list = tab.findViewById(R.id.my_recycler_view);
        assertTrue(idleUntil(() -> rows(list) == 3));
        assertEquals(View.GONE, errorView.getVisibility());
    }
}
