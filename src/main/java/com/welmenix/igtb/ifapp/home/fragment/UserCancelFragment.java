/*
 * Drives account cancellation. It shows the user's formatted phone number and an agreement line
 * with a clickable link, and Next opens an SMS code dialog only after the agreement box is ticked;
 * the entered code goes to UserCancelPresenter. On registerSucceed it clears preferences, logs
 * out, and counts down five seconds in a non-cancelable dialog before closing every activity and
 * exiting. smsTimer keeps TIME as the remaining resend wait for the SMS dialog, exitTimer updates
 * the exit message, and onDestroy cancels both timers.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import boc.igtb.ifapp.security.IgtbSmsVerifyDialog;

import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.SPUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.view.BocToolBar;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.mvpview.UserCancelView;
import com.welmenix.igtb.ifapp.home.presenter.UserCancelPresenter;

import java.util.Map;

public class UserCancelFragment extends BaseFragment implements UserCancelView, View.OnClickListener {
    private TextView mPhoneTip, mUserTips;
    private ImageView mUserSelect;
    private BocToolBar mToolBar;
    private View mBackView;
    private View mNextButton;
    /**
     * State of the agreement checkbox; Next does nothing while it is false.
     */
    private boolean isSelect = false;
    /**
     * Length and tick of the exit countdown in milliseconds: five seconds, updated once per
     * second.
     */
    private static final int TOTAL_TIME = 5000;
    private static final int INTERVAL = 1000;
    // 短信验证码倒计时剩余时间
    private long TIME = 61000L;
    private UserInfo userInfo;
    /**
     * Set only when the logged-in user has a user_id; while it is null, showInputSMSCode does
     * nothing.
     */
    private String mobile;
    private UserCancelPresenter presenter;
    private IgtbStyledDialog dialog;
    private CountDownTimer smsTimer;
    private CountDownTimer exitTimer;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_user_cancel;
    }

    @Override
    protected void initOwnView() {
        mToolBar = rootView.findViewById(R.id.capture_tool_bar);
        mBackView = mToolBar.findViewById(R.id.tool_bar_left_tv);
        mPhoneTip =  rootView.findViewById(R.id.cancel_phone_tip);
        mUserTips =  rootView.findViewById(R.id.user_tips);
        mUserSelect =  rootView.findViewById(R.id.user_select);
        mNextButton =  rootView.findViewById(R.id.igtb_verb_next);
        // Resets the remaining wait whenever the view is built, so a new screen starts from the
        // full 61 s.
        TIME = 61000L;
    }

    @Override
    protected void refreshUIAfterLogin() {

    }

    @Override
    protected void refreshUIAfterLogout() {

    }

    @Override
    protected void initOwnData() {
        presenter = new UserCancelPresenter();
        presenter.attachView(this);
        // Builds the tip as text 6, then text 7 as a clickable link, then text 8;
        // LinkMovementMethod is needed for the span to receive taps.
        mUserTips.setText("");
        mUserTips.append(ResourceUtils.getResString(R.string.ifapp_tips_6));
        setSpannable(mUserTips, ResourceUtils.getResString(R.string.ifapp_tips_7));
        mUserTips.append(ResourceUtils.getResString(R.string.ifapp_tips_8));
        mUserTips.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true marks every long press as handled, so no other long-press handling runs
        // on this text.
        mUserTips.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        userInfo = BaseApplication.getInstance().getUserInfo();
        // Without a user id, the %d placeholder is removed and mobile stays null; otherwise the
        // placeholder is filled with the formatted phone number.
        if (userInfo == null || StringUtils.isNullOrEmpty(userInfo.getUser_id())) {
            mPhoneTip.setText(ResourceUtils.getResString(R.string.ifapp_cancel_tip).replace("%d", ""));
        } else {
            mobile = userInfo.getMobilePhone();
            mPhoneTip.setText(ResourceUtils.getResString(R.string.ifapp_cancel_tip).
                    replace("%d", StringUtils.getFormatedPhoneName(mobile)));
        }
    }

    @Override
    protected void initOwnListener() {
        mBackView.setOnClickListener(this);
        mUserSelect.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
    }

    /**
     * Covers the whole appended text with one CustomClickableSpan; with INCLUSIVE_EXCLUSIVE, text
     * inserted at the span's start joins it but text added at its end does not.
     */
    private void setSpannable(TextView tv, String text) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        ClickableSpan userSpan = new CustomClickableSpan();
        spanBuilder.setSpan(userSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.append(spanBuilder);
    }

    public void showInputSMSCode() {
        if (StringUtils.isNullOrEmpty(mobile)) {
            return;
        }
        // Passes the current TIME so a reopened dialog continues the running resend wait; success
        // sends the typed code and userInfo to the presenter for checking.
        new IgtbSmsVerifyDialog(getActivity(), TIME, mobile,
                new IgtbSmsVerifyDialog.SMSCallBack() {
                    @Override
                    public void success(String inputSmsCodeString) {
                        presenter.checkSmsVerificationCode(getActivity(),
                                inputSmsCodeString, userInfo);
                    }

                    @Override
                    public void resend() {
                        // Restarts the local countdown before asking the presenter to send a new
                        // code.
                        timeDown();
                        presenter.sendSmsCode(getActivity(), userInfo);
                    }

                    @Override
                    public void error(Map<String, String> responseMap) {

                    }
                }).show();
    }

    /**
     * Cancels any running timer first so that two timers never both write TIME. Each tick stores
     * the remaining milliseconds, for example about 30000 after 31 s, and onFinish restores 61000
     * so the next dialog starts a full wait.
     */
    public void timeDown() {
        TIME = 61000L;
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        smsTimer = new CountDownTimer(TIME, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                TIME = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                TIME = 61000L;
            }
        }.start();
    }

    public class CustomClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            BocRouter.getInstance().build("/component_web_engine/commoncordova")
                    .withString("webUrl", AppUrl.WEB_URL + "me/cancel-user")
                    .navigation();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in a fixed color with no underline and no shadow.
            ds.setColor(Color.parseColor("#D21F3E"));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    @Override
    public void registerSucceed() {
        // Clears saved preferences and logs out before the farewell dialog is shown.
        SPUtils.removeAll(getActivity());
        BaseApplication.getInstance().logOut();
        // The dialog is not cancelable, so it closes only through the exit button or the
        // countdown; its message starts at 5.
        dialog = new IgtbStyledDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(R.string.ifapp_un_register)
                .setMessage(getActivity().getString(R.string.ifapp_un_register_msg).replace("%d", "5"))
                .setPositiveButton(R.string.ifapp_exit, () -> exit()).show();
        exitTimer = new CountDownTimer(TOTAL_TIME, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (dialog != null) {
                    // Rounds the remaining time up to whole seconds with integer division: about
                    // 4999 ms gives (4999 + 1000) / 1000 = 5, and 999 ms gives 1.
                    dialog.setMessage(getActivity().getString(R.string.ifapp_un_register_msg).replace("%d", String.valueOf((millisUntilFinished + INTERVAL) / INTERVAL)));
                }
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // When the countdown ends, the dialog is dismissed and the app exits, the same as
                // pressing the button.
                exit();
            }
        }.start();
    }

    public void exit() {
        AppManager.getAppManager().finishAllActivity();
        AppManager.getAppManager().AppExit(getActivity(), false);
    }

    public void onBackPressed() {
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
        // Cancels both timers so their callbacks, which call getActivity(), do not run after the
        // fragment is destroyed.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        if (exitTimer != null) {
            exitTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tool_bar_left_tv) {
            onBackPressed();
        } else if (id == R.id.user_select) {
            // Toggles the agreement; both the checkbox icon and the Next button background follow
            // isSelect.
            isSelect = !isSelect;
            mUserSelect.setImageResource(isSelect ? R.drawable.ic_select : R.drawable.ic_unselect);
            mNextButton.setBackground(isSelect ? getActivity().getDrawable(R.drawable.if_button_normal)
                    : getActivity().getDrawable(R.drawable.if_button_selected));
        } else if (id == R.id.igtb_verb_next) {
            // Next is ignored until the agreement is ticked, and showInputSMSCode also does
            // nothing when there is no mobile number.
            if(!isSelect)
                return;

            showInputSMSCode();
        }
    }
}
