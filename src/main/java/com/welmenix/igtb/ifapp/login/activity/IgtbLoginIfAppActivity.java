/*
 * Puts one login fragment into the content area and sends login results through an
 * IgtbIfLoginPresenter, with this activity attached as its view. igtbLogin asks the presenter for
 * the user's profile. The profile callbacks then ask it whether a password exists, and the
 * password callbacks end the flow by finishing this activity. The mobile and telecode fields carry
 * the login name from igtbLogin to the first callback. Back presses go to the shown fragment first
 * and reach the default handling only when that fragment does not consume them.
 */
package com.welmenix.igtb.ifapp.login.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welmenix.app.http.bocop.response.bean.BOCOPQueryPassword;
import com.welmenix.app.http.bocop.response.bean.MsgFromBank;
import com.welmenix.app.http.igtb.response.bean.LoginEntInfo;
import com.welmenix.bocsoft.mobile.externalcall.ExternalCallUtils;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.bean.SpLoginName;
import com.welmenix.igtb.base.bean.SpUserInfo;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.SM4Util;
import com.welmenix.igtb.base.util.SPUtils;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfLoginView;
import com.welmenix.igtb.ifapp.login.presenter.IgtbIfLoginPresenter;
import com.welmenix.igtb.ifapp.login.ui.IgtbIfAppBindPhoneFragment;
import com.welmenix.igtb.ifapp.login.ui.IgtbIfAppForgetPwdFragment;
import com.welmenix.igtb.ifapp.login.ui.IgtbIfAppLoginAutheFragment;
import com.welmenix.igtb.ifapp.login.ui.IgtbIfAppModifyPwdFragment;
import com.welmenix.igtb.ifapp.login.ui.IgtbIfAppSmsLoginFragment;
import com.welmenix.igtb.ifapp.login.ui.IgtbSelectCountryCodeFragment;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Hosts the login screens (/component_login/activity_to_fragmet): the fragment named by the
 * target_Path extra, which reads the intent's other extras itself. After a second-factor check or
 * a phone binding, igtbLogin finishes the login as the SMS login screen does: profile, stored user
 * and login name, then the password check.
 */
