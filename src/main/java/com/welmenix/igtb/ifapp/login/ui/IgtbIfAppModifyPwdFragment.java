/*
 * Lets the user set a new login password in two secure SipBox fields, optionally with a name and
 * ID number, and submits it through IgtbIfModifygetPwdPresenter. Launch extras, read in
 * getIntentData, decide whether the mShimi identity section and the back or skip button are shown;
 * the listeners in initOwnListener use the views found there, so getIntentData must run first.
 * Text watchers enable the submit button only when length rules hold. Submitting first asks the
 * presenter for a random value; getRandomSuccess then validates and encrypts both entries and
 * calls one of two presenter requests. The success callback either completes a Cordova callback or
 * routes onward, and the keyboard callbacks scroll llContainer so the focused field stays above
 * the keyboard.
 */
package com.welmenix.igtb.ifapp.login.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocToolBar;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.ifapp.login.R;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfModifyPwdView;
import com.welmenix.igtb.ifapp.login.presenter.IgtbIfModifygetPwdPresenter;
import com.welmenix.web.cordova.CordovaCallBackManager;
import com.lorvatix.mobile.boc.mlog.CodeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;

/**
 * Serves as the presenter's view (IgtbIfModifyPwdView), as the SipBox keyboard delegate
 * (CFCASipDelegator) and as the single click listener for every button and clear icon.
 */
