/*
 * Runs a password-change screen built on three secure input boxes: the old password, the new
 * password and the new password again. Focus and text listeners show only the active box's clear
 * icon. They enable the submit button once all three boxes hold at least 8 characters. Submitting
 * first asks the presenter for a server random. getRandomSuccess stores it, then the check methods
 * bind it to each box, read the encrypted values into the shared fields and send the update.
 * Success or back-navigation is reported to the Cordova callback named in the launching intent,
 * and then the activity is finished.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.config.constant.PluginErrorCodeListConstant;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.mvpview.IgtbLoginModifyPwdView;
import com.welmenix.igtb.ifapp.home.presenter.IgtbLoginModefPwdPresenter;
import com.welmenix.web.cordova.CordovaCallBackManager;
import com.lorvatix.mobile.boc.mlog.CodeException;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;

public class IgtbLoginModifyPwdFragment extends BaseFragment implements IgtbLoginModifyPwdView, CFCASipDelegator, View.OnClickListener {
    private ImageView mback;
    private SipBox mOldPassword;
    private SipBox mPassword, mConfirmPassword;
    private ImageView mOldPasswordClear, mPasswordClear, mConfirmPasswordClear;
    private Button mButton;
    /**
     * Encrypted password and encrypted random-number pairs, written by the check methods only
     * after the server random has been bound to each box. getRandomSuccess sends the old and new
     * pairs.
     */
    private String oldPassword, oldPassword_RC, newPassword, newPassword_RC, newPassword2, newPassword2_RC;
    private IgtbLoginModefPwdPresenter presenter;
    /**
     * Server random returned by getRandom. It must be stored before any check method runs, because
     * each check passes it to setRandomKey_S.
     */
    private String random;
    /**
     * Key read from the intent extra "pluginCallBackKey"; it is used to look up the web caller's
     * callback.
     */
    private String callBackId;
    /**
     * May be null when no callback is registered under the key; every use checks for null first.
     */
    private CallbackContext callbackContext;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_login_modify_pwd;
    }

    @Override
    protected void initOwnView() {
        mback = rootView.findViewById(R.id.igtb_modify_pwd_onback);

        mOldPassword = rootView.findViewById(R.id.igtb_login_modify_old_pwd);
        // Each box is capped at 15 characters and uses the same cipher and output type codes as
        // the other two. Keyboard events go to this fragment, whose delegator methods are empty.
        mOldPassword.setPasswordMaxLength(15);
        mOldPassword.setCipherType(2);
        mOldPassword.setOutputValueType(2);
        mOldPassword.setSipDelegator(this);

        mPassword = rootView.findViewById(R.id.login_modify_new_pwd);
        mPassword.setPasswordMaxLength(15);
        mPassword.setCipherType(2);
        mPassword.setOutputValueType(2);
        mPassword.setSipDelegator(this);

        mConfirmPassword = rootView.findViewById(R.id.login_modify_new_confirm_pwd);
        mConfirmPassword.setPasswordMaxLength(15);
        mConfirmPassword.setCipherType(2);
        mConfirmPassword.setOutputValueType(2);
        mConfirmPassword.setSipDelegator(this);

        mOldPasswordClear = rootView.findViewById(R.id.igtb_login_modify_old_pwd_clear);
        mPasswordClear = rootView.findViewById(R.id.login_modify_new_pwd_clear);
        mConfirmPasswordClear = rootView.findViewById(R.id.login_modify_new_confirm_pwd_clear);

        mButton = rootView.findViewById(R.id.btn_login_modift_pwd);
    }

    @Override
    protected void initOwnData() {
        // The extras must contain the callback key; the callback itself may be absent.
        callBackId = getActivity().getIntent().getExtras().getString("pluginCallBackKey");
        callbackContext = CordovaCallBackManager.getInstance().getCallBack(callBackId);
        presenter = new IgtbLoginModefPwdPresenter();
        // The presenter is attached here, before listeners exist, so any later click can reach it.
        presenter.attachView(this);
        getIntentData();
    }

    @Override
    protected void initOwnListener() {
        mback.setOnClickListener(this);
        mOldPasswordClear.setOnClickListener(this);
        mPasswordClear.setOnClickListener(this);
        mConfirmPasswordClear.setOnClickListener(this);
        mButton.setOnClickListener(this);
        // On gaining focus, only the focused box's clear icon can show, and only when that box
        // holds text. The other two icons are hidden. Losing focus hides the box's own icon.
        mOldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfoc) {
                if (hasfoc) {
                    mPasswordClear.setVisibility(View.GONE);
                    mConfirmPasswordClear.setVisibility(View.GONE);

                    if (mOldPassword.getText().toString().length() > 0) {
                        mOldPasswordClear.setVisibility(View.VISIBLE);
                    } else {
                        mOldPasswordClear.setVisibility(View.GONE);
                    }
                } else {
                    mOldPasswordClear.setVisibility(View.GONE);
                }
            }
        });
        mOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Typing in one box hides the other boxes' clear icons, so at most one icon is
                // visible.
                mPasswordClear.setVisibility(View.GONE);
                mConfirmPasswordClear.setVisibility(View.GONE);

                if (mOldPassword.getText().toString().length() > 0) {
                    mOldPasswordClear.setVisibility(View.VISIBLE);

                    // The submit rule, repeated in all three watchers: each box needs at least 8
                    // characters. For example, old 8, new 10 and confirm 7 keeps the button
                    // disabled. The 15-character upper bound is enforced by setPasswordMaxLength
                    // and rechecked on submit.
                    if (mPassword.getText().toString().length() >= 8 && mOldPassword.getText().toString().length() >= 8 && mConfirmPassword.getText().toString().length() >= 8) {
                        mButton.setBackgroundResource(R.drawable.boc_red_button_enable);
                        mButton.setEnabled(true);
                    } else {
                        mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                        mButton.setEnabled(false);
                    }
                } else {
                    // An empty box always disables the button, whatever the other boxes hold.
                    mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                    mButton.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfoc) {
                if (hasfoc) {
                    mOldPasswordClear.setVisibility(View.GONE);
                    mConfirmPasswordClear.setVisibility(View.GONE);

                    if (mPassword.getText().toString().length() > 0) {
                        mPasswordClear.setVisibility(View.VISIBLE);
                    } else {
                        mPasswordClear.setVisibility(View.GONE);
                    }
                } else {
                    mPasswordClear.setVisibility(View.GONE);
                }
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mOldPasswordClear.setVisibility(View.GONE);
                mConfirmPasswordClear.setVisibility(View.GONE);

                if (mPassword.getText().toString().length() > 0) {
                    mPasswordClear.setVisibility(View.VISIBLE);
                    // Same three-box rule as in the old-password watcher; a change to the
                    // threshold must be made in all three watchers.
                    if (mPassword.getText().toString().length() >= 8 && mOldPassword.getText().toString().length() >= 8 && mConfirmPassword.getText().toString().length() >= 8) {
                        mButton.setBackgroundResource(R.drawable.boc_red_button_enable);
                        mButton.setEnabled(true);
                    } else {
                        mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                        mButton.setEnabled(false);
                    }
                } else {
                    mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                    mButton.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfoc) {
                if (hasfoc) {
                    mOldPasswordClear.setVisibility(View.GONE);
                    mPasswordClear.setVisibility(View.GONE);

                    if (mConfirmPassword.getText().toString().length() > 0) {
                        mConfirmPasswordClear.setVisibility(View.VISIBLE);
                    } else {
                        mConfirmPasswordClear.setVisibility(View.GONE);
                    }
                } else {
                    mConfirmPasswordClear.setVisibility(View.GONE);
                }
            }
        });
        mConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mOldPasswordClear.setVisibility(View.GONE);
                mPasswordClear.setVisibility(View.GONE);

                if (mConfirmPassword.getText().toString().length() > 0) {
                    mConfirmPasswordClear.setVisibility(View.VISIBLE);
                    // Same rule again, evaluated whenever the confirmation box changes.
                    if (mPassword.getText().toString().length() >= 8 && mOldPassword.getText().toString().length() >= 8 && mConfirmPassword.getText().toString().length() >= 8) {
                        mButton.setBackgroundResource(R.drawable.boc_red_button_enable);
                        mButton.setEnabled(true);
                    } else {
                        mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                        mButton.setEnabled(false);
                    }
                } else {
                    mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                    mButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps, which would otherwise request two randoms or finish the
        // activity twice.
        if (ViewUtils.isFastDoubleClick(v)) {
            return;
        }
        if (v.getId() == R.id.igtb_modify_pwd_onback) {
            // Leaving by the back arrow reports ERROR_003 as JSON to the web caller before
            // closing.
            if (callbackContext != null) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_003));
            }
            AppManager.getAppManager().finishActivity();
        } else if (v.getId() == R.id.igtb_login_modify_old_pwd_clear) {
            mOldPassword.clearText();
            // After clearing a box, all clear icons are hidden and the button is disabled until
            // the watchers re-enable it.
            clearEvent();
        } else if (v.getId() == R.id.login_modify_new_pwd_clear) {
            mPassword.clearText();
            clearEvent();
        } else if (v.getId() == R.id.login_modify_new_confirm_pwd_clear) {
            mConfirmPassword.clearText();
            clearEvent();
        } else if (v.getId() == R.id.btn_login_modift_pwd) {
            // Submit does not validate here. Validation waits until the random arrives in
            // getRandomSuccess, because encryption needs it.
            getRandom();
        }
    }

    /**
     * Sends rsEncryptFlag "1" to the presenter; the result comes back through getRandomSuccess.
     */
    private void getRandom() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rsEncryptFlag", "1");
        presenter.getRandom(getActivity(), params);
    }

    /**
     * Resets the icon and button state shared by the three clear actions.
     */
    private void clearEvent() {
        mOldPasswordClear.setVisibility(View.GONE);
        mPasswordClear.setVisibility(View.GONE);
        mConfirmPasswordClear.setVisibility(View.GONE);
        mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
        mButton.setEnabled(false);
    }

    @Override
    public void getRandomSuccess(String rsm) {
        random = rsm;
        // The checks run in order: new, then confirmation, then old. && stops at the first
        // failure, which has already shown its toast, so later boxes are never encrypted and
        // nothing is sent.
        if (checkNewPwd() && checkNewPwdOnce() && checkOldPwd()) {
            HashMap<String, Object> params = new HashMap<>();
            // The user id comes from the application's user info; the SipBox library version and
            // the "APP" channel are sent with the encrypted pairs.
            params.put("uid", BaseApplication.getInstance().getUserInfo().getUser_id());
            params.put("oldPassword", oldPassword);
            params.put("oldRc", oldPassword_RC);
            params.put("newPassword", newPassword);
            params.put("newRc", newPassword_RC);
            params.put("rs", random);
            params.put("version", SipBox.getVersion());
            params.put("channel", "APP");

            presenter.updateUserpwdSec(getActivity(), params);
        }
    }

    @Override
    public void updateUserpwdSecSuccess() {
        if (callbackContext != null) {
            callbackContext.success();
        }
        AppManager.getAppManager().finishActivity();
    }

    /**
     * Validates the confirmation box. An empty box fails. The random is then bound and the
     * encrypted values are read, and an encryption error fails. The box must equal the
     * new-password box and differ from the old one, and must be 8 to 15 characters long.
     */
    private boolean checkNewPwdOnce() {
        if (mConfirmPassword.getText().length() == 0) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_new_confirm_empty));
            return false;
        } else {
            try {
                mConfirmPassword.setRandomKey_S(random, 1);
                newPassword2 = mConfirmPassword.getValue().getEncryptPassword();
                newPassword2_RC = mConfirmPassword.getValue().getEncryptRandomNum();
            } catch (CodeException e) {
                ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_new_confirm_error));
                return false;
            }
            // res starts true, so the match check passes when the new-password box is empty or the
            // comparison throws, which is only logged.
            boolean res = true;
            try {
                if (!StringUtils.isNullOrEmpty(mPassword.getText().toString().trim())) {
                    res = mConfirmPassword.isInputEqualToAnother(mPassword);
                }
            } catch (CodeException e) {
                LogUtils.e("isInputEqualToAnother===" + e.getMessage());
            }

            if (!res) {
                ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.igtb_modify_error_format_pwd));
                return false;
            }

            // res starts false, so an empty old-password box or a thrown comparison counts as
            // "different" and passes. For example, typing the old password again as the
            // confirmation makes res true and fails with the old-password message.
            res = false;
            try {
                if (!StringUtils.isNullOrEmpty(mOldPassword.getText().toString().trim())) {
                    res = mConfirmPassword.isInputEqualToAnother(mOldPassword);
                }
            } catch (CodeException e) {
                LogUtils.e("isInputEqualToAnother===" + e.getMessage());
            }

            if (res) {
                ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.igtb_modify_error_format_pwd_old));
                return false;
            }

            // Rejects confirmation lengths outside 8 to 15; for example, 7 characters fails here.
            if (mConfirmPassword.getText().length() > 15 || mConfirmPassword.getText().length() < 8) {
                ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_new_confirm_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the new-password box the same way: it must not be empty, must encrypt with the
     * bound random, and must match a non-empty confirmation box (a thrown comparison is logged and
     * passes). Its length must be 8 to 15. Because this check runs first, a mismatch is reported
     * here rather than in checkNewPwdOnce.
     */
    private boolean checkNewPwd() {
        if (mPassword.getText().length() == 0) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_new_empty));
            return false;
        } else {
            try {
                mPassword.setRandomKey_S(random, 1);
                newPassword = mPassword.getValue().getEncryptPassword();
                newPassword_RC = mPassword.getValue().getEncryptRandomNum();
            } catch (CodeException e) {
                ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_new_error));
                return false;
            }
            boolean isSame = true;
            try {
                if (!StringUtils.isNullOrEmpty(mConfirmPassword.getText().toString().trim())) {
                    isSame = mPassword.isInputEqualToAnother(mConfirmPassword);
                }
            } catch (CodeException e) {
                LogUtils.e("isInputEqualToAnother===" + e.getMessage());
            }

            if (!isSame) {
                ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.igtb_modify_error_format_pwd));
                return false;
            }

            if (mPassword.getText().length() > 15 || mPassword.getText().length() < 8) {
                ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_new_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the old-password box. It must not be empty and must encrypt with the bound random,
     * and its length must be 8 to 15. There is no comparison with the other boxes.
     */
    private boolean checkOldPwd() {
        if (mOldPassword.getText().length() == 0) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_old_empty));
            return false;
        } else {
            try {
                mOldPassword.setRandomKey_S(random, 1);
                oldPassword = mOldPassword.getValue().getEncryptPassword();
                oldPassword_RC = mOldPassword.getValue().getEncryptRandomNum();
            } catch (CodeException e) {
                ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_old_error));
                return false;
            }
            if (mOldPassword.getText().length() > 15 || mOldPassword.getText().length() < 8) {
                ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_old_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Called at the end of initOwnData; it has no body.
     */
    public void getIntentData() {
    }

    @Override
    public void beforeKeyboardShow(SipBox sipBox, int i) {

    }

    @Override
    public void afterKeyboardHidden(SipBox sipBox, int i) {

    }

    @Override
    public void afterClickDown(SipBox sipBox) {

    }

    @Override
    protected void refreshUIAfterLogin() {

    }

    @Override
    protected void refreshUIAfterLogout() {

    }
}
