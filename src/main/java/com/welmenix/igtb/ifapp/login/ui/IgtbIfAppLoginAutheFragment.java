/*
 * Drives a second verification step of login, choosing from the "deviceRelationId" intent extra
 * whether the user enters a login password, a picture captcha plus SMS code, or the last six
 * characters of an ID document. Text watchers keep the submit button enabled only while the
 * visible inputs have valid lengths. Password and SMS checks take two presenter round trips:
 * getRandom first, then getRandomSuccess posts the encrypted password or the SMS code. The ID
 * check posts in a single request. A successful check stores the returned UserInfo in
 * BaseApplication, then either reopens this screen with the user's failnum as the new flag or
 * hands off to the host activity's igtbLogin.
 */
package com.welmenix.igtb.ifapp.login.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import boc.igtb.ifapp.security.securityverify.IgtbSmsVerifyView;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;

import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.BitmapUtils;
import com.welmenix.igtb.base.util.DeviceInfoUtils;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.widget.ClearEditText;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.config.constant.PluginErrorCodeListConstant;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;
import com.welmenix.igtb.ifapp.login.R;
import com.welmenix.igtb.ifapp.login.activity.IgtbLoginIfAppActivity;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfAppLoginAutheView;
import com.welmenix.igtb.ifapp.login.presenter.IgtbIfAppLoginAuthePresenter;
import com.welmenix.web.cordova.CordovaCallBackManager;
import com.welmenix.web.cordova.LoginCallBackContext;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;

/**
 * Acts as its presenter's view, receiving the result callbacks, and also as the click listener for
 * every control and the delegate of the secure password box.
 */
