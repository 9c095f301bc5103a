package com.welmenix.igtb.base.ui;

/**
 * 提供展示载入状态和隐藏载入状态的接口
 */

public interface ILoading {

    /**
     * 展示纯Loading
     *
     * @param msg
     */
    void showLoading(String msg);

    /**
     * 展示有取消按钮的Loading
     *
     * @param msg
     */
    void showLoadingWithClose(String msg);

    /**
     * 隐藏载入状态
     */
    void hideLoading();

}
