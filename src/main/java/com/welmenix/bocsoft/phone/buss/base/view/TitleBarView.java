/*
 * A text view used as a page title bar. Each constructor delegates to the three-argument one,
 * which sets a white background, dark text, centred gravity and a minimum height. The title
 * methods read and write the view's text.
 */
package com.welmenix.bocsoft.phone.buss.base.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class TitleBarView extends AppCompatTextView implements ITitleBarView {
    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(0xffffffff);
        setTextColor(Color.parseColor("#ff222222"));
        setGravity(Gravity.CENTER);
        // The minimum is 44 density-independent pixels converted to pixels and truncated, e.g.
        // density 1.5 gives 66 and density 3 gives 132.
        setMinimumHeight((int) (getResources().getDisplayMetrics().density * 44));
    }

    @Override
    public ITitleBarView title(CharSequence title) {
        setText(title);
        return this;
    }

    @Override
    public String title() {
        // Converts the displayed CharSequence, which may hold spans, to a plain String.
        return getText().toString();
    }
}
