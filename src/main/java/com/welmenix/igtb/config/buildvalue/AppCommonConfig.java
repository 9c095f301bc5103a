package com.welmenix.igtb.config.buildvalue;

import com.welmenix.igtb.BuildConfig;

/**
 * Values fixed at build time.
 */
public class AppCommonConfig {

    public static final String APP_VERSION_NAME = BuildConfig.VERSION_NAME;

    /** Minutes without a touch (or in the background) before a logged-in user is logged out. */
    public static final int APP_SCREEN_TIME_OUT_MINUTE = 5;

    /** The OCR kit's licence key: none ships with this build. */
    public static final String APP_OCR_PWD = "";
}
