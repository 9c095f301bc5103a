/*
 * Pairs each native bridge action with a numeric code from 1001 to 1017 and a method name string.
 * Both codes and names are distinct, so each lookup has at most one match. Each static lookup
 * scans values() in declaration order and returns null when nothing matches, so callers must
 * handle null.
 */
package com.welmenix.web.cordova;

public enum PluginBfeConstract {
    BFE_LOGIN_STATUS(1001,"bfeLoginStatus"),
    BFE_LOGIN_IGTB(1002,"bfeLoginIGTB"),
    BFE_ANDROID_TO_H5(1003,"bfePushCdvMethod"),
    BFE_H5_TO_ANDROID(1004,"bfePopCdvMethod"),
    BFE_POP_ROOT_CDV_METHOD(1005,"bfePopToRootCdvMethod"),
    BFE_NETWORK_STATUS(1006,"bfeNetworkStatus"),
    BFE_QR_CODE_SCAN(1007,"bfeQRCodeScan"),
    BFE_GET_QR_CODE_IMAGE(1008,"bfeGetQrCodeImage"),
    BFE_SAVE_TO_PHOTOS(1009,"bfeSaveToPhotos"),
    BFE_GET_ALBUM_IMAGE(1010,"bfeGetAlbumImageInfo"),
    BFE_SCREEN_CAPTURE(1011,"bfeScreenCapture"),
    BFE_WEI_XIN_SHARE(1012,"bfeWXShare"),
    BFE_GET_APP_VERSION(1013,"bfeAppVersion"),
    BFE_CALL_CHAT_PAGE(1014,"bfeCallChatActivity"),
    BFE_OPEN_GLOBAL_LOADING(1015,"bfeOpenGlobalLoading"),
    BFE_CLOSE_GLOBAL_LOADING(1016,"bfeCloseGlobalLoading"),
    BFE_GET_LOCATION(1017,"bfeGetLocation");

    private final Integer code;
    private final String desc;

    PluginBfeConstract(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Works as a membership check: getValue(1005) returns 1005 and getValue(2000) returns null.
     */
    public static Integer getValue(Integer value) {
        for (PluginBfeConstract value1 : PluginBfeConstract.values()) {
            // equals compares Integer values, not references, so codes above the Integer cache
            // range still match; a null argument never matches.
            if (value1.code().equals(value)) {
                return value1.code();
            }
        }
        return null;
    }
    /**
     * Example: getCode("bfeWXShare") returns 1012. Names are compared case-sensitively.
     */
    public static Integer getCode(String desc){
        for (PluginBfeConstract plugin : PluginBfeConstract.values()) {
            if (plugin.desc().equals(desc)) {
                return plugin.code();
            }
        }
        return null;
    }
    /**
     * Example: getDesc(1017) returns "bfeGetLocation".
     */
    public static String getDesc(Integer code){
        for (PluginBfeConstract plugin : PluginBfeConstract.values()) {
            if (plugin.code().equals(code)) {
                return plugin.desc();
            }
        }
        return null;
    }
    /**
     * Returns the constant itself rather than its code, so callers can switch on the result.
     */
    public static PluginBfeConstract getName(String desc){
        for (PluginBfeConstract plugin : PluginBfeConstract.values()) {
            if (plugin.desc().equals(desc)) {
                return plugin;
            }
        }
        return null;
    }

    public Integer code() {
        return code;
    }

    public String desc() {
        return desc;
    }

}
