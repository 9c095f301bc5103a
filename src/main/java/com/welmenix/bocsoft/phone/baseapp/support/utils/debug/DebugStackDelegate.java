/*
 * When the mode is Fragmentation.LOG, writes the activity's fragments to the debug log on each
 * back-stack change; in any other mode it registers nothing. onPostCreate adds the listener and
 * onDestroy removes it, so both must be called, or the listener stays registered with the
 * activity's FragmentManager.
 */
package com.welmenix.bocsoft.phone.baseapp.support.utils.debug;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.welmenix.bocsoft.phone.baseapp.support.Fragmentation;
import com.welmenix.bocsoft.phone.libtools.log.LogHelper;

/**
 * In the LOG mode, writes the activity's fragment stack to the debug log whenever it changes.
 */
public class DebugStackDelegate {

    private final FragmentActivity activity;
    private FragmentManager.OnBackStackChangedListener listener;

    public DebugStackDelegate(FragmentActivity activity) {
        this.activity = activity;
    }

    public void onCreate(int mode) {
    }

    public void onPostCreate(int mode) {
        if (mode != Fragmentation.LOG) {
            return;
        }
        listener = () -> {
            StringBuilder stack = new StringBuilder();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Each fragment is written as its tag, with "(hidden)" after hidden ones; for
                // example, tags A and B with B hidden log "A B(hidden) ".
                stack.append(fragment.getTag()).append(fragment.isHidden() ? "(hidden) " : " ");
            }
            LogHelper.debug("fragment-stack", stack.toString());
        };
        activity.getSupportFragmentManager().addOnBackStackChangedListener(listener);
    }

    public void onDestroy() {
        // listener is null when onPostCreate ran in another mode or never ran.
        if (listener != null) {
            activity.getSupportFragmentManager().removeOnBackStackChangedListener(listener);
        }
    }
}
