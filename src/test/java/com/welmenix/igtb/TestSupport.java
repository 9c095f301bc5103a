package com.welmenix.igtb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Plumbing the Robolectric tests share. ARouter keeps its first application and handler in statics, while Robolectric makes a new
 * application for every test: point the router at this test's.
 */
public final class TestSupport {

    public static void rebindRouter() throws Exception {
        set("mContext", RuntimeEnvironment.getApplication());
        set("mHandler", new Handler(Looper.getMainLooper()));
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started (after the main thread has run), or null. */
    public static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** ViewUtils ignores a tap within a second of the last one, another test's too: tap as after a pause. */
    public static void pause() throws Exception {
        Field last = Class.forName("com.welmenix.igtb.base.util.ViewUtils").getDeclaredField("laseClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    private static void set(String name, Object value) throws Exception {
        Field field = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
