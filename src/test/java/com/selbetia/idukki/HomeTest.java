/*
 * Checks the home screen, MainActivity: its four tabs and category grid, the menu items that start
 * other screens, the grid redrawn after SyncService runs, and the extras a grid tap passes to the
 * list screen. Each test builds a new activity and waits for four tiles. The exception is the sync
 * test, which starts offline so it first sees an empty grid.
 */
package com.selbetia.idukki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbetia.idukki.activity.MainActivity;
import com.selbetia.idukki.activity.PropertyActivity;
import com.selbetia.idukki.activity.SearchActivity;
import com.selbetia.idukki.bean.category.Category;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.service.SyncService;

import org.junit.Test;
import org.robolectric.Robolectric;

import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.rs.AboutActivity;
import data.about.com.aboutus.rs.EnquiryActivity;

public class HomeTest extends AppTest {

    /**
     * Reads the name label of the grid tile at a position.
     */
    private static String name(RecyclerView grid, int position) {
        return ((TextView) row(grid, position).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void homeShowsFourTabsAndTheCategories() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.gridView);
        assertTrue(idleUntil(() -> rows(grid) == 4));

        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("News & Events", tabs.getTabAt(1).getText());
        assertEquals("Emergency", tabs.getTabAt(2).getText());
        assertEquals("Weather", tabs.getTabAt(3).getText());
        assertEquals("Tourist places", name(grid, 0));
        assertEquals("Hospitals", name(grid, 3));
        // The noData label stays GONE because the grid has tiles.
        assertEquals(View.GONE, home.findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // clickMenuItem invokes the options-menu handler for the given id. nextStarted is read
        // after each click, so each assertion checks the intent that click started.
        shadowOf(home).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_feedback);
        Intent feedback = nextStarted(home);
        assertEquals(EnquiryActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback intent also carries an Enquiry under EnquiryActivity's data key, and the
        // address it holds is compared below.
        Enquiry enquiry = (Enquiry) feedback.getSerializableExtra(EnquiryActivity.ARG_DATA_ENQUIRY_DATA);
        assertEquals("http://demo.example/aboutus/feedback", enquiry.getURL());
    }

    @Test
    public void syncBroadcastRedrawsTheGrid() {
        // Offline at start, the home screen has no categories, so the grid is still at zero rows
        // after idling.
        setOnline(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.gridView);
        idleFor(300);
        assertEquals(0, rows(grid));

        setOnline(true);
        // SyncService is created and given one start command directly. Once it has run online, the
        // grid reaches four tiles with "Hotels" second.
        Robolectric.buildService(SyncService.class, new Intent()).create().startCommand(0, 1);

        assertTrue(idleUntil(() -> rows(grid) == 4));
        assertEquals("Hotels", name(grid, 1));
    }

    @Test
    public void tappingACategoryOpensItsList() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.gridView);
        assertTrue(idleUntil(() -> rows(grid) == 4));

        // Tile 1 is Hotels. Its intent carries the Category and a SearchCriteria with category 12,
        // type "hotel_details" and action 1000. These are the values EntityListTest uses to open
        // the hotel list directly.
        row(grid, 1).performClick();

        Intent list = nextStarted(home);
        assertEquals(PropertyActivity.class.getName(), list.getComponent().getClassName());
        Category category = (Category) list.getSerializableExtra(PropertyActivity.ARG_PARAM_DATA);
        SearchCriteria criteria = (SearchCriteria) list.getSerializableExtra(PropertyActivity.ARG_PARAM_SEARCH_CRITERIA);
        assertEquals("Hotels", category.getName());
        assertEquals(Integer.valueOf(12), criteria.getCategoryID());
        assertEquals("hotel_details", criteria.getSearchType());
        assertEquals(1000, criteria.getSearchCriteriaAction());
    }
}
