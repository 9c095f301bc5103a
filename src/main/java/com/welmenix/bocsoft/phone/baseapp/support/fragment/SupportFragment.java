/*
 * Base fragment that forwards lifecycle, saved-state and animation calls to a
 * SupportFragmentDelegate and navigates through its fragment manager. Each start hides this
 * fragment, adds the new one to the activity delegate's root container, and pushes a back-stack
 * entry whose name equals the fragment's tag. The pop methods and result routing match on that
 * shared name. Results between fragments are registered and delivered through the hosting
 * activity's SupportActivityDelegate. The isIgnorHiddenChange flag lets popTo and startWithPopTo
 * silence onHiddenChanged for the fragments they hide or pop in bulk.
 */
package com.welmenix.bocsoft.phone.baseapp.support.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentationMagician;
import android.view.KeyEvent;
import android.view.animation.Animation;

import com.welmenix.bocsoft.phone.baseapp.R;
import com.welmenix.bocsoft.phone.baseapp.support.anim.DefaultHorizontalAnimator;
import com.welmenix.bocsoft.phone.baseapp.support.anim.FragmentAnimator;
import com.welmenix.bocsoft.phone.baseapp.support.anim.ModifyAnimator;
import com.welmenix.bocsoft.phone.baseapp.support.utils.SupportHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <操作的基类>
 *     支持fragment管理
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);

    /**
     * 当前所依附的Activity
     */
    protected FragmentActivity mActivity;

    /**
     * While true, onHiddenChanged skips the subclass hook; popTo and startWithPopTo set it on
     * fragments they are about to pop or hide.
     */
    private boolean isIgnorHiddenChange = false;//忽略隐藏设置变化的标志

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override calls super first and then the matching delegate method.
        super.onCreate(savedInstanceState);
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDelegate.onAttach(context);
        // mActivity stays null until attach; pop passes it to finishAfterTransition.
        mActivity = mDelegate.getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDelegate.onDestroyView();
    }


    /**
     * 保存状态
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDelegate.onSaveInstanceState(outState);
    }

    //  ----------------------------关于FragmentAnimator的使用----------------------------
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.onCreateFragmentAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.getFragmentAnimator();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mDelegate.setFragmentAnimator(fragmentAnimator);
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return mDelegate.onCreateAnimation(transit, enter, nextAnim);
    }
    //  ----------------------------关于FragmentAnimator的使用----------------------------


    //  ----------------------------关于Activity的使用----------------------------

    /**
     * 注册 与系统的 startActivityForResult
     *
     * @param requestCode
     */
    public final void registerActivityForResult(int requestCode) {
        // The key is this fragment's tag, so the fragment must have been added with one
        // (startFragment supplies one); the system result then reaches onActivityResult below
        // through the activity delegate.
        mDelegate.getSupportActivity().getSupportDelegate().registerActivityForResult(getTag(), requestCode);
    }

    /**
    * 与系统的onActivityResult的回调
    * @param requestCode
    * @param resultCode
    * @param data
    */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached through SupportActivityDelegate.dispatchActivityResult for codes registered with
        // registerActivityForResult.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //  ----------------------------关于Activity的使用----------------------------

    //  ----------------------------关于fragment的使用----------------------------
    /**
     * Fragment 与 Fragment 之间的 startActivityForResult
     *
     * @param fragment
     * @param targetTag
     * @param requestCode
     */
    final void regsiterFragmentForResult(SupportFragment fragment, String targetTag, int requestCode) {
        // Records this fragment's tag as the requester and targetTag as the key the started
        // fragment will report under from setFragmentResult.
        getSupportDelegate().getSupportActivity().getSupportDelegate().regsiterFragmentForResult(targetTag, getTag(), requestCode);
    }

    /**
    * Fragment 与 Fragment 之间的onActivityResult
    * @param resultCode 匹配startFragmentForResult的结果码
    * @param bundle
    */
    public final void setFragmentResult(int resultCode, Bundle bundle) {
        // Delivers to the fragment that most recently registered for this fragment's tag; nothing
        // happens if none did.
        getSupportDelegate().getSupportActivity().getSupportDelegate().dispatchFragmentResult(getTag(), resultCode, bundle);
    }

    public void startFragment(Fragment targetFragment) {
        // The class name becomes both the fragment tag and the back-stack name, so two instances
        // of one class share a tag.
        startFragment(targetFragment, targetFragment.getClass().getName());
    }
    /**
     * start另外一个添加到回退栈的Fragment
     * @param targetFragment  目标 Fragment
     * @param tag 设置到backStackEntry的tag
     */
    public void startFragment(Fragment targetFragment, String tag) {
            SupportHelper.makeStateNotSaved(getActivity());
            // This fragment is hidden rather than removed, so it keeps its state and is shown
            // again when the new entry is popped; using tag for both add and addToBackStack lets
            // popTo find the fragment and its entry with one string.
            getFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)//动画效果
                    .hide(this)
                    .add(mDelegate.getSupportActivity().getSupportDelegate().getRootLayoutId(), targetFragment, tag)
                    .addToBackStack(tag)
                    .commit();
    }

    public void startFragmentForResult(SupportFragment targetFragment, int requestCode) {
        SupportHelper.makeStateNotSaved(getActivity());
        startFragmentForResult(targetFragment, requestCode, targetFragment.getClass().getName());
    }

    /**
    * start 另外一个添加到回退栈的Fragment
    * @param targetFragment 目标fragment
    * @param requestCode
    * @param tag 设置到 backStackEntry的tag
    */
    public void startFragmentForResult(SupportFragment targetFragment, int requestCode, String tag) {
        SupportHelper.makeStateNotSaved(getActivity());
        // Registration happens first and under the same tag as the start, so getTag() inside the
        // started fragment matches targetTag when it reports back.
        regsiterFragmentForResult(targetFragment, tag, requestCode);
        startFragment(targetFragment, tag);
    }

    /**
     * 退出Fragment到上一层 （如果只剩空的根节点和当前Fragment则结束当前Activity）
     */
    public void pop() {
        SupportHelper.makeStateNotSaved(getActivity());
        FragmentManager fragmentManager = getFragmentManager();
        // getFragmentManager returns null once the fragment is detached; the error is reported and
        // nothing is popped.
        if(fragmentManager == null) {
            FragmentExceptionCatch.error("fragment has removed, manger is null");
            return;
        }
        // With [emptyRoot, Home] the activity finishes; with [emptyRoot, Home, Detail] the stack
        // pops back to Home; the name comparison here is case-sensitive.
        if(fragmentManager.getBackStackEntryCount() == 2
                && SupportConstant.EMPTY_ROOT_TAG.equals(fragmentManager.getBackStackEntryAt(0).getName())) {
            ActivityCompat.finishAfterTransition(mActivity);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
    * 退出Fragment到回退栈的某个Fragment
    * @param toFragmentTag 目标fragment的tag
    */
    public void popTo(String toFragmentTag) {
        popTo(toFragmentTag, true);
    }

    /**
    * @param includeTargetFragment 为true时，将要出栈的fragment（不含目标fragment）忽略hidden变化
    */
    private void popTo(String toFragmentTag, boolean includeTargetFragment) {
        // A null tag returns before anything is popped.
        if(toFragmentTag == null) return;

        SupportHelper.makeStateNotSaved(getActivity());
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager == null) {
            FragmentExceptionCatch.error("fragment has removed, manger is null");
            return;
        }

        // Example with [emptyRoot, A, B, C] and popTo("A"): resetWillPopFragments gives [C, B, A],
        // A is dropped, and C and B are flagged so popping them fires no hidden-state hook; A's
        // flag is left alone.
        if (includeTargetFragment) {
            List<String> popFragmentTags = resetWillPopFragments(toFragmentTag);
            popFragmentTags.remove(toFragmentTag);
            for (String willPopTag : popFragmentTags) {
                Fragment fragment = getFragmentManager().findFragmentByTag(willPopTag);

                if (fragment instanceof SupportFragment) {
                    ((SupportFragment) fragment).isIgnorHiddenChange = true;
                }
            }
        }

        //flags=0：将“name”Fragment之上的所有Fragment弹出栈，而不弹出“name”Fragment
        getFragmentManager().popBackStack(toFragmentTag, 0);
    }

    /**
     * 弹出到根节点后启动目标fragment
     *
     * @param toFragment
     */
    public void startWithPopToRoot(SupportFragment toFragment) {
        // Pops everything above the emptyRoot entry, then starts toFragment on top of it.
        startWithPopTo(SupportConstant.EMPTY_ROOT_TAG, toFragment);
    }

    public void startWithPop(SupportFragment toFragment) {
        // The target is the entry just below the top: with [emptyRoot, A, B], index 1 gives "A",
        // so B is popped and toFragment lands above A; with fewer than two entries the tag stays
        // null, nothing is popped, and toFragment is simply added.
        int count = getFragmentManager().getBackStackEntryCount();
        String fragmentTag = null;
        if(count >= 2) {
            FragmentManager.BackStackEntry backStackEntry = getFragmentManager().getBackStackEntryAt(count-2);
            if(backStackEntry != null) {
                fragmentTag = backStackEntry.getName();
            }
        }

        startWithPopTo(fragmentTag, toFragment);
    }

    public void startWithPopTo(String targetFragmentTag, SupportFragment toFragment) {
        SupportHelper.makeStateNotSaved(getActivity());

        // The back-stack name here is always the class name.
        final String toFragmentTag = toFragment.getClass().getName();
        // 修改动画
        fixedStartWithPopToAnim(targetFragmentTag, toFragment);

        // Unlike popTo, this list keeps the target itself, so the target is flagged too and hiding
        // it below fires no hook.
        List<String> popFragmentTags = resetWillPopFragments(targetFragmentTag);
        for (String willPopTag : popFragmentTags) {

            Fragment fragment = getFragmentManager().findFragmentByTag(willPopTag);

            if (fragment instanceof SupportFragment) {
                ((SupportFragment) fragment).isIgnorHiddenChange = true;
            }
        }

        // 目标fragment将被隐藏
        Fragment targetFragment = null;
        if(targetFragmentTag != null) {
            targetFragment = getFragmentManager().findFragmentByTag(targetFragmentTag);
        }
        // includeTargetFragment is false because the flags were already set above.
        popTo(targetFragmentTag, false);

        // tmp is final so the runOnCommit callback below can clear the target's flag; that
        // callback rides on a second, empty transaction committed after the add.
        final Fragment tmp = targetFragment;
        // Example: [emptyRoot, A, B, C] with startWithPopTo("A", D) pops B and C, hides A and adds
        // D, leaving [emptyRoot, A, D].
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if(targetFragment != null) {
            ft.hide(targetFragment);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(mDelegate.getSupportActivity().getSupportDelegate().getRootLayoutId(), toFragment, toFragment.getClass().getName())
                .addToBackStack(toFragmentTag)
                .commit();

        // 事务提交后恢复目标fragment的hidden变化回调
        getFragmentManager().beginTransaction().runOnCommit(new Runnable() {
            @Override
            public void run() {
                if (tmp instanceof SupportFragment) {
                    ((SupportFragment) tmp).isIgnorHiddenChange = false;
                }
            }
        }).commit();
    }

    /**
     * 获取将要出栈的fragment tag列表（含目标fragment）
     * @param toFragment
     * @return
     */
    private List<String> resetWillPopFragments(String toFragment) {
        List<String> popFragmentTags = new ArrayList<>();

        if(toFragment == null) {
            return popFragmentTags;
        }

        int count = getFragmentManager().getBackStackEntryCount();
        // 回退栈中不超过一个fragment时，不存在待移除fragment
        if(count <= 1) {
            return popFragmentTags;
        }

        // Walks from the top entry down to index 1, adding each name and stopping after the one
        // equal to toFragment, so the result is top-first and includes the target; index 0 is
        // never visited, so for [emptyRoot, A, B] and "emptyRoot" the result is [B, A], and an
        // unknown tag yields every entry above index 0.
        for (int i = count - 1; i > 0; i--) {
            FragmentManager.BackStackEntry backStackEntry = getFragmentManager().getBackStackEntryAt(i);
            if(backStackEntry != null) {
                popFragmentTags.add(backStackEntry.getName());
            }
            if(toFragment.equals(backStackEntry.getName())) {
                //从栈顶向下查找，找到目标后结束
                break;
            }
        }
        return popFragmentTags;
    }

    /**
     * 修正 动画
     * @param targetFragmentTag
     * @param mTargetFragment
     */
    protected void fixedStartWithPopToAnim(String targetFragmentTag, final SupportFragment mTargetFragment) {
        // Every active ISupportFragment gets an animator whose popExit slides left, and the
        // incoming fragment gets one that enters from the right.
        final List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(getFragmentManager());
        if(fragmentList != null) {
            for(Fragment fragment : fragmentList) {
                if(fragment instanceof ISupportFragment) {
                    ((ISupportFragment) fragment).setFragmentAnimator(new ModifyAnimator().popExit(R.anim.default_anim_toleft));
                }
            }
        }
        mTargetFragment.setFragmentAnimator(new ModifyAnimator().enter(R.anim.default_anim_fromright));
        final int duration = 500;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; 500 ms later the listed fragments go back to DefaultHorizontalAnimator and the
        // incoming fragment to its own onCreateFragmentAnimator result, whether or not the
        // transition has ended.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(fragmentList != null) {
                    for(Fragment fragment : fragmentList) {
                        if(fragment instanceof ISupportFragment) {
                            ((ISupportFragment) fragment).setFragmentAnimator(new DefaultHorizontalAnimator());
                        }
                    }
                }
                mTargetFragment.setFragmentAnimator(mTargetFragment.onCreateFragmentAnimator());

            }
        }, duration);
    }
    //  ----------------------------关于fragment的使用----------------------------

    //  ----------------------------关于事件等的回调----------------------------
    /**
     * 处理回退事件
     * @return false则继续向上传递, true则消费掉该事件
     */
    @Override
    public boolean onBackPress() {
        // Returning false lets SupportActivityDelegate.onBackPressed go on to the activity's
        // post-hook and back-stack handling; override to consume the press.
        return false;
    }

    /**
     * 动画结束后的回调
     * @param savedInstanceState
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {

    }

    /**
     * Called by the activity delegate with the requestCode this fragment registered in
     * startFragmentForResult.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        // Final so the ignore flag cannot be bypassed; subclasses override
        // onHiddenChanged(boolean, String) instead, which also receives this fragment's tag.
        if(!isIgnorHiddenChange) {
            onHiddenChanged(hidden, getTag());
        }
    }

    /**
     * Receives hidden-state changes except those that popTo and startWithPopTo suppress.
     */
    protected void onHiddenChanged(boolean hidden, String tag) {

    }

    /**
     *
     * @param keyCode
     * @param event
     * @return true:消费掉事件  false：交给Activity处理onKeyDown
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false hands the key to the activity's onKeyDown through
        // SupportActivityDelegate.
        return false;
    }

    /**
     *
     * @param keyCode
     * @param event
     * @return true:消费掉事件  false：交给Activity处理onKeyUp
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same contract as onKeyDown, for key releases.
        return false;
    }

}