public class IgtbLoginIfAppActivity extends BaseActivity implements IgtbIfLoginView {
    private IgtbIfLoginPresenter presenter;
    private String mobile;
    private String telecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new IgtbIfLoginPresenter();
        presenter.attachView(this);
        if (getIntent().getData() != null) {
            // The bank app's answer at the return URI, which carries no extras: the SMS login screen takes it.
            getIntent().putExtra("target_Path", "/component_login/igtb_login_sms_frament");
        }
        // commit() only schedules the replace. The support library runs pending transactions when
        // the activity starts, before onPostCreate, so onPostCreate can already find the fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragmentFor(getIntent().getStringExtra("target_Path"))).commit();
    }

    private static Fragment fragmentFor(String targetPath) {
        // String.valueOf turns a missing extra into the text "null". The switch therefore never
        // gets a null String, which would throw, and the default case opens the SMS login screen.
        switch (String.valueOf(targetPath)) {
            case "/component_login/igtb_login_forget_pwd":
                return new IgtbIfAppForgetPwdFragment();
            case "/component_login/igtb_login_authe_frament":
                return new IgtbIfAppLoginAutheFragment();
            case "/component_login/igtb_bind_phone_frament":
                return new IgtbIfAppBindPhoneFragment();
            case "/component_login/igtb_login_select_code":
                return new IgtbSelectCountryCodeFragment();
            case "/component_login/igtb_login_modify_pwd":
                return new IgtbIfAppModifyPwdFragment();
            default:
                return new IgtbIfAppSmsLoginFragment();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Each of the first three fragments reports whether it consumed the press. The
        // modify-password fragment is asked only when it is the current one. Any other fragment,
        // or no fragment at all, gives false.
        boolean handled = current instanceof IgtbIfAppBindPhoneFragment ? ((IgtbIfAppBindPhoneFragment) current).onback()
                : current instanceof IgtbIfAppLoginAutheFragment ? ((IgtbIfAppLoginAutheFragment) current).onback()
                : current instanceof IgtbIfAppForgetPwdFragment ? ((IgtbIfAppForgetPwdFragment) current).onback()
                : current instanceof IgtbIfAppModifyPwdFragment && ((IgtbIfAppModifyPwdFragment) current).cacleBackCode();
        if (!handled) {
            super.onBackPressed();
        }
    }

    /**
     * Keeps the login name for queryUserinfoSuccess, then queries the profile with the id and
     * token already held on the application's UserInfo.
     */
    public void igtbLogin(String mobile, String telecode) {
        this.mobile = mobile;
        this.telecode = telecode;
        UserInfo user = BaseApplication.getInstance().getUserInfo();
        presenter.queryUserinfo(this, user.getUser_id(), user.getAccess_token());
    }

    /** Asks the bank's mobile-banking app for a login ticket; it answers at the return URI (onPostCreate). */
    public void bankOfChinaLogin() {
        // The callback only shows the library's message as a toast, whatever the code is.
        ExternalCallUtils.authLoginByTicket(this, null, AppConstants.BOC_APP_CODE.APP_ID, AppConstants.BOC_APP_CODE.APP_KEY,
                AppConstants.BOC_APP_CODE.RETURN_URI, (code, msg) -> showToast(msg));
    }

    /** The bank app's answer, opened at the return URI on the SMS login screen, logs in with its ticket. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A null savedInstanceState means a first creation, so a re-created activity does not log
        // in with the same ticket again. The cast holds because onCreate forces the SMS screen
        // whenever the intent has data. An answer that fails to parse is passed on as null.
        if (savedInstanceState == null && getIntent().getData() != null) {
            JSONObject answer = ExternalCallUtils.getModuleParams(this, getIntent().getData(), AppConstants.BOC_APP_CODE.APP_KEY);
            ((IgtbIfAppSmsLoginFragment) getSupportFragmentManager().findFragmentById(android.R.id.content))
                    .loginByBank(answer == null ? null : GsonUtil.jsonToBean(answer.toString(), MsgFromBank.class));
        }
    }

    @Override
    public void queryUserinfoSuccess(LoginEntInfo entInfo) {
        UserInfo user = BaseApplication.getInstance().getUserInfo();
        // The stored copy holds only the token and the user id, not the profile fields merged
        // below.
        SpUserInfo spUserInfo = new SpUserInfo();
        spUserInfo.setAccess_token(user.getAccess_token());
        spUserInfo.setUser_id(user.getUser_id());
        SpLoginName spLoginName = new SpLoginName();
        spLoginName.setUserName(mobile);
        spLoginName.setTelecode(telecode);
        // A null profile, which queryUserinfoFail may also pass, still saves the session and goes
        // on to the password check. Only the UserInfo fields stay as they were.
        if (entInfo != null) {
            user.setRealName(entInfo.getRealName());
            user.setLoginTime(entInfo.getLoginTime());
            user.setUserIDType(entInfo.getUserIDType());
            user.setUserIDNum(entInfo.getUserIDNum());
            user.setIsCertificate(entInfo.getIsCertificate());
            user.setCertificateGrade(entInfo.getCertificateGrade());
            user.setUserName(entInfo.getUserName());
            user.setMobilePhone(entInfo.getMobilePhone());
            user.setUid(entInfo.getUid());
        }
        // If the first encryption or save throws, the second record is skipped. The error is only
        // logged, and the flow still continues.
        try {
            SPUtils.saveString(this, "bocop_access_toke", SM4Util.SM4Save(this, GsonUtil.beanToJson(spUserInfo)));
            SPUtils.saveString(this, "BOCOP_MOBILE", SM4Util.SM4Save(this, GsonUtil.beanToJson(spLoginName)));
        } catch (Exception e) {
            LogUtils.e("IgtbLoginIfAppActivity==" + e.getMessage());
        }
        // The password query is keyed by uid, which carries the user id.
        HashMap map = new HashMap();
        map.put("uid", user.getUser_id());
        presenter.queryUserisExistPassword(this, map);
    }

    @Override
    public void queryUserinfoFail(LoginEntInfo login) {
        // A failed profile query is handled like a success with whatever it returns, so the login
        // goes on either way.
        queryUserinfoSuccess(login);
    }

    @Override
    public void queryUserisExistPasswordSuccess(BOCOPQueryPassword password) {
        // "0" sends the user to the modify-password screen, marked by the login_first_to_pwd
        // extra. Any other value, null data included, goes the same way as a failed query.
        if ("0".equals(password.getData())) {
            BocRouter.getInstance().build("/component_login/activity_to_fragmet")
                    .withString("target_Path", "/component_login/igtb_login_modify_pwd")
                    .withString("login_first_to_pwd", "login_first_to_pwd").navigation();
            AppManager.getAppManager().finishActivity(this);
        } else {
            queryUserisExistPasswordfail();
        }
    }

    @Override
    public void queryUserisExistPasswordfail() {
        // Only an IsCertificate of "1" counts as certified and posts igtbLoggedin. Anything else,
        // null included, opens the bind-card step of certification. Either way this activity then
        // finishes.
        if ("1".equals(BaseApplication.getInstance().getUserInfo().getIsCertificate())) {
            BocEventBus.getInstance().post("igtbLoggedin");
        } else {
            BocRouter.getInstance().build("/component_home/certify")
                    .withString("target_Path", "/component_home/ccomponent_certify_bind_card").navigation();
        }
        AppManager.getAppManager().finishActivity(this);
    }
}
