/*
 * Static helpers that read strings and display metrics from Android resources and convert dp or sp
 * values to pixels.
 */
package com.welmenix.igtb.base.util;

import android.content.Context;

import com.welmenix.igtb.base.BaseApplication;

/**
 * Resources of the running application, and dp/sp conversions.
 */
public class ResourceUtils{

    public static String getResString(int resId) {
        return BaseApplication.getAppContext().getResources().getString(resId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel, e.g. 3dp at
     * density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The result is not rounded.
     */
    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
