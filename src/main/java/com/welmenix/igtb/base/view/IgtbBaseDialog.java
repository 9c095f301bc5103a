package com.welmenix.igtb.base.view;

import android.content.Context;

import com.welmenix.igtb.base.widget.BocBaseDialog;

/**
 * BocBaseDialog for callers that name their dialog theme.
 */
public abstract class IgtbBaseDialog extends BocBaseDialog {

    public IgtbBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
