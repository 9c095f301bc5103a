/*
 * Contract for sharing text, images or web pages to a numbered target, with an install check.
 */
package com.welmenix.igtb.ifapp.wxapi;

/**
 * 分享接口
 */

public interface ShareManager {

    void shareText(int target, ShareBean shareBean);

    void shareImage(int target, ShareBean shareBean);

    void shareWebPage(int target, ShareBean shareBean);

    /**
     * 检查微信是否安装
     */
    boolean isInstalled();
}
