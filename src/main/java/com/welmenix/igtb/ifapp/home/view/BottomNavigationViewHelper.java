package com.welmenix.igtb.ifapp.home.view;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * Keeps the bottom navigation's items fixed: every label shown, nothing shifting or scaling.
 */
public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public static void disableItemScale(BottomNavigationView view) {
        view.setItemHorizontalTranslationEnabled(false);
    }
}
