package com.selbetia.idukki;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selbetia.idukki.activity.PropertyActivity;
import com.selbetia.idukki.api.AppHomeData;
import com.selbetia.idukki.datamanager.DbWrapper;
import com.selbetia.idukki.filter.SearchCriteria;
import com.selbetia.idukki.service.SyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Runs each test against the stand-in servers, with the app's static caches emptied first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer stubs;

    @Before
    public void startStubs() throws Exception {
        AppHomeData.clear();
        closeDatabase();
        stubs = StubServer.start();
    }

    /**
     * Drops the app's database helper, as a new process of the app starts without one.
     */
    protected static void closeDatabase() throws Exception {
        DbWrapper previous = DbWrapper.getInstance(null);
        if (previous != null) {
            previous.close();
        }
        Field database = DbWrapper.class.getDeclaredField("mInstance");
        database.setAccessible(true);
        database.set(null, null);
    }

    @After
    public void stopStubs() {
        stubs.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs SyncService, as at the start, and waits until it has stored the home screen data.
     */
    protected static void syncHome() {
        Robolectric.buildService(SyncService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(idleUntil(() -> broadcastSent(SyncService.ACTION_BROAD_CAST_CATEGORY)));
    }

    protected static boolean broadcastSent(String action) {
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper, its clock following real time, until the condition holds, for at
     * most 15 s.
     */
    protected static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Lays the list out and returns the row view at position.
     */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The intent that opens a category's list, read from the store first.
     */
    protected static Intent listIntent(int categoryId, String type) {
        Intent intent = new Intent(app(), PropertyActivity.class);
        SearchCriteria criteria = new SearchCriteria();
        criteria.setCategoryID(categoryId);
        criteria.setSearchType(type);
        criteria.setSearchCriteriaAction(1000);
        intent.putExtra(PropertyActivity.ARG_PARAM_SEARCH_CRITERIA, criteria);
        return intent;
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The view of the activity's first fragment of the given type, nested fragments included.
     */
    protected static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : fragments(activity)) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    /**
     * The activity's fragments, each followed by the fragments it holds.
     */
    protected static List<Fragment> fragments(FragmentActivity activity) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getHost() != null) {
                all.addAll(i + 1, all.get(i).getChildFragmentManager().getFragments());
            }
        }
        return all;
    }

    /**
     * Confirms the dialog on screen, as a tap on its positive button does.
     */
    protected static void confirmDialog() {
        idleFor(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
    }
}
