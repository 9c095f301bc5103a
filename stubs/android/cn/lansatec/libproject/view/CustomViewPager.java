package cn.lansatec.libproject.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welmenix.igtb.base.ui.BocViewPager;

/**
 * STAND-IN for the liveness kit's step pager (not served), over the app's BocViewPager: the run
 * turns its pages, a swipe doesn't.
 */
public class CustomViewPager extends BocViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlidingEnable(false);
    }
}
