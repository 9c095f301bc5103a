/*
 * Draws a thin bar along the top of the view whose length is a percentage of the view's width,
 * redrawn each time the progress value is set.
 */
package org.apache.cordova;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WebViewProgressBar extends View {

    private Paint paint;
    private int progress = 1;
    private static final int[] colors = new int[]{-8728009, -7683766, 3518550};
    private static final int HEIGHT = 2;

    private void initPaint(Context context) {
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(HEIGHT);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(-2937041);
    }

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    /**
     * Stores the percentage and calls invalidate so onDraw runs again with the new value.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is computed in integer arithmetic before the cast, e.g. a 1080-pixel view at
        // progress 45 gives 1080 * 45 / 100 = 486.
        canvas.drawRect(0, 0, (float) (getWidth() * progress / 100), HEIGHT, paint);
    }

}
