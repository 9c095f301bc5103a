package com.welmenix.igtb.base.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfoUtils {

    /** The device's Android ID, the app's device number. */
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
