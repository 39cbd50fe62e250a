package data.about.com.aboutus.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the Volley queue of the About part, made from the first context asked with.
 */
public class AboutApplication {
    private static AboutApplication application;
    private RequestQueue requestQueue;

    public static synchronized AboutApplication getApplication() {
        if (application == null) {
            application = new AboutApplication();
        }
        return application;
    }

    public synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
