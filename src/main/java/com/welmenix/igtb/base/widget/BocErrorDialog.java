/*
 * A BocBaseDialog with a title, a scrollable message and a single confirm button, filled through
 * setters that return the dialog so calls can be chained. The base constructor calls
 * onAddContentView, initView and setListener before this constructor's body runs, so the widgets
 * exist by the time any setter is called.
 */
package com.welmenix.igtb.base.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welmenix.igtb.base.R;

/**
 * 错误提示Dialog（标题、内容和确认按钮）
 */

public class BocErrorDialog extends BocBaseDialog {
    private TextView titleTv, contentTv, enterTv;
    private View contentView;
    private OnBottomViewClickListener mListener;

    public interface OnBottomViewClickListener {
        public void onBottomViewClick();
    }

    public BocErrorDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected View onAddContentView() {
        // Stored in a field with no initializer, so the value survives the superclass constructor
        // and initView can look up the widgets in it.
        contentView = inflateView(R.layout.dialog_error_igtb);
        return contentView;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) contentView.findViewById(R.id.tv_dialog_error_title);
        contentTv = (TextView) contentView.findViewById(R.id.tv_dialog_error_content);
        // A scrolling movement method lets a long message scroll inside the text view itself.
        contentTv.setMovementMethod(new ScrollingMovementMethod());
        enterTv = (TextView) contentView.findViewById(R.id.btn_dialog_error_enter);
    }

    @Override
    protected void initData() {

    }

    public BocErrorDialog setTitleTv(CharSequence title) {
        titleTv.setText(title);
        return this;
    }

    public BocErrorDialog setContentTv(CharSequence content) {
        // Resets the scroll offset so that a new message starts at its first line even if the
        // previous one was scrolled. setErrorData does not do this reset.
        contentTv.scrollTo(0, 0);
        contentTv.setText(content);
        return this;
    }

    public void setContentTvGravity(boolean isCenter) {
        if (isCenter) {
            contentTv.setGravity(Gravity.CENTER);
        } else {
            contentTv.setGravity(Gravity.LEFT);
        }

    }

    public BocErrorDialog setEnterTv(CharSequence enter) {
        enterTv.setText(enter);
        return this;
    }

    public void setButtonColor(int color) {
        enterTv.setTextColor(color);
    }


    @Override
    protected void setListener() {
        // The listener field is read at click time, so a listener set after construction still
        // takes effect. The click itself does not dismiss the dialog.
        enterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBottomViewClick();
                }
            }
        });

    }

    public BocErrorDialog setErrorData(String msg){
        contentTv.setText(msg);
        return this;
    }

    public BocErrorDialog setOnBottomViewClickListener(OnBottomViewClickListener mListener) {
        this.mListener = mListener;
        return this;
    }

    public BocErrorDialog isShowTitle(boolean isShow){
        if(isShow){
            titleTv.setVisibility(View.VISIBLE);
        }else {
            titleTv.setVisibility(View.GONE);
        }
        return this;
    }
}
