/*
 * Runs a login screen with two modes: account password, or picture code plus SMS code. It can also
 * start WeChat authorization or a bank login. The visibility of mPwdLoginLayout is the mode flag
 * that every handler reads: GONE means SMS mode. init pre-fills the phone number and country code
 * from intent extras, from an SM4-encrypted saved login name, or from runtime values kept when the
 * user left for password recovery, and text watchers enable buttons only when field lengths fit
 * the active mode. A login tap checks the name and asks the presenter for a server random, and
 * getRandomSuccess then encrypts the secure field with it and sends the SMS or password login. A
 * successful login either routes to a device authentication page or loads the enterprise user
 * info, saves the token and login name encrypted, and then posts the logged-in event or routes to
 * certification.
 */
package com.welmenix.igtb.ifapp.login.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import boc.igtb.ifapp.security.securityverify.IgtbSmsVerifyView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.app.http.bocop.response.bean.BOCOPQueryPassword;
import com.welmenix.app.http.bocop.response.bean.BOCOPRandom;
import com.welmenix.app.http.bocop.response.bean.MsgFromBank;
import com.welmenix.app.http.igtb.response.bean.LoginEntInfo;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.bean.EventBean;
import com.welmenix.igtb.base.bean.SpLoginName;
import com.welmenix.igtb.base.bean.SpUserInfo;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.BitmapUtils;
import com.welmenix.igtb.base.util.DeviceInfoUtils;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.SM4Util;
import com.welmenix.igtb.base.util.SPUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.widget.BocEditText;
import com.welmenix.igtb.base.widget.ClearEditText;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.config.constant.PluginErrorCodeListConstant;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;
import com.welmenix.igtb.ifapp.login.R;
import com.welmenix.igtb.ifapp.login.activity.IgtbLoginIfAppActivity;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfSmsLoginView;
import com.welmenix.igtb.ifapp.login.presenter.IgtbIfSmsLoginPresenter;
import com.welmenix.web.cordova.CordovaCallBackManager;
import com.welmenix.web.cordova.LoginCallBackContext;
import com.lorvatix.mobile.boc.mlog.CodeException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;

/**
 * Acts as the presenter's view and receives its results through the callbacks below. It is also
 * the SipBox delegate, which lets it scroll the form when the secure keyboard opens, and the click
 * and SMS-action listener for its own widgets.
 */
public class IgtbIfAppSmsLoginFragment extends BaseFragment implements CFCASipDelegator, IgtbIfSmsLoginView, View.OnClickListener, IgtbSmsVerifyView.SmsActionListener {

    /**
     * Scrolling container that beforeKeyboardShow moves up and afterKeyboardHidden moves back, so
     * the focused secure field stays above the keyboard.
     */
    private LinearLayout llContainer;
    /**
     * Mobile number field; it may hold a masked form of the saved number containing "*", which
     * every request replaces with spName.
     */
    private BocEditText mUserName;
    private TextView tNameError;

    //密码登录
    private RelativeLayout mPwdLoginLayout;
    /**
     * Secure password input; its value is only read after setRandomKey_S has keyed it with the
     * server random in bocopLoginByPwd.
     */
    private SipBox mPassword;
    private ImageView mClearPass;
    private TextView mForgetPwd;

    //图形验证码
    private LinearLayout mPicLayout;
    private ClearEditText mPicPwd;
    private ImageView mPic;
    private ImageView mClearPic;

    //短信验证码
    private LinearLayout mSmsLayout;
    /**
     * Secure SMS code input, limited to 6 characters to match the exact length smsLoginBtnStatus
     * requires.
     */
    private SipBox mSmsNo;
    private ImageView mClearSms;
    //短信验证码倒计时
    public IgtbSmsVerifyView mSmsView;

    private Button bLogin;
    private ImageView iBack;

    //微信登录
    private ImageView iWeixinLogin;
    //中国银行登录
    private ImageView iBankLogin;
    /**
     * Created and attached in initOwnData before getIntentData runs, because init already asks it
     * for a picture code.
     */
    private IgtbIfSmsLoginPresenter presenter;
    private TextView mLoginType;
    private ImageView mSelectImg;
    private TextView countyCode;

    private View mSmsLine;
    private View mPicLine;
    private View mPwdLine;
    private TextView mSmsInfo;
    /**
     * Login type passed in the extras; it only sets the starting mode in init.
     */
    private String loginType;

