/*
 * Tracks user inactivity across the whole app and calls the registered callbacks once the
 * configured timeout passes with no activity. A lifecycle listener, registered by init, counts
 * resumed activities to tell when the app enters or leaves the foreground. active() restamps the
 * last-activity time and restarts a single main-thread timer. In the foreground that timer fires
 * on its own; in the background it is cancelled, and the elapsed time is checked when the app
 * returns. After a timeout the tracker disables itself, so enable(true) must be called again to
 * resume monitoring.
 */
package com.welmenix.bocsoft.phone.basetools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.welmenix.bocsoft.phone.libtools.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class AppLockUtils {
    private static final String TAG = AppLockUtils.class.getSimpleName();
    private static AppLockUtils appLockUtils = new AppLockUtils();

    private long lastActivate = -1; //最后一次被激活的时间，用户操作，或者前台切换，均会激活
    private boolean isEnable = false; //是否已经激活，当激活之后，会监听超时时间
    private boolean isForeground = false;
    private List<AppLockCallback> callbackList = new ArrayList<>();

    /**
     * Timeout in milliseconds, used both as the foreground timer delay and as the threshold
     * checked when the app returns from the background.
     */
    private long timeoutMills = 100;

    private AppLockUtils() {
    }

    public static AppLockUtils instance() {
        return appLockUtils;
    }

    private boolean isInit = false;
    public void init(Application application) {
        if(isInit)
            return;
        // The second check inside the lock keeps concurrent callers from registering the lifecycle
        // listener twice.
        synchronized (AppLockCallback.class) {
            if(isInit)
                return;
            application.registerActivityLifecycleCallbacks(new ActivityLifecycle());
            isInit = true;
        }
    }

    /**
     * Enabling stamps the activity time and starts the timer. Disabling leaves any posted timer in
     * place, but that timer then does nothing because actionTimerout returns early when disabled.
     */
    public AppLockUtils enable(boolean isEnable) {
        this.isEnable = isEnable;
        if (isEnable) {
            active();
        }
        return this;
    }

    public boolean enable() {
        return isEnable;
    }

    public AppLockUtils active() {
        lastActivate = currentTime();
        LogHelper.debug(TAG,"------ active -----");
        startTimer();
        return this;
    }

    public void setTimeoutTime(long timeLenMills){
        timeoutMills = timeLenMills;
        // Integer division truncates the logged seconds, e.g. 90500 ms logs 90; the following
        // active() restarts the timer so the new length applies from now.
        LogHelper.debug(TAG,"--超时时长:" + timeoutMills /1000+" 秒");
        active();
    }

    public void registerAppLockCallback(AppLockCallback callback){
        callbackList.add(callback);
    }

    public void unRegisterAppLockCallback(AppLockCallback callback){
        callbackList.remove(callback);
    }

    public void clearAppLockCallback(){
        callbackList.clear();
    }

    Handler handler = new Handler(Looper.getMainLooper());

    AppLockUtils foreground() {
        LogHelper.debug(TAG,"----app foreground ----");
        // Only a real background-to-foreground change while enabled is checked. E.g. with a 60000
        // ms timeout and the last activity at t=0, returning at t=70000 gives 70000 >= 60000 and
        // fires the background timeout.
        if (!isForeground && enable()) {
            if(checkLock(getLockTime())){
                LogHelper.debug(TAG,"---- 后台回到前台 超时了 -----》》》》 应用应该退出");
                actionBackTimerout();
            } else{ //后台回到前台，没有超时，重启计时器
                // isForeground is set before startTimer because startTimer only posts the delay
                // while in the foreground.
                isForeground = true;
                startTimer();
            }
        }
        isForeground = true;
        return this;
    }

    AppLockUtils background() {
        LogHelper.debug(TAG,"----app background----");
        // lastActivate is kept, so foreground() can measure the whole time spent in the
        // background.
        isForeground = false;
        clearPreTimer();
        return this;
    }

    private boolean checkLock(long lockTime){
        return ( currentTime() - lastActivate )>=lockTime;
    }

    private void startTimer() {
        if(!enable())
            return;
        // Removing the pending post first keeps at most one timer queued; outside the foreground
        // this step only cancels.
        clearPreTimer();
        if(isForeground){
            handler.postDelayed(runnable,getLockTime());
        }
    }

    /**
     * A single shared Runnable instance, so removeCallbacks can find and cancel exactly the post
     * made by startTimer.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogHelper.debug(TAG,"前台超时了 ，退出吧");
            actionForeTimeout();
        }

        private void actionForeTimeout() {
            actionTimerout(true);
        }
    };

    private void clearPreTimer() {
        handler.removeCallbacks(runnable);
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    private long getLockTime() {
        return timeoutMills;
    }

    private void actionBackTimerout() {
        actionTimerout(false);
    }


    private void actionTimerout(boolean isForegroundTimeout){
        if(!enable())
            return;
        /*发生了超时，已经发生了之后的动作，将自己关闭，已经处理了对应的动作，之后的监听都无需继续处理超时*/
        enable(false);
        // Copying the list lets callbacks register or unregister during the loop without
        // disturbing the iteration.
        List<AppLockCallback> list = new ArrayList<>(callbackList);
        if(list.isEmpty())
            return;
        for(AppLockCallback callback: list){
            callback.onTimeout(isForegroundTimeout);
        }
    }





    private class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
        private List<Activity> activityList = new ArrayList<>();
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogHelper.debug("dding","---- resume:" + activity);
            // Because the leaving activity is paused before the next one resumes, moving between
            // activities also passes through background() and foreground(), which then checks the
            // time since the last activation.
            boolean isFirst = activityList.isEmpty();
            activityList.add(activity); //已经准备好处理任务，那么将其加入到集合，存放起来

            if(isFirst) //从后台回到了前台，才去处理前后台逻辑，否则，不需要，避免重复执行
                AppLockUtils.this.foreground();
            else
                AppLockUtils.this.active();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            activityList.remove(activity);// 被暂停了，将其移除，存放当前唤醒的窗口
            LogHelper.debug("dding","---- onActivityPaused:" + activity);
            if(activityList.isEmpty()) //为空了，说明要不息屏了，要不去后台了，此时的返回也是一种退出，说明用户不操作了
                AppLockUtils.this.background();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }



    /**
     * isForegroundTimeout is true when the timer fired while the app was shown, and false when the
     * timeout was found on returning from the background.
     */
    public interface AppLockCallback {
        void onTimeout(boolean isForegroundTimeout); //规定时间内无活动，触发
    }
}
