/*
 * Abstract application base that holds the logged-in user, a shared database handle and an
 * inactivity logout timer built on two AlarmManager alarms. initTimer must run once before the
 * reset methods do anything, because they skip all work while timeOutCalender is null.
 * resetFrontAlarm and resetBackAlarm each cancel the other alarm and schedule their own broadcast,
 * which LogoutReceiver handles. logOut clears the user and both alarms, then posts "igtbLogout" on
 * the event bus. Subclasses supply module initialization through the two abstract methods.
 */
package com.welmenix.igtb.base;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.db.BocMobileDB;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.receiver.LogoutReceiver;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.SPUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.config.buildvalue.AppCommonConfig;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;

import java.util.Calendar;

public abstract class BaseApplication extends Application {

    private static BaseApplication instance;
    protected static Context context;
    private UserInfo userInfo; //用户信息
    private Calendar timeOutCalender;
    private AlarmManager alarmFrontend;
    private AlarmManager alarmBackend;
    private PendingIntent pendingIntentFront;
    private PendingIntent pendingIntentBack;
    private BroadcastReceiver logoutReceiver;
    private final String LOGOUT_ACTION_FRONT = "com.welmenix.igtb.app.logout.front";
    private final String LOGOUT_ACTION_BACK = "com.welmenix.igtb.app.logout.back";
    private int REQUEST_CODE_FRONT = 1;
    private int REQUEST_CODE_BACK = 2;
    /**
     * Guards initTimer, so the receiver is registered and the alarms are created at most once.
     */
    private boolean isTimerInit;
    /**
     * Replaced with a new BocMobileDB on each onCreate and shared statically across the app.
     */
    public static BocMobileDB mobileDB;

    @Override
    public void onCreate() {
        //设置app版本号
        SPUtils.saveString(getBaseContext(), "IGTB_APP_VERSION_NAME", AppCommonConfig.APP_VERSION_NAME);

        super.onCreate();
        instance = this;
        context = getApplicationContext();
        initMobileDb(context);
    }

