/*
 * Debounces clicks with two static fields shared by both overloads, so a click accepted by one
 * overload also starts the window for the other. Rejected clicks do not reset the timestamp.
 */
package com.welmenix.igtb.base.util;

import android.view.View;

public class ViewUtils {
    //最近一次点击时间
    private static long laseClickTime = 0;
    //最近一次点击的控件ID
    private static int  lastId        = -1;
    //两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int time = 1000;

    /**
     * 是否连续快速点击
     *
     * @param view
     * @return boolean
     */
    public static boolean isFastDoubleClick(View view) {

        //当前系统的毫秒数
        Long currentTime =  System.currentTimeMillis();

        //如果过去时间小于快速点击阀值
        if (0 < (currentTime - laseClickTime) && (currentTime - laseClickTime) < time) {
            // The window runs from the last accepted click. If a click is accepted at 5000 ms, one
            // at 5600 is rejected and one at 6100 is accepted. A difference of 0 is not fast.
            return true;
        }

        //记录本次点击时间以做为下次点击用
        laseClickTime = currentTime;
        return false;
    }


    /**
     * 是否连续快速点击
     *
     * @param view
     * @return boolean
     */
    public static boolean isFastDoubleClick(View view, int time) {

        //当前系统的毫秒数
        Long currentTime =  System.currentTimeMillis();

        //如果过去时间小于快速点击阀值
        if (0 < (currentTime - laseClickTime) && (currentTime - laseClickTime) < time && lastId == view.getId()) {
            return true;
        }
        // A click on a different view id is always accepted and becomes the new reference.
        lastId = view.getId();
        //记录本次点击时间以做为下次点击用
        laseClickTime = currentTime;
        return false;
    }
}
