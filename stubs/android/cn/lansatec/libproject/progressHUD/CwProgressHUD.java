/*
 * The box is 80% opaque black and the dialog window's own background is transparent; every setter
 * returns the same object, so calls chain.
 */
package cn.lansatec.libproject.progressHUD;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * STAND-IN for the liveness kit's progress box (not served): a spinning wheel with a label in a
 * dimmed dialog.
 */
public class CwProgressHUD {
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final TextView label;

    private CwProgressHUD(Context context) {
        dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(48, 48, 48, 48);
        box.setBackgroundColor(Color.argb(204, 0, 0, 0));
        box.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        box.addView(label);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static CwProgressHUD create(Context context) {
        return new CwProgressHUD(context);
    }

    /** The one style there is: the spinning wheel. */
    public CwProgressHUD setStyle(Style style) {
        return this;
    }

    public CwProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public CwProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** The platform's wheel keeps its own pace. */
    public CwProgressHUD setAnimationSpeed(int speed) {
        return this;
    }

    public CwProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
