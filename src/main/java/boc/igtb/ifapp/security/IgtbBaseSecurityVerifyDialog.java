/*
 * Base for bottom-anchored security dialogs. The constructor shapes the window as full width,
 * content height, pinned to the bottom, and not closable by touching outside it. Subclasses fill
 * the content hooks and set rootView and activity. Keyboard callbacks from the secure input field
 * come back here. When the keyboard appears, the inherited mViewBottomContentHeight view is
 * resized to the keyboard height.
 */
package boc.igtb.ifapp.security;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import boc.igtb.ifapp.security.securityverify.IgtbCFCAEditTextView;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.view.IgtbBaseDialog;

public class IgtbBaseSecurityVerifyDialog extends IgtbBaseDialog implements IgtbCFCAEditTextView.SecurityKeyboardListener {
    public IgtbBaseSecurityVerifyDialog(Context context) {
        super(context, R.style.dialog_normal);
        showDialogButtom();
    }

    protected View rootView;
    protected Activity activity;

    @Override
    protected View onAddContentView() {
        // Returns no view; each subclass overrides this with its own inflated layout.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }


    protected void showDialogButtom() {

        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        // A null background drops the default window frame, so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(null);

    }

    /**
     * Last keyboard height reported by onKeyBoardShow; it stays 0 until the keyboard first
     * appears.
     */
    protected int scrollerY =0;

    @Override
    public void onKeyBoardShow(int keyBoardHeight) {
        scrollerY =keyBoardHeight;
        // The view takes full width and the keyboard's height. For example, a report of 600 makes
        // it 600 tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,scrollerY);
        mViewBottomContentHeight.setLayoutParams(layoutParams);
    }

    @Override
    public void onKeyBoardHidden() {

    }

    @Override
    public void onCompleteBtn(int number) {

    }
}
