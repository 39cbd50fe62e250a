/*
 * Serves as a lazily created process-wide singleton that holds one Volley RequestQueue shared by
 * every caller, plus logging helpers under the tag "Print". getApplication creates the instance on
 * its first call. The queue is built on the first getRequestQueue call, using the Context supplied
 * at that time.
 */
package com.pelnenex.bibin.weatherreport.app;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class WeatherApplication {
    private static WeatherApplication application;
    private RequestQueue requestQueue;
    private boolean requestQueueInitialized;

    private WeatherApplication() {
    }

    /**
     * Gets the shared {@link WeatherApplication} instance, creating it on first use.
     *
     * @return the shared {@link WeatherApplication} instance.
     */
    public static WeatherApplication getApplication() {
        // Writes to standard error on every call, not only when the instance is created.
        System.err.println("Application -> getApplication");
        if (application == null) {
            application = new WeatherApplication();
        }
        return application;
    }


    /**
     * Checks the flag once outside and once inside the class lock, so only the first caller's
     * Context builds the queue. Contexts passed in later calls are ignored.
     */
    public RequestQueue getRequestQueue(Context context) {
        if (!requestQueueInitialized) {
            synchronized (WeatherApplication.class) {
                if (!requestQueueInitialized) {
                    requestQueue = Volley.newRequestQueue(context);
                    requestQueueInitialized = true;
                }
            }
        }
        return requestQueue;
    }


    /**
     * A null message is silently dropped.
     */
    public void print(String message) {
        if (message != null) {
            Log.d("Print", message);
        }

    }

    public void print(Exception message) {
        if (message != null) {
            // Logs the exception's stack trace along with the fixed "Exception" text.
            Log.d("Print", "Exception", message);
        }

    }
}
