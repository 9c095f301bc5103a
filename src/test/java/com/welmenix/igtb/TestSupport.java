package com.welmenix.igtb;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * ARouter keeps its first application and handler in statics, while Robolectric makes a new
 * application for every test: point the router at this test's.
 */
public final class TestSupport {

    public static void rebindRouter() throws Exception {
        set("mContext", RuntimeEnvironment.getApplication());
        set("mHandler", new Handler(Looper.getMainLooper()));
    }

    private static void set(String name, Object value) throws Exception {
        Field field = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
