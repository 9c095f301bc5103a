/*
 * Holds the result codes reported to a caller's listener, plus the query keys, launch URI,
 * function code and timestamp pattern that the request builder and the receiving validator share.
 * Both sides must use the same field names and date pattern, or the hash check fails.
 */
package com.welmenix.bocsoft.mobile.externalcall;

/**
 * 常量 包含返回值常量及各个field字段
 */
public class Constants {

    //调用结果code
    public enum RESULTCODE {

        /**
         * Listeners receive ordinal(), not the message, so SUCCESS is 0, NOTINSTALLED 1,
         * VERSIONTOOLOW 2, INVALIDPARAMS 3, USER_CANCEL 4 and INVALID_APP 5. Reordering the
         * constants changes the codes callers see.
         */
        SUCCESS("成功"),
        NOTINSTALLED("应用未安装"),
        VERSIONTOOLOW("应用版本过低，请升级版本"),
        INVALIDPARAMS("参数无效"),
        USER_CANCEL("用户取消"),
        INVALID_APP("非官方应用");

        private String msg;

        RESULTCODE(String msg) {
            this.msg = msg;
        }

        public String msg() {
            return this.msg;
        }
    }

    // 图片key
    public static final String CALLER_ICON = "caller_icon";

    //调用版本
    public static String SDKVERSION ="1.0";

    // 外部应用调用URI
    public static final String URI_AUTHLOGIN = "bocmbciphone://h5/authLogin";

    //功能码
    public static final String FUNCCODE_AUTHLOGIN = "111";

    //加密校验使用的时间格式
    public final static String DATETIMEFORMAT = "yyyy-MM-dd_HH-mm-ss_SS";


    //加密参数字段名称
    public static final String FIELD_ENCRYPTPARAMS = "encryptParams";
    /**
     * EncryptUtils appends this key with the fixed value 1 as a second query parameter after
     * encryptParams.
     */
    public static final String FIELD_EXTERNALCALLINGFLAG = "externalCallingFlag";

    public static final String FIELD_ENCRYPTVALUE = "encryptValue";
    public static final String FIELD_RANDOM = "random";
    public static final String FIELD_DATETIME = "dateTime";
    public static final String FIELD_FUNCCODE = "funcCode";
    public static final String FIELD_ORIGPARAM = "origParam";
    public static final String FIELD_APPID = "appID";
    public static final String FIELD_RETURNURI = "returnUri";
    public static final String FIELD_PACKNAME = "packName";

}
