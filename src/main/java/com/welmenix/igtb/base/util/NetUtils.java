/*
 * Both methods are the same check: each returns whether an active network is connected, through
 * NetworkUtils.
 */
package com.welmenix.igtb.base.util;

import android.content.Context;

public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.haveNetworkConnection(context);
    }

    public static boolean isNetConnected(Context context) {
        return NetworkUtils.haveNetworkConnection(context);
    }
}
