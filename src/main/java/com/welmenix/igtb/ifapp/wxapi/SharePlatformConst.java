/*
 * Integer codes select a share destination; string codes name the content kind that
 * WXShareManager.doShare turns into a text, image or web-page share.
 */
package com.welmenix.igtb.ifapp.wxapi;

/**
 * 分享平台常量
 */

public class SharePlatformConst {
    public static final int WX = 0;
    public static final int WX_TIMELINE = 1;
    public static final int QQ = 3;
    public static final int QQ_ZONE = 4;
    public static final int WEIBO = 5;

    public static final String TYPE_TEXT = "0";
    public static final String TYPE_IMAGE = "1";
    public static final String TYPE_WEBPAGE = "2";
}
