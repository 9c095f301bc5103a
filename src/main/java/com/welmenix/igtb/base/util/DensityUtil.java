/*
 * Converts dp to pixels through ResourceUtils, passing its arguments in swapped order, and reads
 * the screen height in pixels.
 */
package com.welmenix.igtb.base.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(float dp, Context context) {
        return ResourceUtils.dip2px(context, dp);
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
