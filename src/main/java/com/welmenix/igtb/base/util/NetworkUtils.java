/*
 * Reads the active network from ConnectivityManager to tell whether the device is connected and by
 * what type of link. A missing service or no active network counts as offline.
 */
package com.welmenix.igtb.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean haveNetworkConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "NETWORK_WIFI", "NETWORK_MOBILE" or another type's name, or "NETWORK_NO" when offline. */
    public static String getNetWorkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NETWORK_NO";
        }
        // Wi-Fi and mobile get fixed names. Other types use the system's type name, so an Ethernet
        // link returns "NETWORK_ETHERNET".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "NETWORK_WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "NETWORK_MOBILE";
            default:
                return "NETWORK_" + info.getTypeName();
        }
    }
}
