package com.lorvatix.mobile.keyboard;

import android.content.Context;

/**
 * The keyboard's margin unit: SipBox makes the keys 98.8% of the screen width, which leaves this
 * much on each side.
 */
public final class ScreenSizes {

    public static float getScaledUnit(Context context) {
        return ScreenUtil.getScreenWidth(context) * 0.006f;
    }
}
