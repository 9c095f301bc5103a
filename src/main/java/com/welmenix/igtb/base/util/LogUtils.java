/*
 * Logs under one tag. Errors are always written, while info and debug messages are written only in
 * debug builds. String.valueOf turns a null message into "null".
 */
package com.welmenix.igtb.base.util;

import android.util.Log;

import com.welmenix.igtb.BuildConfig;

public class LogUtils {

    private static final String TAG = "IGTB";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
