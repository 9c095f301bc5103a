/*
 * Draws a vertical connector with an optional marker drawable near the top, centred horizontally.
 * The line type decides which of the two line segments appear; ONLYONE draws neither.
 */
package com.welmenix.igtb.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The marker of a timeline row with the line above and below it; the first row has no line above,
 * the last none below.
 */
public class TimelineView extends View {

    public enum LineType {ONLYONE, BEGIN, NORMAL, END}

    private LineType lineType = LineType.ONLYONE;
    private Drawable drawable;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#C0C4CC"));
        // The stroke is 2 dp, for example 4 px at density 2.
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
        invalidate();
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        // The marker is 16 dp square, or the view width if that is narrower. At density 2 and 40
        // px width it is 32 px and spans paddingTop + 16 to paddingTop + 48.
        float size = Math.min(getWidth(), 16 * getResources().getDisplayMetrics().density);
        float top = getPaddingTop() + size / 2;
        float markerTop = top + size / 2;
        if (lineType == LineType.NORMAL || lineType == LineType.END) {
            // The upper segment ends where the marker starts and the lower one begins at its
            // bottom, top + size, so neither line crosses the drawable.
            canvas.drawLine(cx, 0, cx, top, linePaint);
        }
        if (lineType == LineType.BEGIN || lineType == LineType.NORMAL) {
            canvas.drawLine(cx, markerTop + size / 2, cx, getHeight(), linePaint);
        }
        if (drawable != null) {
            drawable.setBounds((int) (cx - size / 2), (int) top, (int) (cx + size / 2), (int) (top + size));
            drawable.draw(canvas);
        }
    }
}