public class IgtbIfAppModifyPwdFragment extends BaseFragment implements IgtbIfModifyPwdView,
        CFCASipDelegator, View.OnClickListener {

    private View iBackkLogin;
    private TextView midtypeName;
    private EditText mIdNum;//证件号输入框
    private Button bMoidifyButton;//修改密码按钮
    /**
     * Both SipBox fields are capped at 15 characters in getIntentData, which matches the 8 to 15
     * range enforced in checkNewPwd and checkNewPwdOnce.
     */
    private SipBox mPassword;    //新登录密码
    private SipBox mConfirmPassword; //再次输入新密码
    private String idNum;
    private ScrollView mScrollView;
    /**
     * Encrypted password and encrypted random strings from the first box; checkNewPwd fills them,
     * and getRandomSuccess fills them again before placing them in the request.
     */
    private String newPassword;
    private String newPassword_RC;
    /**
     * Encrypted values from the confirm box, filled by checkNewPwdOnce; only the first box's
     * values are put into the request map.
     */
    private String newPassword2;
    private String newPassword2_RC;
    private String logincode;
    private ImageView mClearPwd;
    private ImageView mClearOncePwd;
    private IgtbIfModifygetPwdPresenter presenter;
    /**
     * Server random from the presenter; it must be stored before the check methods run, because
     * each passes it to setRandomKey_S before encrypting.
     */
    private String random;
    /**
     * Read from the "pluginCallBackKey" extra; when non-empty, a successful change reports through
     * the Cordova callback registered under this key instead of navigating.
     */
    private String callBackId;
    private CallbackContext callbackContext;
    private String mLoginMobile;
    /**
     * Holds "login_first_to_pwd" in the first-login flow; that value hides the identity section,
     * swaps the back button for skip, makes back presses ignored and selects userFindPwdSec over
     * checkFindpassSec.
     */
    private String type;
    private String loginMobile;
    private String isCertificate;
    private String mIdtype;
    private String mName;

    private BocToolBar mToolBar; // 标题栏
    private View mSystemBar;
    private View mskip;
    private String loginType;
    private String loginAuthe;
    /**
     * Pixels between the bottom of the focused SipBox and the top of the keyboard; negative when
     * the keyboard covers the box. It stays negative until afterKeyboardHidden scrolls back and
     * resets it to 0.
     */
    private int offset = 0;
    /**
     * handleMessage does nothing; the handler is used only to post the delayed scroll restore and
     * to cancel it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private LinearLayout llContainer;
    /**
     * Identity section; the password watchers read its visibility to decide whether name and ID
     * number count toward enabling the submit button.
     */
    private LinearLayout mShimi;
    private EditText mNameText;//姓名输入框
    private ImageView mNameTextClear;
    private ImageView mIdNumClear;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_modify_pwd_ifapp;
    }

    @Override
    protected void initOwnData() {
        //回调监听service
        callBackId = getActivity().getIntent().getExtras().getString("pluginCallBackKey");
        presenter = new IgtbIfModifygetPwdPresenter();
        // Attaching before any request lets the presenter deliver getRandomSuccess and the
        // userFindPwdSec callbacks back to this fragment.
        presenter.attachView(this);
        getIntentData();
    }

    @Override
    protected void initOwnView() {

    }

    /**
     * Looks up every view, configures both SipBox fields identically and copies launch extras into
     * fields; initOwnListener depends on the views found here.
     */
    public void getIntentData() {
        mToolBar = (BocToolBar) rootView.findViewById(R.id.igtb_modify_bar);
        iBackkLogin = mToolBar.findViewById(R.id.tool_bar_left_tv);
        llContainer = (LinearLayout) rootView.findViewById(R.id.igtb_login_modify);
        mScrollView = (ScrollView) rootView.findViewById(R.id.igtb_modify_sv); //密码管理的所有布局
        mskip = rootView.findViewById(R.id.tool_bar_right_tv);
        mPassword = (SipBox) rootView.findViewById(R.id.igtb_et_psd_new);
        mPassword.setPasswordMaxLength(15);
        mPassword.setCipherType(2);
        mPassword.setOutputValueType(2);
        // Registering this fragment routes keyboard show and hide events to beforeKeyboardShow and
        // afterKeyboardHidden.
        mPassword.setSipDelegator(this);
        mConfirmPassword = (SipBox) rootView.findViewById(R.id.igtb_et_psd_new_once);
        mConfirmPassword.setPasswordMaxLength(15);
        mConfirmPassword.setCipherType(2);
        mConfirmPassword.setOutputValueType(2);
        mConfirmPassword.setSipDelegator(this);
        bMoidifyButton = (Button) rootView.findViewById(R.id.igtb_btn_modift_pwd);
        mClearPwd = (ImageView) rootView.findViewById(R.id.igtb_modify_clear);
        mClearOncePwd = (ImageView) rootView.findViewById(R.id.igtb_modify_sms_once_clear);
        mShimi = (LinearLayout) rootView.findViewById(R.id.igtb_modify_shimi_flag);
        mNameText = (EditText) rootView.findViewById(R.id.igtb_modify_name);//姓名输入框
        midtypeName = (TextView) rootView.findViewById(R.id.igtb_modify_name_idtype);
        mIdNum = (EditText) rootView.findViewById(R.id.igtb_modify_name_id);//证件号输入框
        mNameTextClear = (ImageView) rootView.findViewById(R.id.igtb_modify_name_clear);
        mIdNumClear = (ImageView) rootView.findViewById(R.id.igtb_modify_name_id_clear);
        Bundle bundle = getActivity().getIntent().getExtras();
        type = (String) bundle.get("login_first_to_pwd");
        mLoginMobile = (String) bundle.get("bocop_login_mobile");//收到的sms手机号
        mName = (String) bundle.get("bocop_login_name");
        mIdtype = (String) bundle.get("bocop_login_idtype");
        idNum = (String) bundle.get("bocop_login_idnum");
        isCertificate = (String) bundle.get("is_certificate");
        //判断是否需要实名认证
        if ("1".equals(isCertificate)) {
            if (StringUtils.isNullOrEmpty(type) || !"login_first_to_pwd".equals(type)) {
                mShimi.setVisibility(View.VISIBLE);
                midtypeName.setText(AppConstants.CERTIFI_TYPE_MAP.get(mIdtype));
            } else {
                mShimi.setVisibility(View.GONE);
            }
        } else {
            mShimi.setVisibility(View.GONE);
        }

        //首次登录修改密码时隐藏返回按钮，显示跳过按钮
        if (!StringUtils.isNullOrEmpty(type) && "login_first_to_pwd".equals(type)) {
            iBackkLogin.setVisibility(View.GONE);
            mskip.setVisibility(View.VISIBLE);
        } else {
            iBackkLogin.setVisibility(View.VISIBLE);
            mskip.setVisibility(View.GONE);
        }
        // Reads the same key as mLoginMobile, so both fields hold the same value.
        loginMobile = (String) bundle.get("bocop_login_mobile");
        logincode = (String) bundle.get("bocoptelecode");
        loginAuthe = (String) bundle.get("login_tauthe");
        loginType = (String) bundle.get("login_type");

    }

    @Override
    protected void initOwnListener() {
        iBackkLogin.setOnClickListener(this);
        bMoidifyButton.setOnClickListener(this);
        mClearPwd.setOnClickListener(this);
        mClearOncePwd.setOnClickListener(this);
        mNameTextClear.setOnClickListener(this);
        mIdNumClear.setOnClickListener(this);
        mskip.setOnClickListener(this);
        // Each focus listener hides the other fields' clear icons, so at most one clear icon is
        // visible at a time; the focused field's icon shows only if it already has text.
        mNameText.setOnFocusChangeListener(new View.OnFocusChangeListener() {//姓名输入框焦点改变时清除按钮显示设置
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mNameText.getText().toString().length() > 0) {
                        mNameTextClear.setVisibility(View.VISIBLE);
                    }
                    mClearPwd.setVisibility(View.GONE);
                    mClearOncePwd.setVisibility(View.GONE);
                    mIdNumClear.setVisibility(View.GONE);
                } else {
                    mNameTextClear.setVisibility(View.GONE);
                }
            }
        });
        // Enables submit only when both passwords have at least 8 characters, the ID number is
        // non-empty and the name has at least 2 characters. Example: name "A" with valid passwords
        // leaves the button disabled; "AB" enables it.
        mNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mClearPwd.setVisibility(View.GONE);
                mClearOncePwd.setVisibility(View.GONE);
                mIdNumClear.setVisibility(View.GONE);
                if (mNameText.getText().toString().length() > 0) {
                    mNameTextClear.setVisibility(View.VISIBLE);
                    if (mConfirmPassword.getText().toString().length() >= 8
                            && mIdNum.getText().toString().length() > 0
                            && mPassword.getText().toString().length() >= 8
                            && mConfirmPassword.getText().toString().length() > 0
                            && mNameText.getText().toString().length() > 1) {
                        bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_enable);
                        bMoidifyButton.setEnabled(true);
                    } else {
                        bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                        bMoidifyButton.setEnabled(false);
                    }
                } else {
                    bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                    bMoidifyButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIdNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mIdNum.getText().toString().length() > 0) {
                        mIdNumClear.setVisibility(View.VISIBLE);
                    }
                    mClearPwd.setVisibility(View.GONE);
                    mClearOncePwd.setVisibility(View.GONE);
                } else {
                    mIdNumClear.setVisibility(View.GONE);
                }
            }
        });
        // Hides its own clear icon first, then shows it again only when the ID number is
        // non-empty; an empty ID number always disables submit.
        mIdNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mClearPwd.setVisibility(View.GONE);
                mClearOncePwd.setVisibility(View.GONE);
                mIdNumClear.setVisibility(View.GONE);
                if (mIdNum.getText().toString().length() > 0) {
                    mIdNumClear.setVisibility(View.VISIBLE);
                    if (mConfirmPassword.getText().toString().length() >= 8
                            && mNameText.getText().toString().length() > 1
                            && mPassword.getText().toString().length() >= 8) {
                        bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_enable);
                        bMoidifyButton.setEnabled(true);
                    } else {
                        bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                        bMoidifyButton.setEnabled(false);
                    }
                } else {
                    bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                    bMoidifyButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mPassword.getText().toString().length() > 0) {
                        mClearPwd.setVisibility(View.VISIBLE);
                    }
                    mClearOncePwd.setVisibility(View.GONE);
                    mNameTextClear.setVisibility(View.GONE);
                    mIdNumClear.setVisibility(View.GONE);
                } else {
                    mClearPwd.setVisibility(View.GONE);
                }
            }
        });

        // Uses the full rule when the identity section is visible (both passwords at least 8, name
        // at least 2 characters, ID non-empty); otherwise only the two password lengths matter.
        // Example: 8 characters here and 7 in the confirm box keeps submit disabled.
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mClearOncePwd.setVisibility(View.GONE);
                mNameTextClear.setVisibility(View.GONE);
                mIdNumClear.setVisibility(View.GONE);
                if (mPassword.getText().toString().length() > 0) {
                    mClearPwd.setVisibility(View.VISIBLE);
                    if (mShimi.getVisibility() == View.VISIBLE) {
                        if (mConfirmPassword.getText().toString().length() >= 8
                                && mNameText.getText().toString().length() > 1
                                && mIdNum.getText().toString().length() > 0
                                && mPassword.getText().toString().length() >= 8) {
                            bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_enable);
                            bMoidifyButton.setEnabled(true);
                        } else {
                            bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                            bMoidifyButton.setEnabled(false);
                        }
                    } else {
                        if (mConfirmPassword.getText().toString().length() >= 8
                                && mPassword.getText().toString().length() >= 8) {
                            bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_enable);
                            bMoidifyButton.setEnabled(true);
                        } else {
                            bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                            bMoidifyButton.setEnabled(false);
                        }
                    }

                } else {
                    bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                    bMoidifyButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mConfirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    if (mConfirmPassword.getText().toString().length() > 0) {
                        mClearOncePwd.setVisibility(View.VISIBLE);
                    }
                    mClearPwd.setVisibility(View.GONE);
                    mNameTextClear.setVisibility(View.GONE);
                    mIdNumClear.setVisibility(View.GONE);
                } else {
                    mClearOncePwd.setVisibility(View.GONE);
                }
            }
        });
        // Mirrors the first password watcher, so typing in either box re-evaluates the same enable
        // rule.
        mConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mClearPwd.setVisibility(View.GONE);
                mNameTextClear.setVisibility(View.GONE);
                mIdNumClear.setVisibility(View.GONE);
                if (mConfirmPassword.getText().toString().length() > 0) {
                    mClearOncePwd.setVisibility(View.VISIBLE);
                    if (mShimi.getVisibility() == View.VISIBLE) {
                        if (mConfirmPassword.getText().toString().length() >= 8
                                && mNameText.getText().toString().length() > 1
                                && mIdNum.getText().toString().length() > 0
                                && mPassword.getText().toString().length() >= 8) {
                            bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_enable);
                            bMoidifyButton.setEnabled(true);
                        } else {
                            bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                            bMoidifyButton.setEnabled(false);
                        }
                    } else {
                        if (mConfirmPassword.getText().toString().length() >= 8
                                && mPassword.getText().toString().length() >= 8) {
                            bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_enable);
                            bMoidifyButton.setEnabled(true);
                        } else {
                            bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                            bMoidifyButton.setEnabled(false);
                        }
                    }

                } else {
                    bMoidifyButton.setBackgroundResource(R.drawable.boc_red_button_unable);
                    bMoidifyButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Ignores a tap arriving too soon after the previous one, so a double tap cannot send two
        // random requests.
        if (ViewUtils.isFastDoubleClick(v)) {
            return;  //防重复提交
        }
        if (v.getId() == R.id.tool_bar_left_tv) {
            // Returns to the forget-password screen, passing along the login extras and callback
            // key so that flow can continue, then finishes this activity.
            BocRouter.getInstance().build("/component_login/activity_to_fragmet")
                    .withString("target_Path", "/component_login/igtb_login_forget_pwd")
                    .withString("bocop_login_mobile", mLoginMobile)
                    .withString("bocoptelecode", logincode)
                    .withString("bocop_login_mobile", loginMobile)
                    .withString("login_type", loginType)
                    .withString("login_tauthe", loginAuthe)
                    .withString("pluginCallBackKey", callBackId)
                    .navigation();
            AppManager.getAppManager().finishActivity(getActivity());
        } else if (v.getId() == R.id.igtb_btn_modift_pwd) {//修改签到密码
            // Only requests the random value; validation and submission happen in getRandomSuccess
            // once the presenter replies.
            getRandom();
        } else if (v.getId() == R.id.igtb_modify_clear) {
            mClearPwd.setVisibility(View.GONE);
            mPassword.clearText();
        } else if (v.getId() == R.id.igtb_modify_sms_once_clear) {
            mClearOncePwd.setVisibility(View.GONE);
            mConfirmPassword.clearText();
        } else if (v.getId() == R.id.igtb_modify_name_clear) {
            mNameTextClear.setVisibility(View.GONE);
            mNameText.setText("");
        } else if (v.getId() == R.id.igtb_modify_name_id_clear) {
            mIdNumClear.setVisibility(View.GONE);
            mIdNum.setText("");
        } else if (v.getId() == R.id.tool_bar_right_tv) {//跳过按钮
            // Reads the certificate flag from the application's user info, not from the
            // is_certificate launch extra. "1" posts "igtbLoggedin"; anything else opens the
            // certify and bind card route.
            String isCertificate = BaseApplication.getInstance().getUserInfo().getIsCertificate();
            if ("1".equals(isCertificate)) {
                BocEventBus.getInstance().post("igtbLoggedin");
            } else {
                BocRouter.getInstance().build("/component_home/certify")
                        .withString("target_Path", "/component_home/ccomponent_certify_bind_card")
                        .navigation();
            }
            AppManager.getAppManager().finishActivity(getActivity());
        }
    }


    /**
     * 获取随机数
     */
    public void getRandom() {
        // Sends an empty parameter map; the result arrives in getRandomSuccess.
        presenter.getRandom(getActivity(), new HashMap<>());
    }

    /**
     * 获取随机数成功
     *
     * @param random 随机数
     */
    @Override
    public void getRandomSuccess(String random) {
        this.random = random;
        // The && short-circuits, so the confirm box is checked only after the first box passes,
        // and at most one error toast appears.
        if (checkNewPwd() && checkNewPwdOnce()) {
            HashMap<String, Object> paraMap = new HashMap<String, Object>();
            //以上密码加密成功之后就可以进行拼接字符串了
            paraMap.put("questionNum", "0");
            // 答案列表
            List<Map<String, Object>> answerValue = new ArrayList<Map<String, Object>>();
            // questionNum "0" is sent with an empty answer list.
            paraMap.put("answerValue", answerValue);
            // The random value, like the encrypted password and rc, is URL-encoded with Uri.encode
            // before it goes into the map.
            paraMap.put("rs", Uri.encode(random));

            /**APP控件版本号*/
            paraMap.put("version", SipBox.getVersion());

            paraMap.put("state", "");
            // 渠道APP
            paraMap.put("channel", "APP");

            try {

                // Encrypts again with the same random to fill the map. If CodeException is thrown,
                // it is only logged and the map goes out without "password" and "rc".
                mPassword.setRandomKey_S(random, 1);
                newPassword = mPassword.getValue().getEncryptPassword();
                newPassword_RC = mPassword.getValue().getEncryptRandomNum();
                paraMap.put("password", Uri.encode(newPassword));
                paraMap.put("rc", Uri.encode(newPassword_RC));
            } catch (CodeException e) {
                LogUtils.e("password Encrypt is error" + e.getMessage());
            }

            //首次登录修改密码
            if ("login_first_to_pwd".equals(type)) {
                paraMap.put("uid", BaseApplication.getInstance().getUserInfo().getUser_id());
                paraMap.put("realName", BaseApplication.getInstance().getUserInfo().getRealName());
                paraMap.put("certificateNum", BaseApplication.getInstance().getUserInfo().getUserIDNum());
                paraMap.put("certificateType", BaseApplication.getInstance().getUserInfo().getUserIDType());
                presenter.userFindPwdSec(getActivity(), type, callBackId, paraMap);
            } else {
                paraMap.put("mobleno", mLoginMobile);
                String realName = mNameText.getText().toString().trim();
                String certificateNum = mIdNum.getText().toString().trim();
                paraMap.put("realName", realName);
                paraMap.put("certificateNum", certificateNum);
                paraMap.put("certificateType", mIdtype);
                presenter.checkFindpassSec(getActivity(), type, callBackId, paraMap);
            }


        }
    }

    @Override
    public void userFindPwdSecSuccess(Object o, boolean isFromLogin) {
        // When the presenter reports a change made from login, this follows the same certificate
        // check as the skip button and then finishes the activity.
        if (isFromLogin) {
            String isCertificate = BaseApplication.getInstance().getUserInfo().getIsCertificate();
            if ("1".equals(isCertificate)) {
                BocEventBus.getInstance().post("igtbLoggedin");
            } else {
                BocRouter.getInstance().build("/component_home/certify")
                        .withString("target_Path", "/component_home/ccomponent_certify_bind_card")
                        .navigation();
            }
            AppManager.getAppManager().finishActivity(getActivity());
        } else {
            //有回调ID时通知插件回调，否则按登录方式跳转
            if (!StringUtils.isNullOrEmpty(callBackId)) {
                // Looks up the stored callback context by callBackId and completes it with success
                // and no payload.
                callbackContext = CordovaCallBackManager.getInstance().getCallBack(callBackId);
                callbackContext.success();
            } else {
                // With no plugin callback, login_tauthe routes to the authentication screen;
                // otherwise "pwd_login" routes to the SMS screen and any other login type opens
                // the home page.
                if ("login_tauthe".equals(loginAuthe)) {
                    BocRouter.getInstance().build("/component_login/activity_to_fragmet")
                            .withString("target_Path", "/component_login/igtb_login_authe_frament")
                            .withString("bocoptelecode", logincode)
                            .withString("bocop_login_mobile", loginMobile)
                            .withString("login_tauthe", "login_tauthe")
                            .withString("deviceRelationId", BaseApplication.getInstance().getUserInfo().getFailnum())
                            .withString("login_type", loginType)
                            .withString("login_tauthe", loginAuthe)
                            .withString("pluginCallBackKey", callBackId)
                            .navigation();
                } else {
                    if ("pwd_login".equals(loginType)) {
                        BocRouter.getInstance().build("/component_login/activity_to_fragmet")
                                .withString("target_Path", "/component_login/igtb_login_sms_frament")
                                .withString("bocoptelecode", logincode)
                                .withString("bocop_login_mobile", loginMobile)
                                .withString("login_type", loginType)
                                .navigation();
                    } else {
                        //进入首页
                        BocRouter.getInstance().build("/component_home/main").navigation();
                    }
                }
            }
            AppManager.getAppManager().finishActivity(getActivity());
        }
    }

    /**
     * On failure both SipBox fields are emptied so the user must type the new password twice
     * again.
     */
    @Override
    public void userFindPwdSecfail() {
        if (!StringUtils.isNullOrEmpty(mPassword) && mPassword.getText().length() > 0) {
            mPassword.clearText();
        }
        if (!StringUtils.isNullOrEmpty(mConfirmPassword) && mConfirmPassword.getText().length() > 0) {
            mConfirmPassword.clearText();
        }
    }


    /**
     * Runs its checks in order: empty, encryption with the stored random, match with the confirm
     * box, then length from 8 to 15. The first failure shows its toast and returns false. A
     * CodeException from the match test is only logged, leaving isEqual true.
     */
    public boolean checkNewPwd() {
        //新密码是否为空
        if (mPassword.getText().length() == 0) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_pass_null));
            return false;
        }

        try {
            mPassword.setRandomKey_S(random, 1);

            //获取加密密码串
            newPassword = mPassword.getValue().getEncryptPassword();
            //获取加密随机数串
            newPassword_RC = mPassword.getValue().getEncryptRandomNum();
        } catch (CodeException e) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.igtb_error_format_password));
            return false;
        }

        /** 判断新密码两次输入是否一致 */
        boolean isEqual = true;
        try {
            // The match test runs only when the confirm box is non-blank; an empty confirm box is
            // reported later by checkNewPwdOnce.
            if (!StringUtils.isNullOrEmpty(mConfirmPassword.getText().toString().trim())) {
                isEqual = mPassword.isInputEqualToAnother(mConfirmPassword);
            }
        } catch (CodeException e) {
            LogUtils.e("isInputEqualToAnother===" + e.getMessage());
        }

        if (!isEqual) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.igtb_error_format_pwd));
            return false;
        }

        // Example: a 7-character entry is rejected here with the password format message; 8 to 15
        // characters pass.
        if ((mPassword.getText().length() > 15) || (mPassword.getText().length() < 8)) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.igtb_error_format_password));
            return false;
        }
        return true;
    }

    /**
     * Same sequence as checkNewPwd for the confirm box, with the comparison reversed and
     * confirm-specific messages for empty, encryption and length errors.
     */
    public boolean checkNewPwdOnce() {
        // 再次新密码是否为空
        if (mConfirmPassword.getText().length() == 0) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_pwd_confirm_empty));
            return false;
        }
        try {
            mConfirmPassword.setRandomKey_S(random, 1);
            // 获取加密密码串
            newPassword2 = mConfirmPassword.getValue().getEncryptPassword();
            //获取加密随机数串
            newPassword2_RC = mConfirmPassword.getValue().getEncryptRandomNum();
        } catch (CodeException e) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_pwd_confirm_error));
            return false;
        }
        /** 判断新密码两次输入是否一致 */
        boolean isEqual = true;
        try {
            if (!StringUtils.isNullOrEmpty(mPassword.getText().toString().trim())) {
                isEqual = mConfirmPassword.isInputEqualToAnother(mPassword);
            }
        } catch (CodeException e) {
            LogUtils.e("isInputEqualToAnother===" + e.getMessage());
        }
        if (!isEqual) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.igtb_error_format_pwd));
            return false;
        }

        if ((mConfirmPassword.getText().length() > 15) || (mConfirmPassword.getText().length() < 8)) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_modify_pwd_confirm_error));
            return false;
        }
        return true;
    }

    @Override
    protected void refreshUIAfterLogin() {

    }

    @Override
    protected void refreshUIAfterLogout() {

    }

    /**
     * Both password boxes are cleared every time the fragment resumes, so entries never survive
     * leaving and returning to the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtils.isNullOrEmpty(mPassword) && mPassword.getText().length() > 0) {
            mPassword.clearText();
        }
        if (!StringUtils.isNullOrEmpty(mConfirmPassword) && mConfirmPassword.getText().length() > 0) {
            mConfirmPassword.clearText();
        }
    }

    /**
     * The parameter i is subtracted from the screen height as the keyboard's height. Example:
     * screen 1920, i 800 and box bottom at 1300 give offset 1920 - 800 - 1300 = -180, so
     * llContainer scrolls down by 180 and the box sits just above the keyboard.
     */
    @Override
    public void beforeKeyboardShow(SipBox sipBox, int i) {
        // A negative offset means the last shift is still in place with its delayed restore
        // pending. The restore is cancelled and the current shift kept, so a quick hide then show
        // does not jump.
        if (offset < 0) {
            mHandler.removeCallbacksAndMessages(null);//键盘快速弹出、收起时清除待执行的滚动恢复
            return;
        }

        // Picks the SipBox that has focus; any other focused view falls back to the confirm box.
        int focusID = getActivity().getWindow().getDecorView().findFocus().getId();
        SipBox sipbox = null;
        if (focusID == R.id.igtb_et_psd_new) {
            sipbox = mPassword;
        } else if (focusID == R.id.igtb_et_psd_new_once) {
            sipbox = mConfirmPassword;
        } else {
            sipbox = mConfirmPassword;
        }

        //获取输入框底边到屏幕顶边的距离
        int[] location = new int[2];
        sipbox.getLocationOnScreen(location);
        int top = location[1] + sipbox.getMeasuredHeight();
        int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;

        offset = screenHeight - i - top;
        if (offset < 0) {
            llContainer.scrollBy(0, -offset);
        }
    }

    @Override
    public void afterKeyboardHidden(SipBox sipBox, int i) {
        // Reverses the earlier shift after 200 ms: with offset -180 it scrolls by -180 and resets
        // offset to 0. Nothing is posted when no shift was made.
        if (offset < 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    llContainer.scrollBy(0, offset);
                    offset = 0;
                }
            }, 200);
        }
    }

    @Override
    public void afterClickDown(SipBox sipBox) {
    }

    /**
     * 点击返回键值处理
     */
    public boolean cacleBackCode() {
        if (!StringUtils.isNullOrEmpty(type) && "login_first_to_pwd".equals(type)) {
            return true;
        } else {
            if (iBackkLogin.getVisibility() == View.VISIBLE) {
                BocRouter.getInstance().build("/component_login/activity_to_fragmet")
                        .withString("target_Path", "/component_login/igtb_login_forget_pwd")
                        .withString("bocop_login_mobile", mLoginMobile)
                        .withString("bocoptelecode", logincode)
                        .withString("bocop_login_mobile", loginMobile)
                        .withString("login_type", "pwd_login")
                        .withString("login_tauthe", loginAuthe)
                        .withString("pluginCallBackKey", callBackId)
                        .navigation();
                AppManager.getAppManager().finishActivity(getActivity());
                return true;
            }
        }
        return false;
    }
}
