/*
 * Runs a screen that binds a mobile number to a login started with a wxCode. It reads routing
 * extras from the host activity's intent, prefills the country code and number, and loads an image
 * code. Text watchers keep the send-SMS view and the bind button enabled only while input lengths
 * fit. Sending an SMS checks the number and image code, starts the countdown and passes a
 * parameter map to the login-auth presenter. Binding passes a separate map with the SMS code to
 * the wx login presenter. Its callbacks either reload the image code or route onward and finish
 * the activity.
 */
package com.welmenix.igtb.ifapp.login.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import boc.igtb.ifapp.security.securityverify.IgtbSmsVerifyView;

import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.app.http.bocop.response.bean.BOCOPRandom;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.BitmapUtils;
import com.welmenix.igtb.base.util.DeviceInfoUtils;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.widget.BocClearEditText;
import com.welmenix.igtb.base.widget.BocEditText;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.ifapp.login.R;
import com.welmenix.igtb.ifapp.login.activity.IgtbLoginIfAppActivity;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfAppLoginAutheView;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfWxLoginView;
import com.welmenix.igtb.ifapp.login.presenter.IgtbIfAppLoginAuthePresenter;
import com.welmenix.igtb.ifapp.login.presenter.IgtbIfWxLoginPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 微信第三方登录绑定手机号
 */

