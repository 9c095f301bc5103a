/*
 * Drives a wait dialog from page-load progress. Below 100 it opens the dialog once, and only over
 * a visible Activity window; at 100 it closes the dialog. If the user closes the dialog, loading
 * stops and a 404 "cancel" error goes to the paired BocWebViewClient, which then shows its error
 * overlay.
 */
package com.welmenix.web.cordova;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.welmenix.igtb.base.ui.ILoadingClose;
import com.welmenix.igtb.base.ui.LoadingUtils;
import com.welmenix.igtb.base.util.LogUtils;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class BocWebChromeClient extends SystemWebChromeClient {

    private BocWebViewClient bocWebViewClient;

    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Keeps dialogs from stacking: progress 10 opens one and sets this to true, 40 and 70 are
     * skipped, and 100 resets it and closes the dialog.
     */
    private boolean isShowing =false;

    public BocWebChromeClient(SystemWebViewEngine parentEngine) {
        //调用父类进行构造
        super(parentEngine);
    }

    public BocWebChromeClient(BocWebViewClient bocWebViewClient, SystemWebViewEngine parentEngine, Context ctx) {
        this(parentEngine);
        this.bocWebViewClient = bocWebViewClient;
        mContext=ctx;
    }

    @Override
    public void onProgressChanged(final WebView view, int newProgress) {
        LogUtils.i(TAG + "-onProgressChanged,newProgress:" + newProgress + view.getUrl() + "-title:" + view.getTitle());
        super.onProgressChanged(view, newProgress);

        //newProgress的变化范围是[0,100]
        //当newProgress为100的时候，表示网页加载完毕。
        if (newProgress < 100) {
            if(!isShowing) {
                if(mContext instanceof Activity){
                    //window decorView 可见时才显示加载框
                    if(((Activity)mContext).getWindow().getDecorView().getVisibility()== View.VISIBLE) {
                        isShowing = true;
                        LoadingUtils.showWaitDialog(mContext, null, true, new ILoadingClose() {
                            @Override
                            public void loadingclose() {
                                isShowing = false;
                                view.stopLoading();
                                LoadingUtils.closeDialog();
                                if (bocWebViewClient != null) {
                                    // The error is reported only when a client was passed in. The
                                    // single-argument constructor leaves it null, so a cancel then
                                    // only stops loading and closes the dialog.
                                    bocWebViewClient.onReceivedError(view, 404, "cancel", view.getUrl());
                                }

                            }
                        });
                    }
                }
            }

        } else if (newProgress == 100) {
            isShowing =false;
            LoadingUtils.closeDialog();

        }

    }
}