    private IWXAPI wxAPI;
    /**
     * Key of the Cordova callback for this login; it is also forwarded to the later authentication
     * and modify-password pages.
     */
    private String callBackId;
    private CallbackContext callbackContext;
    private UserInfo user;
    /**
     * Last WeChat authorization code; bocopLoginByWXSuccess forwards it to the bind-phone page.
     */
    private String wxCode;
    /**
     * Extras of the hosting activity's intent, read throughout init.
     */
    private Bundle bundle;
    private String spUserName;
    private LoginCallBackContext loginCallBackContext;
    /**
     * Full saved phone number decrypted in getIntentData; it stays null when nothing is saved or
     * decryption fails.
     */
    private String spName;
    /**
     * Server random set by getRandomSuccess; both login builders use it to key the secure fields
     * and send it as "rs".
     */
    private BOCOPRandom random;
    /**
     * Latest picture code; its image key goes with the SMS request so the server can match the
     * typed code.
     */
    private BOCOPImageCode imageCode;
    /**
     * True only for password login; after the user info loads, any other login first asks whether
     * the user already has a password.
     */
    private boolean isPwdLogin = false;
    /**
     * Decrypted saved login record; its telecode decides whether a masked number may be used in
     * checkName.
     */
    private SpLoginName spLoginName;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_sms_login_ifapp;
    }

    /**
     * Must run after getIntentData has set bundle, spName and spLoginName. Later assignments
     * override earlier ones, so the number shown comes, in rising priority, from the saved name,
     * the igtb_loginName extra, the bocop_login_mobile extra, and last the forget-password runtime
     * values.
     */
    private void init() {
        llContainer = rootView.findViewById(R.id.llContainer);
        iBankLogin = rootView.findViewById(R.id.igtb_login_pbank);
        mUserName = rootView.findViewById(R.id.igtb_login_mobile);
        tNameError = rootView.findViewById(R.id.igtb_login_mobile_error);
        mPassword = rootView.findViewById(R.id.igtb_login_pwd);
        mClearPass = rootView.findViewById(R.id.igtb_clear_pass);
        mForgetPwd = rootView.findViewById(R.id.igtb_login_forget_pwd);
        // This fragment is the delegate for both secure fields, so beforeKeyboardShow decides
        // which one has focus.
        mPassword.setSipDelegator(this);
        mPassword.setCipherType(2);
        mPassword.setOutputValueType(2);
        // Password input accepts at most 15 characters; pwsLoginBtnStatus enables login from 8.
        mPassword.setPasswordMaxLength(15);

        mPicPwd = rootView.findViewById(R.id.igtb_login_pic);
        mPic = rootView.findViewById(R.id.igtb_pic_send);
        mClearPic = rootView.findViewById(R.id.igtb_clear_pic);

        mSmsNo = rootView.findViewById(R.id.igtb_login_sms_no);
        mSmsNo.setSipDelegator(this);
        mSmsNo.setKeyBoardType(1);
        mSmsNo.setCipherType(2);
        mSmsNo.setOutputValueType(2);
        mSmsNo.setPasswordMaxLength(6);
        mClearSms = rootView.findViewById(R.id.igtb_login_sms_clear);
        mSmsView = rootView.findViewById(R.id.igtb_sms_send);
        bLogin = rootView.findViewById(R.id.igtb_btn_login_btn);
        mLoginType = rootView.findViewById(R.id.igtb_login_type);
        iBack = rootView.findViewById(R.id.igtb_login_back);
        iWeixinLogin = rootView.findViewById(R.id.igtb_login_weixin);
        mPwdLoginLayout = rootView.findViewById(R.id.igtb_login_name_pwd);
        mPicLayout = rootView.findViewById(R.id.igtb_login_pic_layout);
        mSmsLayout = rootView.findViewById(R.id.igtb_login_sms_layout);
        mSmsLine = rootView.findViewById(R.id.igtb_login_sms_line);
        mPicLine = rootView.findViewById(R.id.igtb_login_pic_line);
        mSmsInfo = rootView.findViewById(R.id.igtb_sms_info);
        mPwdLine = rootView.findViewById(R.id.igtb_login_pwd_line);
        mSelectImg = rootView.findViewById(R.id.igtb_select_icon);
        String loginMobile = (String) bundle.get("bocop_login_mobile");
        String teleCode = (String) bundle.get("bocoptelecode");

        // A name passed back from the country-code page wins; otherwise the formatted saved number
        // is shown.
        if (!StringUtils.isEmptyOrNull((String) bundle.get("igtb_loginName"))) {
            mUserName.setText((String) bundle.get("igtb_loginName"));
        } else {
            spUserName = StringUtils.getFormatedMobileName(spName);
            mUserName.setText(spUserName);
        }

        if (!StringUtils.isNullOrEmpty(loginMobile)) {
            // When the passed number is the saved one, the formatted form is shown instead of the
            // full number, the same as the saved-name case.
            if (loginMobile.equals(spName)) {
                mUserName.setText(StringUtils.getFormatedMobileName(spName));
            } else {
                mUserName.setText(loginMobile);
            }
        }
        countyCode = rootView.findViewById(R.id.igtb_login_county_code);
        loginType = (String) bundle.get("login_type");
        // A code chosen on the selection page is mapped for display through TELE_CODE_MAP_DES;
        // otherwise the code saved with the last login is used. An explicit bocoptelecode extra
        // overrides both.
        if (!StringUtils.isEmptyOrNull((String) bundle.get("bocop_select_code"))) {
            countyCode.setText(AppConstants.TELE_CODE_MAP_DES.get(((String) bundle.get("bocop_select_code"))));
        } else if (!StringUtils.isNullOrEmpty(spLoginName) && !StringUtils.isNullOrEmpty(spLoginName.getTelecode())) {
            countyCode.setText(spLoginName.getTelecode());
        }
        if (!StringUtils.isNullOrEmpty(teleCode)) {
            countyCode.setText(teleCode);
        }

        //忘记密码回来的赋值，上一步填写的信息保存到全局变量中
        if (AppRuntimeValue.BOCOP_IFAPP_LOGIN_FORGET) {
            mUserName.setText(AppRuntimeValue.BOCOP_IFAPP_LOGIN_MOBILE);
            countyCode.setText(AppRuntimeValue.BOCOP_IFAPP_LOGIN_CODE);
        }

        // Puts the caret after the pre-filled text so typing appends to it.
        if (!StringUtils.isNullOrEmpty(mUserName.getText().toString())) {
            mUserName.setSelection(mUserName.getText().toString().length());
        }
        // Sets the opposite of the wanted mode, because changeLoginType below flips it. For
        // example, "pwd_login" sets GONE, then the flip makes the password layout VISIBLE.
        if ("pwd_login".equals(loginType)) {
            mPwdLoginLayout.setVisibility(View.GONE);
        } else {
            mPwdLoginLayout.setVisibility(View.VISIBLE);
        }
        // Loads a picture code at start without showing the view; the pictures are only used in
        // SMS mode.
        getImageCode(false);
        changeLoginType();
    }


    /**
     * Reads the saved number stored under BOCOP_MOBILE as SM4-encrypted JSON of SpLoginName. Any
     * failure is only logged, leaving spName null, and init runs either way.
     */
    private void getIntentData() {
        bundle = getActivity().getIntent().getExtras();
        try {
            String userName = SPUtils.getSpString(BaseApplication.getInstance(), "BOCOP_MOBILE", "");
            if (!StringUtils.isNullOrEmpty(userName)) {
                String encameMoblie = SM4Util.SM4Get(BaseApplication.getInstance(), userName);
                spLoginName = GsonUtil.jsonToBean(encameMoblie.trim(), SpLoginName.class);
                spName = spLoginName.getUserName();
            }
        } catch (Exception e) {
            LogUtils.e("IgtbIfAppSmsLoginFragment==" + e.getMessage());
        }
        init();
    }

    @Override
    protected void initOwnView() {

    }

    @Override
    protected void initOwnData() {
        // The callback is looked up by the key in the extras. Order matters below: presenter
        // before getIntentData, since init calls getImageCode through it.
        callBackId = getActivity().getIntent().getExtras().getString("pluginCallBackKey");
        callbackContext = CordovaCallBackManager.getInstance().getCallBack(callBackId);
        presenter = new IgtbIfSmsLoginPresenter();
        presenter.attachView(this);
        getIntentData();
        initWx();
    }

    @Override
    protected void initOwnListener() {
        // Revalidates the form on every change to the mobile number, for both modes.
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A "*" means the masked saved number is still shown. Typing after it keeps only
                // what follows the first 11 characters; for example, an 11-character masked value
                // plus a typed "9" becomes "9" with the caret after it. Any shorter edit, such as
                // a deletion, clears the field. The new text has no "*", so re-entering this
                // watcher stops.
                if (mUserName.getText().toString().trim().contains("*")) {
                    if (mUserName.getText().toString().trim().length() > 11) {
                        mUserName.setText(mUserName.getText().toString().trim().substring(11));
                        mUserName.setSelection(1);
                    } else {
                        mUserName.setText("");
                    }
                }
                mClearPic.setVisibility(View.INVISIBLE);
                mClearSms.setVisibility(View.INVISIBLE);
                // Fewer than 6 characters can never be valid, so the SMS send action is disarmed
                // at once.
                if (mUserName.getText().length() < 6) {
                    mSmsView.setFlag(false);
                }
                // GONE password layout means SMS mode; only that mode also has to refresh the
                // send-SMS view.
                if (mPwdLoginLayout.getVisibility() == View.GONE) {
                    smsLoginBtnStatus();
                    // Only while the send view shows its idle "send" or "resend" text, not during
                    // a countdown, is it enabled. That needs exactly 4 picture-code characters and
                    // at least 6 name characters.
                    if (mSmsView.getText().toString().equals(getActivity().getResources().getString(R.string.igtb_sms_send))
                            || mSmsView.getText().toString().equals(getActivity().getResources().getString(R.string.security_sms_resend_time))) {
                        if (mPicPwd.getText().length() == 4
                                && mUserName.getText().length() >= 6) {
                            mSmsView.setTextColor(getResources().getColor(R.color.color_D21F3E));
                            mSmsView.setEnabled(true);
                            mSmsView.setFlag(true);
                        } else {
                            mSmsView.setTextColor(getResources().getColor(R.color.color_73d21f3e));
                            mSmsView.setEnabled(false);
                            mSmsView.setFlag(false);
                        }
                    }
                } else {
                    pwsLoginBtnStatus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPicPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mClearSms.setVisibility(View.INVISIBLE);
                // The clear icon shows only while the picture code has text.
                if (mPicPwd.getText().length() == 0) {
                    mClearPic.setVisibility(View.INVISIBLE);
                } else {
                    mClearPic.setVisibility(View.VISIBLE);
                }
                if (mPicPwd.getText().length() != 4) {
                    mSmsView.setFlag(false);
                }
                // Same send-SMS enable rule as in the name watcher, so either field can complete
                // the condition first.
                if (mSmsView.getText().toString().equals(getActivity().getResources().getString(R.string.igtb_sms_send))
                        || mSmsView.getText().toString().equals(getActivity().getResources().getString(R.string.security_sms_resend_time))) {
                    if (mPicPwd.getText().length() == 4
                            && mUserName.getText().length() >= 6) {
                        mSmsView.setTextColor(getResources().getColor(R.color.color_D21F3E));
                        mSmsView.setEnabled(true);
                        mSmsView.setFlag(true);
                    } else {
                        mSmsView.setTextColor(getResources().getColor(R.color.color_73d21f3e));
                        mSmsView.setEnabled(false);
                        mSmsView.setFlag(false);
                    }
                }
                smsLoginBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSmsNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the field being edited keeps its clear icon.
                mClearPic.setVisibility(View.INVISIBLE);
                if (mSmsNo.getText().length() == 0) {
                    mClearSms.setVisibility(View.INVISIBLE);
                } else {
                    mClearSms.setVisibility(View.VISIBLE);
                }
                smsLoginBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown on every change, even when the change empties the field.
                pwsLoginBtnStatus();
                mClearPass.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Clear icons follow focus, so at most the focused field's icon is visible.
        mSmsNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mClearPic.setVisibility(View.INVISIBLE);
                    if (mSmsNo.getText().length() > 0) {
                        mClearSms.setVisibility(View.VISIBLE);
                    }
                } else {
                    mClearSms.setVisibility(View.INVISIBLE);
                }
            }
        });
        mPicPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mClearSms.setVisibility(View.INVISIBLE);
                    if (mPicPwd.getText().length() > 0) {
                        mClearPic.setVisibility(View.VISIBLE);
                        // Regaining focus rechecks the send-SMS rule, because the other field may
                        // have changed meanwhile.
                        if (mSmsView.getText().toString().equals(getActivity().getResources().getString(R.string.igtb_sms_send))
                                || mSmsView.getText().toString().equals(getActivity().getResources().getString(R.string.security_sms_resend_time))) {
                            if (mPicPwd.getText().length() == 4
                                    && mUserName.getText().length() >= 6) {
                                mSmsView.setTextColor(getResources().getColor(R.color.color_D21F3E));
                                mSmsView.setEnabled(true);
                                mSmsView.setFlag(true);
                            } else {
                                mSmsView.setTextColor(getResources().getColor(R.color.color_73d21f3e));
                                mSmsView.setEnabled(false);
                                mSmsView.setFlag(false);
                            }
                        }
                    }
                } else {
                    mClearPic.setVisibility(View.INVISIBLE);
                }
            }
        });
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The password clear icon shows only while the field has focus and text.
                if (hasFocus && mPassword.getText().length() > 0) {
                    mClearPass.setVisibility(View.VISIBLE);
                } else {
                    mClearPass.setVisibility(View.INVISIBLE);
                }
            }
        });
        iBack.setOnClickListener(this);
        mSmsView.setOnSmsActionListener(this);

        mSmsView.setOnClickListener(this);
        mClearSms.setOnClickListener(this);
        mPic.setOnClickListener(this);
        mClearPic.setOnClickListener(this);
        mClearPass.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        bLogin.setOnClickListener(this);
        iWeixinLogin.setOnClickListener(this);
        iBankLogin.setOnClickListener(this);
        mLoginType.setOnClickListener(this);
        mSelectImg.setOnClickListener(this);
        countyCode.setOnClickListener(this);
    }

    /**
     * Password mode is ready with a password of at least 8 and a name of at least 6 characters;
     * for example, a 7-character password keeps the button disabled.
     */
    private void pwsLoginBtnStatus() {
        if (mPassword.getText().length() >= 8 && mUserName.getText().length() >= 6) {
            bLogin.setBackgroundResource(R.drawable.boc_red_button_enable);
            bLogin.setEnabled(true);
        } else {
            bLogin.setBackgroundResource(R.drawable.boc_red_button_unable);
            bLogin.setEnabled(false);
        }
    }

    /**
     * SMS mode is ready only with exactly 4 picture characters, exactly 6 SMS characters and a
     * name of at least 6; a 5-character SMS code keeps it disabled.
     */
    private void smsLoginBtnStatus() {
        if (mPicPwd.getText().length() == 4
                && mSmsNo.getText().length() == 6
                && mUserName.getText().length() >= 6
        ) {
            bLogin.setBackgroundResource(R.drawable.boc_red_button_enable);
            bLogin.setEnabled(true);
        } else {
            bLogin.setBackgroundResource(R.drawable.boc_red_button_unable);
            bLogin.setEnabled(false);
        }
    }

    /**
     * Returns false after showing a toast when the number cannot be used. A masked number is
     * accepted only if the shown country code equals the saved telecode, and then it is replaced
     * by the full saved number. HK and Macao codes require exactly 8 characters and the mainland
     * code exactly 11; other codes only need a non-empty value.
     */
    public boolean checkName() {
        String userName = mUserName.getText().toString().trim();
        if (userName.contains("*")) {
            if (!countyCode.getText().toString().trim().equals(spLoginName.getTelecode())) {
                //这种情况没有办法判断手机号正确性，直接提示让手机填写完整的手机号
                ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.igtb_country_code_mobile));
                return false;
            }
            userName = spName;
        }
        if (StringUtils.isNullOrEmpty(userName)) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_username_null));
            return false;
        } else if ((!(userName.trim().length() == 8)) && (AppConstants.TELE_COUNTRY_CODE.CHINA_HK_LAND.equals(countyCode.getText().toString().trim()) || AppConstants.TELE_COUNTRY_CODE.CHINA_MACAO_LAND.equals(countyCode.getText().toString().trim()))) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_name_error));
            return false;
        } else if ((!(userName.trim().length() == 11)) && AppConstants.TELE_COUNTRY_CODE.CHINA_MAIN_LAND.equals(countyCode.getText().toString().trim())) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_name_error));
            return false;
        }
        return true;
    }

    /**
     * Accepts only a non-empty picture code of exactly 4 characters, with a separate toast for
     * each failure.
     */
    public boolean checkPic() {
        String pic = mPicPwd.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(pic)) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.put_pic_no));
            return false;
        } else if (pic.length() != 4) {
            ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_pic_error));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps on the same view are ignored, so a request is not sent twice.
        if (ViewUtils.isFastDoubleClick(v)) {
            return;
        }
        // Leaving the screen reports ERROR_003 through the shared Cordova login callback when one
        // is registered, and clears the forget flag so the next open does not restore stale input.
        if (v.getId() == R.id.igtb_login_back) {
            loginCallBackContext = CordovaCallBackManager.getInstance().getLoginCallBack();
            if (!StringUtils.isNullOrEmpty(loginCallBackContext)) {
                CallbackContext context = loginCallBackContext.getCallbackContext();
                if (!StringUtils.isNullOrEmpty(context)) {
                    context.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_003));
                }
            }
            AppRuntimeValue.BOCOP_IFAPP_LOGIN_FORGET = false;
            AppManager.getAppManager().finishActivity(getActivity());
        } else if (v.getId() == R.id.igtb_clear_pass) {
            mPassword.clearText();
            mClearPass.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.igtb_login_forget_pwd) {
            // The current mode goes to the recovery page, and the number and code are kept in
            // runtime values. Setting the forget flag makes init restore them when login opens
            // again.
            String loginType = mPwdLoginLayout.getVisibility() == View.GONE ? "sms_login" : "pwd_login";
            BocRouter.getInstance().build("/component_login/activity_to_fragmet").withString("target_Path", "/component_login/igtb_login_forget_pwd")
                    .withString("bocoptelecode", countyCode.getText().toString())
                    .withString("bocop_login_mobile", mUserName.getText().toString().trim())
                    .withString("login_type", loginType)
                    .withString("LOGIN_TO_FORGET", "LOGIN_TO_FORGET")
                    .navigation();
            AppRuntimeValue.BOCOP_IFAPP_LOGIN_MOBILE = mUserName.getText().toString().trim();
            AppRuntimeValue.BOCOP_IFAPP_LOGIN_CODE = countyCode.getText().toString();
            AppRuntimeValue.BOCOP_IFAPP_LOGIN_FORGET = true;
            AppManager.getAppManager().finishActivity(getActivity());
        } else if (v.getId() == R.id.igtb_clear_pic) {
            mPicPwd.getText().clear();
            mClearPic.setVisibility(View.INVISIBLE);
            mSmsView.setEnabled(false);
            mSmsView.setTextColor(getResources().getColor(R.color.color_73d21f3e));
        } else if (v.getId() == R.id.igtb_pic_send) {
            mClearPic.setVisibility(View.INVISIBLE);
            mClearSms.setVisibility(View.INVISIBLE);
            getImageCode(true);
        } else if (v.getId() == R.id.igtb_login_sms_clear) {
            mSmsNo.clearText();
            mClearSms.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.igtb_sms_send) {
            if ((!checkName())
                    || (!checkPic())) {
                return;
            }
            sendSMSCodeToMobile();
        } else if (v.getId() == R.id.igtb_btn_login_btn) {
            AppRuntimeValue.BOCOP_IFAPP_LOGIN_FORGET = false;
            if ((!checkName())) {
                return;
            }
            getRandom();
        } else if (v.getId() == R.id.igtb_login_type) {
            changeLoginType();
        } else if (v.getId() == R.id.igtb_login_weixin) {
            AppRuntimeValue.BOCOP_IFAPP_LOGIN_FORGET = false;
            sendWXLogin();
        } else if (v.getId() == R.id.igtb_login_pbank) {
            AppRuntimeValue.BOCOP_IFAPP_LOGIN_FORGET = false;
            ((IgtbLoginIfAppActivity) getActivity()).bankOfChinaLogin();
        } else if ((v.getId() == R.id.igtb_select_icon) || (v.getId() == R.id.igtb_login_county_code)) {
            String loginType = mPwdLoginLayout.getVisibility() == View.GONE ? "sms_login" : "pwd_login";
            BocRouter.getInstance().build("/component_login/activity_to_fragmet").
                    withString("target_Path", "/component_login/igtb_login_select_code")
                    .withString("igtb_loginName", mUserName.getText().toString())
                    .withString("bocop_select_code", countyCode.getText().toString())
                    .withString("login_type", loginType)
                    .navigation();
            AppManager.getAppManager().finishActivity(getActivity());
        }
    }

    /**
     * Nothing runs here; sending is started from onClick on the same view.
     */
    @Override
    public void sendSms() {

    }

    @Override
    public void stopSms() {

    }

    /**
     * Stops if WeChat is not installed. Otherwise it sends an authorization request whose state is
     * the current time in milliseconds. The resulting code comes back as an
     * EVENT_WX_LOGIN_RESP_DATA event in onEventSubscriber.
     */
    public void sendWXLogin() {
        AppRuntimeValue.IS_SHOW_BACK_RUNING = false;
        if (!wxAPI.isWXAppInstalled()) {
            ToastUtil.show(getActivity(), R.string.boc_wx_not_install);
            return;
        }
        // 微信授权
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        wxAPI.sendReq(req);
    }

    /**
     * Must run after getRandomSuccess has set random. The shown country code is mapped through
     * TELE_SELECT_CODE_MAP to both a country code and a tele code. The SMS field is keyed with the
     * random before its encrypted value and encrypted random number are read. On CodeException
     * those two entries are left out of the request and only a debug log is written.
     */
    public void bocopLoginBySms() {
        isPwdLogin = false;
        HashMap params = new HashMap<>();
        params.put("countryCode", AppConstants.TELE_COUNTRY_MAP.get(AppConstants.TELE_SELECT_CODE_MAP.get(countyCode.getText().toString())));
        params.put("teleCode", AppConstants.TELE_CODE_MAP.get(AppConstants.TELE_SELECT_CODE_MAP.get(countyCode.getText().toString())));
        params.put("mobilePhone", mUserName.getText().toString().trim().contains("*") ? spName : mUserName.getText().toString().trim());
        params.put("transDes", "EZUC021");
        try {
            mSmsNo.setRandomKey_S(random.getRandom(), 1);
            params.put("phoneValidCode", mSmsNo.getValue().getEncryptPassword());
            params.put("rc", mSmsNo.getValue().getEncryptRandomNum());
        } catch (CodeException e) {
            LogUtils.d("bocopLoginBySms setRandomKey_S IS ERROR" + e.getMessage());
        }
        params.put("rs", random.getRandom());
        params.put("version", SipBox.getVersion());
        params.put("state", "0");
        params.put("sysId", "910");
        params.put("channel", "APP");
        params.put("comeFrom", "HRY");
        params.put("status", "");
        params.put("recommendNum", "");
        params.put("IP", "");
        params.put("smsRelationId", "");
        params.put("certEndSix", "");
        params.put("deviceno", DeviceInfoUtils.getAndroidID(getActivity()));
        params.put("locationInfo", "");
        params.put("saleChannel", "");
        params.put("sceneInfo", new HashMap<String, String>());
        params.put("decryptChannel", "APP");
        presenter.bocopLoginBySms(getActivity(), params);
    }

    /**
     * Requests the server random with no parameters; the reply goes to getRandomSuccess.
     */
    public void getRandom() {
        HashMap params = new HashMap<>();
        presenter.getRandom(getActivity(), params);
    }

    /**
     * Keys the password field with the server random; on CodeException both encrypted values stay
     * empty strings and the request still goes out. Outside mainland, the number gets the mapped
     * tele code and a hyphen as prefix, so a number N becomes "<teleCode>-N".
     */
    public void bocopLoginByPwd() {
        isPwdLogin = true;
        HashMap params = new HashMap<>();
        String encryptPassword = "";
        String encryptRandomNum = "";
        try {
            mPassword.setRandomKey_S(random.getRandom(), 1);
            encryptPassword = mPassword.getValue().getEncryptPassword();
            encryptRandomNum = mPassword.getValue().getEncryptRandomNum();
        } catch (CodeException e) {
            LogUtils.d("bocopLoginByPwd setRandomKey_S IS ERROR" + e.getMessage());
            encryptRandomNum = "";
        }
        params.put("rc", encryptRandomNum);
        params.put("rs", random.getRandom());
        params.put("version", SipBox.getVersion());
        params.put("sysId", AppConstants.BOCOP_DEFAULT_HEADER.clentid);
        params.put("pwdChannel", "APP");
        params.put("comeFrom", "HRY");
        params.put("IP", "");
        params.put("userType", "");
        params.put("deviceno", DeviceInfoUtils.getAndroidID(getActivity()));
        params.put("locationInfo", "");
        params.put("saleChannel", "");
        params.put("sceneInfo", new HashMap<String, String>());
        String mobilePhonne = mUserName.getText().toString().trim().contains("*") ? spName : mUserName.getText().toString().trim();
        if (!AppConstants.TELE_COUNTRY_CODE.CHINA_MAIN_LAND.equals(countyCode.getText().toString())) {
            mobilePhonne = (String) AppConstants.TELE_CODE_MAP.get(AppConstants.TELE_SELECT_CODE_MAP.get(countyCode.getText().toString())) + "-" + mobilePhonne;
        }
        presenter.bocopLoginByPwd(getActivity(), mobilePhonne, encryptPassword, params);
    }

    /**
     * The countdown starts before the request returns, and sendSMSCodeToMobilefail stops it again.
     * The image key is empty when no picture code has loaded yet.
     */
    public void sendSMSCodeToMobile() {
        HashMap params = new HashMap<>();
        params.put("mobilePhone", mUserName.getText().toString().trim().contains("*") ? spName : mUserName.getText().toString().trim());
        params.put("transDes", "EZUC021");
        params.put("countryCode", AppConstants.TELE_COUNTRY_MAP.get(AppConstants.TELE_SELECT_CODE_MAP.get(countyCode.getText().toString())));
        params.put("teleCode", AppConstants.TELE_CODE_MAP.get(AppConstants.TELE_SELECT_CODE_MAP.get(countyCode.getText().toString())));
        params.put("imageKey", StringUtils.isNullOrEmpty(imageCode) ? "" : imageCode.getImageKey());
        params.put("imageCode", mPicPwd.getText().toString().trim());
        mSmsView.startCountDown();
        presenter.sendSMSCodeToMobile(getActivity(), params);
    }

    /**
     * isShowView is passed straight to the presenter; taps pass true, automatic refreshes false.
     */
    public void getImageCode(boolean isShowView) {
        presenter.getImageCode(getActivity(), isShowView);
    }

    /**
     * Flips between modes by swapping which layouts, lines, clear icons and hint text are visible.
     * mPwdLoginLayout's visibility is the flag every handler reads. It ends by recomputing the
     * login button for the new mode, since the rules differ.
     */
    private void changeLoginType() {
        if (mPwdLoginLayout.getVisibility() == View.GONE) {
            mPwdLoginLayout.setVisibility(View.VISIBLE);
            mForgetPwd.setVisibility(View.VISIBLE);
            mPwdLine.setVisibility(View.VISIBLE);
            mSmsLayout.setVisibility(View.GONE);
            mClearSms.setVisibility(View.GONE);
            mPicLayout.setVisibility(View.GONE);
            mPic.setVisibility(View.GONE);
            mClearPic.setVisibility(View.GONE);
            mLoginType.setText(R.string.igtb_login_sms);
            mSmsLine.setVisibility(View.GONE);
            mPicLine.setVisibility(View.GONE);
            mSmsInfo.setVisibility(View.GONE);
            pwsLoginBtnStatus();
        } else {
            mPwdLoginLayout.setVisibility(View.GONE);
            mClearPass.setVisibility(View.GONE);
            mPicLayout.setVisibility(View.VISIBLE);
            mSmsLayout.setVisibility(View.VISIBLE);
            mLoginType.setText(R.string.igtb_login_pwd);
            mSmsLine.setVisibility(View.VISIBLE);
            mPicLine.setVisibility(View.VISIBLE);
            mSmsInfo.setVisibility(View.VISIBLE);
            mForgetPwd.setVisibility(View.GONE);
            mPwdLine.setVisibility(View.GONE);
            mClearPic.setVisibility(View.INVISIBLE);
            mClearSms.setVisibility(View.INVISIBLE);
            mPic.setClickable(true);
            mPic.setVisibility(View.VISIBLE);
            smsLoginBtnStatus();
        }
    }

    /**
     * Creates and registers the WeChat API with the app id; sendWXLogin needs it.
     */
    private void initWx() {
        wxAPI = WXAPIFactory.createWXAPI(getActivity(), AppConstants.WX_APP_CODE.WX_APP_ID, false);
        wxAPI.registerApp(AppConstants.WX_APP_CODE.WX_APP_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any typed password is cleared each time the screen resumes, so a returning user must
        // enter it again.
        if (!StringUtils.isNullOrEmpty(mPassword)) {
            if (mPassword.getText().length() > 0) {
                mPassword.clearText();
                mClearPass.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the code for its image key and shows the decoded bitmap as the picture view's
     * background.
     */
    @Override
    public void getImageCodeSuccess(BOCOPImageCode imageCode) {
        this.imageCode = null;
        this.imageCode = imageCode;
        Bitmap imageCodeBiimap = BitmapUtils.convertStringToIcon(imageCode.getImageStr());
        BitmapDrawable bitmapDrawable = new BitmapDrawable(imageCodeBiimap);
        mPic.setBackground(bitmapDrawable);
    }

    @Override
    public void getImageCodeFail() {
        // A refresh icon replaces the picture, and tapping it asks for a new code.
        mPic.setBackground(getResources().getDrawable(R.drawable.refesh_icon));
    }

    /**
     * Stores the random first, because both login builders read it, then sends the login for the
     * mode that is showing.
     */
    @Override
    public void getRandomSuccess(BOCOPRandom random) {
        this.random = random;
        if (mPwdLoginLayout.getVisibility() == View.GONE) {
            bocopLoginBySms();
        } else {
            bocopLoginByPwd();
        }
    }

    @Override
    public void sendSMSCodeToMobilefail() {
        // Ends the countdown so the user can retry, and loads a new picture code.
        mSmsView.stopCountDown();
        getImageCode(false);
    }

    /**
     * offset is shared with afterKeyboardHidden. A negative value means the form is still
     * scrolled, so only the pending scroll-back is cancelled and the current scroll is kept.
     * Otherwise the focused field is found and offset is computed as screen height minus keyboard
     * height minus the field's bottom. For example, 1920 - 800 - 1300 = -180, which scrolls the
     * container up 180 pixels.
     */
    @Override
    public void beforeKeyboardShow(SipBox sb, int height) {
        if (offset < 0) {
            mHandler.removeCallbacksAndMessages(null);
            return;
        }
        // The focused view decides which secure field is measured, in place of the SipBox passed
        // in.
        int id = getActivity().getWindow().getDecorView().findFocus().getId();
        if (id == R.id.igtb_login_pwd) {
            sb = mPassword;
        } else if (id == R.id.igtb_login_sms_no) {
            sb = mSmsNo;
        }

        int[] location = new int[2];
        sb.getLocationOnScreen(location);
        int y = location[1] + sb.getMeasuredHeight();
        offset = getActivity().getResources().getDisplayMetrics().heightPixels - height - y;
        if (offset < 0) {
            llContainer.scrollBy(0, -offset);
        }
    }

    @Override
    public void afterClickDown(SipBox sb) {

    }

    @Override
    public void afterKeyboardHidden(SipBox sb, int height) {
        // If the form was scrolled, it scrolls back by the same amount after 200 ms and resets
        // offset. beforeKeyboardShow cancels this if the keyboard reopens first.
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
    public void sendSMSCodeToMobilesSuccess() {
        // Hides both clear icons once the SMS has been sent.
        mClearPic.setVisibility(View.INVISIBLE);
        mClearSms.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bocopLoginBySmsSuccess(UserInfo user) {
        // The user is stored app-wide before routing, since igtbLogin and the later callbacks read
        // it from there.
        this.user = user;
        BaseApplication.getInstance().setUserInfo(user);
        // "Y" or either device-check constant in failnum needs extra verification. The
        // authentication page gets the full number, the mode, the callback key and failnum as
        // deviceRelationId. Any other value goes straight on to load the user info.
        if ("Y".equals(user.getFailnum())
                || AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKSMSCODE.equals(user.getFailnum())
                || AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKLOGINPASSWD.equals(user.getFailnum())) {
            String loginType = mPwdLoginLayout.getVisibility() == View.GONE ? "sms_login" : "pwd_login";
            BocRouter.getInstance().build("/component_login/activity_to_fragmet").
                    withString("target_Path", "/component_login/igtb_login_authe_frament")
                    .withString("bocoptelecode", countyCode.getText().toString())
                    .withString("bocop_login_mobile", mUserName.getText().toString().trim().contains("*") ? spName : mUserName.getText().toString().trim())
                    .withString("deviceRelationId", user.getFailnum())
                    .withString("login_type", loginType)
                    .withString("pluginCallBackKey", callBackId)
                    .navigation();
            AppManager.getAppManager().finishActivity(getActivity());
        } else {
            igtbLogin();
        }
    }

    @Override
    public void bocopLoginBySmsfail() {
        // After a failed SMS login both codes are cleared, the countdown stops and a new picture
        // code is loaded. The button is disabled because the fields no longer fit the SMS rules.
        if (!StringUtils.isNullOrEmpty(mSmsNo)) {
            if (mSmsNo.getText().length() > 0) {
                mSmsNo.clearText();
                mClearSms.setVisibility(View.INVISIBLE);
            }
        }
        if (!StringUtils.isNullOrEmpty(mPicPwd)) {
            if (mPicPwd.getText().length() > 0) {
                mPicPwd.getText().clear();
                mClearPic.setVisibility(View.INVISIBLE);
                mPic.setClickable(true);
                mPic.setVisibility(View.VISIBLE);
            }
        }
        mSmsView.stopCountDown();
        getImageCode(false);
        bLogin.setBackgroundResource(R.drawable.boc_red_button_unable);
        bLogin.setEnabled(false);
    }

    @Override
    public void queryUserisExistPasswordSuccess(BOCOPQueryPassword data) {
        // "0" opens the page to set a first password and "1" continues to the certification check;
        // any other value is only logged. The activity finishes in every case.
        if ("0".equals(data.getData())) {
            BocRouter.getInstance().build("/component_login/activity_to_fragmet").
                    withString("target_Path", "/component_login/igtb_login_modify_pwd")
                    .withString("login_first_to_pwd", "login_first_to_pwd")
                    .withString("pluginCallBackKey", callBackId)
                    .navigation();
        } else if ("1".equals(data.getData())) {
            // Certified users ("1") get the logged-in event; others are sent to bind a card.
            if ("1".equals(BaseApplication.getInstance().getUserInfo().getIsCertificate())) {
                //登录成功后发送登录成功事件通知
                BocEventBus.getInstance().post("igtbLoggedin");
            } else {
                BocRouter.getInstance().build("/component_home/certify").withString("target_Path", "/component_home/ccomponent_certify_bind_card")
                        .navigation();
            }
        } else {
            LogUtils.e(getActivity() + "==查询用户是否有登录密码错误");
        }
        AppManager.getAppManager().finishActivity(getActivity());
    }

    @Override
    public void queryUserisExistPasswordfail() {
        // If the password query fails, login goes on as if the user had one.
        if ("1".equals(BaseApplication.getInstance().getUserInfo().getIsCertificate())) {
            //登录成功后发送登录成功事件通知
            BocEventBus.getInstance().post("igtbLoggedin");
        } else {
            BocRouter.getInstance().build("/component_home/certify").withString("target_Path", "/component_home/ccomponent_certify_bind_card")
                    .navigation();
        }
        AppManager.getAppManager().finishActivity(getActivity());
    }

    @Override
    public void bocopLoginByPwdSuccess(UserInfo user) {
        this.user = user;
        BaseApplication.getInstance().setUserInfo(user);
        // Same routing as SMS success: "Y" or a device-check constant needs authentication,
        // otherwise the user info is loaded.
        if ("Y".equals(user.getFailnum())
                || AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKSMSCODE.equals(user.getFailnum())
                || AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKLOGINPASSWD.equals(user.getFailnum())) {
            String loginType = mPwdLoginLayout.getVisibility() == View.GONE ? "sms_login" : "pwd_login";
            BocRouter.getInstance().build("/component_login/activity_to_fragmet").
                    withString("target_Path", "/component_login/igtb_login_authe_frament")
                    .withString("bocoptelecode", countyCode.getText().toString())
                    .withString("bocop_login_mobile", mUserName.getText().toString().trim().contains("*") ? spName : mUserName.getText().toString().trim())
                    .withString("deviceRelationId", user.getFailnum())
                    .withString("pluginCallBackKey", callBackId)
                    .withString("login_type", loginType)
                    .navigation();
            AppManager.getAppManager().finishActivity(getActivity());
        } else {
            igtbLogin();
        }
    }

    /**
     * Uses the user id and token of the user stored app-wide by the success callback; the result
     * arrives in queryUserinfoSuccess or queryUserinfoFail.
     */
    private void igtbLogin() {
        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
        presenter.queryUserinfo(getActivity(), userInfo.getUser_id(), userInfo.getAccess_token());
    }

    @Override
    public void bocopLoginByPwdfail() {
        // A failed password login clears the password, and with it gone the login button is
        // disabled.
        if (!StringUtils.isNullOrEmpty(mPassword)) {
            if (mPassword.getText().length() > 0) {
                mPassword.clearText();
                mClearPass.setVisibility(View.GONE);
            }
        }
        bLogin.setBackgroundResource(R.drawable.boc_red_button_unable);
        bLogin.setEnabled(false);
    }

    @Override
    protected void refreshUIAfterLogin() {

    }

    @Override
    protected void refreshUIAfterLogout() {

    }

    /**
     * Used only to delay the scroll-back after the keyboard hides and to cancel that delay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Keyboard overlap in pixels; it stays negative while the container is scrolled up and is 0
     * otherwise.
     */
    private int offset = 0;

    /**
     * Called with the code from the WeChat event. The app id is sent with it, and this path is not
     * a password login.
     */
    public void bocopLoginByWx(String code) {
        isPwdLogin = false;
        HashMap params = new HashMap<>();
        params.put("response_type", "token");
        params.put("channel", "APP");
        params.put("comeFrom", "HRY");
        params.put("venderType", "wx_hry");
        params.put("appid", AppConstants.WX_APP_CODE.WX_APP_ID);
        params.put("code", code);
        params.put("deviceno", DeviceInfoUtils.getAndroidID(getActivity()));
        presenter.bocopLoginByWx(getActivity(), params, "weiXin_login");
    }

    @Override
    public void bocopLoginByWXSuccess(UserInfo user) {
        this.user = user;
        // "A" means no phone is bound yet, so the bind-phone page receives the WeChat code. "B" or
        // a device-check constant goes to authentication, and anything else loads the user info.
        String loginType = mPwdLoginLayout.getVisibility() == View.GONE ? "sms_login" : "pwd_login";
        if ("A".equals(this.user.getFailnum())) {
            //未绑定手机号
            BocRouter.getInstance().build("/component_login/activity_to_fragmet").
                    withString("target_Path", "/component_login/igtb_bind_phone_frament")
                    .withString("bocoptelecode", countyCode.getText().toString())
                    .withString("bocop_login_mobile", mUserName.getText().toString().trim())
                    .withString("from_path", "/component_login/igtb_login_sms_frament")
                    .withString("login_type", loginType)
                    .withString("wxCode", wxCode)
                    .navigation();
            AppManager.getAppManager().finishActivity(getActivity());
        } else if ("B".equals(this.user.getFailnum())
                || AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKSMSCODE.equals(this.user.getFailnum())
                || AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKLOGINPASSWD.equals(this.user.getFailnum())) {
            BocRouter.getInstance().build("/component_login/activity_to_fragmet").
                    withString("target_Path", "/component_login/igtb_login_authe_frament")
                    .withString("bocoptelecode", countyCode.getText().toString())
                    .withString("bocop_login_mobile", mUserName.getText().toString().trim().contains("*") ? spName : mUserName.getText().toString().trim())
                    .withString("deviceRelationId", this.user.getFailnum())
                    .withString("pluginCallBackKey", callBackId)
                    .withString("login_type", loginType)
                    .navigation();
            AppManager.getAppManager().finishActivity(getActivity());
        } else {
            igtbLogin();
        }
    }

    @Override
    protected void onEventSubscriber(Object object) {
        super.onEventSubscriber(object);
        // Only the WeChat login event is handled; its code is kept in wxCode for the bind-phone
        // route and then used to log in.
        if (object instanceof EventBean) {
            EventBean eventBean = (EventBean) object;
            String event = eventBean.getEvent();
            switch (event) {
                case "EVENT_WX_LOGIN_RESP_DATA":
                    wxCode = eventBean.getCode();
                    bocopLoginByWx(wxCode);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks for confirmation before logging in with the given WeChat code; cancel does nothing.
     */
    private void testWxDialog(String code) {
        new IgtbStyledDialog.Builder(getActivity())
                .setTitle(R.string.tip_tips)
                .setCancelable(false)
                .setMessage(R.string.ifapp_net_change)
                .setPositiveButton(R.string.confirm, () -> {
                    bocopLoginByWx(code);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void bocopLoginByWXFail() {

    }

    public void loginByBank(MsgFromBank data) {
        // A null bank reply is ignored; otherwise it logs in through the bank and, like SMS, is
        // not a password login.
        if (null == data) {
            return;
        }
        isPwdLogin = false;
        presenter.bocopLoginByBank(getActivity(), data);
    }

    @Override
    public void bocopLoginByBankSuccess(UserInfo userInfo) {
        // Stores the bank user app-wide first, since igtbLogin reads it from there.
        BaseApplication.getInstance().setUserInfo(userInfo);
        igtbLogin();
    }

    @Override
    public void queryUserinfoSuccess(LoginEntInfo loginEntInfo) {
        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
        SpUserInfo spUserInfo = new SpUserInfo();
        spUserInfo.setAccess_token(userInfo.getAccess_token());
        spUserInfo.setUser_id(userInfo.getUser_id());
        // The token and user id are saved as SM4-encrypted JSON under "bocop_access_toke"; a
        // failure is only logged and login continues.
        try {
            SPUtils.saveString(getContext(), "bocop_access_toke",
                    SM4Util.SM4Save(getContext(), GsonUtil.beanToJson(spUserInfo)));
        } catch (Exception e) {
            LogUtils.e("igtbLoginByAccessTokenSuccess 存储用户信息错误" + e.getMessage());
        }
        // Enterprise fields are copied only when the reply is present; the fail callback may pass
        // null.
        if (!StringUtils.isNullOrEmpty(loginEntInfo)) {
            userInfo.setRealName(loginEntInfo.getRealName());
            userInfo.setLoginTime(loginEntInfo.getLoginTime());
            userInfo.setUserIDType(loginEntInfo.getUserIDType());
            userInfo.setUserIDNum(loginEntInfo.getUserIDNum());
            userInfo.setIsCertificate(loginEntInfo.getIsCertificate());
            userInfo.setCertificateGrade(loginEntInfo.getCertificateGrade());
            userInfo.setUserName(loginEntInfo.getUserName());
            userInfo.setMobilePhone(loginEntInfo.getMobilePhone());
            userInfo.setUid(loginEntInfo.getUid());
        }
        BaseApplication.getInstance().setUserInfo(userInfo);
        // The full number (with spName in place of a masked one) and the shown code are saved
        // encrypted under BOCOP_MOBILE, which getIntentData reads to pre-fill the next login.
        SpLoginName spLoginName = new SpLoginName();
        String mobilePhonne = mUserName.getText().toString().trim().contains("*") ? spName : mUserName.getText().toString().trim();
        spLoginName.setUserName(mobilePhonne);
        spLoginName.setTelecode(countyCode.getText().toString());
        try{
            SPUtils.remove(BaseApplication.getInstance(), "BOCOP_MOBILE");
            SPUtils.saveString(BaseApplication.getInstance(), "BOCOP_MOBILE",
                    SM4Util.SM4Save(BaseApplication.getInstance(), GsonUtil.beanToJson(spLoginName)));
        }catch (Exception e){
            LogUtils.e("IgtbIfAppSmsLoginFragment==" + e.getMessage());
        }
        // Non-password logins first ask whether the user already has a password;
        // queryUserisExistPassword's callbacks finish the flow. Password logins go straight to the
        // certification check and finish here.
        if (!isPwdLogin) {
            HashMap map = new HashMap();
            map.put("uid", userInfo.getUser_id());
            presenter.queryUserisExistPassword(getActivity(), map);
            isPwdLogin = false;
        } else {
            if ("1".equals(BaseApplication.getInstance().getUserInfo().getIsCertificate())) {
                //登录成功后发送登录成功事件通知
                BocEventBus.getInstance().post("igtbLoggedin");
            } else {
                BocRouter.getInstance().build("/component_home/certify").withString("target_Path", "/component_home/ccomponent_certify_bind_card")
                        .navigation();
            }
            AppManager.getAppManager().finishActivity(getActivity());
        }
    }

    @Override
    public void queryUserinfoFail(LoginEntInfo loginEntInfo) {
        // A failed user-info query goes on with whatever the reply holds, so login still
        // completes.
        queryUserinfoSuccess(loginEntInfo);
    }

    private void showErrorDialog(Context context, String title, String errMsg) {
        // An empty message falls back to the base module's dialog_confirm text. Confirming reopens
        // the SMS login page and finishes this activity.
        String msg = StringUtils.isNullOrEmpty(errMsg) ? ResourceUtils.getResString(com.welmenix.igtb.base.R.string.dialog_confirm) : errMsg;
        new IgtbStyledDialog.Builder(AppManager.getAppManager().currentActivity())
                .setTitle(R.string.dialog_tip)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new IgtbStyledDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        BocRouter.getInstance().build("/component_login/activity_to_fragmet").
                                withString("target_Path", "/component_login/igtb_login_sms_frament")
                                .navigation();
                        AppManager.getAppManager().finishActivity(getActivity());
                    }
                })
                .show();
    }
}
