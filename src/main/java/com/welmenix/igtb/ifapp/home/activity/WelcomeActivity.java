/*
 * Splash screen that first shows a privacy dialog until the user accepts it once, then uses
 * delayed handler messages to open either the guide or the main screen and later finish itself.
 * Message 10001 navigates onward and 10002 finishes this activity; onPause schedules 10002 only
 * while close is true.
 */
package com.welmenix.igtb.ifapp.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.SPUtils;
import com.welmenix.igtb.base.util.StatusBarUtil;
import com.welmenix.igtb.base.widget.IgtbPrivacyDialog;
import com.welmenix.igtb.config.buildvalue.AppCommonConfig;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;
import com.welmenix.igtb.ifapp.home.R;

/**
 * 闪屏页
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * False while the privacy dialog is waiting for an answer, which stops onPause from scheduling
     * the finish message.
     */
    private boolean close = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second launch inside an existing task closes at once unless the native flag is set;
        // the flag is then cleared so it applies to one launch only.
        if (!isTaskRoot() && !AppRuntimeValue.BOCOP_IFAPP_NATIVE)
        {
            AppManager.getAppManager().finishActivity(this);
            return;
        }
        AppRuntimeValue.BOCOP_IFAPP_NATIVE = false;

        setContentView(R.layout.activity_lunch);
        // set up status bar
        StatusBarUtil.setViewFromStatusBar(this);
        SPUtils.saveString(getBaseContext(),
                "IGTB_APP_VERSION_NAME",
                AppCommonConfig.APP_VERSION_NAME);

        privacy();
    }

    @Override
    protected void handleMessage(Context context, Message message) {
        // 10001 navigates onward and 10002 finishes the splash; other codes are ignored.
        if (10001 == message.what) {
            turnToGuidePage();
        } else if (10002 == message.what) {
            AppManager.getAppManager().finishActivity(this);
        }
    }

    public void turnToGuidePage() {
        // A stored value of 0, the default, opens the guide; any other value goes straight to the
        // main screen.
        int flag = SPUtils.getSpInt(getBaseContext(), "igtb_guide",
                0);
            if (flag == 0) {
                BocRouter.getInstance().build("/component_home/guide").navigation();
            } else {
                BocRouter.getInstance().build("/component_home/main").navigation();
            }
    }

    private void privacy() {
        int privacyflag = SPUtils.getSpInt(getBaseContext(), "igtb_privacyflag", 0);
        // Once accepted, the stored flag is 1 and later launches skip the dialog and wait 2000 ms;
        // declining exits the whole app.
        if (privacyflag == 0) {
            close = false;
            new IgtbPrivacyDialog.Builder(this).setPositiveListener(() -> {
                close = true;
                SPUtils.saveSpInt(getBaseContext(), "igtb_privacyflag", 1);
                getHandler().sendEmptyMessageDelayed(10001, 0);
            }).setNegativeListener(() -> {
                AppManager.getAppManager().addActivity(WelcomeActivity.this);
                AppManager.getAppManager().finishAllActivity();
                AppManager.getAppManager().AppExit(WelcomeActivity.this, false);
            }).show();
        } else {
            getHandler().sendEmptyMessageDelayed(10001, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (close) {
            // Scheduling the finish for 3000 ms after pause gives the next screen time to appear
            // before the splash closes.
            getHandler().sendEmptyMessageDelayed(10002, 3000);
        }
    }
}
