/*
 * A repeating TimerTask that animates a fling on a WheelView. Each run moves the wheel's total
 * scroll by one hundredth of the current velocity, reduces the speed by 20 and sends message 1000
 * to the wheel's handler to redraw. When the speed is 20 or less, it cancels the wheel's scheduled
 * future, sends message 2000 and stops. In non-loop mode, reaching either end clamps the scroll
 * there and sets a small velocity in the opposite direction.
 */
package com.welmenix.igtb.base.timer;

import com.welmenix.igtb.base.view.WheelView;

import java.util.TimerTask;

/**
 * 滚轮滑动计时器
 */

public final class InertiaTimerTask extends TimerTask {
    /**
     * 上一次滑动的值
     */
    private float mCurrentVelocityY;
    /**
     * final类型不会改变
     */
    private final WheelView mWheelView;
    private final float mFirstVelocityY;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
        // MAX_VALUE marks that the first run has not happened yet, so the starting velocity is
        // clamped only once.
        mCurrentVelocityY = Integer.MAX_VALUE;
    }

    /**
     * 按惯性逐步减速滚动
     */
    @Override
    public final void run() {
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            //如果速率超出范围 按照最大滑动速率0-2000赋值
            if (Math.abs(mFirstVelocityY) > 2000F) {
                // The starting speed is capped at 2000: for example, 3500 becomes 2000 and -2500
                // becomes -2000.
                mCurrentVelocityY = mFirstVelocityY > 0.F ? 2000F : -2000F;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }

        if (Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Integer division of the velocity: 2000 gives a 20px step, and after decay 1980 gives 19.
        int dy = (int) (mCurrentVelocityY / 100F);
        //使数据滚动流畅
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);

        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            float top = -mWheelView.getInitPosition() * itemHeight;
            float bottom =  (mWheelView.getItemsCount() -1 - mWheelView.getInitPosition()) * itemHeight;  //向上向下折回
            // Within a quarter item of an end, the bound moves to the position before this step
            // (current plus dy), so the check below clamps the wheel there.
            if (mWheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                //如果滑动到顶端位置，将重置顶端位置
                top = mWheelView.getTotalScrollY() + dy;
            } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                //如果滑动到尾端位置，将重置尾端位置
                bottom = mWheelView.getTotalScrollY() + dy;
            }

            // Velocity 40 away from the end decays to 20 in the same run, so the next run stops: a
            // one-step bounce. At the bottom, -40 becomes -20 in the same way.
            if (mWheelView.getTotalScrollY() <= top) {
                //滑动到顶部
                mCurrentVelocityY = 40F;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                //滑动到尾部
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40F;
            }
        }

        // Decay moves toward zero by 20 on each run, whatever the sign.
        if (mCurrentVelocityY < 0.0F) {
            mCurrentVelocityY = mCurrentVelocityY + 20F;
        } else {
            mCurrentVelocityY = mCurrentVelocityY - 20F;
        }
        //执行更新ui操作
        mWheelView.getHandler().sendEmptyMessage(1000);
    }
}
