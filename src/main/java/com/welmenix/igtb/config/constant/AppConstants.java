package com.welmenix.igtb.config.constant;

/**
 * Constants the app shares.
 */
public class AppConstants {

    /** Headers of every BOCOP and IGTB call. */
    public static class BOCOP_DEFAULT_HEADER {
        /** The app's channel: "910". */
        public static final String clentid = "910";
    }

    /** Which page a CommonLoadUrlDialog loads. */
    public static class DIALOG_TYPE {
        public static final String PERMISSION_DIALOG = "permission_dialog";
    }

    /** Routes of the H5 front end under AppUrl.WEB_URL. */
    public static class APP_URL_ROUTE {
        public static final String PRIVACY_POLICY = "privacy-policy";
        public static final String PUBLIC_FOR_NATIVE = "public-for-native";
    }

    /** Files of the H5 front end under AppUrl.WEB_URL. */
    public static class APP_FILE_PATH {
        /** The Cordova script the app's pages load to reach the native plugins. */
        public static final String PATH_CORDOVA_BFE = "cordova/cordova.js";
    }

    /** The app's WeChat registration; no key ships with this build. */
    public static class WX_APP_CODE {
        public static final String WX_APP_ID = "";
        public static final String WX_APP_SECRET = "";
        public static final String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    }
}
