package com.lorvatix.mobile.keyboard;

import android.content.Context;

import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.StatusBarUtil;

/**
 * Screen size and dp conversion for the keyboard, as the app's own utilities give them.
 */
public final class ScreenUtil {

    public static int dp2px(Context context, int dp) {
        return ResourceUtils.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ResourceUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return StatusBarUtil.getScreenHeight(context);
    }
}
