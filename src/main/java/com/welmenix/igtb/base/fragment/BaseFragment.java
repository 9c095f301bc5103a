/*
 * Base for the app's fragments: it fixes the view setup order, feeds event-bus messages into login
 * and logout hooks, and offers toasts and fragment navigation. onCreateView calls beforeInitView,
 * which subscribes one subscriber to both bus channels, and then inflates attachLayoutRes;
 * onViewCreated then runs initOwnView, initOwnData and initOwnListener in that order.
 * onEventSubscriber maps string events to afterLogin, to afterLoginOut plus refreshUIAfterLogout,
 * or to refreshUIAfterLogin. onDestroyView disposes the bus subscriptions, and the next
 * onCreateView subscribes again. onCreate creates the handler and records the thread id that the
 * toast helpers compare against.
 */
package com.welmenix.igtb.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.eventbus.BocSubscriber;
import com.welmenix.igtb.base.eventbus.IgtbEvent;
import com.welmenix.igtb.base.presenter.RxUtils;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {

    protected String TAG = getClass().getSimpleName() + ":";
    //布局
    protected View rootView;
    //上下文
    protected Context mContext;

    // handler
    private FragmentHandler handler;
    // 当前线程ID
    private int tid;
    /**
     * Holds only the disposable from the latest onSubscribe; beforeInitView subscribes twice, so
     * afterwards this is the sticky-channel subscription, and the publish one is reachable only
     * through busDisposables.
     */
    protected Disposable mDisposable;     // MainEvent
    /**
     * Collects both bus subscriptions; clear disposes them but keeps the container usable, so the
     * next view lifecycle can add new ones.
     */
    private final CompositeDisposable busDisposables = new CompositeDisposable();
    private BocSubscriber<? super Object> mainBusSubscriber = new BocSubscriber<Object>() {
        @Override
        public void onNext(Object object) {
            BaseFragment.this.onEventSubscriber(object);
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            BaseFragment.this.mDisposable = d;
            BaseFragment.this.busDisposables.add(d);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化handler
        getHandler();

        // Lifecycle callbacks run on the main thread, so tid holds the UI thread's id for the
        // toast helpers to compare with the calling thread.
        tid = android.os.Process.myTid();

        AppManager.getAppManager().addFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribing happens before inflation, and a subclass that overrides beforeInitView
        // without calling super receives no bus events at all.
        beforeInitView();
        rootView = inflater.inflate(attachLayoutRes(), container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initOwnView();
        initOwnData();
        initOwnListener();
    }

    @Override
    public void onDestroyView() {
        // Disposing here ends event delivery once the view is gone; the bus is subscribed again in
        // the next onCreateView.
        busDisposables.clear();
        super.onDestroyView();
    }

    /**
     * share with activity subscribe，to be override
     */
    protected void beforeInitView() {
        BocEventBus.getInstance().getBusObservable().compose(RxUtils.<Object>io_main())
                .subscribe(mainBusSubscriber);

        // The sticky channel replays every event ever posted to it on each subscription, so each
        // recreated view reruns the hooks for all past sticky events; for example, a sticky
        // EVENT_LOG_OUT calls afterLoginOut and refreshUIAfterLogout again.
        BocEventBus.getInstance().getBusStickyObservable().compose(RxUtils.<Object>io_main())
                .subscribe(mainBusSubscriber);
    }

    protected void onEventSubscriber(Object object) {
        // Only String events are handled; other objects, and strings that match no case, are
        // ignored.
        if (object instanceof String) {
            String event = (String) object;

            switch (event) {
                // Login only calls afterLogin; the UI refresh after login comes separately, from
                // REFRESH_UI.
                case IgtbEvent.EVENT_LOGGED_IN:
                    afterLogin();
                    break;
                case IgtbEvent.EVENT_LOG_OUT:
                    afterLoginOut();
                    refreshUIAfterLogout();
                    break;
                case IgtbEvent.REFRESH_UI:
                    refreshUIAfterLogin();
                    break;
            }
        }
    }

    protected void afterLogin() {
    }

    /**
     * 登出动作
     */
    protected void afterLoginOut() {
    }

    /**
     * 刷新ui,登录后
     */
    protected abstract void refreshUIAfterLogin();

    /**
     * 刷新ui,登出后
     */
    protected abstract void refreshUIAfterLogout();

    public void cancelDisposable() {
        // Disposes only the latest recorded subscription, which is the sticky one after
        // beforeInitView; the publish subscription stays active until onDestroyView.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * 指定和此Activity生命相关的Presenter开始工作
     * 一般用在Activity 的onStart方法中
     */
    protected void dispatchPresentStart() {

    }

    /**
     * 停止所有正在工作的presenter
     * 一般用于异步操作的onStop方法中
     */
    protected void dispatchPresentCancel() {

    }

    protected abstract int attachLayoutRes();

    /**
     * 初始化三部曲view
     */
    protected abstract void initOwnView();

    /**
     * 初始化三部曲data
     */
    protected abstract void initOwnData();

    /**
     * 初始化三部曲listener
     */
    protected abstract void initOwnListener();


    /**
     * 判断activity是否可用
     *
     * @param activity
     * @return
     */
    public boolean isValidContext(Activity activity) {
        if (activity == null) return false;
        // Activity.isDestroyed exists only from API 17, so older devices can check only
        // isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed() && !activity.isFinishing();
        } else {
            return !activity.isFinishing();
        }
    }

    /**
     * 显示多线程Toast
     *
     * @param pMessage
     */
    public void showToast(final String pMessage) {
        // On the creating thread the toast is shown directly; otherwise it is posted to the
        // handler. The application context from the attached context is used when the message
        // runs.
        if (tid == android.os.Process.myTid()) {// UI线程
            ToastUtil.show(getContext(), pMessage);
        } else {
            // The handler was created on the main thread, so this runnable runs there; mContext
            // must still be set when it runs.
            handler.post(new Runnable() {
                public void run() {
                    ToastUtil.show(mContext.getApplicationContext(), pMessage);
                }
            });
        }
    }

    /**
     * 显示多线程Toast
     *
     * @param resId
     */
    public void showToast(final int resId) {
        if (tid == android.os.Process.myTid()) {// UI线程
            ToastUtil.show(getContext(), resId);
        } else {
            handler.post(new Runnable() {
                public void run() {
                    ToastUtil.show(mContext.getApplicationContext(), resId);
                }
            });
        }
    }

    /**
     * 显示多线程LongToast
     *
     * @param pMessage
     */
    public void showLongToast(final String pMessage) {
        if (tid == android.os.Process.myTid()) {// UI线程
            ToastUtil.showLong(getContext(), pMessage);
        } else {
            handler.post(new Runnable() {
                public void run() {
                    ToastUtil.showLong(mContext.getApplicationContext(), pMessage);
                }
            });
        }
    }

    /**
     * 显示多线程LongToast
     *
     * @param resId
     */
    public void showLongToast(final int resId) {
        if (tid == android.os.Process.myTid()) {// UI线程
            ToastUtil.showLong(getContext(), resId);
        } else {
            handler.post(new Runnable() {
                public void run() {
                    ToastUtil.showLong(mContext.getApplicationContext(), resId);
                }
            });
        }
    }

    /**
     * 回退
     */
    protected void goBack() {
        getActivity().onBackPressed();
    }


    /**
     * Uses Handler's no-argument constructor, so it is bound to the Looper of the thread that
     * creates it, which is the main thread when getHandler runs from onCreate. The activity is
     * held weakly and the fragment strongly.
     */
    protected static class FragmentHandler<T> extends Handler {

        private final WeakReference<T> mActivity;
        private final BaseFragment baseFragment;

        public FragmentHandler(BaseFragment fragment, T activity) {
            mActivity = new WeakReference<T>(activity);
            this.baseFragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // While the weakly held activity is alive, the message goes to the fragment's
            // handleMessage with its current getActivity; otherwise Handler's default handling
            // applies.
            if (mActivity.get() == null) {
                super.handleMessage(msg);
            } else {
                baseFragment.handleMessage(baseFragment.getActivity(), msg);
            }
        }
    }

    /**
     * 获取handler
     *
     * @return
     */
    public FragmentHandler getHandler() {
        // Created once; the activity it captures is whatever getActivity returns at the first
        // call, normally in onCreate.
        if (handler == null) {
            handler = new FragmentHandler(this, getActivity());
        }
        return handler;
    }

    /**
     * 处理消息
     *
     * @param activity
     * @param msg
     */
    public void handleMessage(Context activity, Message msg) {

    }

    /**
     * 跳转fragment
     *
     * @param to
     */
    public void startFragment(Fragment to) {
        // The fully qualified class name is used as the tag, so two fragments of the same class
        // share both a tag and a back-stack name.
        String tag = to.getClass().getName();
        startFragment(to, tag);
    }

    /**
     * 跳转fragment
     *
     * @param to
     * @param tag
     */
    public void startFragment(Fragment to, String tag) {
        // Adds to in this fragment's container and hides this fragment, recording the transaction
        // under tag, so a back press pops it and shows this fragment again.
        getFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .hide(this)
                .add(getId(), to, tag)
                .addToBackStack(tag)
                .commit();
    }
}
