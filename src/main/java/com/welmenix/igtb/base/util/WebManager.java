package com.welmenix.igtb.base.util;

/**
 * @Description: WebView管理类
 */
public class WebManager {


    /**
     * 验证URL格式
     *
     * @param url
     * @return
     */
    public static boolean isCaptureUrlLegal(String url) {
        // matches needs the whole string to fit: an http: or https: prefix and no whitespace. A
        // null url throws.
        return  url.matches("http:\\S+|https:\\S+");
    }
}
