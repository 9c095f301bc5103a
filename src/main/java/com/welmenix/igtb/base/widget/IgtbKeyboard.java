/*
 * Inflates a numeric keypad layout into this FrameLayout and turns taps on its keys into callbacks
 * on one listener. Each key with text reports that text, and the delete and confirm views report
 * their own events. Every constructor calls init, which wires all the click handlers. Each handler
 * reads the listener field only when it fires, so the listener can be set or replaced at any time.
 */
package com.welmenix.igtb.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.igtb.base.R;

public class IgtbKeyboard extends FrameLayout {
    private View delete, certain;
    private LinearLayout number;
    /**
     * Null until setKeyboardListener is called; taps before then are silently ignored.
     */
    private IgtbKeyboardListener listener;

    public IgtbKeyboard(Context context) {
        super(context);
        init(context);
    }

    public IgtbKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IgtbKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public IgtbKeyboard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Needs the inflated layout to contain the delete, certain and number_layout ids; if delete or
     * certain is missing, findViewById returns null and setOnClickListener throws a
     * NullPointerException.
     */
    public void init(Context context) {
        inflate(context, R.layout.igtb_keyboard_layout, this);
        delete = findViewById(R.id.delete);
        certain = findViewById(R.id.certain);
        number = findViewById(R.id.number_layout);
        delete.setOnClickListener((v) -> {
            if (listener != null)
                listener.delete();
        });
        certain.setOnClickListener((v) -> {
            if (listener != null)
                listener.certain();
        });
        setNumberClick(context, number);
    }

    /**
     * Walks two levels: every child of layout must be a LinearLayout row and every child of a row
     * a TextView, or the casts throw ClassCastException.
     */
    private void setNumberClick(Context context, LinearLayout layout) {
        if (layout == null)
            return;
        int count = layout.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout temp = (LinearLayout) layout.getChildAt(i);
            int tempCount = temp.getChildCount();
            for (int j = 0; j < tempCount; j++) {
                TextView tempView = (TextView) temp.getChildAt(j);
                // The key text is read once here, so a key labelled 7 keeps sending "7" even if
                // its text is changed later; keys whose text is empty get no click listener at
                // all.
                String number = tempView.getText().toString();
                if (!TextUtils.isEmpty(number))
                    tempView.setOnClickListener((v) -> {
                        if (listener != null) {
                            listener.number(number);
                        }
                    });
            }
        }
    }

    public void setKeyboardListener(IgtbKeyboardListener listener) {
        this.listener = listener;
    }

    public interface IgtbKeyboardListener {
        void number(String num);

        void delete();

        void certain();
    }
}
