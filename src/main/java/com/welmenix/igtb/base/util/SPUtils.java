/*
 * Wraps one private SharedPreferences file, igtb_sp, in static calls. Each call fetches the file
 * again from the given context, and each write goes through apply.
 */
package com.welmenix.igtb.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences.
 */
public class SPUtils {

    private static final String SP_NAME = "igtb_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getSpString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void saveSpInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getSpInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static boolean getSpBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void removeAll(Context context) {
        // Clears every key in igtb_sp, not only the keys written through this class.
        sp(context).edit().clear().apply();
    }
}
