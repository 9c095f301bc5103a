package cn.lansatec.libproject.util;

import android.content.Context;

/**
 * STAND-IN for the liveness kit's screen helper (not served).
 */
public class Util {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
