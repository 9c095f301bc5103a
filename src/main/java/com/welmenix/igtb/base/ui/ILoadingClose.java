/*
 * Callback run after the close button of a cancelable loading dialog is tapped.
 */
package com.welmenix.igtb.base.ui;

/**
 * Loading中关闭按钮回调接口
 */

public interface ILoadingClose {
    void loadingclose();
}
