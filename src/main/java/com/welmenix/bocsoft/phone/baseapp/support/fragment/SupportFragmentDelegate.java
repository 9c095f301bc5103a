/*
 * Plays a fragment's start and pop animations for an ISupportFragment, which must itself be a
 * Fragment. onAttach must run before onCreate, because onCreate builds the AnimatorHelper from the
 * stored activity. The animator comes from saved state if there is one, or else from the
 * fragment's onCreateFragmentAnimator. onSaveInstanceState writes the animator back together with
 * the mAnimByActivity flag. onCreateAnimation picks the enter/exit pair or the pop pair from the
 * helper's animator, according to the transaction's transit.
 */
package com.welmenix.bocsoft.phone.baseapp.support.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welmenix.bocsoft.phone.baseapp.support.anim.FragmentAnimator;

/**
 * The fragment side of the fragment stack: which animator the fragment plays (its own, or the
 * activity's) and the animations a start or a pop runs.
 */
public class SupportFragmentDelegate {

    private static final String KEY_ANIMATOR = "fragmentation_animator";
    private static final String KEY_ANIM_BY_ACTIVITY = "fragmentation_anim_by_activity";

    private final ISupportFragment mSupportF;
    private final Fragment mFragment;
    private FragmentActivity mActivity;
    /** True while the fragment plays the activity's animator and follows its changes. */
    boolean mAnimByActivity;
    FragmentAnimator mFragmentAnimator;
    AnimatorHelper mAnimHelper;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.mSupportF = support;
        // This cast throws ClassCastException unless the ISupportFragment is also a Fragment.
        this.mFragment = (Fragment) support;
    }

    public void onAttach(Context context) {
        // The cast throws unless the host is a FragmentActivity. AnimatorHelper and
        // getSupportActivity both use the stored activity.
        mActivity = (FragmentActivity) context;
    }

    public void onCreate(Bundle savedInstanceState) {
        FragmentAnimator saved = savedInstanceState == null ? null : savedInstanceState.getParcelable(KEY_ANIMATOR);
        // Read before the fallback below, because this delegate's default onCreateFragmentAnimator
        // sets the flag to true, and reading it afterwards would reset that to false.
        mAnimByActivity = savedInstanceState != null && savedInstanceState.getBoolean(KEY_ANIM_BY_ACTIVITY, false);
        // A restored animator takes priority over a new one, so an animator set through
        // setFragmentAnimator survives recreation.
        mFragmentAnimator = saved != null ? saved : mSupportF.onCreateFragmentAnimator();
        // Uses mActivity, so onAttach must have run first. The helper keeps this animator until
        // setFragmentAnimator replaces it.
        mAnimHelper = new AnimatorHelper(mActivity, mFragmentAnimator);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_ANIMATOR, mFragmentAnimator);
        outState.putBoolean(KEY_ANIM_BY_ACTIVITY, mAnimByActivity);
    }

    /** The default: play the activity's animator. */
    public FragmentAnimator onCreateFragmentAnimator() {
        mAnimByActivity = true;
        // getSupportActivity casts the host, so this throws unless the activity implements
        // ISupportActivity.
        return getSupportActivity().getFragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        // Returns a copy, so editing the result leaves the animator in force unchanged.
        return mFragmentAnimator.copy();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mFragmentAnimator = fragmentAnimator;
        mAnimByActivity = false;
        // mAnimHelper is still null before onCreate.
        if (mAnimHelper != null) {
            mAnimHelper.notifyChanged(fragmentAnimator);
        }
    }

    /** A transaction's own animation wins; otherwise an open plays enter/exit and a close the pop pair. */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // A non-zero nextAnim means the transaction set its own animation, and returning null lets
        // the FragmentManager use it. A null helper means onCreate has not run yet.
        if (nextAnim != 0 || mAnimHelper == null) {
            return null;
        }
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            // On a start, the fragment being added gets enter true and plays getEnter(), while the
            // one it covers plays getExit().
            return mAnimHelper.load(enter ? mAnimHelper.animator.getEnter() : mAnimHelper.animator.getExit());
        }
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return mAnimHelper.load(enter ? mAnimHelper.animator.getPopEnter() : mAnimHelper.animator.getPopExit());
        }
        // Any other transit, such as TRANSIT_NONE or TRANSIT_FRAGMENT_FADE, gets no animation from
        // here.
        return null;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public ISupportActivity getSupportActivity() {
        return (ISupportActivity) mActivity;
    }

    /** Loads the animations of the animator in force. */
    static class AnimatorHelper {
        private final Context context;
        FragmentAnimator animator;

        AnimatorHelper(Context context, FragmentAnimator animator) {
            this.context = context;
            this.animator = animator;
        }

        void notifyChanged(FragmentAnimator animator) {
            this.animator = animator;
        }

        Animation load(int animRes) {
            // Id 0 means no animation, so it returns null instead of calling loadAnimation.
            return animRes == 0 ? null : AnimationUtils.loadAnimation(context, animRes);
        }
    }
}
