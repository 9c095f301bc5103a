/*
 * replaceFragment swaps a fragment into a container and commits. When asked, it first records the
 * step on the back stack under the fragment's class name. popFragment asks the manager to undo the
 * latest recorded step.
 */
package com.welmenix.igtb.ifapp.home.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    /** Shows fragment in the container, on the back stack when asked. */
    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commit();
    }

    public static void popFragment(FragmentManager fragmentManager) {
        fragmentManager.popBackStack();
    }
}
