/*
 * Tracks open activities in one shared stack so callers can find the newest one or close
 * activities by instance, class, class name or all at once. Each activity is added once and
 * removed when it is finished. Fragments are only collected, and they are cleared together with
 * the activities. The finish loops walk a copy of the stack because finishActivity removes entries
 * while the loop runs.
 */
package com.welmenix.igtb.base.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of open activities (and the fragments created on them), newest on top.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps an activity from being pushed twice, so a single remove takes
        // it out.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    /** The activity on top, or null when none is open. */
    public Activity currentActivity() {
        // lastElement is the most recently added activity; the isEmpty check avoids the exception
        // lastElement throws on an empty stack.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            // equals on the class is an exact match, so an instance of a subclass of cls is not
            // finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishActivityByName(String className) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().getName().equals(className)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // The stack is cleared once after the loop because finish is called directly here rather
        // than through finishActivity.
        activityStack.clear();
        fragments.clear();
    }

    /**
     * Closes every activity; with killProcess the process ends too.
     */
    public void AppExit(Context context, boolean killProcess) {
        finishAllActivity();
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
