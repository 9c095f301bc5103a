/*
 * Only forwards both constructors to ViewPager and overrides nothing, so paging and offscreen
 * preloading are ViewPager's own.
 */
package com.welmenix.igtb.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the main tabs.
 */
public class NoPreLoadViewPager extends ViewPager {

    public NoPreLoadViewPager(Context context) {
        super(context);
    }

    public NoPreLoadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
