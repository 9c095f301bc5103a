/*
 * Runs the image code, SMS and random requests of a screen and reports them to an
 * IgtbIfForgetPwdView: fetching an image code, checking it while sending an SMS, fetching the
 * server random, and checking the SMS to get a BOCOPCheckSms. Each request shows a loading
 * indicator, registers its subscription with the presenter, ignores responses once the view has
 * detached, and treats a non-empty MSGCDE in the response map as failure. The presenter holds no
 * state of its own, so the screen passes everything each request needs.
 */
package com.welmenix.igtb.ifapp.login.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.welmenix.app.http.RxUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.app.http.bocop.response.bean.BOCOPCheckSms;
import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.igtb.ifapp.login.R;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfForgetPwdView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class IgtbIfForgetPwdPresenter extends RxPresenter<IgtbIfForgetPwdView> {

    /**
     * Unlike the login authentication version, the request map is built here with type "1" rather
     * than taken from the caller.
     */
    public void getImageCode(final Activity context, final boolean isShowDialog) {
        HashMap<String, String> m = new HashMap<>();
        m.put("type", "1");
        // context is typed Activity but cast to BaseActivity for showLoading, so any other
        // activity throws ClassCastException.
        BOCOPNetWorkModel.getInstance().post("bocop/unlogin/app/get_imagecode_by_security", m).compose(RxUtils.<Map>showLoading((BaseActivity) context))
                .subscribe(new BOCOPResponseObserver<Map>(context, isShowDialog, isShowDialog) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering the subscription with the presenter lets it be disposed with
                        // the presenter's other requests.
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
                            getView().getImageCodeFail();  //图片刷新失败
                        } else {
                            BOCOPImageCode imageCode = GsonUtil.objectToBean(value, BOCOPImageCode.class);
                            getView().getImageCodeSuccess(imageCode);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network and observer errors end in the same failure callback as a server
                        // error code.
                        getView().getImageCodeFail();  //图片刷新失败
                    }
                });
    }

    /**
     * 验证码验证并发送手机验证码
     */
    public void sendOrderSMSCodeToMobile(final Activity context, HashMap mParams) {
        // The same endpoint is posted without the extra argument the login authentication
        // presenter adds.
        BOCOPNetWorkModel.getInstance().post("bocop/unlogin/app/checkimagecode_sendordersms_by_security", mParams).compose(RxUtils.<Map>showLoading((BaseActivity) context))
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
                        // Here the empty-code case comes first: the view hears of success before
                        // the toast is shown, and any MSGCDE value calls sendSMSCodeToMobilefail.
                        if (StringUtils.isNullOrEmpty(code)) {
                            getView().sendSMSCodeToMobileSuccess();
                            // The toast text is R.string.igtb_iapp_send_sms, the same string the
                            // login authentication presenter shows.
                            ToastUtil.show(context, R.string.igtb_iapp_send_sms);
                        } else {
                            getView().sendSMSCodeToMobilefail();
                        }

                    }
                });

    }

    public void getRandom(final FragmentActivity context, HashMap mParams) {
        // mParams is a HashMap here, while the login authentication getRandom takes any Map; both
        // post to the same endpoint.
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
                        // CIPHERTEXT is read before the error check but reaches the view only when
                        // MSGCDE is empty.
                        String cipherText = (String) map.get(IgtbDIctConstants.CIPHERTEXT);
                        String code = (String) map.get(IgtbDIctConstants.MSGCDE);
                        if (!StringUtils.isNullOrEmpty(code)) {

                        } else {
                            getView().getRandomSuccess(cipherText);
                        }

                    }
                });
    }

    public void checksmsAndReturntagSec(final FragmentActivity context, HashMap mParams) {
        // The "3" argument goes to post as given.
        BOCOPNetWorkModel.getInstance().post("bocop/unlogin/app/checksms_and_returntag_sec", mParams, "3").compose(RxUtils.<Map>showLoading((BaseActivity) context))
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
                        // Failure reports nothing from the map, while success converts the whole
                        // map into BOCOPCheckSms for the view.
                        if (!StringUtils.isNullOrEmpty(code)) {
                            getView().checksmsFail();
                        } else {
                            BOCOPCheckSms sms = GsonUtil.objectToBean(value, BOCOPCheckSms.class);
                            getView().checksmsSuccess(sms);
                        }

                    }
                });
    }
}
