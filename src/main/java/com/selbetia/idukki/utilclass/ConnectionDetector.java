/*
 * Reports whether the active network is connected, asking through the application context so
 * callers need no Context of their own.
 */
package com.selbetia.idukki.utilclass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selbetia.idukki.api.MyApplication;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

    public boolean isConnectingToInternet() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
