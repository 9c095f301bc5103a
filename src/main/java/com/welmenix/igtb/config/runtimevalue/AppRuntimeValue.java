/*
 * Mutable static flags and strings shared across the whole process, read and written directly by
 * other classes without locking. Static fields live only as long as the process, so every value
 * returns to the initializer shown here after a restart, unlike the SPConstants-keyed stored
 * settings.
 */
package com.welmenix.igtb.config.runtimevalue;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 ：存储APP内使用的全局变量
 *
 */

public class AppRuntimeValue {

    /**
     * 存储是否是从扫一扫页面进入登录页
     */
    public static boolean LOGIN_FROM_SCAN = false;
    /**
     * 存储扫一扫获取到的二维码内容
     */
    public static String SCAN_QR_STR = "";
    public static Boolean H5_FOR_LOGIN = false;

    public static String TRANSSERIAL = "";
    public static String PUSH_MESSAGE_DATA = "";

    public static boolean HAS_NOTICE_SESSION_OUT = false;

    /**
     * 是否为工作台页面
     */
    public static Boolean WORKBENCH_FLAG = false;

    /**
     * Starts true, unlike the other flags, which start false.
     */
    public static Boolean ROLE_UNSWITCH_FLAG = true;

    public static Boolean IS_SHOW_BACK_RUNING = true;


    /**
     * 存储允许权限申请的Scope
     */
    public static Map<String, Map<String, String>> BFE_ALLOWED_SCOPE = new HashMap<>();

    public static String BOCOP_FORGET_LOGIN_NAME = "";

    public static String BOCOP_FORGET_LOGIN_TELCODE = "";

    public static Boolean BOCOP_IFAPP_NATIVE = false;

    public static String BOCOP_IFAPP_LOGIN_MOBILE = "";

    public static String BOCOP_IFAPP_LOGIN_CODE = "";

    public static boolean BOCOP_IFAPP_LOGIN_FORGET = false;
}
