/*
 * Logs messages or exceptions at debug level under the tag "Print", silently skipping null
 * arguments.
 */
package data.about.com.aboutus.util;

import android.util.Log;

public class Printer {

    public static void print(String message) {
        if (message != null) {
            Log.d("Print", message);
        }
    }

    public static void print(Exception message) {
        if (message != null) {
            Log.d("Print", "Exception", message);
        }
    }
}
