/*
 * Drives the app as the device would, under Robolectric: servers first, then the splash, its
 * started activity and that activity's services, with the servers stopped in finally.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selbetia.idukki.R;
import com.selbetia.idukki.activity.MainActivity;
import com.selbetia.idukki.activity.SplashActivity;
import com.selbetia.idukki.service.SyncEntityService;
import com.selbetia.idukki.service.SyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the Android host that runs the app: starts the stand-in servers, launches
 * SplashActivity under Robolectric, does what the system would (runs the main looper, lets the
 * splash wait pass, runs the services the app starts, opens the activity it starts) and prints
 * what the home screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        StubServer stubs = StubServer.start();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null)
                    ? shadowOf(splash).getNextStartedActivity() : null;
            runStartedServices();
            if (next == null) {
                Dialog alert = ShadowDialog.getLatestDialog();
                TextView message = alert != null ? alert.findViewById(android.R.id.message) : null;
                System.out.println("The splash screen stayed" + (message != null ? ": " + message.getText() : "."));
                return;
            }
            MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView grid = home.findViewById(R.id.gridView);
            waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
            runStartedServices();
            waitFor(() -> false, 1000);
            print(home, grid);
        } finally {
            stubs.stop();
        }
    }

    private static void print(MainActivity home, RecyclerView grid) {
        System.out.println();
        System.out.println("== " + home.getString(R.string.app_name) + " ==");
        TabLayout tabs = home.findViewById(R.id.tabs);
        StringBuilder line = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            line.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        System.out.println(line);
        System.out.println("Categories:");
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText());
        }
        System.out.println();
    }

    /**
     * Runs each service the app asked to start, as the system would.
     */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Each intent is taken off the queue of started services, but only SyncService and
        // SyncEntityService are built and run, each once with start id 1; any other service the
        // app asks for is dropped, where Android would start it.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (name.equals(SyncService.class.getName())) {
                Robolectric.buildService(SyncService.class, intent).create().startCommand(0, 1);
            } else if (name.equals(SyncEntityService.class.getName())) {
                Robolectric.buildService(SyncEntityService.class, intent).create().startCommand(0, 1);
            }
        }
    }

    private static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 15000);
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
