/*
 * Shows short, long or custom-duration toasts built from a custom layout, taking either text or a
 * string resource id, centered unless a gravity is given. Every public overload funnels into
 * showInner, which shares the single static mToast. Each call cancels the toast it still holds
 * before building and showing a new one, so a burst of calls shows only the latest message.
 */
package com.welmenix.igtb.base.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenix.igtb.base.R;

public class ToastUtil {


    /**
     * Last toast shown, kept only so the next showInner can cancel it.
     */
    private static Toast mToast;

    public static void show(final Context context, CharSequence message) {
        showInner(context, message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }


    public static void showLong(final Context context, CharSequence message) {
        showInner(context, message, Toast.LENGTH_LONG, Gravity.CENTER);
    }


    public static void showWithTime(final Context context, CharSequence message,int time) {
        showInner(context, message, time, Gravity.CENTER);
    }

    private static void showInner(final Context context, CharSequence message, int duration, int gravity) {
        if (mToast != null) {
            mToast.cancel();
        }
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.item_toast_layout, null);
        TextView textView = (TextView) toastRoot.findViewById(R.id.tv_toast_text);
        textView.setText(message);
        // The view is drawn at 70% opacity, and the string round-trip yields 0.7f.
        toastRoot.setAlpha(Float.parseFloat(0.7 + ""));
        mToast = new Toast(context);
        // The offsets are zero, so the gravity alone places the toast.
        mToast.setGravity(gravity, 0, 0);
        mToast.setView(toastRoot);
        mToast.setDuration(duration);
        mToast.show();
    }


    public static void show(final Context context, int messageId) {
        // The resource id is resolved to text before showInner runs, so an unknown id throws
        // Resources.NotFoundException before any toast is cancelled.
        showInner(context, context.getResources().getString(messageId), Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showLong(final Context context, int messageId) {
        showInner(context, context.getResources().getString(messageId), Toast.LENGTH_LONG, Gravity.CENTER);
    }


    public static void showWithTime(final Context context, int messageId,int time) {
        showInner(context, context.getResources().getString(messageId), time, Gravity.CENTER);
    }


    public static void show(final Context context, CharSequence message, int gravity) {
        showInner(context, message, Toast.LENGTH_SHORT, gravity);
    }


    public static void showLong(final Context context, CharSequence message, int gravity) {
        showInner(context, message, Toast.LENGTH_LONG, gravity);
    }


    public static void showWithTime(final Context context, CharSequence message,int time, int gravity) {
        showInner(context, message, time, gravity);
    }
}
