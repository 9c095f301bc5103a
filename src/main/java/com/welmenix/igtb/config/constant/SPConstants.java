/*
 * Key names and flag values for the app's stored settings, passed to SPUtils reads and writes. The
 * privacy and guide pairs combine one key with the int values stored under it. GuideActivity reads
 * PRIVACY_FLAG with PRIVACY_FLAG_FIRST as the default, so a missing entry counts as the first
 * launch. It writes PRIVACY_FLAG_NO_FIRST once the privacy dialog is accepted and writes
 * IGTB_GUIDE_SHOW under IGTB_GUIDE when leaving the guide.
 */
package com.welmenix.igtb.config.constant;

/**
 * <p>
 * SP存储常量类
 * <p>
 *
 */
public class SPConstants {

    public static final String ACCEPT_LANGUAGE = "igtb_accept-language";
    //访问令牌
    public static final String BOCOPACCESSTOKE = "bocop_access_toke";
    /**
     * Key name only; no read or write of it appears in these files.
     */
    public static final String BOCOP_CARD_TYPE = "bocop_card_type";
    public static final String BOCOP_KEY = "bocop_key";
    //证件号
    public static final String BOCOP_LOGIN_IDNUM = "bocop_login_idnum";
    //证件类型
    public static final String BOCOP_LOGIN_IDTYPE = "bocop_login_idtype";
    //手机号
    public static final String BOCOP_LOGIN_MOBILE = "bocop_login_mobile";
    //用户姓名
    public static final String BOCOP_LOGIN_NAME = "bocop_login_name";
    //app展示手机号
    public static final String BOCOP_MOBILE = "BOCOP_MOBILE";
    // 下一步绑卡业务的编号
    public static final String BOCOP_SELECT_CODE = "bocop_select_code";
    // 下一步选择绑卡业务的编号
    public static final String BOCOP_SELECTED_CODE = "bocop_selected_code";
    //登录名
    public static final String LOGIN_NAME = "igtb_loginName";
    //第一次进入密码登陆
    public static final String LOGIN_FIRST_TO_PWD = "login_first_to_pwd";


    //存储China_main
    public static final String CHINA_MAIN = "china_main";
    //存储China_macao
    public static final String CHINA_MACAO = "china_macao";
    //存储China_hk
    public static final String CHINA_HK = "china_hk";

    /**
     * 存储用户最后一次登录成功的信息
     */
    public static final String OPR_LAST_LOGIN_SUCESS = "IGTB_OPR_LAST_LOGIN_SUCESS";
    /**
     * Key name whose stored value is set and read outside these files.
     */
    public static final String IGTB_APP_VERSION_NAME = "IGTB_APP_VERSION_NAME";

    /**
     * Key string is the upper-case constant name itself, unlike the lower-case prefixed keys
     * above.
     */
    public static final String THIS_LOGIN_FIRST_PAGE = "THIS_LOGIN_FIRST_PAGE";//判断是否为第一次登陆

    /**
     * 获取SD卡权限
     */
    public static final String REQUEST_PERMISSIONS_SD = "igtb_request_permissions_sd";
    /**
     * RDM Token
     */
    public static final String RDM_TOKENS = "ifapp_rdm_tokens";
    /*
     * 上次RDM Token 成功的时间
     * */
    public static final String RDM_TOKEN_LAST_TIME = "ifapp_rdm_token_last_time";
    /**
     * 是否第一次启动APP
     */
    public static final String PRIVACY_FLAG = "igtb_privacyflag";
    /**
     * Value that PRIVACY_FLAG holds, or defaults to, before the user accepts the privacy dialog;
     * GuideActivity shows the dialog only while the stored value equals this.
     */
    public static final int PRIVACY_FLAG_FIRST = 0;
    /**
     * Written by GuideActivity when the privacy dialog's right button is pressed, so later
     * launches skip the dialog.
     */
    public static final int PRIVACY_FLAG_NO_FIRST = 1;

    /**
     * Key under which GuideActivity stores an int after the user leaves the guide pages.
     */
    public static final String IGTB_GUIDE = "igtb_guide";
    /**
     * Value GuideActivity.showMainActivity saves under IGTB_GUIDE.
     */
    public static final int IGTB_GUIDE_SHOW = 1;
    /**
     * Alternative value for IGTB_GUIDE; GuideActivity never writes it.
     */
    public static final int IGTB_GUIDE_NO_SHOW = 0;
}
