/*
 * Wraps an Android Dialog with a title, a message and up to two buttons, configured through the
 * Builder, which keeps every choice in fields and applies them to a fresh instance in create. A
 * null title, message or button label hides that view, and show adjusts the button area to what
 * remains visible before displaying. Each button runs its optional listener and then dismisses
 * unless its dismiss flag is false. Builder.show is the only route to display, since the instance
 * show is private. Afterwards the public setters can still change the title, message and buttons
 * on the live dialog.
 */
package com.welmenix.igtb.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.util.ResourceUtils;

public class IgtbStyledDialog {
    private Dialog dialog;
    private TextView titleView, messageView, positiveButton, negativeButton;
    private LinearLayout buttons;
    private View divider;

    private IgtbStyledDialog(Context context) {
        dialog = new Dialog(context, R.style.IgtbStyleDialog);
        dialog.setContentView(R.layout.dialog_styled_igtb);
        titleView = dialog.findViewById(R.id.igtb_title);
        messageView = dialog.findViewById(R.id.igtb_message);
        positiveButton = dialog.findViewById(R.id.igtb_btn_ok);
        negativeButton = dialog.findViewById(R.id.igtb_btn_cancel);
        buttons = dialog.findViewById(R.id.igtb_buttons);
        divider = dialog.findViewById(R.id.igtb_divider);
    }

    public void setTitle(String title) {
        // Visibility follows null only: an empty string keeps the title visible but blank.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        messageView.setText(message);
    }

    /**
     * Overload for styled text; the Builder stores only a String, so this is reached only by
     * calling it on an already created dialog.
     */
    public void setMessage(Spanned text) {
        messageView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        messageView.setText(text);
    }

    private void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    private void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    private void setPositiveButton(String name, OnClickListener listener) {
        setPositiveButton(name, listener, true);
    }

    public void setNegativeButton(String name, OnClickListener listener) {
        setNegativeButton(name, listener , true);
    }

    /**
     * Each call replaces both the listener and the dismiss behaviour; the listener runs before
     * dismiss, and false keeps the dialog open after the listener returns.
     */
    public void setPositiveButton(String name, final OnClickListener listener, boolean dismiss) {
        positiveButton.setVisibility(name == null ? View.GONE : View.VISIBLE);
        positiveButton.setText(name);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OnClickListener dgListener = listener;
                if (dgListener != null) {
                    dgListener.onClick();
                }
                if (dismiss)
                    dismiss();
            }
        });
    }

    public void setNegativeButton(String name, final OnClickListener listener, boolean dismiss) {
        negativeButton.setVisibility(name == null ? View.GONE : View.VISIBLE);
        negativeButton.setText(name);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OnClickListener dgListener = listener;
                if (dgListener != null) {
                    dgListener.onClick();
                }
                if (dismiss)
                    dismiss();
            }
        });
    }

    /**
     * False stops the back key and outside touches from cancelling, leaving the buttons or dismiss
     * as the only ways to close.
     */
    private void setCancelable(boolean canceable) {
        dialog.setCancelable(canceable);
    }

    /**
     * Chooses button backgrounds from final visibility. With only the positive button visible
     * (negative label null) it gets the single-button drawable, and likewise for the negative
     * button alone. With both gone, the button row and its divider are hidden so only the text
     * shows. With both visible, the layout's own backgrounds stay unchanged.
     */
    private void show() {
        if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.GONE) {
            positiveButton.setBackgroundResource(R.drawable.dialog_styled_button_single);
        }
        if (positiveButton.getVisibility() == View.GONE && negativeButton.getVisibility() == View.VISIBLE) {
            negativeButton.setBackgroundResource(R.drawable.dialog_styled_button_single);
        }
        if (positiveButton.getVisibility() == View.GONE && negativeButton.getVisibility() == View.GONE) {
            buttons.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Disabling also greys the text; enabling resets it to the Builder's default colour, replacing
     * any colour passed to setPositiveTextColor.
     */
    public void setPositiveButtonEnable(boolean flag) {
        positiveButton.setEnabled(flag);
        positiveButton.setTextColor(Color.parseColor(flag ? "#D21F3E" : "#666F83"));
    }

    public void setPositiveTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonLabel;
        private OnClickListener positiveListener;
        private String negativeButtonLabel;
        private OnClickListener negativeListener;
        /**
         * Defaults: cancelable, title and message centred, and both buttons dismiss after their
         * listener runs.
         */
        private boolean cancelable = true;
        private int messageGravity = Gravity.CENTER;
        private int titleGravity = Gravity.CENTER;
        private int positiveTextColor = Color.parseColor("#D21F3E");
        private boolean positiveDismiss = true;
        private boolean negativeDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            this.title = ResourceUtils.getResString(resId);
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            this.message = ResourceUtils.getResString(resId);
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public Builder setPositiveButton(String name, OnClickListener listener) {
            setPositiveButton(name, listener, true);
            return this;
        }

        public Builder setPositiveButton(int resId, OnClickListener listener) {
            setPositiveButton(ResourceUtils.getResString(resId), listener, true);
            return this;
        }

        public Builder setNegativeButton(String name, OnClickListener listener) {
            setNegativeButton(name, listener, true);
            return this;
        }

        public Builder setNegativeButton(int resId, OnClickListener listener) {
            setNegativeButton(ResourceUtils.getResString(resId), listener, true);
            return this;
        }

        /**
         * Resolves the resource to a String at call time and delegates, so only the text is
         * stored, not the resource id.
         */
        public Builder setPositiveButton(int resId, OnClickListener listener, boolean dismiss) {
            return setPositiveButton(ResourceUtils.getResString(resId), listener, dismiss);
        }

        public Builder setPositiveButton(String name, OnClickListener listener, boolean dismiss) {
            this.positiveButtonLabel = name;
            this.positiveListener = listener;
            this.positiveDismiss = dismiss;
            return this;
        }

        public Builder setNegativeButton(int resId, OnClickListener listener, boolean dismiss) {
            return setNegativeButton(ResourceUtils.getResString(resId), listener, dismiss);
        }

        public Builder setNegativeButton(String name, OnClickListener listener, boolean dismiss) {
            this.negativeButtonLabel = name;
            this.negativeListener = listener;
            this.negativeDismiss = dismiss;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelable(int color) {
            this.positiveTextColor = color;
            return this;
        }

        /**
         * Applies every stored field to a new dialog without showing it; a button whose label was
         * never set stays null and hidden, so a Builder given no buttons yields a dialog whose
         * show removes the button row.
         */
        public IgtbStyledDialog create() {
            IgtbStyledDialog dg = new IgtbStyledDialog(this.context);
            dg.setTitle(this.title);
            dg.setTitleGravity(this.titleGravity);
            dg.setMessage(this.message);
            dg.setMessageGravity(this.messageGravity);
            dg.setCancelable(this.cancelable);
            // Applied before the buttons; setPositiveButton leaves the text colour alone, so this
            // colour holds until setPositiveButtonEnable changes it.
            dg.setPositiveTextColor(positiveTextColor);
            dg.setPositiveButton(this.positiveButtonLabel, this.positiveListener, this.positiveDismiss);
            dg.setNegativeButton(this.negativeButtonLabel, this.negativeListener, this.negativeDismiss);
            return dg;
        }

        /**
         * Builds and displays in one call and returns the instance, so the caller can later
         * dismiss it or check isShowing.
         */
        public IgtbStyledDialog show() {
            IgtbStyledDialog dg = create();
            dg.show();
            return dg;
        }
    }

    public interface OnClickListener {
        void onClick();
    }
}
