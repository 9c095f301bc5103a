/*
 * A placeholder that SupportActivity adds without a container at the bottom of the back stack; its
 * transitions come from DefaultNoAnimator.
 */
package com.welmenix.bocsoft.phone.baseapp.support.fragment;

import com.welmenix.bocsoft.phone.baseapp.support.anim.DefaultNoAnimator;
import com.welmenix.bocsoft.phone.baseapp.support.anim.FragmentAnimator;

/**
 * 空Fragment, (实现空栈时点击返回键,不发生回退)
 */
public class EmptyRootFragment extends SupportFragment {
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }
}
