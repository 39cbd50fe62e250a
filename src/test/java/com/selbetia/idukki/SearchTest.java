/*
 * Tests the free-text search screen. A submitted query lists online results and a tap opens their
 * details, while a blank query puts nothing into the result container.
 */
package com.selbetia.idukki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.selbetia.idukki.activity.PropertyDetailActivity;
import com.selbetia.idukki.activity.SearchActivity;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.fragment.DetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTest {

    @Test
    public void aSubmittedQueryListsOnlineResultsAndATapOpensDetails() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        ((SearchView) search.findViewById(R.id.search)).setQuery("dam", true);
        // The query was submitted (true), which starts the online search. "dam" yields three rows.
        idleFor(100);
        RecyclerView list = search.findViewById(R.id.my_recycler_view);
        assertTrue(idleUntil(() -> rows(list) == 3));

        row(list, 0).performClick();
        Intent details = nextStarted(search);
        assertEquals(PropertyDetailActivity.class.getName(), details.getComponent().getClassName());
        // The criteria handed to details has its search-action flag set. The details page then
        // shows two pictures in its pager.
        assertTrue(((SearchCriteria) details.getSerializableExtra("com.selbetia.keralaorg.activity.criteria")).getSearchAction());
        PropertyDetailActivity detail = Robolectric.buildActivity(PropertyDetailActivity.class, details).setup().get();
        idleFor(1200);
        ViewPager pictures = fragmentView(detail, DetailsFragment.class).findViewById(R.id.pager);
        assertEquals(2, pictures.getAdapter().getCount());
    }

    @Test
    public void aBlankQueryDoesNothing() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        ((SearchView) search.findViewById(R.id.search)).setQuery("   ", true);
        // A query of only spaces is submitted. Afterwards no fragment may sit in the container.
        idleFor(300);

        assertNull(search.getSupportFragmentManager().findFragmentById(R.id.container));
    }
}
