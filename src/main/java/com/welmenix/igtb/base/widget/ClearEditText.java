/*
 * An EditText that shows its XML right drawable as a clear button only while it has focus and
 * holds text, and empties itself when that drawable is tapped. It registers itself as its own
 * focus listener and text watcher. onFocusChange records focus in hasFocus, and onTextChanged uses
 * that flag to show or hide the icon as the text becomes non-empty or empty.
 */
package com.welmenix.igtb.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带清除文本功能的EditText
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除图片
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //获取方向为右边的drawable
        mClearDrawable = getCompoundDrawables()[2];

        if (mClearDrawable != null) {
            // setCompoundDrawables uses each drawable's own bounds, so they are set once here to
            // the intrinsic size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }

        //默认设置不可见
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
        setDrawableVisible(false);
    }

    /**
     * 控制删除图标的显示，只有当输入框有焦点并在输入框有字的情况下显示，否则不显示
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus && getText().length() > 0) {
            setDrawableVisible(true);
        } else {
            setDrawableVisible(false);
        }
    }

    /**
     * EditText的文本变化时回调
     */
    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            boolean visible = s.length() > 0;
            setDrawableVisible(visible);
        }
    }

    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;

    /**
     * 点击右侧删除图标时清空文本
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getCompoundDrawables()[2] != null) {
                    //视图点击区域范围
                    int clickX = this.getWidth() - this.getTotalPaddingRight() + this.getPaddingRight();
                    int clickY = this.getWidth();
                    //如果点击位置在图标范围之内
                    boolean isInnerWidth = (event.getX() > clickX && event.getX() < clickY);
                    if (isInnerWidth) {
                        this.setText("");
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    protected void setDrawableVisible(boolean visible) {
        Drawable[] compoundDrawablesRelative = getCompoundDrawables();
        Drawable rightDrawable = visible ? mClearDrawable : null;
        // The other three compound drawables are kept as they are; only the right slot changes.
        setCompoundDrawables(compoundDrawablesRelative[0], compoundDrawablesRelative[1], rightDrawable, compoundDrawablesRelative[3]);
    }
}
