package com.welmenix.igtb.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * BocEditText under the name the login pages use: a text field with a clear icon.
 */
public class BocClearEditText extends BocEditText {

    public BocClearEditText(Context context) {
        super(context);
    }

    public BocClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
