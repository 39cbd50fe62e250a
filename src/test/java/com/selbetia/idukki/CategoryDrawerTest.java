/*
 * Tests the home screen's category drawer under Robolectric: its groups and children, the list
 * intent a tap sends, the home button, and a load that finishes after the screen is gone. Each
 * test starts with stored home data and the drawer open. Animations advance only as the looper
 * clock moves and the window is drawn.
 */
package com.selbetia.idukki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ExpandableListView;

import com.selbetia.idukki.activity.MainActivity;
import com.selbetia.idukki.activity.PropertyActivity;
import com.selbetia.idukki.filter.SearchCriteria;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class CategoryDrawerTest extends AppTest {
    private MainActivity home;
    private ExpandableListView drawer;
    private DrawerLayout drawerLayout;

    /**
     * syncHome runs first so the drawer has stored categories to read; the adapter is set
     * asynchronously, hence the wait before the drawer is opened.
     */
    @Before
    public void openDrawer() {
        syncHome();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = home.findViewById(R.id.navigation);
        assertTrue(idleUntil(() -> drawer.getExpandableListAdapter() != null));
        drawerLayout = home.findViewById(R.id.drawer_layout);
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle();
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Lets the drawer's slide run: it moves as the screen is drawn, frame by frame.
     */
    private void settle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms move the clock about 640 ms, enough for the slide to end before the
        // drawer state is checked.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void drawerListsCategoriesAndASubCategoryOpensItsList() {
        assertEquals(4, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals(2, drawer.getExpandableListAdapter().getChildrenCount(0));
        drawer.expandGroup(0);

        // With group 0 expanded, its two children take flat positions 1 and 2, so position 2 is
        // the second child, child index 1, which the intent's ARG_POSITION carries.
        drawer.performItemClick(null, 2, 0);

        Intent list = nextStarted(home);
        assertEquals(PropertyActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra(PropertyActivity.ARG_POSITION, -1));
        SearchCriteria criteria = (SearchCriteria) list.getSerializableExtra(PropertyActivity.ARG_PARAM_SEARCH_CRITERIA);
        assertEquals(Integer.valueOf(21), criteria.getSubCategoryID());
        assertEquals("tourism_details", criteria.getSearchType());
        // The drawer closes with the same slide, so frames must be drawn before the check.
        settle();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aCategoryWithoutSubCategoriesOpensAtOnce() {
        // With no group expanded, flat position 3 is the fourth group itself; the tap opens its
        // list at once, with sub-category 0.
        drawer.performItemClick(null, 3, 0);

        Intent list = nextStarted(home);
        SearchCriteria criteria = (SearchCriteria) list.getSerializableExtra(PropertyActivity.ARG_PARAM_SEARCH_CRITERIA);
        assertEquals(Integer.valueOf(15), criteria.getCategoryID());
        assertEquals(Integer.valueOf(0), criteria.getSubCategoryID());
    }

    @Test
    public void homeButtonClosesTheDrawerOnTheHomeScreenAndGoesHomeElsewhere() {
        home.findViewById(R.id.buttonHome).performClick();
        settle();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));

        // Once the screen is not the task root, the same button starts a fresh MainActivity in a
        // cleared task instead of closing the drawer.
        shadowOf(home).setIsTaskRoot(false);
        home.findViewById(R.id.buttonHome).performClick();
        Intent next = nextStarted(home);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }

    @Test
    public void leavingBeforeTheCategoriesAreReadDoesNotCrash() {
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is queued in loads instead of being run, so the screen can be destroyed
        // while its read is still pending.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(loads.isEmpty());

        other.pause().stop().destroy();
        // The queued reads run from a copy, since running them may queue more; the 200 ms of
        // looper time then delivers their results to the destroyed screen.
        new ArrayList<>(loads).forEach(Runnable::run);

        idleFor(200);
    }
}
