/*
 * An EditText that shows a delete icon at its right end while it holds text, and clears itself
 * when that area is tapped. One internal TextWatcher refreshes the icon after every edit and
 * forwards onTextChanged to an optional BocClearTextWatcher. Focus changes add or remove the icon
 * as well, so its state follows both the text and the focus.
 */
package com.welmenix.igtb.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.util.DensityUtil;

/**
 * 自定义edittext
 */

public class BocEditText extends AppCompatEditText {

    private Drawable mDeleteImage;  // 输入框尾部删除图标
    private Paint mPaint; //画笔
    private Context mContext;
    private BocClearTextWatcher bocClearTextWatcher;


    public BocEditText(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public BocEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public BocEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {

        mPaint = new Paint();
        mPaint.setStrokeWidth(DensityUtil.dip2px(0.5f, mContext));
        mDeleteImage = getResources().getDrawable(R.mipmap.edit_close);
        mPaint.setColor(getResources().getColor(R.color.gray_a6));

        // The watcher is registered only once, here. setTextChangedListener just swaps the
        // callback it forwards to, so a new callback replaces the previous one instead of being
        // added alongside it.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (bocClearTextWatcher != null) {
                    bocClearTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setDrawable();
            }
        });
        // Sets the initial icon state for any text that was already present before the watcher was
        // attached.
        setDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The text can be cleared only on a release, and only while the right compound drawable is
        // the delete icon.
        if (mDeleteImage != null && getCompoundDrawables()[2] == mDeleteImage
                && event.getAction() == MotionEvent.ACTION_UP) {
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            // The hit area is the rightmost 80 pixels of the view's visible rectangle, counted in
            // raw pixels, not dp. For example, a visible rectangle from 100 to 700 accepts x from
            // 620 up to 699, since Rect.contains excludes the right edge.
            rect.left = rect.right - 80;
            if (rect.contains(eventX, eventY)) {
                // Clearing the text fires the watcher, whose afterTextChanged then removes the
                // icon.
                setText("");
            }
        }
        // The event still goes to the superclass, so normal cursor and focus handling happens for
        // every touch, including one that clears the text.
        return super.onTouchEvent(event);
    }

    private void setDrawable() {
        // With empty text, all four compound drawables are removed, including any set on the other
        // sides.
        if (length() < 1) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, mDeleteImage, null);
        }
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 当BocEditText焦点发生变化的时候，判断里面字符串的长度设置清除图标的显示与隐藏
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing focus hides the icon even when text is present. The icon comes back when focus
        // returns with text, or after the next edit.
        if (!focused) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            if (length() >= 1) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, mDeleteImage, null);
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public void setTextChangedListener(BocClearTextWatcher bocClearTextWatcher) {
        this.bocClearTextWatcher = bocClearTextWatcher;
    }

    public interface BocClearTextWatcher {
        void onTextChanged(CharSequence charSequence, int start, int before, int count);
    }
}
