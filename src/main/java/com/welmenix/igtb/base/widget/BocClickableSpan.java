/*
 * Paints its text in a chosen colour with no underline. When tapped, it passes the string it was
 * built with to an optional listener.
 */
package com.welmenix.igtb.base.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable piece of text in its own colour, without underline; a tap hands its text to the
 * listener.
 */
public class BocClickableSpan extends ClickableSpan {

    private final String content;
    private final Context context;
    /**
     * Stays 0, which is fully transparent, until setColor is called, because updateDrawState
     * applies the value as it is.
     */
    private int color;
    private OnClickSpanListener listener;

    public BocClickableSpan(String content, Context context) {
        this.content = content;
        this.context = context;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setListener(OnClickSpanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // Without a listener, a tap does nothing.
        if (listener != null) {
            listener.onClick(content);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    public interface OnClickSpanListener {
        void onClick(String content);
    }
}
