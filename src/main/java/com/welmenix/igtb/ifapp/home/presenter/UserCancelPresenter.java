/*
 * Carries out account cancellation in three network steps: sending an SMS code, checking the code
 * the user enters, and unregistering the account. On success, checkSmsVerificationCode chains into
 * cancelUserInfo. It passes on the verificationCode returned by the check and a uuid it generated,
 * so the check and the unregister request carry the same uuid. Only the unregister success reaches
 * the view, through registerSucceed; the SMS step shows a toast instead. Each step skips its
 * follow-up when the view is detached or msgcde is non-empty.
 */
package com.welmenix.igtb.ifapp.home.presenter;

import android.app.Activity;
import android.net.Uri;

import com.welmenix.app.http.RxUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.app.http.bocop.response.bean.BOCOPCheckCode;
import com.welmenix.app.http.bocop.response.bean.BOCOPResult;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.base.util.FileUtil;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.mvpview.UserCancelView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 注销账号
 */
public class UserCancelPresenter extends RxPresenter<UserCancelView> {

    /**
     * 发送验证码
     *
     * @param activity
     * @param userInfo
     */
    public void sendSmsCode(Activity activity, UserInfo userInfo) {
        // userInfo must not be null here; unlike the two methods below, this one does not check it
        // before calling getUid.
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", userInfo.getUid());
        String mobilePhone = userInfo.getMobilePhone();
        // A phone stored as country code and number joined by a dash is split in two: "86-123456"
        // gives telecode "86" and mobleno "123456". A value with no dash, or null, goes whole into
        // mobleno with no telecode. With more dashes, parts after the second are dropped. There
        // must be text after the first dash, since split removes trailing empty strings and
        // mobiles[1] must exist.
        if (mobilePhone != null && mobilePhone.contains("-")) {
            String[] mobiles = mobilePhone.split("-");
            param.put("telecode", mobiles[0]);
            param.put("mobleno", mobiles[1]);
        } else {
            param.put("mobleno", mobilePhone);
        }
        param.put("businessType", "02");
        param.put("modeno", "2000042453");
        param.put("custName", userInfo.getRealName());

        BOCOPNetWorkModel.getInstance()
                .post("app/sendordersms_by_uid", param, "3")
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (isViewAttached()) {
                            BOCOPResult result = GsonUtil.objectToBean(o, BOCOPResult.class);
                            if (StringUtils.isNullOrEmpty(result.getMsgcde())) {
                                // Success shows a toast on the activity instead of calling the
                                // view, so UserCancelView has no callback for a sent code.
                                ToastUtil.show(activity, ResourceUtils.getResString(R.string.ifapp_send_sms));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 验证码校验
     *
     * @param activity
     * @param checkCode 验证码
     */
    public void checkSmsVerificationCode(Activity activity, String checkCode, UserInfo userInfo) {
        // A null userInfo ends the call silently, with no request, no toast and no view callback.
        if (userInfo == null) {
            return;
        }
        // uuid is final so the observer can capture it; the same value is passed on to
        // cancelUserInfo.
        final String uuid = FileUtil.getRandomUUID();
        HashMap<String, String> param = new HashMap<>();
        param.put("chkcode", checkCode);
        param.put("uid", userInfo.getUid());
        String mobilePhone = userInfo.getMobilePhone();
        if (mobilePhone != null && mobilePhone.contains("-")) {
            String[] mobiles = mobilePhone.split("-");
            param.put("telecode", mobiles[0]);
            param.put("mobleno", mobiles[1]);
        } else {
            param.put("mobleno", mobilePhone);
        }
        param.put("srcflg", "1");
        param.put("uuid", uuid);

        BOCOPNetWorkModel.getInstance()
                .post("bocop/app/checksms_verification_code", param, "3")
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (isViewAttached()) {
                            BOCOPCheckCode codeInfo = GsonUtil.objectToBean(o, BOCOPCheckCode.class);
                            if (StringUtils.isNullOrEmpty(codeInfo.getMsgcde())) {
                                // The unregister request starts from here only after a successful
                                // check, and it uses the server's verificationCode rather than the
                                // code the user typed.
                                cancelUserInfo(activity, codeInfo.getVerificationCode(), uuid, userInfo);
                            }
                        }
                    }
                });
    }

    /**
     * 注销用户
     *
     * @param activity
     * @param verificationCode
     * @param uuid
     * @param userInfo
     */
    public void cancelUserInfo(Activity activity, String verificationCode, String uuid, UserInfo userInfo) {
        // As in the code check, a null userInfo returns without sending anything.
        if (userInfo == null) {
            return;
        }

        HashMap<String, String> param = new HashMap<>();
        //注销请求type为“02”
        param.put("type", "02");
        // uuid should be the one sent with the code check, and verificationCode is percent-encoded
        // with Uri.encode before it is added.
        param.put("uuid", uuid);
        //验证码
        param.put("verificationCode", Uri.encode(verificationCode));
        param.put("uid", userInfo.getUid());
        param.put("channel", "HRY");
        param.put("uname", userInfo.getUserName());
        param.put("allClientId", "910,911");

        // Certificate fields are added only when isCertificate equals "1"; a null or any other
        // value sends the request without certificateType, certificateNum and realname.
        if (userInfo.isCertificate != null && userInfo.isCertificate.equals("1")) {
            //证件类型
            param.put("certificateType", userInfo.getUserIDType());
            //证件号码
            param.put("certificateNum", userInfo.getUserIDNum());
            //真实姓名
            param.put("realname", userInfo.getRealName());
        }
        // This step uses the model's cancelUserInfo call rather than post, with the same loading
        // step and observer pattern as the other requests.
        BOCOPNetWorkModel.getInstance()
                .cancelUserInfo("auth/oauth/user/unregister",
                        param, "3")
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (isViewAttached()) {
                            BOCOPResult result = GsonUtil.objectToBean(o, BOCOPResult.class);
                            if (StringUtils.isNullOrEmpty(result.getMsgcde())) {
                                // registerSucceed is the only view callback this presenter makes.
                                getView().registerSucceed();
                            }
                        }
                    }
                });

    }
}
