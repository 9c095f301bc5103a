/*
 * Gathers the network calls behind the login screen and reports each result to an
 * IgtbIfSmsLoginView. These cover image and SMS codes, a server random value, a password-existence
 * check, several BOCOP login variants and an IGTB enterprise user query. BOCOP responses arrive as
 * maps: an empty or missing MSGCDE means success, and the map is then converted to a bean with
 * GsonUtil before reaching the view. The IGTB query instead checks ResponseBaseBean.isException.
 * Every call shows a loading indicator on the activity, which must be a BaseActivity. Each call
 * also registers its Disposable with the presenter through addDisposables.
 */
package com.welmenix.igtb.ifapp.login.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.welmenix.app.http.ResponseBaseBean;
import com.welmenix.app.http.RxUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.app.http.bocop.response.bean.BOCOPQueryPassword;
import com.welmenix.app.http.bocop.response.bean.BOCOPRandom;
import com.welmenix.app.http.bocop.response.bean.MsgFromBank;
import com.welmenix.app.http.igtb.IGTBNetWorkModel;
import com.welmenix.app.http.igtb.IGTBResponseObserver;
import com.welmenix.app.http.igtb.response.bean.LoginEntInfo;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.base.util.DeviceInfoUtils;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.igtb.ifapp.login.R;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfSmsLoginView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class IgtbIfSmsLoginPresenter extends RxPresenter<IgtbIfSmsLoginView> {
    /**
     * showError is passed as both boolean arguments of the observer, so one flag sets both
     * behaviours for this request.
     */
    public void getImageCode(Activity activity, boolean showError) {
        HashMap parameters = new HashMap();
        parameters.put("type", "1");
        BOCOPNetWorkModel.getInstance().post("bocop/unlogin/app/get_imagecode_by_security", parameters)
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, showError, showError) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object t) {
                        super.onNext(t);
                        if (isViewAttached()) {
                            Map userInfo = (Map) t;
                            // The fail callback is sent for a non-empty MSGCDE here. onError below
                            // also sends it, so the view gets getImageCodeFail for both
                            // server-reported and transport failures.
                            if (StringUtils.isNullOrEmpty((String) userInfo.get(IgtbDIctConstants.MSGCDE))) {
                                // The same untyped map that was checked for MSGCDE is re-read as a
                                // BOCOPImageCode bean.
                                BOCOPImageCode code = GsonUtil.objectToBean(t, BOCOPImageCode.class);
                                getView().getImageCodeSuccess(code);
                            } else {
                                getView().getImageCodeFail();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after the observer's own error handling and, unlike onNext, calls
                        // the view without first checking isViewAttached.
                        getView().getImageCodeFail();
                    }

                });
    }

    /**
     * The caller supplies the complete parameter map; it is posted unchanged with the extra
     * "3"-style argument set to "1".
     */
    public void sendSMSCodeToMobile(Activity activity, HashMap parameters) {
        BOCOPNetWorkModel.getInstance()
                .post("base/unlogin/v2/check_image_code_gettelcode_sec", parameters, "1")
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object t) {
                        super.onNext(t);
                        if (isViewAttached()) {
                            Map userInfo = (Map) t;
                            if (StringUtils.isNullOrEmpty((String) userInfo.get(IgtbDIctConstants.MSGCDE))) {
                                // The view is notified before the toast, and the toast uses the
                                // activity itself as its context.
                                getView().sendSMSCodeToMobilesSuccess();
                                ToastUtil.show(activity, R.string.igtb_iapp_send_sms);
                            } else {
                                getView().sendSMSCodeToMobilefail();
                            }
                        }
                    }

                });
    }

    public void bocopLoginBySms(Activity activity, HashMap parameters) {
        // The string "sms_login" is the login type given to the network model's login method;
        // bocopLoginByWx passes its own type the same way.
        BOCOPNetWorkModel.getInstance().login("sms_login", parameters).compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object t) {
                        super.onNext(t);
                        if (isViewAttached()) {
                            Map userInfo = (Map) t;
                            if (StringUtils.isNullOrEmpty((String) userInfo.get(IgtbDIctConstants.MSGCDE))) {
                                // The successful response is mapped to UserInfo and handed to the
                                // view only; unlike bocopLoginByWx, nothing is stored in
                                // BaseApplication here.
                                UserInfo info = GsonUtil.objectToBean(t, UserInfo.class);
                                getView().bocopLoginBySmsSuccess(info);
                            } else {
                                getView().bocopLoginBySmsfail();
                            }
                        }
                    }

                });
    }

    public void getRandom(Activity activity, HashMap parameters) {
        // Mutates the caller's map, so it keeps the rsEncryptFlag entry after the call.
        parameters.put("rsEncryptFlag", "1");
        BOCOPNetWorkModel.getInstance()
                .post("bocop/unlogin/app/get_encrypt_server_random_sec", parameters)
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object t) {
                        super.onNext(t);
                        if (isViewAttached()) {
                            Map baseResponse = (Map) t;
                            if (StringUtils.isNullOrEmpty((String) baseResponse.get(IgtbDIctConstants.MSGCDE))) {
                                // A BOCOPRandom is built by hand instead of through GsonUtil. Both
                                // its randomid and random are set from the same CIPHERTEXT value.
                                BOCOPRandom random = new BOCOPRandom();
                                random.setRandomid((String) baseResponse.get(IgtbDIctConstants.CIPHERTEXT));
                                random.setRandom((String) baseResponse.get(IgtbDIctConstants.CIPHERTEXT));
                                // Only successful responses reach the view; a non-empty MSGCDE
                                // ends the call with no view method invoked.
                                getView().getRandomSuccess(random);
                            }
                        }
                    }

                });
    }

    public void queryUserisExistPassword(Activity activity, HashMap parameters) {
        BOCOPNetWorkModel.getInstance()
                .post("bocop/app/query_user_is_exist_password_sec", parameters, "2")
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object t) {
                        super.onNext(t);
                        if (isViewAttached()) {
                            Map userInfo = (Map) t;
                            if (StringUtils.isNullOrEmpty((String) userInfo.get(IgtbDIctConstants.MSGCDE))) {
                                // The response map becomes a BOCOPQueryPassword bean. The view
                                // decides from its fields what to do next.
                                BOCOPQueryPassword info = GsonUtil.objectToBean(t, BOCOPQueryPassword.class);
                                getView().queryUserisExistPasswordSuccess(info);
                            } else {
                                getView().queryUserisExistPasswordfail();
                            }
                        }
                    }

                });
    }

    /**
     * Username and password go to loginByUseName as separate arguments; parameters carries any
     * further request fields.
     */
    public void bocopLoginByPwd(FragmentActivity activity, String username, String password, HashMap parameters) {
        BOCOPNetWorkModel.getInstance().loginByUseName(username, password, parameters)
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object t) {
                        super.onNext(t);
                        if (isViewAttached()) {
                            Map userInfo = (Map) t;
                            if (StringUtils.isNullOrEmpty((String) userInfo.get(IgtbDIctConstants.MSGCDE))) {
                                UserInfo info = GsonUtil.objectToBean(t, UserInfo.class);
                                // As with the SMS login, the UserInfo goes only to the view;
                                // storing it globally is left to the caller.
                                getView().bocopLoginByPwdSuccess(info);
                            } else {
                                getView().bocopLoginByPwdfail();
                            }
                        }
                    }

                });
    }

    /**
     * s is used as the login type for login(). On success the user info is stored in
     * BaseApplication before the view is told, so the view can already read it from there.
     */
    public void bocopLoginByWx(Activity activity, HashMap paramsMap, final String s) {
        BOCOPNetWorkModel.getInstance()
                .login(s, paramsMap).compose(RxUtils.showLoading((BaseActivity) activity)).subscribe(new BOCOPResponseObserver(activity, true, true) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposables(d);
            }

            @Override
            public void onNext(Object t) {
                super.onNext(t);
                if (isViewAttached()) {
                    Map userInfo = (Map) t;
                    if (StringUtils.isNullOrEmpty((String) userInfo.get(IgtbDIctConstants.MSGCDE))) {
                        UserInfo info = GsonUtil.objectToBean(t, UserInfo.class);
                        // Saving before the view callback ensures that anything the callback
                        // triggers sees the new user info in BaseApplication.
                        BaseApplication.getInstance().setUserInfo(info);
                        getView().bocopLoginByWXSuccess(info);
                    } else {
                        getView().bocopLoginByWXFail();

                    }
                }
            }
        });
    }

    /**
     * Builds the whole request itself from the MsgFromBank fields, the device's Android ID and
     * fixed channel values. loginType serves both as a request field and as the login type
     * argument.
     */
    public void bocopLoginByBank(Activity activity, MsgFromBank msgFromBank) {
        HashMap parameters = new HashMap();
        String loginType = "MobileBankLogin_login";
        parameters.put("loginType", loginType);
        parameters.put("client_id", "YOUR_CLIENT_ID");
        parameters.put("client_secret", "YOUR_CLIENT_SECRET");
        // The device number is read from the activity through DeviceInfoUtils, so it depends on
        // the running device.
        parameters.put("deviceno", DeviceInfoUtils.getAndroidID(activity));
        parameters.put("custId", msgFromBank.getCID());
        parameters.put("bocnetUserId", msgFromBank.getUID());
        parameters.put("bocnetLoginName", msgFromBank.getLoginName());
        parameters.put("ticketValue", msgFromBank.getTicketInfo());
        // The three remark fields are always sent, as empty strings.
        parameters.put("remark1", "");
        parameters.put("remark2", "");
        parameters.put("remark3", "");
        parameters.put("channel", "APP");
        parameters.put("venderType", "bocnet");
        parameters.put("sysId", "910");
        parameters.put("comeFrom", "BOCNETM");
        parameters.put("chnlId", "1");
        BOCOPNetWorkModel.getInstance().login(loginType, parameters)
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object t) {
                        super.onNext(t);
                        if (isViewAttached()) {
                            Map userInfo = (Map) t;
                            // There is no else branch, so a non-empty MSGCDE leads to no view
                            // callback from this method.
                            if (StringUtils.isNullOrEmpty((String) userInfo.get(IgtbDIctConstants.MSGCDE))) {
                                UserInfo info = GsonUtil.objectToBean(t, UserInfo.class);
                                getView().bocopLoginByBankSuccess(info);
                            }
                        }
                    }

                });
    }

    /**
     * Uses the IGTB model rather than BOCOP, with both observer flags false, and results arrive as
     * ResponseBaseBean instead of a raw map.
     */
    public void queryUserinfo(Activity activity, String sysId, String userId) {
        IGTBNetWorkModel.getInstance().queryUserInfo("UserInfoQuery", sysId, userId)
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new IGTBResponseObserver(activity, false, false) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(ResponseBaseBean t) {
                        super.onNext(t);
                        // The else branch runs when the response is an exception or when no view
                        // is attached. In it, code "BOCOP.1" suppresses the fail callback; any
                        // other code sends an empty LoginEntInfo.
                        if (!t.isException() && isViewAttached()) {
                            // Only the result payload is converted to LoginEntInfo; the code and
                            // exception fields stay behind.
                            LoginEntInfo userInfo = GsonUtil.objectToBean(t.getResult(), LoginEntInfo.class);
                            getView().queryUserinfoSuccess(userInfo);
                        } else {
                            if (!"BOCOP.1".equals(t.getCode())) {
                                getView().queryUserinfoFail(new LoginEntInfo());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport errors also give the view an empty LoginEntInfo, matching the
                        // failure shape used in onNext.
                        getView().queryUserinfoFail(new LoginEntInfo());
                    }

                });
    }
}
