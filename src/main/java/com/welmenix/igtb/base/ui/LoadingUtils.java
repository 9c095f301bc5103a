/*
 * Static helper that keeps at most two loading dialogs, one made by showWaitDialog and one by
 * showWaitDialogWithCloseDelay, each paired with the context it was built for. A show call reuses
 * its own slot's dialog when given the very same context object. Otherwise it calls closeDialog,
 * which closes and clears both slots, and then builds a new dialog. closeDialog always clears both
 * slots, but skips dismiss when the owning activity is finishing or destroyed.
 */
package com.welmenix.igtb.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 封装Loading弹框
 */

public class LoadingUtils {

    /**
     * The static fields hold the dialogs and their contexts until closeDialog sets them to null.
     */
    private static BocLoadingDialog bocLoadingDialog01;
    private static Context mContext01;
    private static BocLoadingDialog bocLoadingDialog02;
    private static Context mContext02;

    /**
     * 打开一个等待框
     */
    public static Dialog showWaitDialog(Context mContext , String loadingMessgaed , boolean isCancelable , ILoadingClose iLoadingClose) {
        // Contexts are compared by identity. When the dialog is reused, the new message,
        // isCancelable and callback are ignored and the old dialog's settings stay.
        if (null == bocLoadingDialog01 || mContext != mContext01) {
            closeDialog();//弹框不存在或上下文改变时才新建弹框
            bocLoadingDialog01 = new BocLoadingDialog(mContext , loadingMessgaed , isCancelable , iLoadingClose);
            mContext01 = mContext;
        }
        // For a finishing activity the dialog is still stored and returned, just not shown.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!bocLoadingDialog01.isShowing() && !activity.isFinishing()) {
                bocLoadingDialog01.show();
            }
        }else {
            if (!bocLoadingDialog01.isShowing()) {
                bocLoadingDialog01.show();
            }
        }
        return bocLoadingDialog01;
    }

    public static Dialog showWaitDialog(Context mContext, boolean isCancelable, ILoadingClose iLoadingClose) {
        return showWaitDialog(mContext, null, isCancelable, iLoadingClose);
    }


    /***
     * 关闭对话框
     */
    public static void closeDialog() {
        if (null != bocLoadingDialog01) {
            // The Dialog's context is a theme wrapper around the one passed in, so getBaseContext
            // recovers the original activity to check its state.
            Context mContext = ((ContextWrapper) bocLoadingDialog01.getContext()).getBaseContext();
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    bocLoadingDialog01.dismiss();
                }
            } else {
                bocLoadingDialog01.dismiss();
            }
            // The slot is cleared even when dismiss was skipped, so the next show call builds a
            // fresh dialog.
            bocLoadingDialog01 = null;
            mContext01 = null;
        }
        if (null != bocLoadingDialog02) {
            Context mContext = ((ContextWrapper) bocLoadingDialog02.getContext()).getBaseContext();
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    bocLoadingDialog02.dismiss();
                }
            } else {
                bocLoadingDialog02.dismiss();
            }
            bocLoadingDialog02 = null;
            mContext02 = null;
        }
    }

    /**
     * 打开一个等待框(多少秒后才可以关闭)
     */
    public static Dialog showWaitDialogWithCloseDelay(Context mContext , String loadingMessgaed , int closeViewShowDelay ) {
        // This also goes through closeDialog, which closes any open plain showWaitDialog dialog as
        // well, not just slot 02.
        if (null == bocLoadingDialog02 || mContext != mContext02) {
            closeDialog();
            bocLoadingDialog02 = new BocLoadingDialog(mContext , loadingMessgaed , closeViewShowDelay);
            mContext02 = mContext;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!bocLoadingDialog02.isShowing() && !activity.isFinishing()) {
                bocLoadingDialog02.show();
            }
        }else {
            if (!bocLoadingDialog02.isShowing()) {
                bocLoadingDialog02.show();
            }
        }
        return bocLoadingDialog02;
    }

}
