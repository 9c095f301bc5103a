/*
 * Lets the user pick one of three regions and returns the choice to the screen that opened it. On
 * start it reads routing extras from the host activity's intent, finds its views, and highlights
 * the row for the current selection. Every click resolves a return path from from_path and reopens
 * the router's host activity with every received extra forwarded. The back button sends the
 * previous selection mapped through TELE_SELECT_CODE_MAP, while a region row sends a fixed key.
 * The current activity is finished after each navigation.
 */
package com.welmenix.igtb.ifapp.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocToolBar;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.ifapp.login.R;

import org.apache.cordova.CallbackContext;

public class IgtbSelectCountryCodeFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout chnLayout;
	private LinearLayout hkgLayout;
	private LinearLayout macLayout;
	private BocToolBar mToolBar;
	private View mSystemBar;
	private View iback;
	private String loginName;
	private String wxCode;
	private String selectCode;
	private String turnType;
	private String loginMobile;
	private String logincode;
	private String loginType;
	private String loginAuthe;
	/**
	 * Plugin callback key from the intent, passed back unchanged on every route.
	 */
	private String callBackId;
	private CallbackContext callbackContext;

	@Override
	protected int attachLayoutRes() {
		return R.layout.fragment_select_code_ifapp;
	}

	@Override
	protected void initOwnData() {
		// Views are found here because initOwnView is empty; initOwnListener needs them set first.
		Bundle intent = getActivity().getIntent().getExtras();
		callBackId = intent.getString("pluginCallBackKey");
		mToolBar = (BocToolBar) rootView.findViewById(R.id.igtb_code_bar);
		iback = mToolBar.findViewById(R.id.tool_bar_left_tv);
		chnLayout = (LinearLayout) rootView.findViewById(R.id.igtb_select_chn);
		hkgLayout = (LinearLayout) rootView.findViewById(R.id.igtb_select_hkg);
		macLayout = (LinearLayout) rootView.findViewById(R.id.igtb_select_mac);

		Bundle turnBundle = getActivity().getIntent().getExtras();
		loginName = (String) turnBundle.get("igtb_loginName");
		selectCode = (String) turnBundle.get("bocop_select_code");
		turnType = (String) turnBundle.get("from_path");
		loginMobile = (String) turnBundle.get("bocop_login_mobile");
		logincode = (String) turnBundle.get("bocoptelecode");
		loginType = (String) turnBundle.get("login_type");
		wxCode = (String) turnBundle.get("wxCode");
		// Extras read only to be forwarded unchanged when navigating back.
		loginAuthe = (String) turnBundle.get("login_tauthe");
		BocRouter.getInstance();

		// selectCode must be non-null. Any "+" is removed before comparing, and any value matching
		// neither constant highlights the last row.
		if (AppConstants.TELE_CODE.CHINA_MAIN_LAND.equals(selectCode.replace("+", ""))) {
			chnLayout.setBackgroundColor(getResources().getColor(R.color.color_D21F3E));
			// The selected row uses the red color at alpha 10 of 255, so it is only lightly
			// tinted; the others get the toolbar color.
			chnLayout.getBackground().setAlpha(10);
			hkgLayout.setBackgroundColor(getResources().getColor(R.color.tool_bar_basic));
			macLayout.setBackgroundColor(getResources().getColor(R.color.tool_bar_basic));
		} else if (AppConstants.TELE_CODE.CHINA_HK_LAND.equals(selectCode.replace("+", ""))) {
			chnLayout.setBackgroundColor(getResources().getColor(R.color.tool_bar_basic));
			hkgLayout.setBackgroundColor(getResources().getColor(R.color.color_D21F3E));
			hkgLayout.getBackground().setAlpha(10);
			macLayout.setBackgroundColor(getResources().getColor(R.color.tool_bar_basic));
		} else {
			chnLayout.setBackgroundColor(getResources().getColor(R.color.tool_bar_basic));
			hkgLayout.setBackgroundColor(getResources().getColor(R.color.tool_bar_basic));
			macLayout.setBackgroundColor(getResources().getColor(R.color.color_D21F3E));
			macLayout.getBackground().setAlpha(10);
		}
	}

	@Override
	protected void initOwnView() {
	}

	private void init() {
	}

	@Override
	protected void initOwnListener() {
		iback.setOnClickListener(this);
		chnLayout.setOnClickListener(this);
		hkgLayout.setOnClickListener(this);
		macLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (ViewUtils.isFastDoubleClick(v))
			return;

		// An empty from_path returns to SMS login, "pwdToCountryCode" returns to forget-password,
		// and the bind-phone path returns there. Any other value leaves an empty target path.
		String targetPath = "";
		if (StringUtils.isNullOrEmpty(turnType)) {
			targetPath = "/component_login/igtb_login_sms_frament";
		} else if ("pwdToCountryCode".equals(turnType)) {
			targetPath = "/component_login/igtb_login_forget_pwd";
		} else if ("/component_login/igtb_bind_phone_frament".equals(turnType)) {
			targetPath = "/component_login/igtb_bind_phone_frament";
		}

		// Back passes TELE_SELECT_CODE_MAP's entry for the received code rather than the raw text,
		// so the caller gets a key like those the rows send.
		if (v.getId() == R.id.tool_bar_left_tv) {
			BocRouter.getInstance().build("/component_login/activity_to_fragmet")
					.withString("target_Path", targetPath)
					.withString("igtb_loginName", loginName)
					.withString("bocop_select_code", AppConstants.TELE_SELECT_CODE_MAP.get(selectCode))
					.withString("login_type", loginType)
					.withString("wxCode", wxCode)
					.withString("login_tauthe", loginAuthe)
					.withString("bocoptelecode", logincode)
					.withString("bocop_login_mobile", loginMobile)
					.withString("pluginCallBackKey", callBackId)
					.navigation();
			AppManager.getAppManager().finishActivity(getActivity());
		}

		// The ids are distinct, so only one of these separate branches runs per click. The fixed
		// keys below are read by the target screen as bocop_select_code.
		if (v.getId() == R.id.igtb_select_chn) {
			BocRouter.getInstance().build("/component_login/activity_to_fragmet")
					.withString("target_Path", targetPath)
					.withString("igtb_loginName", loginName)
					.withString("bocop_select_code", "china_main")
					.withString("login_type", loginType)
					.withString("wxCode", wxCode)
					.withString("login_tauthe", loginAuthe)
					.withString("bocoptelecode", logincode)
					.withString("bocop_login_mobile", loginMobile)
					.withString("pluginCallBackKey", callBackId)
					.navigation();
			AppManager.getAppManager().finishActivity(getActivity());
		}

		if (v.getId() == R.id.igtb_select_hkg) {
			BocRouter.getInstance().build("/component_login/activity_to_fragmet")
					.withString("target_Path", targetPath)
					.withString("igtb_loginName", loginName)
					.withString("bocop_select_code", "china_hk")
					.withString("login_type", loginType)
					.withString("wxCode", wxCode)
					.withString("login_tauthe", loginAuthe)
					.withString("bocoptelecode", logincode)
					.withString("bocop_login_mobile", loginMobile)
					.withString("pluginCallBackKey", callBackId)
					.navigation();
			AppManager.getAppManager().finishActivity(getActivity());
		}

		if (v.getId() == R.id.igtb_select_mac) {
			BocRouter.getInstance().build("/component_login/activity_to_fragmet")
					.withString("target_Path", targetPath)
					.withString("igtb_loginName", loginName)
					.withString("bocop_select_code", "china_macao")
					.withString("login_type", loginType)
					.withString("wxCode", wxCode)
					.withString("login_tauthe", loginAuthe)
					.withString("bocoptelecode", logincode)
					.withString("bocop_login_mobile", loginMobile)
					.withString("pluginCallBackKey", callBackId)
					.navigation();
			AppManager.getAppManager().finishActivity(getActivity());
		}
	}

	/**
	 * Login and logout refresh hooks do nothing on this screen.
	 */
	@Override
	protected void refreshUIAfterLogin() {

	}

	@Override
	protected void refreshUIAfterLogout() {

	}
}
