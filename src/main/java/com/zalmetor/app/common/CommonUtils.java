/*
 * A single static check that takes no Context argument, because it uses the application context
 * from CaiNiaoApplication.
 */
package com.zalmetor.app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmetor.app.CaiNiaoApplication;

/**
 * Common checks.
 */
public class CommonUtils {

    /** Whether a network connection is up. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) CaiNiaoApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null and is reported as offline; a network that exists but is
        // not yet connected also gives false.
        return info != null && info.isConnected();
    }
}
