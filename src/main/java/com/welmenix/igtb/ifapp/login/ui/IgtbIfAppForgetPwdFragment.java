/*
 * Drives a password-reset screen where the user enters a mobile number with a country code, a
 * four-character picture code and a six-character SMS code; each field's text watcher re-checks
 * whether the SMS send view and the next-step button are enabled. Network work goes through the
 * attached presenter, which answers through the view callbacks: picture codes arrive in
 * getImageCodeSuccess, and next step runs getRandom, then getRandomSuccess encrypts the SMS code
 * with that random value and asks for a check. On check success or back, the screen routes
 * elsewhere and finishes its host activity.
 */
package com.welmenix.igtb.ifapp.login.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import boc.igtb.ifapp.security.securityverify.IgtbSmsVerifyView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.welmenix.app.http.bocop.response.bean.BOCOPCheckSms;
import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.BitmapUtils;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.KeyBoardUtils;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocToolBar;
import com.welmenix.igtb.base.widget.BocEditText;
import com.welmenix.igtb.base.widget.ClearEditText;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.config.constant.PluginErrorCodeListConstant;
import com.welmenix.igtb.ifapp.login.R;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfForgetPwdView;
import com.welmenix.igtb.ifapp.login.presenter.IgtbIfForgetPwdPresenter;
import com.welmenix.web.cordova.CordovaCallBackManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CallbackContext;

/**
 * 忘记密码界面
 */

