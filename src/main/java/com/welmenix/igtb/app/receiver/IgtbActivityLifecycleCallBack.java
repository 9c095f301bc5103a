/*
 * Application-wide activity callbacks that guard screen content and drive the logout timers.
 * Resuming an activity cancels BaseApplication's background alarm and arms the foreground one, and
 * pausing does the reverse. Stopping an activity marks its window secure and decrements a count of
 * started activities. When that count reaches zero and AppRuntimeValue.IS_SHOW_BACK_RUNING is set,
 * a toast from app_back_run_msg is shown.
 */
package com.welmenix.igtb.app.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.welmenix.bocsoft.phone.libtools.log.LogHelper;
import com.welmenix.igtb.R;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;

import java.lang.reflect.Method;

/**
 * description 全局生命周期监听
 */

public class IgtbActivityLifecycleCallBack implements Application.ActivityLifecycleCallbacks {
    private Context context;
    /**
     * Counts activities that are started but not yet stopped; incremented in onActivityStarted and
     * decremented in onActivityStopped, so zero means every activity is stopped.
     */
    private int count = 0;

    public IgtbActivityLifecycleCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            // Looked up by reflection, so where Activity has no such method the exception is
            // caught and logged, and creation continues.
            Method method = Activity.class.getDeclaredMethod("setDisablePreviewScreenshots", boolean.class);
            method.setAccessible(true);
            method.invoke(activity, true);//true为禁止截屏等操作，false则反之
        } catch (Exception e) {
            LogHelper.d("dding", "---- error ---->>>", e);
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        count++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Window window = activity.getWindow();
        // The FLAG_SECURE added on stop is removed here, so the visible window behaves normally
        // while it is in front.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        LogUtils.d("onActivityResumed:" + activity.getClass().getName());
        BaseApplication.getInstance().cancelBackAlarm();
        BaseApplication.getInstance().resetFrontAlarm();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.d("onActivityPaused:" + activity.getClass().getName());
        BaseApplication.getInstance().cancelFrontAlarm();
        BaseApplication.getInstance().resetBackAlarm();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //防止截屏攻击
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        LogUtils.d("onActivityStopped:" + activity.getClass().getName());

        count--;
        if (count == 0) {
            if (AppRuntimeValue.IS_SHOW_BACK_RUNING) {
                ToastUtil.show(context, R.string.app_back_run_msg);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.d("onActivityDestroyed:" + activity.getClass().getName());
    }
}
