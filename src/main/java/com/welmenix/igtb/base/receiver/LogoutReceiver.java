/*
 * On a logout broadcast, this receiver logs the user out and shows a timeout dialog over the
 * foreground activity, but only when the screen-timeout setting is positive and a user is logged
 * in. The dialog cannot be cancelled. Its left button dismisses it, routes to the home page and
 * posts "refreshMainAllFragment". Its right button dismisses it, clears the field and posts
 * "igtbScreenTimeOut" so the re-login flow can start. The dialog is kept in a field so that one
 * still showing from an earlier broadcast is closed before the new one replaces it.
 */
package com.welmenix.igtb.base.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.view.BocDialogWithTitleAndBtn;
import com.welmenix.igtb.config.buildvalue.AppCommonConfig;

/**
 * 退出登录Receiver,可收到退出登录广播
 */
public class LogoutReceiver extends BroadcastReceiver {
    /**
     * Set on each handled broadcast; only the right-button path sets it back to null.
     */
    private BocDialogWithTitleAndBtn showLogoutDialog;//重新登录弹框

    @Override
    public void onReceive(Context context, Intent intent) {
        // A timeout of zero or less turns off the whole reaction, and a broadcast that arrives
        // while already logged out does nothing, so repeated broadcasts cannot log out twice.
        if (getScreenOutTime() > 0 && BaseApplication.getInstance().isLogin()) {
            BaseApplication.getInstance().logOut();
            //获取前台当前运行的activity
            Activity currentActivity = AppManager.getAppManager().currentActivity();

            // Dismissing the earlier dialog first keeps two timeout dialogs from stacking up when
            // broadcasts arrive close together.
            if (showLogoutDialog != null) {
                if (showLogoutDialog.isShowing()) {
                    showLogoutDialog.dismiss();
                }
            }

            // The dialog is bound to whichever activity AppManager reports as current at the
            // moment of the broadcast.
            showLogoutDialog = new BocDialogWithTitleAndBtn(currentActivity);
            showLogoutDialog.setCancelable(false);
            showLogoutDialog.getBtnLeft().setText(ResourceUtils.getResString(R.string.app_time_out_confirm));
            showLogoutDialog.getBtnRight().setText(ResourceUtils.getResString(R.string.app_time_out_relogin));
            showLogoutDialog.setNoticeContent(getTimeOutNotice());
            showLogoutDialog.setDialogTitle(ResourceUtils.getResString(R.string.app_time_out_title));
            showLogoutDialog.isShowTitle(true).isShowBottomBtn(true)
                    .setDialogBtnClickListener(new BocDialogWithTitleAndBtn.DialogBtnClickCallBack() {
                        @Override
                        public void onLeftBtnClick(View view) {
                            showLogoutDialog.dismiss();
                            //登陆退出后,跳转到首页
                            BocRouter.getInstance().build("/component_home/main").navigation();
                            BocEventBus.getInstance().post("refreshMainAllFragment");
                        }

                        @Override
                        public void onRightBtnClick(View view) {
                            showLogoutDialog.dismiss();
                            showLogoutDialog = null;
                            BocEventBus.getInstance().post("igtbScreenTimeOut");
                        }
                    });
            showLogoutDialog.show();
        }

    }

    private String getTimeOutNotice() {
        // The minutes are put in by a literal text replace of "%d", not by String.format; for
        // example, a setting of 5 turns every "%d" in the resource into "5".
        return ResourceUtils.getResString(R.string.app_time_out_notice).replace("%d", getScreenOutTime() + "");
    }

    /**
     * 获取APP锁屏时间
     *
     * @return
     */
    private int getScreenOutTime() {
        return AppCommonConfig.APP_SCREEN_TIME_OUT_MINUTE;
    }
    
    
}
