package com.welmenix.igtb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Plumbing the Robolectric tests share. ARouter keeps its first application and handler in statics, while Robolectric makes a new
 * application for every test: point the router at this test's.
 */
public final class TestSupport {

    public static void rebindRouter() throws Exception {
        set("mContext", RuntimeEnvironment.getApplication());
        set("mHandler", new Handler(Looper.getMainLooper()));
    }

    /** The event bus replays every sticky event (a login) to new screens for the whole process: a new one, as in a new process. */
    public static void freshEventBus() throws Exception {
        Field bus = Class.forName("com.welmenix.igtb.base.eventbus.BocEventBus").getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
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

    /** Taps the view after a pause and returns the screen the app opens next (null if none within 5 s). */
    public static Intent tapAndWait(View view) throws Exception {
        pause();
        view.performClick();
        return awaitStarted();
    }

    /** The screen the app opens next (null if none within 5 s). */
    public static Intent awaitStarted() throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            next = nextStarted();
        }
        return next;
    }

    /** Refuses the first permission the screen asked for (the camera) and allows the rest, which must be the expected ones; returns the dialog the screen then shows. */
    public static Dialog refusePermissions(Activity screen, String... expected) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(expected), Arrays.asList(asked.requestedPermissions));
        int[] results = new int[expected.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the app's last toast (ToastUtil's own toast view). */
    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.welmenix.igtb.base.R.id.tv_toast_text)).getText().toString();
    }

    private static void set(String name, Object value) throws Exception {
        Field field = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
