/*
 * Draws one keyboard key label on an ImageView. The label is either centered text or, when the
 * text is null, a drawable centered in the view. onSizeChanged derives the text size and
 * horizontal center from the view size. updateTextPosition derives the baseline from the measured
 * height of a sample letter, W or w depending on the case flag. The text setters recompute the
 * position and invalidate the view, so the next onDraw uses current values.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class KeyLabelView extends ImageView {
    private Paint textPaint;
    private String text;
    private Drawable drawable;
    private boolean upperCase;
    private int viewWidth, viewHeight, drawableWidth, drawableHeight;
    private int drawOffsetX, drawOffsetY;
    private float textX, textY;
    private static final String UPPER_SAMPLE_CHAR = "W";
    private static final String LOWER_SAMPLE_CHAR = "w";

    /**
     * The stored text must be non-null here, since it is case-converted before the baseline is
     * recomputed; setDrawableWithSize sets it to null.
     */
    private void setUpperCase(boolean upperCase) {
        this.upperCase = upperCase;
        if (this.upperCase)
            this.text = this.text.toUpperCase();
        else
            this.text = this.text.toLowerCase();
        this.updateTextPosition();
        this.invalidate();
    }

    private boolean isUpperCase() {
        return this.upperCase;
    }

    KeyLabelView(Context context) {
        super(context);
        // initPaint also seeds the label with "W", so text and a baseline exist before setText is
        // ever called.
        this.initPaint();
    }

    private void setBoldText(boolean boldText) {
        if (this.textPaint != null) {
            this.textPaint.setFakeBoldText(boldText);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        // Integer math sets the size: a 120 px tall view gets 120*5/12 = 50 px text. textX is the
        // view's midpoint, which works because the paint is center-aligned.
        this.textPaint.setTextSize(h * 5 / 12);
        this.textX = this.viewWidth / 2;
        this.updateTextPosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.text != null) {
            canvas.drawText(this.text, this.textX, this.textY, this.textPaint);
        } else {
            if (this.drawable != null) {
                // Offsets center the drawable; a 100×80 view with a 40×40 drawable gives offsets
                // 30 and 20. Translating back afterwards keeps later drawing on the canvas
                // unshifted.
                this.drawOffsetX = (this.viewWidth - this.drawableWidth) / 2;
                this.drawOffsetY = (this.viewHeight - this.drawableHeight) / 2;
                canvas.translate(this.drawOffsetX, this.drawOffsetY);
                this.drawable.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
                this.drawable.draw(canvas);
                canvas.translate(-this.drawOffsetX, -this.drawOffsetY);
            }
        }
    }

    /**
     * 设置文字
     * <p>
     * 1. 根据提供的文字更新文字坐标 2. 执行页面刷新
     * </p>
     *
     * @param text 文字
     */
    final void setText(String text) {
        this.updateText(text);
    }

    private void setDrawableWithSize(Drawable drawable, int drawableWidth,
                                     int drawableHeight) {
        // Clearing the text is what switches onDraw to the drawable branch.
        this.text = null;
        this.drawable = drawable;
        this.drawableWidth = drawableWidth;
        this.drawableHeight = drawableHeight;
        this.invalidate();
    }

    /**
     * Unlike setDrawableWithSize, this leaves the text and size untouched, so the drawable shows
     * only while the text is already null, at the last width and height given.
     */
    private void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        this.invalidate();
    }

    private String getTextContent() {
        return this.text;
    }

    /**
     * 初始化
     * <p>
     * 1. 初始化画笔 2. 更新文字
     * </p>
     */
    private void initPaint() {
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.updateText(UPPER_SAMPLE_CHAR);
    }

    /**
     * 更新文字
     *
     * @param text 文字
     */
    private void updateText(String text) {
        this.text = text;
        this.updateTextPosition();
        this.invalidate();
    }

    private String getText() {
        return this.text;
    }

    /**
     * 更新文字坐标
     */
    private void updateTextPosition() {
        // The baseline centers the sample glyph vertically: with viewHeight 120 and a glyph height
        // of 36, textY = 120 - (120 - 36) / 2 = 78.
        Rect locationRect = new Rect();
        String sampleChar = LOWER_SAMPLE_CHAR;
        if (this.isUpperCase()) {
            sampleChar = UPPER_SAMPLE_CHAR;
        }
        this.textPaint.getTextBounds(sampleChar, 0, 1, locationRect);
        // 取得文字的高度
        int textHeight = Math.abs(locationRect.height());
        // 更新纵坐标
        this.textY = this.viewHeight - (this.viewHeight - textHeight) / 2;
    }

    /**
     * 计算文字纵坐标
     *
     * @return 纵坐标
     */
    private float computeTextY() {
        // Same measurement as updateTextPosition, but the baseline is returned instead of being
        // stored in textY.
        Rect locationRect = new Rect();
        String sampleChar = LOWER_SAMPLE_CHAR;
        if (this.isUpperCase()) {
            sampleChar = UPPER_SAMPLE_CHAR;
        }
        this.textPaint.getTextBounds(sampleChar, 0, 1, locationRect);
        // 取得文字的高度
        int textHeight = Math.abs(locationRect.height());
        // 返回偏移坐标
        return this.viewHeight - (this.viewHeight - textHeight) / 2;
    }
}
