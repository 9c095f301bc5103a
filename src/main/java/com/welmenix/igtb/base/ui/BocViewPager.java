package com.welmenix.igtb.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welmenix.igtb.base.widget.NoPreLoadViewPager;

/**
 * 有自定义策略的Viewpager
 *
 */

public class BocViewPager extends NoPreLoadViewPager {

    //默认可以滑动
    private boolean isSlidingEnable = true;

    public BocViewPager(Context context) {
        super(context);
    }

    public BocViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both touch handlers defer to super only when sliding is enabled. When false, touches are neither
     * intercepted nor consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 默认可以滑动
        // 不能滑动
        return isSlidingEnable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 默认可以滑动
        // 不能滑动
        return isSlidingEnable && super.onInterceptTouchEvent(ev);
    }

    public boolean isSlidingEnable() {
        return isSlidingEnable;
    }

    /**
     * Takes effect on the next touch event.
     */
    public void setSlidingEnable(boolean slidingEnable) {
        isSlidingEnable = slidingEnable;
    }

}
