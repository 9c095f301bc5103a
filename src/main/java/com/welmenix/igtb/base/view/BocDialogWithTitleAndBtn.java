/*
 * Builds a two-button dialog on BocBaseDialog. onAddContentView inflates the frame and puts the
 * view from getContentView into its content slot. initView caches the title, notice, spacer and
 * button views by id, and setListener sends both button clicks to the single callback given to
 * setDialogBtnClickListener. Subclasses replace the middle by overriding getContentView. Callers
 * switch the title bar, the title text and the button row through isShow methods that return the
 * dialog, so calls can be chained.
 */
package com.welmenix.igtb.base.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.widget.BocBaseDialog;

/**
 * Dialog with a title, a notice (or a subclass's own content) and a left and a right button.
 */
public class BocDialogWithTitleAndBtn extends BocBaseDialog {

    private View titleLayout;
    private TextView titleView;
    private TextView noticeView;
    private View viewEmpty;
    private View bottomBtn;
    private TextView btnLeft;
    private TextView btnRight;
    /**
     * The click listeners read this field at click time instead of capturing it, so the callback
     * can be set or replaced after they are attached. While it is null, clicks do nothing.
     */
    private DialogBtnClickCallBack callBack;

    public BocDialogWithTitleAndBtn(Context context) {
        super(context);
    }

    public static BocDialogWithTitleAndBtn getInstance(Context context) {
        return new BocDialogWithTitleAndBtn(context);
    }

    @Override
    protected View onAddContentView() {
        View frame = inflateView(R.layout.dialog_title_btn_igtb);
        ((FrameLayout) frame.findViewById(R.id.fl_dialog_content_igtb)).addView(getContentView());
        return frame;
    }

    /** The content between title and buttons; by default the notice text. */
    protected View getContentView() {
        return inflateView(R.layout.dialog_notice_igtb);
    }

    @Override
    protected void initView() {
        titleLayout = findViewById(R.id.ll_dialog_title_igtb);
        titleView = (TextView) findViewById(R.id.tv_dialog_title_igtb);
        // findViewById returns null for any id the inflated layouts lack. If an overridden
        // getContentView leaves out tv_dialog_notice_igtb, noticeView is null and setNoticeContent
        // would throw.
        noticeView = (TextView) findViewById(R.id.tv_dialog_notice_igtb);
        viewEmpty = findViewById(R.id.view_dialog_empty_igtb);
        bottomBtn = findViewById(R.id.ll_dialog_btn_igtb);
        btnLeft = (TextView) findViewById(R.id.tv_dialog_btn_left_igtb);
        btnRight = (TextView) findViewById(R.id.tv_dialog_btn_right_igtb);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        btnLeft.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onLeftBtnClick(v);
            }
        });
        btnRight.setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onRightBtnClick(v);
            }
        });
    }

    public TextView getBtnLeft() {
        return btnLeft;
    }

    public TextView getBtnRight() {
        return btnRight;
    }

    public View getViewEmpty() {
        return viewEmpty;
    }

    public void setNoticeContent(String content) {
        noticeView.setText(content);
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    /** Shows or hides the title bar. */
    public BocDialogWithTitleAndBtn isShowTitle(boolean show) {
        // GONE rather than INVISIBLE, so a hidden title bar gives its space back to the rest of
        // the dialog.
        titleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shows or hides the title text within the title bar. */
    public BocDialogWithTitleAndBtn isShowDialogTitle(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public BocDialogWithTitleAndBtn isShowBottomBtn(boolean show) {
        bottomBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Both buttons always change together; this class gives no way to switch just one.
     */
    protected void setBtnEnableTrue() {
        btnLeft.setEnabled(true);
        btnRight.setEnabled(true);
    }

    protected void setBtnEnableFalse() {
        btnLeft.setEnabled(false);
        btnRight.setEnabled(false);
    }

    public void setDialogBtnClickListener(DialogBtnClickCallBack callBack) {
        this.callBack = callBack;
    }

    public interface DialogBtnClickCallBack {
        void onLeftBtnClick(View view);

        void onRightBtnClick(View view);
    }
}
