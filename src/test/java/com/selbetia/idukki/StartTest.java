/*
 * Runs the splash screen in three network situations and checks the stored categories. Online, it
 * fetches the categories, starts SyncService and MainActivity, and finishes. Offline with
 * categories already synced, it still opens home. Offline with nothing stored, it shows a network
 * alert and stays open. The last test syncs twice with the database closed between runs and
 * expects four stored categories, not eight.
 */
package com.selbetia.idukki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selbetia.idukki.activity.MainActivity;
import com.selbetia.idukki.activity.SplashActivity;
import com.selbetia.idukki.api.AppHomeData;
import com.selbetia.idukki.bean.category.Category;
import com.selbetia.idukki.datamanager.PlacesDataManager;
import com.selbetia.idukki.service.SyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTest {

    /**
     * Advancing the main looper one second after setup lets whatever the splash posts within that
     * time run before the test checks it.
     */
    private SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void splashFetchesCategoriesThenOpensHome() {
        SplashActivity splash = startSplash();
        assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash starts both SyncService and MainActivity. AppHomeData then holds the four
        // categories in the order asserted below.
        assertEquals(SyncService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (Category category : AppHomeData.getCategories()) {
            names.add(category.getName());
        }
        assertEquals(Arrays.asList("Tourist places", "Hotels", "Agriculture", "Hospitals"), names);
    }

    @Test
    public void splashOpensHomeFromCachedCategoriesWhileOffline() {
        // syncHome fills the store while online, so the splash can later open MainActivity offline
        // from it.
        syncHome();
        setOnline(false);

        SplashActivity splash = startSplash();

        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashOfflineWithNothingCachedShowsConnectionError() {
        setOnline(false);

        SplashActivity splash = startSplash();
        // The extra idle lets the alert appear. Its text is read from the system message view, no
        // activity is started, and the splash is not finishing.
        idleFor(300);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please check your network connection and try again later.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(nextStarted(splash));
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void aSyncAfterARestartReplacesTheStoredCategories() throws Exception {
        syncHome();
        // The same run goes on to store the news; the database is closed only once that is done.
        assertTrue(idleUntil(() -> broadcastSent(SyncService.ACTION_BROAD_CAST_RECENT)));
        // Closing the database between syncs makes the second run reopen storage, as after a
        // restart. Clearing broadcasts keeps the second run's checks from seeing the first run's
        // intents.
        closeDatabase();
        shadowOf(app()).clearBroadcastIntents();

        syncHome();

        // Four categories after two syncs means the second run replaced the stored rows instead of
        // adding four more.
        assertEquals(4, PlacesDataManager.getCategories().size());
    }
}
