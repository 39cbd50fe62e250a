/*
 * Stores the running Application and its application context in static fields during onCreate, so
 * other classes can reach them without a Context. It also owns the default SharedPreferences and a
 * synchronized debug logger. The static getters return null until onCreate has run.
 */
package com.selbetia.idukki.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class MyApplication extends Application {

    private static final boolean appOnlineMode = true;
    public static final String TAG = MyApplication.class
            .getSimpleName();
    private static MyApplication application;
    public static MyApplication getApplication() {
        return application;
    }

    private SharedPreferences preferences;
    private static final String APP_MODE = "app_mode";

    private static Context context;

    private boolean appVisible = true;
    private String currentActivity = "";

    @Override
    public void onCreate() {
        super.onCreate();
        application= this;
        context = getApplicationContext();
        initializeInstance();

    }

    private void initializeInstance() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Creates the preferences on demand if onCreate has not set them yet.
     */
    public SharedPreferences getSharePreference() {
        if (preferences == null)
            initializeInstance();
        return preferences;
    }

    @SuppressLint("CommitPrefEdits")
    public void clearPreference() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    /**
     * Both print overloads ignore null and log at debug level under the tag "Print"; the Exception
     * overload also logs the stack trace.
     */
    public static synchronized void print(String s) {
        if (s != null)
            Log.d("Print", s);
    }
    public static synchronized void print(Exception s) {
        if (s != null)
            Log.d("Print", "Exception",s);
    }


    /**
     * Records whether the app is visible and the name of the current activity; only the name has a
     * getter.
     */
    public void setCurrentActivity(Boolean appVisible, String actName) {
        this.appVisible = appVisible;
        currentActivity = actName;
    }

    public String getCurrentActivity() {
        return currentActivity;
    }


    public static synchronized MyApplication getInstance() {
        return application;
    }

}
