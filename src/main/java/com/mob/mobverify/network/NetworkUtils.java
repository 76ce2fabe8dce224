/*
 * Reports whether the device has a connected Wi-Fi or mobile network. Both public checks pass the
 * matching ConnectivityManager type constant to isConnected, which looks up that type's
 * NetworkInfo.
 */
package com.mob.mobverify.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态
 */
public class NetworkUtils {

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileNetworkAvailable(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(type);
        // getNetworkInfo returns null for a network type the device does not support, and that
        // case counts as not connected instead of throwing.
        return networkInfo != null && networkInfo.isConnected();
    }
}