public class IgtbIfAppBindPhoneFragment extends BaseFragment implements View.OnClickListener, IgtbSmsVerifyView.SmsActionListener,
		IgtbIfAppLoginAutheView, IgtbIfWxLoginView {

	private LinearLayout llContainer;
	private ImageView iBack;
	private BocEditText mUserName;
	private TextView countyCode;
	private ImageView mSelectImg;
	private BocClearEditText mPicPwd;
	private ImageView mPicSend;
	private BocClearEditText mSms;
	public IgtbSmsVerifyView mSmsView;
	private Button mButton;
	private IgtbIfAppLoginAuthePresenter presenter;
	private IgtbIfWxLoginPresenter wxLoginPresenter;
	/**
	 * Latest image code from getImageCodeSuccess; it stays null until the first success, and its
	 * key is sent with the SMS request.
	 */
	private BOCOPImageCode imageCode;
	/**
	 * The following strings are copied from the intent extras in init; loginType and wxCode are
	 * forwarded on routes, and wxCode is also the "code" parameter of the bind request.
	 */
	private String loginMobile;
	private String loginType;
	private String logincode;
	private String turnType;
	private String wxCode;

	@Override
	protected int attachLayoutRes() {
		return R.layout.fragment_bind_phone_login_ifapp;
	}

	/**
	 * Needs the views from initOwnView to be set already, since it writes to countyCode and
	 * mUserName; a null extras bundle would throw at the first get.
	 */
	private void init() {
		Bundle turnBundle = getActivity().getIntent().getExtras();
		loginMobile = (String) turnBundle.get("igtb_loginName");
		logincode = (String) turnBundle.get("bocoptelecode");
		loginType = (String) turnBundle.get("login_type");
		turnType = (String) turnBundle.get("from_path");
		wxCode = (String) turnBundle.get("wxCode");

		// A bocop_select_code key is turned into display text first, and a non-empty bocoptelecode
		// then overwrites it, so the tele code wins when both are present.
		if (!StringUtils.isEmptyOrNull((String) turnBundle.get("bocop_select_code"))) {
			countyCode.setText(AppConstants.TELE_CODE_MAP_DES.get((String) turnBundle
					.get("bocop_select_code")));
		}
		if (!StringUtils.isEmptyOrNull(logincode)) {
			countyCode.setText(logincode);
		}
		// Arriving from the SMS login fragment leaves the number field untouched; otherwise
		// igtb_loginName is preferred and bocop_login_mobile is the fallback.
		if (!("/component_login/igtb_login_sms_frament".equals(turnType))) {
			if (!StringUtils.isNullOrEmpty(loginMobile)) {
				mUserName.setText(loginMobile);
			} else {
				mUserName.setText((String) turnBundle.get("bocop_login_mobile"));
			}
			// Puts the cursor after the prefilled number.
			mUserName.setSelection(mUserName.getText().toString().length());
		}
		getImageCode(false);
	}

	@Override
	protected void initOwnView() {
		llContainer = (LinearLayout) rootView.findViewById(R.id.llContainer);
		iBack = (ImageView) (rootView.findViewById(R.id.igtb_login_back));
		mUserName = (BocEditText) rootView.findViewById(R.id.igtb_login_mobile);
		countyCode = (TextView) rootView.findViewById(R.id.igtb_login_county_code);
		mSelectImg = (ImageView) rootView.findViewById(R.id.igtb_select_icon);
		mPicPwd = (BocClearEditText) rootView.findViewById(R.id.igtb_authre_pic);
		mPicSend = (ImageView) rootView.findViewById(R.id.igtb_authre_pic_send);
		mSms = (BocClearEditText) rootView.findViewById(R.id.igtb_authre_sms_no);
		mSmsView = (IgtbSmsVerifyView) rootView.findViewById(R.id.igtb_authre_send);
		mButton = (Button) rootView.findViewById(R.id.igtb_bind_immediately_btn);
	}

	@Override
	protected void initOwnData() {
		// Both presenters must be attached before getIntentData, because init already calls
		// presenter.getImageCode.
		presenter = new IgtbIfAppLoginAuthePresenter();
		presenter.attachView(this);
		wxLoginPresenter = new IgtbIfWxLoginPresenter();
		wxLoginPresenter.attachView(this);
		getIntentData();

	}

	@Override
	protected void initOwnListener() {
		// Number and image-code edits affect both the SMS view and the bind button; SMS-code edits
		// below affect only the bind button.
		mUserName.setTextChangedListener(new BocEditText.BocClearTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isSmsViewEnable();
				isButtonEnable();
			}

		});
		mPicPwd.setTextChangedListener(new BocClearEditText.BocClearTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isSmsViewEnable();
				isButtonEnable();
			}

		});
		mSms.setTextChangedListener(new BocClearEditText.BocClearTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isButtonEnable();
			}

		});
		mSmsView.setOnSmsActionListener(this);
		// mSmsView is both the SMS action listener and a click target; sending is started from
		// onClick, not from sendSms.
		mSmsView.setOnClickListener(this);
		mPicSend.setOnClickListener(this);
		mButton.setOnClickListener(this);
		mSelectImg.setOnClickListener(this);
		countyCode.setOnClickListener(this);
		iBack.setOnClickListener(this);
	}

	/**
	 * 根据输入更新发送短信按钮是否可用
	 */
	private void isSmsViewEnable() {
		// Acts only while the view shows the send or resend label, so a running countdown is left
		// alone. Example: a 4-character image code with the number "138000" (6 digits) enables it,
		// but a 5-digit number disables it.
		if (mSmsView.getText().toString()
				.equals(getActivity().getResources().getString(R.string.igtb_sms_send))
				|| mSmsView.getText().toString().equals(getActivity().getResources().getString(R.string.security_sms_resend_time))) {
			if (mPicPwd.getText().length() == 4 && mUserName.getText().length() >= 6) {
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

	/**
	 * 根据输入更新绑定按钮是否可用
	 */
	private void isButtonEnable() {
		// Only lengths are checked here: exactly 4 for the image code, exactly 6 for the SMS code
		// and at least 6 for the number. The format checks in checkName and checkPic run only on
		// the SMS send path.
		if (mPicPwd.getText().length() == 4 && mSms.getText().toString().length() == 6 && mUserName.getText().length() >= 6) {
			mButton.setBackgroundResource(R.drawable.boc_red_button_enable);
			mButton.setEnabled(true);
		} else {
			mButton.setBackgroundResource(R.drawable.boc_red_button_unable);
			mButton.setEnabled(false);
		}
	}

	/**
	 * 校验手机号输入框
	 */
	public boolean checkName() {
		String userName = mUserName.getText().toString().trim();
		if (StringUtils.isNullOrEmpty(userName)) {
			ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_username_null));
			return false;
		} else {
			// The trimmed number must be 6 to 11 digits: "13800138000" passes, while "1380013800a"
			// or a 12-digit string shows the error toast.
			Pattern name = Pattern.compile("^[0-9]{6,11}$");
			if (!name.matcher(userName).matches()) {
				ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_name_error));
				return false;
			}
		}
		return true;
	}

	/**
	 * 校验图形验证码输入框
	 */
	public boolean checkPic() {
		String code = mPicPwd.getText().toString().trim();

		if (StringUtils.isNullOrEmpty(code)) {
			ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.put_pic_no));
			return false;
		}

		// Only the trimmed length is checked, so any 4 characters pass.
		if (code.length() != 4) {
			ToastUtil.show(getActivity(), ResourceUtils.getResString(R.string.login_pic_error));
			return false;
		}
		return true;
	}

	private void getIntentData() {
		init();
	}

	@Override
	public void onClick(View v) {
		// Repeated fast clicks are dropped before the click is handled.
		if (ViewUtils.isFastDoubleClick(v)) {
			return;
		}
		if (v.getId() == R.id.igtb_login_back) {
			backClick();
		} else if (v.getId() == R.id.igtb_authre_pic_send) {
			picAuthClick();
		} else if (v.getId() == R.id.igtb_authre_send) {
			sendSmsClick();
		} else if (v.getId() == R.id.igtb_bind_immediately_btn) {
			bindMobileClick();
		} else if (v.getId() == R.id.igtb_select_icon || v.getId() == R.id.igtb_login_county_code) {
			countyCodeClick();
		}
	}

	/**
	 * Always reports the back press as handled and routes back instead of popping normally.
	 */
	public boolean onback() {
		backClick();
		return true;
	}

	private void picAuthClick() {
		// Clears the typed code before asking for a new image; true marks the request as a user
		// refresh.
		mPicPwd.getText().clear();
		getImageCode(true);
	}

	private void sendSmsClick() {
		if (checkName() && checkPic()) {
			sendSMSCodeToMobile();
		}
	}

	/**
	 * Opens country select with the current number and code text, and sets from_path to this
	 * fragment so the selection returns here; the current activity is then finished.
	 */
	private void countyCodeClick() {
		BocRouter.getInstance().build("/component_login/activity_to_fragmet")
				.withString("target_Path", "/component_login/igtb_login_select_code")
				.withString("igtb_loginName", mUserName.getText().toString())
				.withString("bocop_select_code", countyCode.getText().toString())
				.withString("login_type", loginType)
				.withString("wxCode", wxCode)
				.withString("from_path", "/component_login/igtb_bind_phone_frament").navigation();
		AppManager.getAppManager().finishActivity(getActivity());
	}

	/**
	 * 返回
	 */
	private void backClick() {
		// Returns to the SMS login fragment, carrying the displayed country code and the typed
		// number.
		BocRouter.getInstance().build("/component_login/activity_to_fragmet")
				.withString("target_Path", "/component_login/igtb_login_sms_frament")
				.withString("bocoptelecode", countyCode.getText().toString())
				.withString("bocop_login_mobile", mUserName.getText().toString())
				.withString("login_type", loginType).navigation();
		AppManager.getAppManager().finishActivity(getActivity());
	}

	private void bindMobileClick() {
		bocopLoginByWx();
	}

	/**
	 * 发送短信验证码
	 */
	public void sendSMSCodeToMobile() {
		HashMap<String, String> params = new HashMap<>();

		params.put("mobleno", mUserName.getText().toString().trim());
		params.put("businessType", "02");
		params.put("modeno", "2000042452");
		// The displayed country text is mapped through TELE_SELECT_CODE_MAP to a key, and then
		// through TELE_CODE_MAP to the code that is sent. imageKey is empty until an image code
		// has arrived.
		params.put("telecode", AppConstants.TELE_CODE_MAP
				.get(AppConstants.TELE_SELECT_CODE_MAP.get(countyCode.getText().toString())));
		params.put("imageKey", StringUtils.isNullOrEmpty(imageCode) ? "" : imageCode.getImageKey());
		params.put("imageCode", mPicPwd.getText().toString().trim());
		params.put("language", "0");

		// The countdown starts before the request; sendSMSCodeToMobileFail stops it again.
		mSmsView.startCountDown();
		presenter.sendSMSCodeToMobile(getActivity(), params);

	}

	/**
	 * 获取图像验证码
	 */
	public void getImageCode(boolean btn) {
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "1");
		presenter.getImageCode(getActivity(), params, btn);

	}

	/**
	 * Empty SmsActionListener callbacks; sending is driven by onClick and sendSMSCodeToMobile.
	 */
	@Override
	public void sendSms() {

	}

	@Override
	public void stopSms() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void sendSMSCodeToMobileFail() {
		// After a failed send, a fresh image code is loaded and both code fields are cleared, so
		// the old image code cannot be reused.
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
		// The image string is converted to a bitmap and shown as the background of the
		// tap-to-refresh image.
		Bitmap bitmap = BitmapUtils.convertStringToIcon(imageCode.getImageStr());
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		mPicSend.setBackground(bd);
	}

	@Override
	public void getImageCodeFail() {
		// Shows the refresh icon; imageCode keeps its previous value.
		mPicSend.setBackground(getResources().getDrawable(R.drawable.refesh_icon));
	}

	public void bocopLoginByWx() {

		HashMap<String, String> params = new HashMap<>();

		params.put("response_type", "token");
		params.put("channel", "APP");
		params.put("comeFrom", "HRY");
		params.put("venderType", "wx_hry");
		params.put("appid", AppConstants.WX_APP_CODE.WX_APP_ID);
		params.put("code", wxCode);
		// countryCode and teleCode come from the same displayed text. A mapped value of "CHN" or
		// "86" is sent as an empty string, so only other regions send explicit values.
		String countryCode = AppConstants.TELE_COUNTRY_MAP
				.get(AppConstants.TELE_SELECT_CODE_MAP.get(countyCode.getText().toString()));
		params.put("countryCode", "CHN".equals(countryCode) ? "" : countryCode);
		String teleCode = AppConstants.TELE_CODE_MAP.get(AppConstants.TELE_SELECT_CODE_MAP.get(countyCode.getText().toString()));
		params.put("teleCode", "86".equals(teleCode) ? "" : teleCode);
		params.put("mobleno", mUserName.getText().toString().trim());
		params.put("chkcode", mSms.getText().toString().trim());
		// The relation id comes from the application-wide user info, not from this screen's
		// extras.
		params.put("wxRelationId", BaseApplication.getInstance().getUserInfo().getWxRelationId());
		params.put("deviceno", DeviceInfoUtils.getAndroidID(getActivity()));
		wxLoginPresenter.bocopLoginByWx(getActivity(), params, "weiXin_login_checkSms");

	}

	@Override
	public void bocopLoginByWXFail() {
		// Only the image code is reloaded on failure; the typed number and SMS code stay.
		getImageCode(false);
	}

	@Override
	public void bocopLoginByWXSuccess(UserInfo userInfo) {
		// A failnum of "B" or either device relation constant routes to the authentication
		// fragment with failnum as deviceRelationId. Any other value asks the host activity to log
		// in with the number and country text.
		if ("B".equals(userInfo.getFailnum()) || AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKSMSCODE.equals(userInfo.getFailnum())
				|| AppConstants.DEVICE_RELATION_ID.DEVICE_CHECKLOGINPASSWD.equals(userInfo.getFailnum())) {
			BocRouter.getInstance().build("/component_login/activity_to_fragmet")
					.withString("target_Path", "/component_login/igtb_login_authe_frament")
					.withString("bocoptelecode", countyCode.getText().toString())
					.withString("bocop_login_mobile", mUserName.getText().toString())
					.withString("deviceRelationId", userInfo.getFailnum())
					.withString("login_type", loginType)
					.withString("from_path", "/component_login/igtb_bind_phone_frament").navigation();
		} else {
			// The cast requires the host activity to be IgtbLoginIfAppActivity.
			if (getActivity() != null) {
				((IgtbLoginIfAppActivity) getActivity()).igtbLogin(mUserName.getText().toString().trim(),
						countyCode.getText().toString().trim());
			}
		}
		// The activity is finished in both branches.
		AppManager.getAppManager().finishActivity(getActivity());
	}

	private void backDialog(String message) {
		// Confirm runs backClick; cancel only closes the dialog.
		new IgtbStyledDialog.Builder(getActivity()).setTitle(R.string.tip_tips).setCancelable(false).setMessage(message)
				.setPositiveButton(R.string.confirm, () -> {
					backClick();
				}).setNegativeButton(R.string.cancel, null)
				.show();
	}

	private void wxDialog(String message) {
		// Both buttons only close the dialog.
		new IgtbStyledDialog.Builder(getActivity()).setTitle(R.string.tip_tips).setCancelable(false).setMessage(message)
				.setPositiveButton(R.string.confirm, () -> {
				}).setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * The remaining view callbacks are not used by this screen and do nothing.
	 */
	@Override
	public void bocopLoginByIdNoAuthreSuccess(UserInfo userInfo) {

	}

	@Override
	public void bocopLoginByPwdOrSmsAuthreSuccess(UserInfo userInfo) {

	}

	public void getRandomSuccess(BOCOPRandom random) {

	}

	@Override
	public void getRandomSuccess(String password){}
	@Override
	public void bocopLoginByIdNoAuthrefail(Map params) {

	}

	@Override
	public void bocopLoginByPwdOrSmsAuthrefail(Map params) {

	}

	/**
	 * Login and logout refresh hooks from BaseFragment do nothing here.
	 */
	@Override
	protected void refreshUIAfterLogin() {

	}

	@Override
	protected void refreshUIAfterLogout() {

	}
}
