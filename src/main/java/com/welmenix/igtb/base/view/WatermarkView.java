/*
 * Tiles rotated text as a watermark over a screen. One shared instance holds the text, color, size
 * and rotation set through chained setters. Each show call copies those values into a new
 * WatermarkDrawable and adds a full-size FrameLayout carrying it as background to the
 * android.R.id.content container. Later setter calls therefore don't change watermarks already
 * shown, and every call stacks another overlay.
 */
package com.welmenix.igtb.base.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.util.ResourceUtils;

/**
 * 文字水印
 */


public class WatermarkView {
    private static WatermarkView sInstance ;
    private String mText = "";
    private int mTextColor = 0xaeaeaeae;
    private float mTextSize = 18;
    private float mRotation = -25;

    private WatermarkView () {

    }

    /**
     * Creates the shared instance on first call; every setter returns it so calls can be chained.
     */
    public static WatermarkView getInstance () {
        if (sInstance == null) {
            synchronized (WatermarkView.class) {
                sInstance = new WatermarkView();
            }
        }
        return sInstance;
    }

    public WatermarkView setText (String text) {
        mText = text;
        return sInstance;
    }

    public WatermarkView setTextColor (int textColor) {
        mTextColor = textColor;
        return sInstance;
    }

    public WatermarkView setTextSize (float textSize) {
        mTextSize = textSize;
        return sInstance;
    }

    public WatermarkView setRotation (float rotation) {
        mRotation = rotation;
        return sInstance;
    }

    public void show (Activity activity) {
        show(activity, mText);
    }

    public void show (ViewGroup parent) {
        show(parent, mText);
    }

    /**
     * The text argument replaces the stored mText for this overlay only; the other settings are
     * copied from the instance.
     */
    public void show (Activity activity, String text) {
        WatermarkDrawable watermarkDrawable = new WatermarkDrawable();
        watermarkDrawable.mText = text;
        watermarkDrawable.mTextColor = mTextColor;
        watermarkDrawable.mTextSize = mTextSize;
        watermarkDrawable.mRotation = mRotation;

        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setBackground(watermarkDrawable);
        contentView.addView(frameLayout);
    }

    public void show (ViewGroup parent, String text) {
        WatermarkDrawable watermarkDrawable = new WatermarkDrawable();
        watermarkDrawable.mText = text;
        watermarkDrawable.mTextColor = mTextColor;
        watermarkDrawable.mTextSize = mTextSize;
        watermarkDrawable.mRotation = mRotation;

        // Looks up android.R.id.content within parent and its descendants, so parent must be or
        // contain that container.
        ViewGroup contentView = (ViewGroup) parent.findViewById(android.R.id.content);
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setBackground(watermarkDrawable);
        contentView.addView(frameLayout);
    }

    private class WatermarkDrawable extends Drawable {
        private String mText;
        private int mTextColor;
        private float mTextSize;
        private float mRotation;
        private Paint mPaint = new Paint();

        @Override
        public void draw (Canvas canvas) {
            int bw = getBounds().right ;
            int bh = getBounds().bottom ;
            // Length of the diagonal, which the rows are spread along; e.g. bounds of 1080 by 1920
            // give about 2202.
            int bl = (int) Math.sqrt(bw * bw + bh * bh);

            mPaint.setColor(mTextColor);
            // Size goes through ResourceUtils.sp2px on every draw, using the application instance
            // as context.
            mPaint.setTextSize(ResourceUtils.sp2px(BaseApplication.getInstance(), mTextSize));
            mPaint.setAntiAlias(true);
            float tw = mPaint.measureText(mText);
            // Splits the diagonal into five spacings: with the 2202 example step is 440, giving
            // rows at y = 440, 880, 1320, 1760 and 2200.
            int step = bl / 5;
            // nothing to tile: an empty text or tiny bounds would never advance the loops
            if (tw <= 0 || step <= 0) {
                return;
            }

            canvas.drawColor(Color.TRANSPARENT);
            // Rotation is in degrees about the canvas origin, the drawable's top-left corner, so
            // the whole row pattern turns around that corner.
            canvas.rotate(((float) mRotation));

            // every other row is shifted by one text width
            for (int i = step, e = 0; i <= bl; i += step, ++e) {
                // Copies are placed every 2 * tw from x = -bw up to bw, so each text is followed
                // by a gap of its own width and copies also start left of the bounds.
                for (float scrollX = -bw + (e % 2) * tw; scrollX < bw; scrollX += 2 * tw) {
                    canvas.drawText(mText, scrollX, i, mPaint);
                }
            }
            canvas.save();
            canvas.restore();
        }

        @Override
        public void setAlpha (int alpha) {

        }

        @Override
        public void setColorFilter (ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity () {
            // Reported as translucent because only the text pixels are painted and everything else
            // shows through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
