/*
 * Routes results, back presses, key and touch events and animator changes from a FragmentActivity
 * to its fragments. Two registries hold pending results. One is a SparseArray that maps a system
 * request code to the requesting fragment's tag. The other is a newest-first list that pairs a
 * started fragment's tag with the tag of the fragment waiting for its result. Both registries are
 * written to the saved-instance Bundle and restored in onCreate, which must run before
 * onPostCreate, onDestroy or getFragmentAnimator because it creates the stack-view delegate and
 * the animator. Back and key events reach the activity's hooks and the top fragment before the
 * activity's default handling.
 */
package com.welmenix.bocsoft.phone.baseapp.support.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentationMagician;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welmenix.bocsoft.phone.baseapp.support.Fragmentation;
import com.welmenix.bocsoft.phone.baseapp.support.anim.DefaultHorizontalAnimator;
import com.welmenix.bocsoft.phone.baseapp.support.anim.FragmentAnimator;
import com.welmenix.bocsoft.phone.baseapp.support.utils.SupportHelper;
import com.welmenix.bocsoft.phone.baseapp.support.utils.debug.DebugStackDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理fragment的跳转等逻辑
 */
public class SupportActivityDelegate {
    private ISupportActivity mSupport;//ISupportActivity接口的实现类
    private FragmentActivity mActivity;//装载ISupportActivity的activity

    /**
     * While false, dispatchTouchEvent reports every touch as consumed; onBackPressed sets it back
     * to true.
     */
    boolean mFragmentClickable = true;//判断fragment是否可以点击，默认：true

    /**
     * Container view id that SupportFragment adds fragments into; stays -1 until bindRoot is
     * called.
     */
    private int rootLayoutId = -1;//fragment父布局的resId

    /**
     * Request code to the tag of the fragment that asked the system for a result; a later
     * registration with the same code replaces the earlier one.
     */
    private SparseArray<ActivityResultDispatchBean> mapForActivityResult = new SparseArray<>();
    /**
     * Pending fragment-to-fragment results, with the newest registration at index 0.
     */
    private ArrayList<ResultDispatchBean> listForFragmentResult = new ArrayList<>();

    private FragmentAnimator mFragmentAnimator;//FragmentAnimator 记录者

    private DebugStackDelegate mDebugStackDelegate;//栈视图类实现部分

