/*
 * A loading dialog that fills the width, is centred, and ignores outside touches and the back key.
 * The close icon appears in one of two ways. With isCancelable set, it shows at once and its click
 * dismisses the dialog and calls the callback. With closeViewShowDelay above zero, it shows after
 * that many seconds through a handler message, and its click closes through
 * LoadingUtils.closeDialog. Constructors only store values that onCreate reads, so they must be
 * set before the first show.
 */
package com.welmenix.igtb.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.util.StringUtils;

/**
 * 拓展性的 Loading Dialog
 */

public class BocLoadingDialog extends Dialog {

    private ImageView loadingCloseImageView;
    /**
     * Counted in seconds; 0 means the delayed close icon is never scheduled.
     */
    private int closeViewShowDelay;//显示关闭时间s
    private boolean isCancelable;//控制loadingDialog 关闭事件的开关
    private ILoadingClose iLoadingClose;//关闭dialog事件回调好监听

    private final int SHOW_CLOSE_MSG = 2000;//显示关闭按钮的消息


    //提示文本
    private String loadingMessgage;
    private TextView loadingMsgTextView;


    public BocLoadingDialog(Context context, String loadingMessgage, boolean isCancelable, ILoadingClose iLoadingClose) {
        // Chaining to this(context) applies the default loading style theme.
        this(context);
        this.loadingMessgage = loadingMessgage;
        this.isCancelable = isCancelable;
        this.iLoadingClose = iLoadingClose;
    }

    public BocLoadingDialog(Context context, String loadingMessgage, int closeViewShowDelay) {
        this(context);
        this.loadingMessgage = loadingMessgage;
        this.closeViewShowDelay = closeViewShowDelay;
    }

    public BocLoadingDialog(Context context) {
        super(context, R.style.BocLoadingDialogStyle);
    }

    public BocLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_lottie);

        // The window attributes are set after setContentView so that the width, height and gravity
        // override the theme's defaults.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        /**
         * 加载本页面控件
         */
        loadingMsgTextView = (TextView) findViewById(R.id.loading_msg_tv);
        loadingCloseImageView = (ImageView) findViewById(R.id.loading_close_iv);

        // The message view's visibility changes only for a non-empty message; otherwise the
        // layout's own visibility stays.
        if (!StringUtils.isNullOrEmpty(loadingMessgage)) {
            loadingMsgTextView.setText(loadingMessgage);
            loadingMsgTextView.setVisibility(View.VISIBLE);
        }
        if (isCancelable) {
            loadingCloseImageView.setVisibility(View.VISIBLE);
            loadingCloseImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This path dismisses only this dialog; it does not clear the static slots in
                    // LoadingUtils.
                    dismiss();
                    if (iLoadingClose != null) {
                        iLoadingClose.loadingclose();
                    }
                }
            });
        }
        if (closeViewShowDelay > 0) {
            // The delay is turned from seconds into milliseconds: 3 becomes 3000 ms.
            handler.sendEmptyMessageDelayed(SHOW_CLOSE_MSG, closeViewShowDelay * 1000);
        }
    }

    /**
     * Created as a field initializer, so the handler is bound to the Looper of the thread that
     * builds the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_CLOSE_MSG:
                    // If the dialog was dismissed before the delay ran out, the pending message
                    // does nothing.
                    if (isShowing()) {
                        loadingCloseImageView.setVisibility(View.VISIBLE);
                        loadingCloseImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing through LoadingUtils dismisses this dialog and also
                                // clears its static references there.
                                LoadingUtils.closeDialog();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 屏蔽返回键逻辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is not passed to Dialog's default handling, so it never cancels the loading
            // dialog.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Called when the window has been detached from the window manager.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The icon reference is dropped once the window is detached.
        if (loadingCloseImageView != null) {
            loadingCloseImageView = null;
        }
    }
}
