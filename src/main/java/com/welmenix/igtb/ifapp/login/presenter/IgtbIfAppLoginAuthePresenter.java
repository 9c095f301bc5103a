/*
 * Runs the requests of a login authentication screen and reports them to an
 * IgtbIfAppLoginAutheView. Each method posts through BOCOPNetWorkModel, shows a loading indicator
 * on the activity, and registers its subscription with the presenter. In onNext it stops if the
 * view has detached; otherwise a non-empty MSGCDE in the response map counts as failure and
 * anything else as success, with the map turned into a bean by GsonUtil. The methods share no
 * state besides the registered subscriptions, so their order is up to the screen.
 */
package com.welmenix.igtb.ifapp.login.presenter;

import android.support.v4.app.FragmentActivity;

import com.welmenix.app.http.RxUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.igtb.ifapp.login.R;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfAppLoginAutheView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class IgtbIfAppLoginAuthePresenter extends RxPresenter<IgtbIfAppLoginAutheView> {

    /**
     * 获取刷新图片
     */
    public void getImageCode(final FragmentActivity context, Map mParams, final boolean isShowDialog) {
        // context must be a BaseActivity because showLoading takes one; passing another activity
        // fails at the cast. isShowDialog sets both of the observer's flags.
        BOCOPNetWorkModel.getInstance().post("bocop/unlogin/app/get_imagecode_by_security", mParams)
                .compose(RxUtils.<Map>showLoading((BaseActivity) context))
                .subscribe(new BOCOPResponseObserver<Map>(context, isShowDialog, isShowDialog) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the subscription lets the presenter dispose of it along with
                        // its other requests.
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        super.onNext(value);
                        // A response that arrives after the view detached is dropped, so getView()
                        // is only reached with a view attached.
                        if (!isViewAttached()) {
                            return;
                        }
                        Map map = (Map) value;
                        String code = (String) map.get(IgtbDIctConstants.MSGCDE);
                        // Example: a map whose MSGCDE is null or "" is parsed into BOCOPImageCode
                        // and shown; any other value, such as "E", reports a failed refresh.
                        if (!StringUtils.isNullOrEmpty(code)) {
                            getView().getImageCodeFail();  //图片刷新失败
                        } else {
                            BOCOPImageCode imageCode = GsonUtil.objectToBean(value, BOCOPImageCode.class);
                            getView().getImageCodeSuccess(imageCode);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing errors end in the same getImageCodeFail as a
                        // server error code, so the screen has one failure path.
                        super.onError(e);
                        getView().getImageCodeFail();  //图片刷新失败
                    }
                });
    }

    public void bocopLoginByIdNoAuthre(final FragmentActivity context, String method, Map mParams) {
        // The login method name comes from the caller, while bocopLoginByPwdOrSmsAuthre fixes it;
        // this observer has no onError override, so errors get only BOCOPResponseObserver's own
        // handling.
        BOCOPNetWorkModel.getInstance().login(method, mParams).compose(RxUtils.<Map>showLoading((BaseActivity) context))
                .subscribe(new BOCOPResponseObserver<Map>(context, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        super.onNext(value);
                        if (!isViewAttached()) {
                            return;
                        }
                        Map map = (Map) value;
                        String code = (String) map.get(IgtbDIctConstants.MSGCDE);
                        if (!StringUtils.isNullOrEmpty(code)) {
                            // The whole response map goes to the view so it can read the error
                            // fields itself.
                            getView().bocopLoginByIdNoAuthrefail(map);
                        } else {
                            // An empty MSGCDE means the map holds the user data, which GsonUtil
                            // converts to UserInfo.
                            UserInfo user = GsonUtil.objectToBean(value, UserInfo.class);
                            getView().bocopLoginByIdNoAuthreSuccess(user);

                        }
                    }
                });
    }

    /**
     * get_encrypt_server_random
     */
    public void getRandom(final FragmentActivity context, Map mParams) {
        // Only the CIPHERTEXT value of the response reaches the view, as a plain string.
        BOCOPNetWorkModel.getInstance().post("bocop/unlogin/app/get_encrypt_server_random_sec", mParams).compose(RxUtils.<Map>showLoading((BaseActivity) context))
                .subscribe(new BOCOPResponseObserver<Map>(context, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        super.onNext(value);
                        if (!isViewAttached()) {
                            return;
                        }
                        Map map = (Map) value;
                        String code = (String) map.get(IgtbDIctConstants.MSGCDE);
                        if (!StringUtils.isNullOrEmpty(code)) {

                        } else {
                            String ciphertext = (String) map.get(IgtbDIctConstants.CIPHERTEXT);
                            getView().getRandomSuccess(ciphertext);
                        }
                    }
                });
    }


    /**
     * 验证码验证并发送手机验证码
     */
    public void sendSMSCodeToMobile(final FragmentActivity context, Map mParams) {
        // The extra "0" argument goes to post as given; the request parameters come entirely from
        // the caller.
        BOCOPNetWorkModel.getInstance().post("bocop/unlogin/app/checkimagecode_sendordersms_by_security", mParams, "0").compose(RxUtils.<Map>showLoading((BaseActivity) context))
                .subscribe(new BOCOPResponseObserver<Map>(context, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        super.onNext(value);
                        if (!isViewAttached()) {
                            return;
                        }
                        Map map = (Map) value;
                        String code = (String) map.get(IgtbDIctConstants.MSGCDE);
                        // A failure goes to the view, but success only shows a toast; the view
                        // gets no success callback for this request.
                        if (!StringUtils.isNullOrEmpty(code)) {
                            getView().sendSMSCodeToMobileFail();
                        } else {
                            ToastUtil.show(context, R.string.igtb_iapp_send_sms);
                        }

                    }
                });
    }

    public void bocopLoginByPwdOrSmsAuthre(final FragmentActivity context, Map mParams) {
        // Uses the fixed login method "deviceBinding_login"; all other request data comes in
        // mParams.
        BOCOPNetWorkModel.getInstance().login("deviceBinding_login", mParams).compose(RxUtils.<Map>showLoading((BaseActivity) context))
                .subscribe(new BOCOPResponseObserver<Map>(context, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        super.onNext(value);
                        if (!isViewAttached()) {
                            return;
                        }
                        Map map = (Map) value;
                        String code = (String) map.get(IgtbDIctConstants.MSGCDE);
                        if (!StringUtils.isNullOrEmpty(code)) {
                            // As in bocopLoginByIdNoAuthre, failure hands the raw response map to
                            // the view and success converts it to UserInfo.
                            getView().bocopLoginByPwdOrSmsAuthrefail(map);
                        } else {
                            UserInfo user = GsonUtil.objectToBean(value, UserInfo.class);
                            getView().bocopLoginByPwdOrSmsAuthreSuccess(user);
                        }
                    }
                });
    }
}