    public static Context getAppContext() {
        return context;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 用户登录信息保存
     *
     * @param userInfo
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 判断是否登录
     *
     * @return true 已登录； false 未登录
     */
    public boolean isLogin() {
        // Login means userInfo passes StringUtils.isNullOrEmpty; setting it to null counts as
        // logged out for every alarm method.
        if (StringUtils.isNullOrEmpty(userInfo)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 启动定时注销
     */
    public void initTimer() {
        if (isTimerInit) {  //防止定时器多次初始化
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOGOUT_ACTION_FRONT);
        intentFilter.addAction(LOGOUT_ACTION_BACK);
        //动态注册广播
        logoutReceiver = new LogoutReceiver();
        // Registered on the application context with both actions, so one receiver handles both
        // front and back timeouts.
        context.registerReceiver(logoutReceiver, intentFilter);

        timeOutCalender = Calendar.getInstance();
        // Back is set up before front. Each reset cancels the other alarm, so when a user is
        // logged in and the delay is positive, only the front alarm remains armed afterwards.
        initAlarmBackend();
        initAlarmFrontend();
        isTimerInit = true;
    }

    /**
     * 设定前台的定时注销
     */
    private void initAlarmFrontend() {
        alarmFrontend = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(LOGOUT_ACTION_FRONT);
        //此处是需要启动的服务或者广播
        pendingIntentFront = PendingIntent.getBroadcast(context, REQUEST_CODE_FRONT, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        resetFrontAlarm();
    }

    //应用在前台的注销时间
    public void resetFrontAlarm() {
        if (isLogin() == false) {
            cancelFrontAlarm();
            return;
        }
        // Before initTimer the calendar is null, so lifecycle calls made earlier change nothing.
        if (timeOutCalender != null) {
            //清除之前的计时
            timeOutCalender.clear();
            //取消在后台的注销计时
            cancelBackAlarm();
            //重新在前台开始计时
            if (alarmFrontend != null) {
                // A non-positive timeout disables logout: any pending front alarm is cancelled
                // instead.
                if (getTimeOutDelay() > 0) {
                    // The deadline is now plus the configured minutes: with 5 minutes and now at
                    // 1,000,000 ms, the alarm fires at 1,300,000 ms. AlarmManager.set replaces any
                    // earlier alarm for the same PendingIntent.
                    timeOutCalender.setTimeInMillis(System.currentTimeMillis());
                    //取得系统时间+设定的注销时间
                    timeOutCalender.add(Calendar.MINUTE, getTimeOutDelay());
                    alarmFrontend.set(AlarmManager.RTC_WAKEUP, timeOutCalender.getTimeInMillis(), pendingIntentFront);
                } else {
                    cancelFrontAlarm();
                }
            }
        }
    }

    //应用在前台的取消提醒
    public void cancelFrontAlarm() {
        try {
            // Does nothing before initAlarmFrontend has created the manager; any exception from
            // cancel is logged, not thrown.
            if (alarmFrontend != null)
                alarmFrontend.cancel(pendingIntentFront);
        } catch (Exception e) {
            LogUtils.e("stop front alarm error:" + e.getMessage());
        }
    }


    private void initAlarmBackend() {
        alarmBackend = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction(LOGOUT_ACTION_BACK);
        // FLAG_CANCEL_CURRENT discards any earlier matching PendingIntent, and request codes 1 and
        // 2 keep the back and front intents distinct.
        pendingIntentBack = PendingIntent.getBroadcast(context, REQUEST_CODE_BACK, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        resetBackAlarm();
    }

    private void initMobileDb(Context context) {
        mobileDB = new BocMobileDB(context);
    }

    //应用在后台的注销时间
    public void resetBackAlarm() {
        // Mirror of resetFrontAlarm for the background alarm; logged-out users get only a cancel.
        if (isLogin() == false) {
            cancelBackAlarm();
            return;
        }
        if (timeOutCalender != null) {
            //清除之前的计时
            timeOutCalender.clear();
            //取消在前台的注销计时
            cancelFrontAlarm();
            //重新在后台开始计时
            if (alarmBackend != null) {
                if (getTimeOutDelay() > 0) {
                    timeOutCalender.setTimeInMillis(System.currentTimeMillis());
                    //取得系统时间+设定的注销时间
                    timeOutCalender.add(Calendar.MINUTE, getTimeOutDelay());
                    alarmBackend.set(AlarmManager.RTC_WAKEUP, timeOutCalender.getTimeInMillis(), pendingIntentBack);
                } else {
                    cancelBackAlarm();
                }
            }
        }
    }

    //应用在后台的取消提醒
    public void cancelBackAlarm() {
        try {
            if (alarmBackend != null)
                alarmBackend.cancel(pendingIntentBack);
        } catch (Exception e) {
            LogUtils.e("stop back alarm error:" + e.getMessage());
        }
    }

    //获取时间
    private int getTimeOutDelay() {
        // Read from AppCommonConfig.APP_SCREEN_TIME_OUT_MINUTE on every reset; the value is in
        // minutes.
        return AppCommonConfig.APP_SCREEN_TIME_OUT_MINUTE;
    }

    /**
     * 登出功能
     */
    public void logOut() {
        //清空存放的登录信息
        clearSessionAndUserInfo();
        //注销之后清除token
        SPUtils.remove(this, "bocop_access_toke");
        //监听返回登录
        BocEventBus.getInstance().post("igtbLogout");
        //重置会话超时提示状态
        AppRuntimeValue.HAS_NOTICE_SESSION_OUT = false;
    }

    /**
     * 清空存放的登录信息
     */
    public void clearSessionAndUserInfo() {
        // Clearing the user first makes isLogin false, so later reset calls cancel instead of
        // re-arming.
        setUserInfo(null);
        cancelBackAlarm();
        cancelFrontAlarm();
    }

    /**
     * 初始化其他module的model信息
     */
    public abstract void initModuleData(Application application);

    /**
     * 对外提供的模块对象Apllication对象进行初始化
     */
    public abstract void initModuleApplication(Application application);


}
