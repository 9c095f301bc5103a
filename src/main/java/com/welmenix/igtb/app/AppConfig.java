/*
 * Names, in order, the module application classes that MainApplication creates by reflection and
 * initializes.
 */
package com.welmenix.igtb.app;

public class AppConfig {
    private static final String BASE_APP = "com.welmenix.igtb.base.BaseApplication";
    private static final String HOME_APP = "com.welmenix.igtb.ifapp.home.HomeApplication";

    public static String[] MODULE_APP = {
            BASE_APP,
            HOME_APP
    };
}
