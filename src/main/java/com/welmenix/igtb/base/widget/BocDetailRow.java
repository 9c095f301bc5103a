/*
 * A two-column label and value row, configured from the XML attributes textName, textValue and
 * fullLine. The constructor reads the attributes, inflates the row layout into itself and pushes
 * the initial texts into the two BocSpannableString children. The value goes through setCacheText,
 * so a SpannableString passed to it can be read back from that child. When onGlobalLayout runs
 * while the row is shown, it chooses top or vertically centred alignment for both texts, depending
 * on whether either one wraps or overflows, then unregisters itself.
 */
package com.welmenix.igtb.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.welmenix.igtb.base.R;

/**
 * 自定义描述样式控件
 */
public class BocDetailRow extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 标题
     */
    private BocSpannableString tvName;
    /**
     * 值
     */
    private BocSpannableString tvValue;
    /**
     * 是否显示分隔线
     */
    private boolean isShowDivider;
    /**
     * 标题内容
     */
    private String textName;
    /**
     * 值内容
     */
    private String textValue;
    private View viewLine;

    public BocDetailRow(Context context) {
        this(context, null, 0);
    }

    public BocDetailRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BocDetailRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.detailsTextView);
        //nameText
        textName = typedArray.getString(R.styleable.detailsTextView_textName);
        //valueText
        textValue = typedArray.getString(R.styleable.detailsTextView_textValue);
        //是否显示分割线
        isShowDivider = typedArray.getBoolean(R.styleable.detailsTextView_fullLine, false);

        // The attributes are copied into fields before recycling, because the TypedArray must not
        // be read after recycle.
        typedArray.recycle();

        initView();
    }

    private void initView() {
        View viewGroup = LayoutInflater.from(getContext()).inflate(R.layout.boc_view_detail_row_widget, this);
        tvName = (BocSpannableString) viewGroup.findViewById(R.id.tv_name);
        tvValue = (BocSpannableString) viewGroup.findViewById(R.id.tv_value);
        viewLine = viewGroup.findViewById(R.id.view_line);
        // This only turns the divider on; when fullLine is false, the divider keeps whatever
        // visibility the inflated layout gives it.
        if (isShowDivider) {
            viewLine.setVisibility(View.VISIBLE);
        }
        updateTitle(textName);
        updateValue(textValue);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it straight to
     * the divider.
     */
    public void showDividerLine(int isShow) {
        viewLine.setVisibility(isShow);
    }

    /**
     * 更新标题
     */
    public <T extends CharSequence> void updateTitle(T name) {
        tvName.setText(name);
    }

    /**
     * 更新值
     */
    public <T extends CharSequence> void updateValue(T value) {
        tvValue.setCacheText(value);
    }

    /**
     * 更新数据
     */
    public void updateData(CharSequence name, CharSequence value) {
        updateTitle(name);
        updateValue(value);
    }

    public BocSpannableString getName() {
        return tvName;
    }

    public BocSpannableString getValue() {
        return tvValue;
    }

    @Override
    public void onGlobalLayout() {
        // While the row is hidden it returns early without unregistering, so the check is tried
        // again on a later layout pass.
        if (!isShown()) {
            return;
        }
        boolean isLines = false;
        //name字段换行或超屏
        if (tvName.getLineCount() > 1 || tvName.getPaint().measureText(tvName.getText().toString()) > tvName.getWidth()) {
            isLines = true;
        }
        //value字段换行或超屏
        if (tvValue.getLineCount() > 1 || tvValue.getPaint().measureText(tvValue.getText().toString()) > tvValue.getWidth()) {
            isLines = true;
        }
        //设置对齐方式
        if (isLines) {
            tvName.setGravity(Gravity.TOP);
            tvValue.setGravity(Gravity.TOP);
        } else {
            tvName.setGravity(Gravity.CENTER_VERTICAL);
            tvValue.setGravity(Gravity.CENTER_VERTICAL);
        }
        // Removing the listener here means alignment is worked out once; later text updates do not
        // re-run it unless the listener is added again.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
