/*
 * Shows an enlarged copy of a key as a popup. Its text is the key's label, upper-cased when shift
 * is set, and its size is 1.7 times the key's size. onMeasure reports that stored size, and onDraw
 * paints a shadowed rectangle in bgColor before super.onDraw, so the label lands on top.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class KeyPreview extends KeyLabelView {
    int width;
    int height;

    private Paint shadowPaint;

    private int bgColor;

    private static final double previewScale = 1.7;

    private static final int shadowRadius = 10;

    KeyPreview(Context context, int padding, Key2 key, boolean shift) {
        super(context);
        // A software layer lets the rectangle's shadow layer render; on older Android versions,
        // hardware canvases draw shadow layers only for text.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The padding argument becomes the rectangle's fill color.
        this.bgColor = padding;
        if (shift) {
            setText(key.label.toUpperCase());
        } else {
            setText(key.label);
        }
        // A 60 x 80 key gives a 102 x 136 preview; the int cast truncates any fraction.
        this.width = (int) (key.width * previewScale);
        this.height = (int) (key.height * previewScale);

        shadowPaint = new Paint();
        shadowPaint.setColor(bgColor);
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, Color.parseColor("#B3B3B3"));
    }

    @Override
    public final void setBackgroundColor(int color) {
        bgColor = color;

        shadowPaint.setColor(bgColor);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private void resetShadowPaint() {
        shadowPaint = new Paint();
        shadowPaint.setColor(bgColor);
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, Color.parseColor("#B3B3B3"));
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The rectangle is inset by shadowRadius on every side so that the 10 px blur stays inside
        // the view.
        canvas.drawRect(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius, shadowPaint);
        super.onDraw(canvas);
    }

    public final void setKey(Key2 k, boolean shift) {
        if (shift) {
            setText(k.label.toUpperCase());
        } else {
            setText(k.label);
        }
        this.width = (int) (k.width * previewScale);
        this.height = (int) (k.height * previewScale);
    }
}
