/*
 * Shows an identity-info screen with a check box and toolbar back and next buttons. Its tip text
 * is built from three string resources, and the middle one is rendered as a tappable link that
 * shows a toast of that same string. Back finishes the activity through AppManager, and next
 * routes through BocRouter to the certify route with a bind-card target_Path extra. initOwnView
 * must run before initOwnData and initOwnListener, which use the fields it assigns.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.mvp.MvpView;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocToolBar;
import com.welmenix.igtb.ifapp.home.R;

public class IgtbIfidentityInfoFragment extends BaseFragment implements MvpView, View.OnClickListener {

    private TextView mTipView;
    private View mNextView;
    private View mBackView;
    private BocToolBar mToolBar;
    private CheckedTextView mCheckView;
    private boolean isCheck = false;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_identityinfo_igtb;
    }

    @Override
    protected void initOwnView() {
        mToolBar = (BocToolBar) rootView.findViewById(R.id.capture_tool_bar);
        mNextView = rootView.findViewById(R.id.igtb_verb_next);
        // The back view is looked up inside the toolbar rather than the root view, and its id,
        // tool_bar_left_tv, is the one onClick matches.
        mBackView = mToolBar.findViewById(R.id.tool_bar_left_tv);
        mTipView = (TextView) rootView.findViewById(R.id.igtb_tip);
        mCheckView = (CheckedTextView) rootView.findViewById(R.id.igtb_check);
    }

    @Override
    protected void initOwnData() {
        // Clearing first keeps a repeated call from appending the tip pieces a second time.
        mTipView.setText("");
        mTipView.append(ResourceUtils.getResString(R.string.igtb_user_info_tip));
        setSpannable(mTipView, ResourceUtils.getResString(R.string.igtb_user_info_tip1), 1);
        mTipView.append(ResourceUtils.getResString(R.string.igtb_user_info_tip2));
        // LinkMovementMethod lets the TextView deliver taps to the ClickableSpan; without it the
        // link text would not react.
        mTipView.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes long presses on the tip, so no further long-click handling runs
        // for it.
        mTipView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    @Override
    protected void initOwnListener() {
        mBackView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
        mCheckView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void refreshUIAfterLogin() {

    }

    @Override
    protected void refreshUIAfterLogout() {

    }

    private void setSpannable(TextView textView, final String content, final int type) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        spannableStringBuilder.setSpan(new CustomClickableSpan(type), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(spannableStringBuilder);
    }

    /**
     * 自定义的ClickableSpan
     */
    public class CustomClickableSpan extends ClickableSpan {

        /**
         * Only the value 1 triggers an action in onClick; any other type leaves the span clickable
         * but doing nothing.
         */
        int type;

        public CustomClickableSpan(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            if(type == 1){
                ToastUtil.show(getContext(), ResourceUtils.getResString(R.string.igtb_user_info_tip1));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in a fixed color parsed from a hex string, with no underline and no
            // shadow, after super applies the default link styling.
            ds.setColor(Color.parseColor("#2196F3"));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The check box is handled before the fast double click test, so every tap flips isCheck
        // and pushes the new state to the view.
        if (id == R.id.igtb_check) {
            isCheck = !isCheck;
            mCheckView.setChecked(isCheck);
            return;
        }
        if (ViewUtils.isFastDoubleClick(v)) {
            return;
        }
        if (id == R.id.tool_bar_left_tv) {
            AppManager.getAppManager().finishActivity();
        } else if (id == R.id.igtb_verb_next) {
            BocRouter.getInstance().build("/component_home/" + "certify")
                    .withString("target_Path", "/component_home/ccomponent_certify_bind_card")
                    .navigation();
        }

    }
}
