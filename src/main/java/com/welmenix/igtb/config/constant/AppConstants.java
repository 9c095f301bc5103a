package com.welmenix.igtb.config.constant;

import java.util.HashMap;
import java.util.Map;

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

    /** Login through the bank's mobile-banking app: the id and key the bank issues, and where its answer comes back. */
    public static class BOC_APP_CODE {
        public static final String APP_ID = "";
        public static final String APP_KEY = "";
        public static final String RETURN_URI = "igtbbanklogin://auth";
    }

    /** Telephone regions the login pages offer, by the code shown ("+86"). */
    public static class TELE_COUNTRY_CODE {
        public static final String CHINA_MAIN_LAND = "+86";
        public static final String CHINA_HK_LAND = "+852";
        public static final String CHINA_MACAO_LAND = "+853";
    }

    /** The same regions' dialling codes. */
    public static class TELE_CODE {
        public static final String CHINA_MAIN_LAND = "86";
        public static final String CHINA_HK_LAND = "852";
        public static final String CHINA_MACAO_LAND = "853";
    }

    /** Shown code to region key (SPConstants CHINA_MAIN, CHINA_HK, CHINA_MACAO). */
    public static final Map<String, String> TELE_SELECT_CODE_MAP = new HashMap<>();
    /** Region key to dialling code, to shown code, and to country code. */
    public static final Map<String, String> TELE_CODE_MAP = new HashMap<>();
    public static final Map<String, String> TELE_CODE_MAP_DES = new HashMap<>();
    public static final Map<String, String> TELE_COUNTRY_MAP = new HashMap<>();

    static {
        String[][] regions = {{SPConstants.CHINA_MAIN, "86", "CHN"}, {SPConstants.CHINA_HK, "852", "HKG"}, {SPConstants.CHINA_MACAO, "853", "MAC"}};
        for (String[] region : regions) {
            TELE_SELECT_CODE_MAP.put("+" + region[1], region[0]);
            TELE_CODE_MAP.put(region[0], region[1]);
            TELE_CODE_MAP_DES.put(region[0], "+" + region[1]);
            TELE_COUNTRY_MAP.put(region[0], region[2]);
        }
    }

    /** Certificate type code to its name. */
    public static final Map<String, String> CERTIFI_TYPE_MAP = new HashMap<>();

    static {
        String[][] types = {{"01", "居民身份证"}, {"02", "临时居民身份证"}, {"03", "护照"}, {"04", "户口簿"}, {"05", "军人身份证"},
                {"06", "武装警察身份证"}, {"08", "外交人员身份证"}, {"09", "外国人居留许可证"}, {"10", "边民出入境通行证"}, {"11", "其他"},
                {"47", "港澳居民来往内地通行证（香港）"}, {"48", "港澳居民来往内地通行证（澳门）"}, {"49", "台湾居民来往大陆通行证"},
                {"96", "港澳居民居住证"}, {"97", "台湾居民居住证"}, {"98", "外国人永久居留身份证"}};
        for (String[] type : types) {
            CERTIFI_TYPE_MAP.put(type[0], type[1]);
        }
    }

    /** The second check a device binding asks for (a login reply's failnum). */
    public static class DEVICE_RELATION_ID {
        public static final String DEVICE_CHECKSMSCODE = "S";
        public static final String DEVICE_CHECKLOGINPASSWD = "P";
    }

    /** What the security dialogs report. */
    public static class SECURITY_FLAG {
        /** The user closed the verification dialog. */
        public static final String SMS_DIALOG_CLOSE = "SMS_DIALOG_CLOSE";
    }
}