    /**
     * Only a FragmentActivity can host the delegate because the fragment manager comes from it;
     * any other implementation fails here with a RuntimeException.
     */
    SupportActivityDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new RuntimeException("Must extends FragmentActivity/AppCompatActivity");
        }
        this.mSupport = support;
        this.mActivity = (FragmentActivity) support;
    }

    /**
     * @return support fragment 管理者
     */
    private FragmentManager getSupportFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    //  ----------------------------关于Activity的使用----------------------------

    /**
     * 注册 Activity 与系统的 startActivityForResult
     *
     * @param fragmentTag fragment tag
     * @param requestCode
     */
    void registerActivityForResult(String fragmentTag, int requestCode) {
        // The entry is kept after dispatch, so repeated results with the same code keep reaching
        // the same fragment tag.
        mapForActivityResult.put(requestCode, new ActivityResultDispatchBean(fragmentTag));
    }

    /**
     * 分发Activity 与系统的 startActivityForResult 回调
     */
    void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultDispatchBean bean = mapForActivityResult.get(requestCode);
        // Codes never registered, or registered with a null tag, are dropped silently; the
        // fragment is looked up by tag at dispatch time, so one that has since been removed simply
        // receives nothing.
        if (bean == null || bean.fragmentTag == null) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(bean.fragmentTag);
        if (fragment != null) {
            //分发到对应的fragment上
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    //  ----------------------------关于Activity的使用----------------------------

    //  ----------------------------关于fragment的使用----------------------------
    /**
     * 注册 Fragment 与 Fragment 之间的onActivityResult
     *
     * @param targetTag   接收类的tag
     * @param requestTag  请求类的tag
     * @param requestcode
     */
    void regsiterFragmentForResult(String targetTag, String requestTag, int requestcode) {
        // targetTag is the tag of the fragment being started and requestTag the tag of the one
        // that started it; for example, A starting B with code 7 stores {B, A, 7}.
        ResultDispatchBean resultDispatchBean = new ResultDispatchBean();
        resultDispatchBean.targetTag = targetTag;
        resultDispatchBean.requestTag = requestTag;
        resultDispatchBean.requestcode = requestcode;
        // Inserting at the front makes dispatchFragmentResult match the most recent registration
        // first when the same target tag is registered twice.
        listForFragmentResult.add(0, resultDispatchBean);
    }

    /**
     * Fragment 与 Fragment 之间的onActivityResult
     * @param targetTag 传递的目标fragment的tag
     * @param resultCode startFragmentForResult时约定的resultCode
     * @param bundle
     */
    void dispatchFragmentResult(String targetTag, int resultCode, Bundle bundle) {
        // Returns before any lookup when nothing is pending or the target tag is null.
        if(listForFragmentResult.isEmpty()) {
            return;
        }

        if(targetTag == null) {
            return;
        }

        // When no entry matches, removeBean stays null and the removal after the loop leaves the
        // list unchanged.
        ResultDispatchBean removeBean = null;
        // Tags are compared ignoring case and only the first match is used, so one call delivers
        // one result; continuing the example, B reporting result code 1 calls
        // A.onFragmentResult(7, 1, bundle) and then removes {B, A, 7}.
        for(ResultDispatchBean bean: listForFragmentResult) {
            if(targetTag.equalsIgnoreCase(bean.targetTag)) {
                // The fragment found under the requester tag must implement ISupportFragment,
                // otherwise the cast throws ClassCastException.
                ISupportFragment fragment = (ISupportFragment) getSupportFragmentManager().findFragmentByTag(bean.requestTag);
                if(fragment != null) {
                    //分发到对应的fragment上
                    fragment.onFragmentResult(bean.requestcode, resultCode, bundle);
                }
                // The entry is consumed even when the requesting fragment is gone, so a stale
                // registration cannot fire later.
                removeBean = bean;
                break;
            }
        }
        //移除已分发的记录
        listForFragmentResult.remove(removeBean);
    }
    //  ----------------------------关于fragment的使用----------------------------


    //  ----------------------------关于生命周期的回调----------------------------

    void onCreate(Bundle savedInstanceState) {
        // 栈视图
        mDebugStackDelegate = new DebugStackDelegate(mActivity);
        // The stack-view delegate is created here and used again by onPostCreate and onDestroy, so
        // those must not run before this method.
        mDebugStackDelegate.onCreate(Fragmentation.getDefault().getMode());

        // The animator comes from the activity's onCreateFragmentAnimator hook;
        // getFragmentAnimator depends on it being set here.
        mFragmentAnimator = mSupport.onCreateFragmentAnimator();
        // The keys "activityResult" and "fragemntResult" must stay identical to the ones written
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            //复原Activity的fragment结果
            mapForActivityResult = savedInstanceState.getSparseParcelableArray("activityResult");

            listForFragmentResult = savedInstanceState.getParcelableArrayList("fragemntResult");
        }
        // onSaveInstanceState skips empty registries, so a restored Bundle may lack either key;
        // these checks put empty collections back so later put, get and iteration calls never see
        // null.
        if (mapForActivityResult == null) {
            mapForActivityResult = new SparseArray<>();
        }

        if(listForFragmentResult == null) {
            listForFragmentResult = new ArrayList<>();
        }
    }

    /**
     * 保存Activity的fragment操作
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is written when a registry is empty; onCreate treats the missing key as empty.
        if (mapForActivityResult != null && mapForActivityResult.size() > 0) {
            outState.putSparseParcelableArray("activityResult", mapForActivityResult);
        }

        if(!listForFragmentResult.isEmpty()) {
            outState.putParcelableArrayList("fragemntResult", listForFragmentResult);
        }
    }

    void onPostCreate(Bundle savedInstanceState) {
        //  栈视图
        mDebugStackDelegate.onPostCreate(Fragmentation.getDefault().getMode());
    }

    void onDestroy() {
        //  栈视图
        mDebugStackDelegate.onDestroy();
    }
    //  ----------------------------关于生命周期的回调----------------------------


    //  ----------------------------关于布局文件----------------------------
    /**
     * 绑定fragment父布局的resId
     * @param resId
     */
    void bindRoot(int resId) {
        // SupportFragment reads this id for every add, so it must be bound before the first start.
        rootLayoutId = resId;
    }

    public int getRootLayoutId() {
        return rootLayoutId;
    }
    //  ----------------------------关于布局文件----------------------------

    //  ----------------------------关于点击后退事件----------------------------
    void onBackPressed() {
        // Any back press re-enables touch handling before the hooks below run.
        if (!mFragmentClickable) {
            mFragmentClickable = true;
        }
        // Handling order is the activity's pre-hook, then the top fragment's onBackPress, then the
        // activity's post-hook; the first to return true consumes the press and skips the later
        // steps.
        if (mSupport.onBackPressedBefore()) return;

        ISupportFragment topFragment = SupportHelper.getActiveFragment(getSupportFragmentManager());

        if (topFragment != null && topFragment.onBackPress()) return;

        if (mSupport.onBackPressAfter()) return;

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        // With [emptyRoot, Home] (count 2, bottom name compared ignoring case) or with a single
        // entry, the activity finishes rather than popping; [emptyRoot, Home, Detail] falls
        // through to the activity's default back handling.
        int count = fragmentManager.getBackStackEntryCount();
        if(count == 2
                && SupportConstant.EMPTY_ROOT_TAG.equalsIgnoreCase(fragmentManager.getBackStackEntryAt(0).getName())) {
            ActivityCompat.finishAfterTransition(mActivity);
        } else if(count == 1) {
            ActivityCompat.finishAfterTransition(mActivity);
        } else {
            mSupport.superOnBackPressed();
        }
    }
    //  ----------------------------关于点击后退事件----------------------------

    //  ----------------------------关于Animator----------------------------
    public FragmentAnimator getFragmentAnimator() {
        // Callers get the result of copy() rather than the stored animator; if onCreate has not
        // run, this throws NullPointerException.
        return mFragmentAnimator.copy();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        // The stored animator is replaced first and then pushed to the active fragments.
        this.mFragmentAnimator = fragmentAnimator;

        List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(getSupportFragmentManager());

        for (Fragment fragment : fragmentList) {
            if (fragment instanceof ISupportFragment) {
                SupportFragmentDelegate delegate = ((ISupportFragment) fragment).getSupportDelegate();
                // Only fragments whose delegate has mAnimByActivity set follow the activity's
                // animator; each one receives its own copy() result, and an existing anim helper
                // is notified so its next transition uses it.
                if (delegate.mAnimByActivity) {
                    delegate.mFragmentAnimator = fragmentAnimator.copy();
                    if (delegate.mAnimHelper != null) {
                        delegate.mAnimHelper.notifyChanged(delegate.mFragmentAnimator);
                    }
                }
            }
        }
    }

    /**
     * 创建默认的水平动画
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }
    //  ----------------------------关于Animator----------------------------

    //  ----------------------------关于事件分发----------------------------

    /**
     * fragment不可点击时拦截事件
     * @param event
     * @return true:拦截事件
     */
    public boolean dispatchTouchEvent(MotionEvent event){

        // The result depends only on mFragmentClickable: it is true, meaning the event is
        // consumed, while fragments are marked unclickable.
        return !mFragmentClickable;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The top fragment gets the key first; the activity's own onKeyDown runs only when there
        // is no top fragment or it returns false.
        ISupportFragment topFragment = SupportHelper.getActiveFragment(getSupportFragmentManager());
        if (topFragment != null && topFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return mSupport.superOnKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same order as onKeyDown: top fragment first, then the activity's onKeyUp.
        ISupportFragment topFragment = SupportHelper.getActiveFragment(getSupportFragmentManager());
        if (topFragment != null && topFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        return mSupport.superOnKeyUp(keyCode, event);
    }
    //  ----------------------------关于事件分发----------------------------

    //  ----------------------------关于onActivityResult的内部桥接类----------------------------

    /**
     * 与系统进行startActivityForResult需要的Bean
     */
    private static class ActivityResultDispatchBean implements Parcelable {
        //关于哪个fragment tag进行跳转
        private String fragmentTag;

        protected ActivityResultDispatchBean(String fragmentTag) {
            this.fragmentTag = fragmentTag;
        }

        /**
         * Reads the tag written by writeToParcel, so the SparseArray of registrations can be
         * rebuilt from the saved Bundle.
         */
        protected ActivityResultDispatchBean(Parcel in) {
            fragmentTag = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fragmentTag);
        }

        /**
         * The Parcelable machinery uses CREATOR to rebuild these beans when onCreate reads the
         * saved SparseArray.
         */
        public static final Creator<ActivityResultDispatchBean> CREATOR = new Creator<ActivityResultDispatchBean>() {
            @Override
            public ActivityResultDispatchBean createFromParcel(Parcel in) {
                return new ActivityResultDispatchBean(in);
            }

            @Override
            public ActivityResultDispatchBean[] newArray(int size) {
                return new ActivityResultDispatchBean[size];
            }
        };
    }

    /**
     * 与fragment进行startActivityForResult需要的Bean,
     * 记录了谁发起跳转，并且需要接受谁的回调
     */
    private static class ResultDispatchBean implements  Parcelable {
        /** 传递的目标fragment的tag */
        private String  targetTag;
        /** 请求类的tag */
        private String requestTag;
        /** 请求code */
        private int requestcode;

        /**
         * Fields are filled by regsiterFragmentForResult after construction.
         */
        protected ResultDispatchBean() {
        }

        /**
         * The read order targetTag, requestTag, requestcode must match writeToParcel exactly,
         * since a Parcel carries no field names.
         */
        protected ResultDispatchBean(Parcel in) {
            targetTag = in.readString();
            requestTag = in.readString();
            requestcode = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(targetTag);
            dest.writeString(requestTag);
            dest.writeInt(requestcode);
        }

        /**
         * Used by getParcelableArrayList in onCreate to rebuild the pending fragment results.
         */
        public static final Creator<ResultDispatchBean> CREATOR = new Creator<ResultDispatchBean>() {
            @Override
            public ResultDispatchBean createFromParcel(Parcel in) {
                return new ResultDispatchBean(in);
            }

            @Override
            public ResultDispatchBean[] newArray(int size) {
                return new ResultDispatchBean[size];
            }
        };
    }

    //  ----------------------------关于onActivityResult的内部桥接类----------------------------

}
