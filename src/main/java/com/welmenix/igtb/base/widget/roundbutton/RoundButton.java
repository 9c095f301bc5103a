/*
 * Gives a button a fixed red GradientDrawable background with a 22 dp corner radius and white
 * text. Both are set after super, so they replace what the XML attributes gave.
 */
package com.welmenix.igtb.base.widget.roundbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button with rounded corners in the app's red.
 */
public class RoundButton extends AppCompatButton {

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFD21F3E);
        // At density 3 the radius is 66 px.
        background.setCornerRadius(22 * getResources().getDisplayMetrics().density);
        setBackground(background);
        setTextColor(0xFFFFFFFF);
    }
}