public class IgtbIfAppLoginAutheFragment extends BaseFragment implements IgtbSmsVerifyView.SmsActionListener,
		CFCASipDelegator, IgtbIfAppLoginAutheView, View.OnClickListener {

	private IgtbIfAppLoginAuthePresenter presenter;

	private SipBox mPwd;

	private TextView mIdDes;

	private EditText midtype;

	private ImageView mclearIdtype;

	private ImageView mClearPwd;

	private EditText mSms;

	private ClearEditText mPicPwd;

	private ImageView mPicSend;

	private ImageView mClearPic;

	private IgtbSmsVerifyView mSmsView;

	private ImageView mClearSms;

	private Button mButton;

	private ImageView iBack;

	/**
	 * Copied from the "deviceRelationId" extra; picks both the visible layout and the submit path.
	 * Any value other than the two device-relation constants, including this empty default,
	 * selects the ID-digits path.
	 */
	String authreFlag = "";

	/**
	 * Read from the "bocoptelecode" extra; passed to igtbLogin and sent, with any "+" removed, in
	 * the SMS request.
	 */
	String telecode = "";

	private RelativeLayout mIdLayout;

	private RelativeLayout mPwdLayout;

	private LinearLayout mSmsLayout;

	private UserInfo user;

	/**
	 * Latest captcha from getImageCodeSuccess; its key goes with the SMS request and must belong
	 * to the picture the user typed. It stays null until the first image arrives.
	 */
	private BOCOPImageCode imageCode;

	private TextView mForgetPwd;

	/**
	 * Same extra as loginMobile below; this copy feeds the SMS request, rerouting and igtbLogin,
	 * while loginMobile feeds the back and forgot-password routes.
	 */
	private String mLoginMobile;

	@Override
	protected int attachLayoutRes() {

		return R.layout.fragment_login_authe_ifapp;
	}

	@Override
	protected void initOwnView() {

	}

	@Override
	protected void initOwnData() {
		// The presenter must be attached before getIntentData runs, because the SMS branch there
		// requests a captcha at once.
		presenter = new IgtbIfAppLoginAuthePresenter();
		presenter.attachView(this);
		getIntentData();
	}

	private String callBackId;
	private CallbackContext callbackContext;
	private LoginCallBackContext loginCallBackContext;
	private String loginMobile;
	private String logincode;
	private String loginType;
	private String turnType;

	public void getIntentData() {
		iBack = rootView.findViewById(R.id.igtb_login_back);
		midtype = rootView.findViewById(R.id.igtb_login_id);
		mclearIdtype = rootView.findViewById(R.id.igtb_login_id_clear);
		mIdDes = rootView.findViewById(R.id.igtb_login_id_des);
		mButton = rootView.findViewById(R.id.igtb_authe_btn);

		mSmsLayout = rootView.findViewById(R.id.igtb_login_authre_sms_layout);
		mPwdLayout = rootView.findViewById(R.id.igtb_login_authre_pwd_layout);
		mIdLayout = rootView.findViewById(R.id.igtb_login_authre_id_layout);

		mPwd = rootView.findViewById(R.id.igtb_authre_pwd);
		mPwd.setSipDelegator(this);
		// The 15-character limit matches the upper bound in checkPassword, so that check's
		// over-length branch cannot be reached through normal typing.
		mPwd.setCipherType(2);
		mPwd.setOutputValueType(2);
		mPwd.setPasswordMaxLength(15);

		mClearPwd = rootView.findViewById(R.id.igtb_authre_pwd_clear);
		mSms = rootView.findViewById(R.id.igtb_authre_sms_no);
		mSmsView = rootView.findViewById(R.id.igtb_authre_send);
		mClearSms = rootView.findViewById(R.id.igtb_authre_sms_clear);
		mPicPwd = rootView.findViewById(R.id.igtb_authre_pic);

		mPicSend = rootView.findViewById(R.id.igtb_authre_pic_send);
		mClearPic = rootView.findViewById(R.id.igtb_authre_clear_pic);

		mForgetPwd = rootView.findViewById(R.id.igtb_authe_forget_pwd);

		// Assumes the launching intent carries extras; a missing bundle would throw on the first
		// get.
		Bundle bundle = getActivity().getIntent().getExtras();
		authreFlag = (String) bundle.get("deviceRelationId");
		telecode = (String) bundle.get("bocoptelecode");

		user = BaseApplication.getInstance().getUserInfo();

		mLoginMobile = (String) bundle.get("bocop_login_mobile");

		// With no user, the user is toasted and logged out. The rest of this method still runs,
		// but the ID description, which names the user, is not built.
		if (StringUtils.isNullOrEmpty(user)) {
			ToastUtil.show(getActivity(), getResources().getString(R.string.igtb_login_forbind)); //未登录,登录失败请重新登录
			BaseApplication.getInstance().logOut();
		}
		// The password flag is checked first, then the SMS flag; the ID layout is used only when
		// neither matches and a user exists, so with no user and no flag all three input layouts
		// keep their XML visibility.
		if (AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKLOGINPASSWD.equals(authreFlag)) {
			mIdLayout.setVisibility(View.GONE);
			mSmsLayout.setVisibility(View.GONE);
			mPwdLayout.setVisibility(View.VISIBLE);
			mForgetPwd.setVisibility(View.VISIBLE);
			mIdDes.setVisibility(View.GONE);
		} else if (AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKSMSCODE.equals(authreFlag)) {
			mIdLayout.setVisibility(View.GONE);
			mPwdLayout.setVisibility(View.GONE);
			mSmsLayout.setVisibility(View.VISIBLE);
			mIdDes.setVisibility(View.GONE);
			mForgetPwd.setVisibility(View.GONE);
			// Loads the first captcha without the refresh flag; the image icon later requests one
			// with freshImage true.
			getImageCode(false);//获取验证码
		} else if (user != null) {
			mIdLayout.setVisibility(View.VISIBLE);
			mSmsLayout.setVisibility(View.GONE);
			mPwdLayout.setVisibility(View.GONE);
			mForgetPwd.setVisibility(View.GONE);
			mIdDes.setVisibility(View.VISIBLE);
			// Builds coloured HTML: grey fixed text, then the customer name and the certificate
			// type name looked up from its code, both in dark text, telling the user which
			// document's digits to enter.
			String istr = "<font color=\"#858B9C\">" + ResourceUtils.getResString(R.string.igtb_authre_des1)
					+ "</font><font color=\"#111A34\">" + user.getCustName()
					+ "</font><font color=\"#858B9C\">" + ResourceUtils.getResString(R.string.igtb_authre_des2)
					+ "</font><font color=\"#111A34\">"
					+ AppConstants.CERTIFI_TYPE_MAP.get(user.getCertificateType()) + "</font>";
			mIdDes.setText(Html.fromHtml(istr));
		}

		// These duplicate values already read above into telecode and mLoginMobile; the copies are
		// what onback and the forgot-password route pass on.
		loginMobile = (String) bundle.get("bocop_login_mobile");
		logincode = (String) bundle.get("bocoptelecode");
		loginType = (String) bundle.get("login_type");
		turnType = (String) bundle.get("from_path");
	}

	public void getImageCode(boolean freshImage) {

		// Requests an image of type "1"; freshImage is passed through unchanged for the presenter
		// to interpret.
		Map<String, String> input = new HashMap<String, String>();
		input.put("type", "1");
		presenter.getImageCode(getActivity(), input, freshImage);
	}

	@Override
	protected void refreshUIAfterLogin() {

	}

	@Override
	protected void refreshUIAfterLogout() {

	}

	@Override
	protected void initOwnListener() {

		mclearIdtype.setOnClickListener(this);
		mButton.setOnClickListener(this);
		iBack.setOnClickListener(this);
		mSmsView.setOnSmsActionListener(this);
		mSmsView.setOnClickListener(this);
		mClearSms.setOnClickListener(this);
		mPicSend.setOnClickListener(this);
		mClearPic.setOnClickListener(this);
		mForgetPwd.setOnClickListener(this);
		mClearPwd.setOnClickListener(this);

		midtype.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// The clear icon is hidden on blur but not re-shown on focus; only typing brings
				// it back.
				if (!hasFocus) {
					mclearIdtype.setVisibility(View.INVISIBLE);
				}
			}
		});
		mPicPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// On focus the send view is re-evaluated only while its label reads the send or
				// resend text, so a countdown in progress is left alone. Example: three characters
				// typed gives the dim colour and a disabled send view; four gives the strong
				// colour and enables it.
				if (hasFocus) {
					mClearSms.setVisibility(View.INVISIBLE);
					if (mPicPwd.getText().length() > 0) {
						mClearPic.setVisibility(View.VISIBLE);
						if (mSmsView.getText().toString().equals(getActivity().getResources()
								.getString(R.string.igtb_sms_send)) || mSmsView.getText().toString()
								.equals(getActivity().getResources().getString(R.string.security_sms_resend_time))) {
							if (mPicPwd.getText().length() == 4) {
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

		mPicPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				mClearSms.setVisibility(View.INVISIBLE);
				if (mPicPwd.getText().length() > 0) {
					mClearPic.setVisibility(View.VISIBLE);
				}

				// Any length other than four clears the send view's flag; the focus handler sets
				// it back to true once the length is four again.
				if (mPicPwd.getText().length() != 4) {
					mSmsView.setFlag(false);
				}
				// Here the send view is enabled purely on captcha length, without the countdown
				// label check used on focus.
				if (mPicPwd.getText().length() == 4) {
					mSmsView.setTextColor(getResources().getColor(R.color.color_D21F3E));
					mSmsView.setEnabled(true);
				} else {
					mSmsView.setTextColor(getResources().getColor(R.color.color_73d21f3e));
					mSmsView.setEnabled(false);
				}
				// The submit button needs both a four-character captcha and a six-character SMS
				// code. Example: captcha "ab1c" with SMS "12345" leaves it disabled; one more SMS
				// digit enables it.
				if (mPicPwd.getText().length() == 4 && mSms.getText().toString().length() == 6) {
					mButton.setBackgroundResource(R.drawable.boc_red_button_enable);
					mButton.setEnabled(true);
				} else {
					mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
					mButton.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		midtype.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (midtype.getText().length() >= 0) {
					mclearIdtype.setVisibility(View.VISIBLE);
				}
				// Only exactly six characters enable submit; checkID later accepts six or more
				// after trimming.
				if (midtype.getText().length() == 6) {
					mButton.setBackgroundResource(R.drawable.boc_red_button_enable);
					mButton.setEnabled(true);
				} else {
					mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
					mButton.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (mPwd.getText().length() > 0) {
					mClearPwd.setVisibility(View.VISIBLE);
				}
				// Submit is enabled from eight characters; with the 15-character cap this matches
				// the 8 to 15 range in checkPassword.
				if (mPwd.getText().length() >= 8) {
					mButton.setBackgroundResource(R.drawable.boc_red_button_enable);
					mButton.setEnabled(true);
				} else {
					mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
					mButton.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mSms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Only one field's clear icon is shown at a time: focusing the SMS field hides
					// the captcha's icon, as focusing the captcha hides this one.
					mClearPic.setVisibility(View.INVISIBLE);
					if (mSms.getText().length() > 0) {
						mClearSms.setVisibility(View.VISIBLE);
					}
				} else {
					mClearSms.setVisibility(View.INVISIBLE);
				}
			}
		});

		mSms.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				mClearPic.setVisibility(View.INVISIBLE);
				if (mSms.getText().length() > 0) {
					mClearSms.setVisibility(View.VISIBLE);
				}

				// Repeats the captcha watcher's rule so the button state is right whichever of the
				// two fields is filled last.
				if (mPicPwd.getText().length() == 4 && mSms.getText().toString().length() == 6) {
					mButton.setBackgroundResource(R.drawable.boc_red_button_enable);
					mButton.setEnabled(true);
				} else {
					mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
					mButton.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// 检查证件号的后六位
	public boolean checkID() {
		// Trimmed, so surrounding spaces don't count toward the six characters.
		String id = midtype.getText().toString().trim();
		if (StringUtils.isNullOrEmpty(id) || id.length() < 6) {
			ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.igtb_id_last_six));
			return false;
		}
		return true;
	}

	@Override
	public void bocopLoginByIdNoAuthreSuccess(UserInfo user) {

		// The user is stored both here and application-wide before failnum is inspected, so the
		// reopened screen reads the updated user from BaseApplication.
		this.user = user;

		BaseApplication.getInstance().setUserInfo(user);
		// A failnum of "Y", "B" or either device-relation constant means another check is
		// required: this same screen is opened again with failnum as its new deviceRelationId, and
		// the current activity closes. Example: failnum equal to DEVICE_CHECKSMSCODE makes the
		// next screen show the SMS layout. Any other value completes login.
		if ("Y".equals(user.getFailnum()) || "B".equals(user.getFailnum())
				|| AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKSMSCODE.equals(user.getFailnum())
				|| AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKLOGINPASSWD.equals(user.getFailnum())) {

			BocRouter.getInstance().build("/component_login/activity_to_fragmet")
					.withString("target_Path", "/component_login/igtb_login_authe_frament")
					.withString("bocoptelecode", telecode)
					.withString("bocop_login_mobile", mLoginMobile)
					.withString("login_type", loginType)
					.withString("deviceRelationId",  user.getFailnum()).navigation();
			AppManager.getAppManager().finishActivity(getActivity());

		} else {
			igtbLogin();
		}
	}

	/**
	 * Casts the host activity, so this fragment must be hosted by IgtbLoginIfAppActivity or the
	 * cast throws.
	 */
	private void igtbLogin(){
		((IgtbLoginIfAppActivity)getActivity()).igtbLogin(mLoginMobile, telecode);
	}

	@Override
	public void bocopLoginByIdNoAuthrefail(Map map) {

	}

	@Override
	public void getRandomSuccess(String random) {

		// Both paths send the user's deviceRelationId. The SMS path sends the mobile, preferring
		// the user id and falling back to mLoginMobile when it is empty, together with the typed
		// code.
		Map<String, Object> input = new HashMap<String, Object>();
		input.put("deviceRelationId", user.getDeviceRelationId());
		if (AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKSMSCODE.equals(authreFlag)) {
			input.put("mobleno", StringUtils.isEmptyOrNull(user.getUser_id()) ? mLoginMobile : user.getUser_id());
			input.put("chkcode", mSms.getText().toString());
		} else {
			try {
				// The server random must be set as the box's key before getValue, so the encrypted
				// password and encrypted random are derived from it.
				mPwd.setRandomKey_S(random, 1);
				String key = mPwd.getValue().getEncryptRandomNum();
				input.put("password", mPwd.getValue().getEncryptPassword());
				input.put("rc", key);
			} catch (Exception e) {
				// On an encryption failure the error is only logged; the request is still sent,
				// just without the "password" and "rc" entries.
				LogUtils.e("IgtbIfAppLoginAutheFragment　mPwd Encrypt is error" + e.getMessage());
			}

			input.put("rs", random);
			input.put("version", SipBox.getVersion());
			input.put("state", "");
			input.put("sysId", "910");
			input.put("channel", "APP");
			input.put("pwdChannel", "APP");
			input.put("comeFrom", "HRY");
			input.put("IP", "");
		}
		presenter.bocopLoginByPwdOrSmsAuthre(getActivity(), input);

	}

	@Override
	public void sendSMSCodeToMobileFail() {
		// Resets the SMS step: a new captcha, stopped countdown, disabled send view and both
		// fields cleared; clearing the captcha also fires its watcher, which disables submit.
		getImageCode(false);
		mSmsView.stopCountDown();
		mSmsView.setEnabled(false);
		mPicPwd.getText().clear();
		mSms.getText().clear();
	}

	@Override
	public void getImageCodeSuccess(BOCOPImageCode imageCode) {


		this.imageCode = null;
		this.imageCode = imageCode;
		// The captcha arrives as an encoded string, turned into a Bitmap and shown as the icon's
		// background, so the icon doubles as the refresh button.
		Bitmap head = BitmapUtils.convertStringToIcon(imageCode.getImageStr());
		BitmapDrawable drawable = new BitmapDrawable((head));
		mPicSend.setBackground(drawable);

	}

	@Override
	public void getImageCodeFail() {
		// Shows a refresh icon instead; tapping it still calls getImageCode(true), letting the
		// user retry.
		mPicSend.setBackground(getResources().getDrawable(R.drawable.refesh_icon));
	}

	@Override
	public void bocopLoginByPwdOrSmsAuthrefail(Map map) {

	}

	@Override
	public void bocopLoginByPwdOrSmsAuthreSuccess(UserInfo user) {

		// Same storing as the ID path, but this path never reroutes: success always continues to
		// igtbLogin.
		this.user = user;
		BaseApplication.getInstance().setUserInfo(user);

		igtbLogin();
	}

	public void getRandom() {

		Map<String, Object> input = new HashMap<String, Object>();
		// Always asks for the random with rsEncryptFlag "1"; the reply arrives in
		// getRandomSuccess, which sends the actual check.
		input.put("rsEncryptFlag", "1");
		presenter.getRandom(getActivity(), input);
	}

	@Override
	public void onClick(View view) {

		// Rapid repeat taps are dropped before any dispatch, preventing duplicate requests.
		if (ViewUtils.isFastDoubleClick(view)) {
			return;
		}

		// Back is tested in its own if rather than the else chain below; its id matches none of
		// the later branches, so only onback runs.
		if (view.getId() == R.id.igtb_login_back) {
			onback();
		}
		if (view.getId() == R.id.igtb_authe_btn) {
			// Submit follows the same authreFlag decision as the layout in getIntentData, so each
			// path validates only the inputs it showed.
			if (AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKLOGINPASSWD.equals(authreFlag)) {
				if (checkPassword()) {
					getRandom();
				}
			} else if (AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKSMSCODE.equals(authreFlag)) {
				if (checkSms()) {
					getRandom();
				}
			} else {

				if (checkID()) {
					String business_type = "";
					Map<String, Object> aParam = new HashMap<String, Object>();
					// A failnum of "B" selects the alternate certificate check carrying the app id
					// and wxRelationId; any other value uses the SMS check with smsRelationId.
					// Both then add the trimmed digits and the Android ID.
					if ("B".equals(user.getFailnum())) {
						business_type = "weiXin_login_checkCert";
						aParam.put("response_type", "token");
						aParam.put("appid", AppConstants.WX_APP_CODE.WX_APP_ID);
						aParam.put("channel", "APP");
						aParam.put("comeFrom", "HRY");
						aParam.put("venderType", "wx_hry");
						aParam.put("wxRelationId", user.getWxRelationId());
					} else {
						business_type = "sms_login_checkCert";
						aParam.put("smsRelationId", user.getSmsRelationId());
					}

					aParam.put("certEndSix", midtype.getText().toString().trim());
					aParam.put("deviceno", DeviceInfoUtils.getAndroidID(getActivity()));
					presenter.bocopLoginByIdNoAuthre(getActivity(), business_type, aParam);
				}
			}
		} else if (view.getId() == R.id.igtb_login_id_clear) {
			// Clearing the field also disables submit directly rather than relying on the text
			// watcher.
			mclearIdtype.setVisibility(View.GONE);
			midtype.setText("");
			mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
			mButton.setEnabled(false);
		} else if (view.getId() == R.id.igtb_authre_send) {
			sendSMSCodeToMobile();
		} else if (view.getId() == R.id.igtb_authre_sms_clear) {
			mSms.setText("");
			mClearSms.setVisibility(View.INVISIBLE);
			mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
			mButton.setEnabled(false);
		} else if (view.getId() == R.id.igtb_authre_pwd_clear) {
			mPwd.clearText();
			mClearPwd.setVisibility(View.INVISIBLE);
			mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
			mButton.setEnabled(false);
		} else if (view.getId() == R.id.igtb_authre_clear_pic) {
			mPicPwd.getText().clear();
			mClearPic.setVisibility(View.INVISIBLE);
			mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
			mButton.setEnabled(false);
			// Clearing the captcha also disables the send view and dims its colour, since a code
			// can only be requested with a four-character captcha.
			mSmsView.setEnabled(false);
			mSmsView.setTextColor(getResources().getColor(R.color.color_73d21f3e));
		} else if (view.getId() == R.id.igtb_authre_pic_send) {
			mPicPwd.getText().clear();
			mClearPic.setVisibility(View.INVISIBLE);
			mClearSms.setVisibility(View.INVISIBLE);
			// The typed captcha and both clear icons are reset first, because the new picture
			// makes the old text invalid.
			getImageCode(true);
		} else if (view.getId() == R.id.igtb_authe_forget_pwd) {
			// The runtime values are filled only when both are empty, so values already set
			// elsewhere are kept. The route adds a "login_tauthe" marker and the user's failnum,
			// then this activity closes.
			if (StringUtils.isNullOrEmpty(AppRuntimeValue.BOCOP_FORGET_LOGIN_NAME)
					&& StringUtils.isNullOrEmpty(AppRuntimeValue.BOCOP_FORGET_LOGIN_TELCODE)) {
				AppRuntimeValue.BOCOP_FORGET_LOGIN_NAME = loginMobile;
				AppRuntimeValue.BOCOP_FORGET_LOGIN_TELCODE = logincode;
			}
			BocRouter.getInstance().build("/component_login/activity_to_fragmet")
					.withString("target_Path", "/component_login/igtb_login_forget_pwd")
					.withString("bocoptelecode", logincode).withString("bocop_login_mobile", loginMobile)
					.withString("login_type", loginType)
					.withString("login_tauthe", "login_tauthe")
					.withString("deviceRelationId", user.getFailnum()).navigation();
			AppManager.getAppManager().finishActivity(getActivity());
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		// Any typed password is wiped each time the fragment resumes, so returning from the
		// background requires retyping it.
		if (!StringUtils.isNullOrEmpty(mPwd)) {
			if (mPwd.getText().length() > 0) {
				mPwd.clearText();
				mClearPwd.setVisibility(View.GONE);
			}
		}
	}

	public boolean onback() {
		// Coming from the bind-phone screen returns there. Otherwise a pending login callback is
		// failed with ERROR_003, the SMS login screen opens and the user is logged out. Either way
		// the activity closes and true is returned.
		if ("/component_login/igtb_bind_phone_frament".equals(turnType)) {
			BocRouter.getInstance().build("/component_login/activity_to_fragmet")
					.withString("target_Path", "/component_login/igtb_bind_phone_frament")
					.withString("bocoptelecode", logincode)
					.withString("bocop_login_mobile", loginMobile)
					.withString("login_type", loginType).navigation();
		} else {
			loginCallBackContext = CordovaCallBackManager.getInstance().getLoginCallBack();
			if (!StringUtils.isNullOrEmpty(loginCallBackContext)) {
				CallbackContext callbackContext = loginCallBackContext.getCallbackContext();
				if (!StringUtils.isNullOrEmpty(callbackContext)) {
					callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_003));
				}
			}

			BocRouter.getInstance().build("/component_login/activity_to_fragmet")
					.withString("target_Path", "/component_login/igtb_login_sms_frament")
					.withString("bocoptelecode", logincode)
					.withString("bocop_login_mobile", loginMobile)
					.withString("login_type", loginType).navigation();
			BaseApplication.getInstance().logOut();
		}

		AppManager.getAppManager().finishActivity(getActivity());
		return true;
	}

	private boolean checkSms() {
		// An empty code and a wrong-length code show different messages; only exactly six
		// characters pass.
		if (mSms.getText().length() == 0) {
			ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.sms_code_empty));
			return false;
		} else if (mSms.getText().length() != 6) {
			ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.sms_code_error));
			return false;
		}
		return true;
	}

	private boolean checkPassword() {
		// Accepts 8 to 15 characters; zero gets its own message before the range check.
		if (mPwd.getText().length() == 0) {
			ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_pass_null));
			return false;
		} else if (mPwd.getText().length() > 15 || mPwd.getText().length() < 8) {
			ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.igtb_error_format_password));
			return false;
		}
		return true;
	}

	/**
	 * The SMS view's own callbacks do nothing; sending is started from onClick through
	 * sendSMSCodeToMobile instead.
	 */
	@Override
	public void sendSms() {

	}

	@Override
	public void stopSms() {

	}

	public void sendSMSCodeToMobile() {

		Map<String, String> input = new HashMap<String, String>();
		input.put("mobleno", mLoginMobile);
		input.put("businessType", "02");
		input.put("modeno", "2000042402");
		// Strips every "+" from the code, so "+12" is sent as "12".
		input.put("telecode", telecode.replace("+", ""));
		// With no captcha loaded yet, an empty image key is sent.
		input.put("imageKey", !StringUtils.isNullOrEmpty(imageCode) ? imageCode.getImageKey() : "");
		input.put("imageCode", mPicPwd.getText().toString().trim());
		input.put("language", "0");

		// The countdown starts before the request completes; sendSMSCodeToMobileFail stops it if
		// sending fails.
		mSmsView.startCountDown();
		presenter.sendSMSCodeToMobile(getActivity(), input);
	}

	/**
	 * The secure keyboard's delegate callbacks need no action here; the password box is watched
	 * through its text watcher instead.
	 */
	@Override
	public void afterClickDown(SipBox sipBox) {

	}

	@Override
	public void afterKeyboardHidden(SipBox sipBox, int i) {

	}

	@Override
	public void beforeKeyboardShow(SipBox sipBox, int i) {

	}
}
