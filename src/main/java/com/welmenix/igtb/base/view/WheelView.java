/*
 * Draws a scrolling picker whose whole position is one float, totalScrollY, in pixels from
 * initPosition. onDraw derives the centre item and the fraction of a row from it, and a drag
 * changes it directly. On release, either a snap message is posted or InertiaTimerTask is
 * scheduled on a one-thread executor. The public getters and setTotalScrollY expose this state to
 * the task, and snapToItem rounds to a whole row and tells the listener.
 */
package com.welmenix.igtb.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.welmenix.igtb.base.adapter.WheelAdapter;
import com.welmenix.igtb.base.interfc.IPickerViewData;
import com.welmenix.igtb.base.listener.OnItemSelectedListener;
import com.welmenix.igtb.base.timer.InertiaTimerTask;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A wheel picker: the items scroll past a centre line between two dividers; a drag moves them, a
 * fling runs on by InertiaTimerTask, and once the wheel rests it snaps to the nearest item and
 * reports it as selected.
 */
public class WheelView extends View {

    public enum DividerType {FILL, WRAP}

    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_SNAP = 2000;
    /**
     * onMeasure uses this row count for the height it wants, and onDraw paints one extra row above
     * and below so that rows sliding in at the edges are drawn.
     */
    private static final int VISIBLE_COUNT = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isLoop = true;
    private DividerType dividerType = DividerType.FILL;
    private float lineSpacingMultiplier = 1.6f;
    private float itemHeight;
    private int initPosition;
    /**
     * A positive value means scrolled toward later items. The field is volatile because the task
     * on the executor thread can reach it through the public getter and setter while onDraw reads
     * it on the main thread.
     */
    private volatile float totalScrollY;
    private float lastY;
    private VelocityTracker velocityTracker;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();

    private final ScheduledExecutorService executor = newIdleTimeoutExecutor();
    /**
     * Holds the running fling, if there is one. A new touch or fling cancels it first, so two
     * tasks never move the wheel at once.
     */
    private ScheduledFuture<?> future;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SNAP) {
                snapToItem();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    /** Single worker thread that ends once the wheel has been idle for a while. */
    private static ScheduledExecutorService newIdleTimeoutExecutor() {
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
        pool.setRemoveOnCancelPolicy(true);
        pool.setKeepAliveTime(1, TimeUnit.SECONDS);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setColor(Color.parseColor("#A8A8A8"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#2A2A2A"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.parseColor("#D5D5D5"));
        setTextSize(18);
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        measureItemHeight();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        measureItemHeight();
    }

    private void measureItemHeight() {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // For example, descent - ascent of 20 px gives a 32 px row at the default 1.6.
        // requestLayout follows because onMeasure depends on the row height.
        itemHeight = (fm.descent - fm.ascent) * lineSpacingMultiplier;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        initPosition = 0;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Handles the redraw (1000) and snap (2000) messages that InertiaTimerTask sends. */
    @Override
    public Handler getHandler() {
        // Always this main-looper handler, so posting works even before the view is attached, when
        // View's own getHandler would return null.
        return handler;
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    public boolean isLoop() {
        return isLoop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows, for example 5 * 32 = 160 px, but resolveSize lets an exact or
        // smaller parent limit win.
        int height = resolveSize((int) (itemHeight * VISIBLE_COUNT), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // The cast truncates toward zero. With 40 px rows and totalScrollY 90, change is 2 and
        // offset is 10, so row i = 0 is item initPosition + 2, drawn at centerY - 10. At -90 the
        // same steps give -2 and -10.
        int change = (int) (totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        int half = VISIBLE_COUNT / 2 + 1;
        String centerText = "";
        for (int i = -half; i <= half; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                // The double modulo maps negative indices into range, so -1 with 10 items becomes
                // 9. Without looping, rows past either end are skipped.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = textOf(adapter.getItem(index));
            float y = centerY + i * itemHeight - offset;
            // Only a row less than half a row from the centre gets the dark paint. At an offset of
            // exactly half a row, neither neighbour qualifies and centerText stays empty.
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            if (center) {
                centerText = text;
            }
            Paint paint = center ? centerPaint : outerPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP) {
            float textWidth = centerPaint.measureText(centerText);
            // WRAP covers the centre text plus a quarter row on each side. With no centre row the
            // text width is 0, so each line is half a row long.
            left = (getWidth() - textWidth) / 2 - itemHeight / 4;
            right = (getWidth() + textWidth) / 2 + itemHeight / 4;
        }
        canvas.drawLine(left, centerY - itemHeight / 2, right, centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(left, centerY + itemHeight / 2, right, centerY + itemHeight / 2, dividerPaint);
    }

    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item == null ? "" : item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += lastY - event.getRawY();
                lastY = event.getRawY();
                if (!isLoop) {
                    // Without looping, the scroll stops with the first or last item at the centre.
                    // For example, initPosition 2, five items and 40 px rows give a range of -80
                    // to 80.
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            // Any other action, not only up and cancel, ends the gesture and recycles the tracker.
            // A speed over 200 px/s starts a fling that runs every 5 ms; anything slower snaps at
            // once.
            default:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > 200) {
                    cancelFuture();
                    future = executor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                } else {
                    handler.sendEmptyMessage(MSG_SNAP);
                }
                break;
        }
        return true;
    }

    /** Rests on the nearest item and reports it. */
    private void snapToItem() {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        int change = Math.round(totalScrollY / itemHeight);
        int index = initPosition + change;
        if (!isLoop) {
            index = Math.max(0, Math.min(count - 1, index));
            change = index - initPosition;
        }
        // Rounds to the nearest row and stores an exact multiple, so 90 with 40 px rows rounds to
        // 2 and becomes 80. initPosition is kept, so the position stays relative to it.
        totalScrollY = change * itemHeight;
        invalidate();
        if (onItemSelectedListener != null) {
            // The listener gets the index mapped into 0..count-1, so a looping wheel scrolled back
            // past the first item reports an index counted from the end.
            onItemSelectedListener.onItemSelected(((index % count) + count) % count);
        }
    }
}
