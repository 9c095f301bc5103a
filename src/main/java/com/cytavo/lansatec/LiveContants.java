/*
 * Shared constants for the liveness flow: two broadcast action names, a 640×480 preview size, a
 * navigation bar height threshold, a JPEG quality of 90, and a mutable static retry counter.
 */
package com.cytavo.lansatec;

public class LiveContants {
    public static int LIVE_RETRY_COUNT;

    public static final String ACTION_BROADCAST_LIVE = "action.broadcast.live";
    public static final String ACTION_BROADCAST_SERVER_LIVE = "action.broadcast.server";


    public static final int PREVIEW_W = 640;
    public static final int PREVIEW_H = 480;

    public static final int ACTIVITY_VIRTUAL_BOTTOM_BAR_MIN_HEIGHT = 5; // 导航栏显示的最小高度

    //JPG图片压缩比，1~100
    public static final int
            JPG_QUALITY = 90;
}
