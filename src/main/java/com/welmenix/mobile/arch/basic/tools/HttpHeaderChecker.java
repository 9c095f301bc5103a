package com.welmenix.mobile.arch.basic.tools;

/**
 * 用于检查 HTTP headers 的合法性
 * Header name 和 Header value 只允许 HEX 0x20-0x7E 之间的 ASCII 字符
 */

public class HttpHeaderChecker {

    public static boolean checkHeaderName(String name) {
        return check(name);
    }

    public static boolean checkHeaderValue(String value) {
        return check(value);
    }

    /**
     * Null or empty input fails, and so does any char outside 0x20-0x7E, such as a tab or 'é'.
     */
    private static boolean check(String param) {
        if (param == null || param.isEmpty()) return false;
        for (int i = 0, size = param.length(); i < size; ++i) {
            char c = param.charAt(i);
            if (c <= 0x1F || c >= 0x7F) return false;
        }
        return true;
    }

}
