/*
 * Tests the detail pager under Robolectric, reaching it the way a user does: a category's list is
 * built, a row is tapped, and the intent that tap recorded starts PropertyDetailActivity. The
 * checks cover the starting page and toolbar title, the parts of one detail page, a pager built
 * without search criteria, recreation, a screen destroyed while its pictures load, the contact
 * call and the nearby rows. Pages are found through their fragment's Entity argument, not by pager
 * position.
 */
package com.selbetia.idukki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetia.idukki.activity.PropertyActivity;
import com.selbetia.idukki.activity.PropertyDetailActivity;
import com.selbetia.idukki.bean.Entity;
import com.selbetia.idukki.fragment.DetailsFragment;
import com.selbetia.idukki.fragment.EntityDetailsFragmentPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class DetailsTest extends AppTest {

    /**
     * Opens the list of a category and taps its row at position, as a user does.
     */
    private PropertyDetailActivity openDetails(int categoryId, String type, int position) {
        PropertyDetailActivity details = Robolectric.buildActivity(PropertyDetailActivity.class, tapRow(categoryId, type, position)).setup().get();
        // 1200 ms of looper time lets the pages and their asynchronous parts load before the test
        // reads them.
        idleFor(1200);
        return details;
    }

    /**
     * The intent that a tap on the row at position of a category's list sends.
     */
    private Intent tapRow(int categoryId, String type, int position) {
        PropertyActivity list = Robolectric.buildActivity(PropertyActivity.class, listIntent(categoryId, type)).setup().get();
        RecyclerView rows = list.findViewById(R.id.my_recycler_view);
        // The list fills asynchronously; the row at position exists only once the list holds more
        // than position rows.
        assertTrue(idleUntil(() -> rows(rows) > position));
        row(rows, position).performClick();
        return nextStarted(list);
    }

    private static View page(PropertyDetailActivity activity, String name) {
        for (Fragment fragment : fragments(activity)) {
            // Pages are matched by the name in their fragment's Entity argument, so the search
            // works whichever pages the pager has created.
            if (fragment instanceof DetailsFragment
                    && name.equals(((Entity) fragment.getArguments().getSerializable(DetailsFragment.ARG_PARAM_DATA)).getName())) {
                return fragment.getView();
            }
        }
        throw new AssertionError("No page for " + name);
    }

    private static CharSequence title(PropertyDetailActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle();
    }

    @Test
    public void pagerStartsAtTheTappedRowAndTheTitleFollowsThePage() {
        PropertyDetailActivity details = openDetails(5, "tourism_details", 1);
        ViewPager pager = details.findViewById(R.id.vpPager);
        // Row 1 of category 5 is Idukki Arch Dam, so the pager opens on page 1 and the toolbar
        // shows that name.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Idukki Arch Dam", title(details));

        // Moving to page 3 must retitle the toolbar to that page's entity, here Vagamon.
        pager.setCurrentItem(3);

        assertEquals("Vagamon", title(details));
    }

    @Test
    public void detailsShowAddressContactsLocationPicturesAndNearby() {
        PropertyDetailActivity details = openDetails(5, "tourism_details", 1);
        View page = page(details, "Idukki Arch Dam");
        RecyclerView nearby = page.findViewById(R.id.nearbyList);
        // The nearby list loads after the page does, so it is awaited before any field is read.
        assertTrue(idleUntil(() -> rows(nearby) == 1));

        assertEquals("Idukki,Idukki", ((TextView) page.findViewById(R.id.district)).getText().toString());
        assertEquals(1, ((ListView) page.findViewById(R.id.contactList)).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.locationParent).getVisibility());
        // Two pictures give two pager pages and one indicator dot each.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.viewPagerCountDots)).getChildCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.nearbyTextView).getVisibility());
        assertEquals("Cheruthoni Dam", ((TextView) row(nearby, 0).findViewById(R.id.info_text)).getText().toString());
    }

    @Test
    public void withoutCriteriaThePagerStillStartsAtTheGivenPosition() {
        // Only the entities and a position go in, without the SearchCriteria that a list tap adds.
        ArrayList<Entity> entities = new ArrayList<>();
        entities.add(new Entity(501, "Idukki Arch Dam"));
        entities.add(new Entity(502, "Cheruthoni Dam"));
        Intent intent = new Intent(app(), PropertyDetailActivity.class);
        intent.putExtra(EntityDetailsFragmentPager.ARG_PARAM_DATA, entities);
        intent.putExtra(EntityDetailsFragmentPager.ARG_POSITION, 1);

        PropertyDetailActivity details = Robolectric.buildActivity(PropertyDetailActivity.class, intent).setup().get();

        assertEquals(1, ((ViewPager) details.findViewById(R.id.vpPager)).getCurrentItem());
        // The title comes from the entity at position 1, not from the first one.
        assertEquals("Cheruthoni Dam", title(details));
    }

    @Test
    public void aRecreatedScreenShowsItsPagesAgain() {
        ActivityController<PropertyDetailActivity> controller = Robolectric.buildActivity(PropertyDetailActivity.class, tapRow(5, "tourism_details", 1)).setup();
        idleFor(1200);

        // recreate destroys and rebuilds the activity as a configuration change does, so the pages
        // must come back from saved state or be rebuilt.
        controller.recreate();
        idleFor(1200);

        View page = page(controller.get(), "Idukki Arch Dam");
        assertEquals("Idukki,Idukki", ((TextView) page.findViewById(R.id.district)).getText().toString());
        assertTrue(page.isShown());
    }

    @Test
    public void leavingBeforeThePicturesAreReadDoesNotCrash() {
        // The list and the tap run before the executor is swapped, so only the detail screen's
        // loads are held back.
        Intent intent = tapRow(5, "tourism_details", 1);
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<PropertyDetailActivity> controller = Robolectric.buildActivity(PropertyDetailActivity.class, intent).setup();
        assertTrue(idleUntil(() -> !loads.isEmpty()));

        // The held loads run only after the screen is destroyed; the test passes if nothing
        // throws.
        controller.pause().stop().destroy();
        new ArrayList<>(loads).forEach(Runnable::run);

        idleFor(200);
    }

    @Test
    public void aNearbyPlaceThatIsNotStoredIsSkipped() {
        PropertyDetailActivity details = openDetails(5, "tourism_details", 2);
        RecyclerView nearby = page(details, "Munnar").findViewById(R.id.nearbyList);

        // One row, Vagamon, is expected; a nearby place missing from the store gives no row.
        assertTrue(idleUntil(() -> rows(nearby) == 1));
        assertEquals("Vagamon", ((TextView) row(nearby, 0).findViewById(R.id.info_text)).getText().toString());
    }

    @Test
    public void withoutContactsTheCardIsHidden() {
        PropertyDetailActivity details = openDetails(5, "tourism_details", 2);

        View page = page(details, "Munnar");

        // With no contacts the whole contact card is hidden, while the location part stays.
        assertEquals(View.GONE, page.findViewById(R.id.card_view_contact).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.locationParent).getVisibility());
    }

    @Test
    public void aContactTapOpensTheCallDialogWhoseConfirmCalls() {
        // Category 12 uses the hotel_details path; its row 1 is Tea County Resort, with two
        // contacts.
        PropertyDetailActivity details = openDetails(12, "hotel_details", 1);
        ListView contacts = page(details, "Tea County Resort").findViewById(R.id.contactList);
        assertEquals(2, contacts.getAdapter().getCount());

        // Taps the second contact, which shows the confirm dialog; confirmDialog presses its
        // positive button, and that starts the call intent.
        contacts.performItemClick(null, 1, 1);
        confirmDialog();

        Intent call = nextStarted(details);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI carries the second contact's number as the dialog's data.
        assertEquals("tel:04865230461", call.getDataString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNearbyRowOpensItsDetails() {
        PropertyDetailActivity details = openDetails(5, "tourism_details", 1);
        RecyclerView nearby = page(details, "Idukki Arch Dam").findViewById(R.id.nearbyList);
        assertTrue(idleUntil(() -> rows(nearby) == 1));

        // A nearby row opens a new PropertyDetailActivity with the tapped place as the first
        // entity of its list.
        row(nearby, 0).performClick();

        Intent next = nextStarted(details);
        assertEquals(PropertyDetailActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<Entity> entities = (ArrayList<Entity>) next.getSerializableExtra(DetailsFragment.ARG_PARAM_DATA);
        assertEquals("Cheruthoni Dam", entities.get(0).getName());
        PropertyDetailActivity again = Robolectric.buildActivity(PropertyDetailActivity.class, next).setup().get();
        assertEquals("Cheruthoni Dam", title(again));
    }
}
