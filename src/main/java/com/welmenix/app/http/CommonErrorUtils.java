/*
 * Static helpers that show a network error message in a dialog. showErrorDialogWithOnLineService
 * fills a two-button BocDialogWithTitleAndBtn with a title and the message, and falls back to the
 * tip string when the title is null or empty. showErrorDialog builds a non-cancelable
 * IgtbStyledDialog with a fixed tip title and one confirm button. It uses the current activity
 * when the context passed in is null.
 */
package com.welmenix.app.http;

import android.content.Context;
import android.view.View;

import com.welmenix.app.network.R;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.view.BocDialogWithTitleAndBtn;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;

/**
 * Description : 通用网络异常处理工具类
 */
public class CommonErrorUtils {

    /**
     * 弹出自定义弹窗信息提示
     *
     * @param context 上下文路径
     * @param title   提示标题
     * @param msg     提示文案
     */
    public static void showErrorDialogWithOnLineService(Context context, String title, String msg) {
        AppManager.getAppManager().currentActivity();
        // The dialog is fully set up, with labels, title, content and listener, before show() is
        // called at the end.
        final BocDialogWithTitleAndBtn commonErrorDialog = BocDialogWithTitleAndBtn.getInstance(context);
        //设置按钮文字
        commonErrorDialog.getBtnLeft().setText(ResourceUtils.getResString(R.string.cancel));
        commonErrorDialog.getBtnRight().setText(ResourceUtils.getResString(com.welmenix.igtb.base.R.string.dialog_confirm));

        //设置标题
        if (!com.welmenix.igtb.base.util.StringUtils.isNullOrEmpty(title)) {
            commonErrorDialog.setDialogTitle(title);
        } else {
            commonErrorDialog.setDialogTitle(ResourceUtils.getResString(com.welmenix.igtb.base.R.string.dialog_tip));
        }
        commonErrorDialog.setNoticeContent(msg);

        // Both callbacks only dismiss the dialog, so the left and right buttons have the same
        // effect and differ only in their labels.
        commonErrorDialog
                .isShowTitle(true).isShowBottomBtn(true)
                .setDialogBtnClickListener(new BocDialogWithTitleAndBtn.DialogBtnClickCallBack() {
                    @Override
                    public void onLeftBtnClick(View buttonLeft) {
                        commonErrorDialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClick(View buttonRight) {
                        commonErrorDialog.dismiss();
                    }
                });
        commonErrorDialog.show();

    }

    public static void showErrorDialog(Context context, String title, String msg) {
        // A null context falls back to the activity that AppManager reports as current.
        if (context == null) {
            context = AppManager.getAppManager().currentActivity();
        }

        // The title shown is always R.string.dialog_tip, whatever title is passed in. The positive
        // button is given a null listener, so it has no callback of its own.
        new IgtbStyledDialog.Builder(context)
                .setTitle(R.string.dialog_tip)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }
}
