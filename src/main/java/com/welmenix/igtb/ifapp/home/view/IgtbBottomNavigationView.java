/*
 * Thin subclass of the support library BottomNavigationView that adds no behaviour; each
 * constructor forwards to the parent, and the one-argument form passes null attributes.
 */
package com.welmenix.igtb.ifapp.home.view;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

public class IgtbBottomNavigationView extends BottomNavigationView{

    public IgtbBottomNavigationView(Context context) {
        this(context, null);
    }

    public IgtbBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public IgtbBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
