/*
 * Each plugin error is built once, when the class loads, as a HashMap with two entries, code and
 * message, so a plugin can hand it to a page as it is. Every caller shares the same map.
 */
package com.welmenix.igtb.config.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * The errors the native plugins answer a page with, each as {code, message}.
 */
public class PluginErrorCodeListConstant {

    public static final Map<String, String> ERROR_000 = error("000", "未知错误");
    public static final Map<String, String> ERROR_001 = error("001", "参数错误");
    public static final Map<String, String> ERROR_002 = error("002", "网络不可用");
    public static final Map<String, String> ERROR_003 = error("003", "用户取消");
    public static final Map<String, String> ERROR_004 = error("004", "用户未登录");

    private static Map<String, String> error(String code, String message) {
        Map<String, String> error = new HashMap<>();
        error.put("code", code);
        error.put("message", message);
        return error;
    }
}
