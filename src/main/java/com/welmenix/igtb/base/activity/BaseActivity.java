/*
 * Base activity the app's screens extend: on creation it registers with AppManager, records the
 * creating thread's id, builds a handler bound to that thread, styles the status and navigation
 * bars, and subscribes one subscriber to both the normal and sticky BocEventBus streams. The toast
 * methods compare the caller's thread id with the recorded one, and the loading-dialog methods
 * always post through the handler. Subclasses receive bus events through onEventSubscriber and
 * handler messages through handleMessage. onDestroy undoes the registration, clears queued handler
 * work and disposes the bus subscriptions, so all these methods rely on onCreate having run first.
 */
package com.welmenix.igtb.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.eventbus.BocSubscriber;
import com.welmenix.igtb.base.presenter.RxUtils;
import com.welmenix.igtb.base.ui.ILoading;
import com.welmenix.igtb.base.ui.ILoadingClose;
import com.welmenix.igtb.base.ui.LoadingUtils;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.StatusBarUtil;
import com.welmenix.igtb.base.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity implements ILoading, ILoadingClose {

    /**
     * Id of the thread that ran onCreate; the toast methods compare Process.myTid() against it to
     * decide whether they may show the toast directly.
     */
    private int tid;
    /**
     * Holds the last Disposable stored here, either a bus subscription from onSubscribe or one a
     * subclass assigns; cancelDisposable and loadingclose dispose only this one.
     */
    protected Disposable mDisposable;
    /**
     * Collects every bus subscription so onDestroy can dispose them together; once disposed, an
     * RxJava CompositeDisposable also disposes anything added later.
     */
    private final CompositeDisposable mBusDisposables = new CompositeDisposable();
    /**
     * One subscriber is used for both the normal and the sticky stream. mDisposable keeps
     * whichever Disposable arrived last, and mBusDisposables keeps both.
     */
    private BocSubscriber<? super Object> mainBusSubscriber = new BocSubscriber<Object>() {
        @Override
        public void onNext(Object event) {
            // Forwards each bus event to the subclass hook.
            onEventSubscriber(event);
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            BaseActivity.this.mDisposable = d;
            mBusDisposables.add(d);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Recorded before any toast call can run, since the toast methods branch on it.
        tid = Process.myTid();
        // handler is still null here, so getHandler creates an IgtbHandler; a Handler built
        // without a Looper uses the current thread's, which is the thread running onCreate. Every
        // handler.post in this class needs this line to have run.
        handler = getHandler();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // getResources here goes through the override below, so the font scale is already forced
        // to 1.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.tool_bar_basic));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        //主线程订阅
        BocEventBus.getInstance()
                .getBusObservable()
                .compose(RxUtils.io_main())
                .subscribe(mainBusSubscriber);


        BocEventBus.getInstance()
                .getBusStickyObservable()
                .compose(RxUtils.io_main())
                .subscribe(mainBusSubscriber);
    }

    /**
     * Empty hook called for every event from either bus stream; subclasses override it to react.
     */
    protected void onEventSubscriber(Object object) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showToast(final String s) {
        // On the creating thread the toast is shown straight away with the activity; from any
        // other thread it is posted to the handler and shown with the application context.
        if (tid == Process.myTid()) {
            ToastUtil.show(this, s);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getApplicationContext(), s);
                }
            });
        }
    }

    /**
     * Same thread check as showToast(String), taking a string resource id instead.
     */
    public void showToast(final int resId) {
        if (tid == Process.myTid()) {
            ToastUtil.show(this, resId);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getApplicationContext(), resId);
                }
            });
        }
    }

    public void showLongToast(final String s) {
        if (tid == Process.myTid()) {
            ToastUtil.showLong(this, s);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showLong(getApplicationContext(), s);
                }
            });
        }
    }

    public void showLongToast(final int resId) {
        if (tid == Process.myTid()) {
            ToastUtil.showLong(this, resId);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showLong(getApplicationContext(), resId);
                }
            });
        }
    }

    @Override
    public void showLoading(String title) {
        // Always posted, even from the main thread; the validity check runs when the runnable
        // executes, because the activity may have finished after the post. The second argument
        // false is the only difference from showLoadingWithClose.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isValidContext(BaseActivity.this)) {
                    LoadingUtils.showWaitDialog(BaseActivity.this, false, BaseActivity.this);
                }
            }
        });

    }

    @Override
    public void showLoadingWithClose(String title) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isValidContext(BaseActivity.this)) {
                    LoadingUtils.showWaitDialog(BaseActivity.this, true, BaseActivity.this);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isValidContext(BaseActivity.this)) {
                    // Checked at run time for the same reason as in showLoading.
                    LoadingUtils.closeDialog();
                }
            }
        });
    }

    /**
     * Returns false once the activity is finishing or, from API 17 where isDestroyed exists,
     * destroyed; below API 17 only isFinishing can be checked.
     */
    public boolean isValidContext(Activity c) {
        boolean ret = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ret = !(c.isDestroyed() || c.isFinishing());
        } else {
            ret = !c.isFinishing();
        }

        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
        // A null token removes every pending runnable and message on this handler, so earlier
        // posted toast or dialog work does not run against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        cancelDisposable();
        // Disposes both bus subscriptions; cancelDisposable above only covers the one in
        // mDisposable.
        mBusDisposables.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button is consumed with no further action here; subclasses override
        // this to navigate.
        if (item.getItemId() == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadingclose() {
        // Disposes only mDisposable, the latest stored subscription.
        cancelDisposable();
    }

    public void cancelDisposable() {
        // No-op when nothing was stored or it is already disposed, so repeated calls do nothing
        // more.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


    @Override
    public android.content.res.Resources getResources() {
        android.content.res.Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Forcing fontScale to 1 keeps sp-sized text at its designed size whatever the system font
        // setting, e.g. a system scale of 1.3 is reset to 1 before updateConfiguration applies it.
        // This runs on every getResources call.
        configuration.fontScale = 1;
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        resources.updateConfiguration(configuration, displayMetrics);
        return resources;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is always dispatched first; its result is ignored and this method reports
        // true, or false when AppManager has no current activity.
        super.dispatchTouchEvent(ev);
        if (AppManager.getAppManager().currentActivity() == null) {
            return false;
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Each finger-down calls resetFrontAlarm on the application; moves and ups do not.
            BaseApplication.getInstance().resetFrontAlarm();
        }

        return true;
    }

    /**
     * Handler that holds its target weakly, so queued messages do not keep a finished activity in
     * memory. If the referent is gone the default Handler.handleMessage runs; a live referent that
     * is not a BaseActivity is ignored.
     */
    public static class IgtbHandler<T> extends Handler {

        private final WeakReference<T> mactivity;

        public IgtbHandler(T mactivity) {
            this.mactivity = new WeakReference<>(mactivity);
        }

        @Override
        public void handleMessage(Message msg) {
            T act = mactivity.get();
            if (act == null) {
                super.handleMessage(msg);
                return;
            }
            if (act instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) act;
                activity.handleMessage(activity, msg);
            }

        }
    }

    private IgtbHandler handler;

    public IgtbHandler getHandler() {
        // Returns the stored handler or, if none exists yet, a new one that is not stored;
        // onCreate stores the first.
        return handler == null ? new IgtbHandler(this) : handler;
    }

    /**
     * Empty hook for messages sent to the handler; it runs on the handler's thread.
     */
    protected void handleMessage(Context mContext, Message msg) {

    }

    /**
     * 显示带延迟关闭按钮的加载框
     *
     * @param tip
     */
    public void showLoadingCloseWithDelay(final String tip, final int delayclosetime) {
        // Posted and checked like showLoading; tip and delayclosetime are passed to LoadingUtils
        // unchanged.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isValidContext(BaseActivity.this)) {
                    LoadingUtils.showWaitDialogWithCloseDelay(BaseActivity.this, tip, delayclosetime);
                }
            }
        });
    }
}
