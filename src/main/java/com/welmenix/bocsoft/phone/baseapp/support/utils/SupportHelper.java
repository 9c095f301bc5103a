package com.welmenix.bocsoft.phone.baseapp.support.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentActivityHooker;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentationMagician;

import com.welmenix.bocsoft.phone.baseapp.support.fragment.ISupportFragment;

import java.util.List;

public class SupportHelper {

    /** The top fragment of the stack that is shown (the last one added and not hidden), or null. */
    public static ISupportFragment getActiveFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = FragmentationMagician.getActiveFragments(fragmentManager);
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }

    /** Lets fragment transactions run after the activity's state was saved. */
    public static void makeStateNotSaved(FragmentActivity activity) {
        FragmentActivityHooker.makeStateNotSaved(activity);
    }
}