public class IgtbIfAppForgetPwdFragment extends BaseFragment implements IgtbIfForgetPwdView,
    CFCASipDelegator, View.OnClickListener, IgtbSmsVerifyView.SmsActionListener {

  private BocToolBar mToolBar;

  private View mSystemBar;
  private View iBackkLogin;

  private ClearEditText mPicPwd;

  /**
   * Picture-code view whose background shows either the decoded image or a refresh icon; tapping
   * it asks for a new picture code.
   */
  private ImageView mPic;
  private ImageView mClearPic;

  private BocEditText mUserName;

  private SipBox mSmsNo;
  private ImageView mClearSms;

  private TextView countyCode;
  private ImageView mSelectImg;

  /**
   * Its text is compared with the send and resend strings to decide whether the watchers may
   * change its state; its countdown starts on each send request and stops when a send or a check
   * fails.
   */
  public IgtbSmsVerifyView mSmsView;
  private Button bNextStep;
  /**
   * Random value stored by getRandomSuccess and used as the key for encrypting the SMS code.
   */
  private String random;
  private TextView middleTextView;

  /**
   * Country code and mobile as first passed in the intent; onback forwards these, not the edited
   * field values.
   */
  private String logincode;
  private String loginMobile;
  private String loginType;
  private CallbackContext callbackContext;
  private String callBackId;
  /**
   * When it equals "login_tauthe", onback returns to the authentication login screen instead of
   * the SMS login screen.
   */
  private String loginAuthe;

  private IgtbIfForgetPwdPresenter presenter;

  /**
   * Last picture code received; its key goes with the SMS request, and an empty key is sent while
   * it is still null.
   */
  private BOCOPImageCode imageCode;

  @Override
  protected int attachLayoutRes() {
    return R.layout.fragment_rest_pwd_ifapp;
  }

  @Override
  protected void initOwnData() {
    // The host intent's extras are expected to be present; callBackId is read before getIntentData
    // because that method uses it to choose the toolbar title.
    final Bundle bundle = getActivity().getIntent().getExtras();
    this.callBackId = bundle.getString("pluginCallBackKey");
    presenter = new IgtbIfForgetPwdPresenter();
    // The presenter must be attached before getIntentData, which ends by asking it for the first
    // picture code.
    presenter.attachView(this);
    getIntentData();
  }


  public void getIntentData() {
    mToolBar = rootView.findViewById(R.id.igtb_forget_pwd_bar);
    iBackkLogin = mToolBar.findViewById(R.id.tool_bar_left_tv);
    middleTextView=rootView.findViewById(com.welmenix.igtb.base.R.id.tool_bar_middle_tv);

      // Only an entry that carries a plugin callback key gets the reset title.
      if(!StringUtils.isNullOrEmpty(callBackId)){
        middleTextView.setText(R.string.igtb_if_rest_pwd);
      }

    mUserName = rootView.findViewById(R.id.igtb_login_mobile);
    mPicPwd = rootView.findViewById(R.id.igtb_login_pic);
    mPic = rootView.findViewById(R.id.igtb_pic_send);
    mClearPic = rootView.findViewById(R.id.igtb_clear_pic);
    mSmsNo = rootView.findViewById(R.id.igtb_login_sms_no);
    // Configures the SipBox that takes the SMS code and caps it at six characters, the length the
    // watchers require before enabling next step.
    mSmsNo.setSipDelegator(this);
    mSmsNo.setKeyBoardType(1);
    mSmsNo.setCipherType(2);
    mSmsNo.setOutputValueType(2);
    mSmsNo.setPasswordMaxLength(6);
    mClearSms = rootView.findViewById(R.id.igtb_login_sms_clear);
    mSmsView = rootView.findViewById(R.id.igtb_sms_send);
    mSelectImg = rootView.findViewById(R.id.igtb_select_icon);
    final Bundle bundle = getActivity().getIntent().getExtras();
    mUserName.setText((String) bundle.get("igtb_loginName"));

    final String selectCodeTemp = (String) bundle.get("bocop_select_code");
    countyCode = rootView.findViewById(R.id.igtb_login_county_code);
    logincode = (String) bundle.get("bocoptelecode");
    // The login code fills the country field unless the intent carries the LOGIN_TO_FORGET marker;
    // a select code, when present, then overrides it with its mapped display text, so a value
    // coming back from the country selection wins.
    if (!StringUtils.isEmptyOrNull(logincode) && !"LOGIN_TO_FORGET".equals(
        bundle.get("LOGIN_TO_FORGET"))) {
      countyCode.setText(logincode);
    }
    final String mobileTemp = (String) bundle.get("bocop_login_mobile");
    if (!StringUtils.isEmptyOrNull(selectCodeTemp)) {
      countyCode.setText(AppConstants.TELE_CODE_MAP_DES.get(selectCodeTemp));
    }
    // Overrides the login name set above, under the same LOGIN_TO_FORGET rule.
    if (!StringUtils.isEmptyOrNull(mobileTemp) && !"LOGIN_TO_FORGET".equals(
        bundle.get("LOGIN_TO_FORGET"))) {
      mUserName.setText(mobileTemp);
    }
    // Kept as passed, even when the LOGIN_TO_FORGET marker stopped it from filling the field.
    loginMobile = (String) bundle.get("bocop_login_mobile");
    loginType = (String) bundle.get("login_type");
    loginAuthe = (String) bundle.get("login_tauthe");

    bNextStep = rootView.findViewById(R.id.igtb_btn_next_step);

    mPic.setVisibility(View.VISIBLE);
    // Loads the first picture code without the reset flag; a tap on the picture asks again with
    // the flag set.
    getImageCode(false);
  }

  public void getImageCode(boolean isRest) {
    presenter.getImageCode(getActivity(), isRest);
  }

  @Override
  protected void initOwnView() {

  }

  @Override
  protected void initOwnListener() {

    // Editing the mobile hides both clear icons, turns sending off for names under six characters,
    // and then re-runs the rules shared with the other watchers.
    mUserName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        mClearPic.setVisibility(View.INVISIBLE);
        mClearSms.setVisibility(View.INVISIBLE);
        if(mUserName.getText().length() < 6) {
          mSmsView.setFlag(false);
        }
        // The send view is only changed while it shows the send or resend text, so a running
        // countdown keeps its own state. Example: picture code "ab12" with an 8-digit mobile gives
        // the red enabled style; the same code with 5 digits gives the faded disabled style.
        if (mSmsView.getText().toString()
            .equals(getActivity().getResources().getString(R.string.igtb_sms_send)) || mSmsView
            .getText().toString()
            .equals(getActivity().getResources().getString(R.string.security_sms_resend_time))) {
          if (mPicPwd.getText().length() == 4 && mUserName.getText().length() >= 6) {
            mSmsView.setTextColor(
                getResources().getColor(R.color.color_D21F3E));
            mSmsView.setEnabled(true);
            mSmsView.setFlag(true);
          } else {
            mSmsView.setTextColor(
                getResources().getColor(R.color.color_73d21f3e));
            mSmsView.setEnabled(false);
            mSmsView.setFlag(false);
          }
        }
        // Next step needs all three: a four-character picture code, a six-character SMS code and a
        // mobile of at least six characters. checkName applies the stricter per-region lengths
        // only when the button is tapped.
        if (mPicPwd.getText().length() == 4 && mSmsNo.getText().length() == 6 && (mUserName
            .getText().length() >= 6)) {
          bNextStep.setBackgroundResource(R.drawable.boc_red_button_enable);
          bNextStep.setEnabled(true);
        } else {
          bNextStep.setBackgroundResource(R.drawable.boc_red_button_unable);
          bNextStep.setEnabled(false);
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
            // The picture code's clear icon shows only while the field has text.
            if(mPicPwd.getText().length() ==0 ) {
              mClearPic.setVisibility(View.INVISIBLE);
            } else {
              mClearPic.setVisibility(View.VISIBLE);
            }

          mClearSms.setVisibility(View.INVISIBLE);
           // Sending is switched off whenever the picture code is not exactly four characters, for
           // example three or five.
           if (mPicPwd.getText().length() != 4){
             mSmsView.setFlag(false);
           }
          if (mSmsView.getText().toString()
                  .equals(getActivity().getResources().getString(R.string.igtb_sms_send)) || mSmsView
                  .getText().toString()
                  .equals(getActivity().getResources().getString(R.string.security_sms_resend_time))) {
              if (mPicPwd.getText().length() == 4 && mUserName.getText().length() >= 6) {
                  mSmsView.setTextColor(
                          getResources().getColor(R.color.color_D21F3E));
                  mSmsView.setEnabled(true);
                  mSmsView.setFlag(true);

              } else {
                  mSmsView.setTextColor(
                          getResources().getColor(R.color.color_73d21f3e));
                  mSmsView.setEnabled(false);
                  mSmsView.setFlag(false);
              }
          }
        if (mPicPwd.getText().length() == 4 && mSmsNo.getText().length() == 6 && (mUserName
            .getText().length() >= 6)) {
          bNextStep.setBackgroundResource(R.drawable.boc_red_button_enable);
          bNextStep.setEnabled(true);
        } else {
          bNextStep.setBackgroundResource(R.drawable.boc_red_button_unable);
          bNextStep.setEnabled(false);
        }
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
            // The SMS code's clear icon shows only while the field has text.
            if(mSmsNo.getText().length() ==0 ) {
              mClearSms.setVisibility(View.INVISIBLE);
            } else {
              mClearSms.setVisibility(View.VISIBLE);
            }
        mClearPic.setVisibility(View.INVISIBLE);
              // This watcher updates only the next-step button, because the send view's rules do
              // not depend on the SMS code.
              if (mPicPwd.getText().length() == 4 && mSmsNo.getText().length() == 6 && (mUserName
                  .getText().length() >= 6)) {
                bNextStep.setBackgroundResource(R.drawable.boc_red_button_enable);
                bNextStep.setEnabled(true);
              } else {
                bNextStep.setBackgroundResource(R.drawable.boc_red_button_unable);
                bNextStep.setEnabled(false);
              }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    // Only the focused field may show its clear icon; losing focus hides it.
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

            // Gaining focus with a picture code present re-applies the send view's style and
            // enabled state, but unlike the watchers it leaves the flag unchanged.
            if (mSmsView.getText().toString()
                    .equals(getActivity().getResources().getString(R.string.igtb_sms_send)) || mSmsView
                    .getText().toString()
                    .equals(getActivity().getResources().getString(R.string.security_sms_resend_time))) {
              if (mPicPwd.getText().length() == 4 && mUserName.getText().length() >= 6) {
                mSmsView.setTextColor(
                        getResources().getColor(R.color.color_D21F3E));
                mSmsView.setEnabled(true);
              } else {
                mSmsView.setTextColor(
                        getResources().getColor(R.color.color_73d21f3e));
                mSmsView.setEnabled(false);
              }
            }
          }

        } else {
          mClearPic.setVisibility(View.INVISIBLE);
        }
      }
    });
    mSmsView.setOnSmsActionListener(this);
    mSmsView.setOnClickListener(this);
    bNextStep.setOnClickListener(this);
    mClearPic.setOnClickListener(this);
    mClearSms.setOnClickListener(this);
    iBackkLogin.setOnClickListener(this);
    mSelectImg.setOnClickListener(this);
    countyCode.setOnClickListener(this);
    mPic.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Taps that ViewUtils reports as a too-fast repeat are dropped.
    if (ViewUtils.isFastDoubleClick(v)) {
      return;
    }

    if (v.getId() == R.id.tool_bar_left_tv) {
      onback(); //返回

    } else if (v.getId() == R.id.igtb_clear_pic) {
      mPicPwd.getText().clear();
      mClearPic.setVisibility(View.INVISIBLE);
    } else if (v.getId() == R.id.igtb_pic_send) {
      mClearPic.setVisibility(View.INVISIBLE);
      mClearSms.setVisibility(View.INVISIBLE);
      // Asks for a new picture code with the reset flag, after hiding both clear icons.
      getImageCode(true);
    } else if (v.getId() == R.id.igtb_login_sms_clear) {
      mSmsNo.clearText();
      mClearSms.setVisibility(View.INVISIBLE);
    } else if (v.getId() == R.id.igtb_sms_send) {
      // Both sending and next step need checkName to pass; on failure it has already shown a
      // toast.
      if (checkName()) {
        sendSMSCodeToMobile();
      }
    } else if (v.getId() == R.id.igtb_btn_next_step) {
      if (checkName()) {
        getRandom();
      }
    } else if (v.getId() == R.id.igtb_select_icon || v.getId() == R.id.igtb_login_county_code) {
      // Opens the country-code selection through the router, passing the current fields under the
      // same extra keys getIntentData reads, then finishes this activity.
      BocRouter.getInstance().build("/component_login/activity_to_fragmet")
          .withString("target_Path", "/component_login/igtb_login_select_code")
          .withString("igtb_loginName", mUserName.getText().toString())
          .withString("bocop_select_code",
              countyCode.getText().toString())
          .withString("from_path", "pwdToCountryCode")
          .withString("bocoptelecode", countyCode.getText().toString())
          .withString("bocop_login_mobile", mUserName.getText().toString())
          .withString("login_type", loginType)
          .withString("login_tauthe", loginAuthe)
          .withString("pluginCallBackKey", callBackId)
          .navigation();
      AppManager.getAppManager().finishActivity(getActivity());

    }
  }

  /**
   * Starts the next-step chain; the presenter answers with getRandomSuccess.
   */
  public void getRandom() {
    presenter.getRandom(getActivity(),new HashMap<String, Object>());
  }

  @Override
  public void getRandomSuccess(String random) {
    this.random = random;
    final HashMap<String, Object> headers = new HashMap<>();
    headers.put("mobleno", mUserName.getText().toString().trim());
    // A telecode header is added only for a country other than the mainland: the field text maps
    // to a select code, which then maps to the telecode.
    if (!AppConstants.TELE_COUNTRY_CODE.CHINA_MAIN_LAND.equals(countyCode.getText().toString())) {
      headers.put("telecode", AppConstants.TELE_CODE_MAP
          .get(AppConstants.TELE_SELECT_CODE_MAP.get(countyCode.getText().toString())));
    }
    try {
      // The random value keys the SipBox encryption, and the encrypted code and encrypted random
      // are sent URI-encoded. If encryption throws, the error is logged and the request still goes
      // out without those two headers.
      mSmsNo.setRandomKey_S(random, 1);
      final String mSmsnoStr = mSmsNo.getValue().getEncryptRandomNum();
      final String mSmsnoStrs = mSmsNo.getValue().getEncryptPassword();
      headers.put("chkcode", Uri.encode(mSmsnoStrs));
      headers.put("rcencypt", Uri.encode(mSmsnoStr));
    } catch (final Exception e) {
      LogUtils.e("mSmsNo Encrypt is error" + e.getMessage());
    }
    headers.put("rs", Uri.encode(random));
    headers.put("srcflg", "1");
    headers.put("hsmflg", "1");
    // The presenter answers with checksmsSuccess or checksmsFail.
    presenter.checksmsAndReturntagSec(getActivity(), headers);
  }

  @Override
  public void checksmsFail() {
      // A failed check clears both codes, stops the countdown and loads a new picture code, so the
      // user starts again with a fresh picture code.
      if (!(StringUtils.isNullOrEmpty(this.mSmsNo)) && this.mSmsNo.getText().length() > 0) {
          mSmsNo.clearText();
          mClearSms.setVisibility(View.INVISIBLE);
      }
      mPicPwd.getText().clear();
      mClearPic.setVisibility(View.INVISIBLE);
      mSmsView.stopCountDown();
      getImageCode(false);
  }

  @Override
  public void checksmsSuccess(BOCOPCheckSms mBocopCheckSms) {
    String cread = "";
    // The ID number is forwarded only for a logged-in user; otherwise an empty string is sent.
    if (BaseApplication.getInstance().isLogin()){
      cread = BaseApplication.getInstance().getUserInfo().getUserIDNum();
    } else {
      cread = "";
    }
    // Name, ID type and certificate flag come from the check response, and the activity is
    // finished after navigating.
    BocRouter.getInstance().build("/component_login/activity_to_fragmet")
        .withString("target_Path", "/component_login/igtb_login_modify_pwd")
        .withString("bocop_login_mobile", mUserName.getText().toString().trim())
        .withString("bocoptelecode", countyCode.getText().toString())
        .withString("bocop_login_name", mBocopCheckSms.getRealName())
        .withString("bocop_login_idtype", mBocopCheckSms.getCertificateType())
        .withString("bocop_login_idnum",cread)
        .withString("is_certificate", mBocopCheckSms.getIsCertificate())
        .withString("login_type", loginType)
        .withString("login_tauthe", loginAuthe)
        .withString("pluginCallBackKey", callBackId)
          .navigation();
      AppManager.getAppManager().finishActivity(getActivity());
  }

  /**
   * Hides the SIP keyboard and looks up a Cordova callback by callBackId. The host activity is
   * finished on both paths, and true is always returned.
   */
  public boolean onback() {
    KeyBoardUtils.hideKeyBoard(getActivity(), mSmsNo);
    callbackContext = CordovaCallBackManager.getInstance().getCallBack(callBackId);
    // With no stored callback, the user is routed back to a login screen with the country code and
    // mobile first passed in, not the edited ones.
    if (StringUtils.isNullOrEmpty(callbackContext)) {
      if ("login_tauthe".equals(loginAuthe)){
        BocRouter.getInstance().build("/component_login/activity_to_fragmet")
            .withString("target_Path", "/component_login/igtb_login_authe_frament")
            .withString("bocoptelecode", logincode)
            .withString("bocop_login_mobile", loginMobile)
            .withString("deviceRelationId",BaseApplication.getInstance().getUserInfo().getFailnum())
            .withString("login_type", loginType)
            .withString("pluginCallBackKey", callBackId).
                navigation();
      }else{
        BocRouter.getInstance().build("/component_login/activity_to_fragmet")
            .withString("target_Path", "/component_login/igtb_login_sms_frament")
            .withString("bocoptelecode", logincode)
            .withString("bocop_login_mobile", loginMobile)
            .withString("login_type", loginType).
                navigation();
      }
    } else {
      // With a callback, the plugin error code is reported to it instead of navigating.
      callbackContext.error(
          GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_003));
    }
      AppManager.getAppManager().finishActivity(getActivity());
    return true;
  }

  /**
   * Builds the SMS request headers, always including the telecode looked up from the country field
   * and the typed picture code with its key. The countdown starts before the request, and
   * sendSMSCodeToMobilefail stops it.
   */
  public void sendSMSCodeToMobile() {
    final HashMap<String, Object> headers = new HashMap<>();
    headers.put("mobleno", mUserName.getText().toString().trim());
    headers.put("businessType", "02");
    headers.put("modeno", "2000042404");
    headers.put("telecode", AppConstants.TELE_CODE_MAP
        .get(AppConstants.TELE_SELECT_CODE_MAP.get(countyCode.getText().toString())));
    headers.put("imageKey", StringUtils.isNullOrEmpty(imageCode) ? "" : imageCode.getImageKey());
    headers.put("imageCode", mPicPwd.getText().toString().trim());
    headers.put("language", "0");
    mSmsView.startCountDown();
    presenter.sendOrderSMSCodeToMobile(getActivity(), headers);
  }

  /**
   * No action for this SmsActionListener callback; sending goes through onClick.
   */
  @Override
  public void sendSms() {

  }

  @Override
  public void stopSms() {
  }

  @Override
  public void getImageCodeSuccess(BOCOPImageCode imageCode) {
    // Keeps the response so its key can go with the next SMS request, then decodes the image
    // string into a bitmap shown as the picture view's background.
    this.imageCode = null;
    this.imageCode = imageCode;
    Bitmap b = BitmapUtils.convertStringToIcon(imageCode.getImageStr());
    BitmapDrawable mdrawable = new BitmapDrawable(b);
    mPic.setBackground(mdrawable);
  }

  @Override
  public void getImageCodeFail() {
    // On failure the refresh icon is shown, and tapping it asks again through onClick.
    mPic.setBackground(getResources().getDrawable(R.drawable.refesh_icon));
  }

  @Override
  public void sendSMSCodeToMobilefail() {
    // A failed send stops the countdown and loads a new picture code for the next attempt.
    mSmsView.stopCountDown();
    getImageCode(false);
  }

  @Override
  public void sendSMSCodeToMobileSuccess() {
    // A successful send only hides both clear icons; the countdown keeps running.
    mClearPic.setVisibility(View.INVISIBLE);
    mClearSms.setVisibility(View.INVISIBLE);
  }


  /**
   * Checks the trimmed mobile: it must be 6 to 11 digits, exactly 8 for the Hong Kong or Macao
   * codes and exactly 11 for the mainland, while other codes accept any length in that range.
   * Example: "12345678" with Hong Kong passes, "1234567" with the mainland fails, and "12ab5678"
   * fails the pattern. Each failure shows a toast and returns false.
   */
  public boolean checkName() {
    String mUserNamestr = mUserName.getText().toString().trim();
    if (StringUtils.isNullOrEmpty(mUserNamestr)) {
      ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_username_null));
      return false;
    }
    final Pattern pat = Pattern.compile("^[0-9]{6,11}$"); //匹配6-11位数字
    final Matcher mat = pat.matcher(mUserNamestr);
    boolean res = mat.matches();
    if (res) {
      //手机号校验
      if (mUserNamestr.trim().length() != 8 && (AppConstants.TELE_COUNTRY_CODE.CHINA_HK_LAND.equals(countyCode
          .getText().toString().trim()) || AppConstants.TELE_COUNTRY_CODE.CHINA_MACAO_LAND.equals(
          countyCode.getText().toString().trim()) )) {
        ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_name_error));
        return false;
      } else if (mUserNamestr.trim().length() != 11 && AppConstants.TELE_COUNTRY_CODE.CHINA_MAIN_LAND
          .equals(countyCode.getText().toString().trim())) {
        ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_name_error));
        return false;
      }
      return true;
    } else {
      //非手机号校验
      ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_name_error));
      return false;
    }
  }

  @Override
  protected void refreshUIAfterLogin() {

  }

  @Override
  protected void refreshUIAfterLogout() {

  }

  @Override
  public void onResume() {
    super.onResume();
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

}
