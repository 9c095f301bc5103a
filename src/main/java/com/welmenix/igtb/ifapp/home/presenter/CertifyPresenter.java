/*
 * Drives the card-binding steps against the BOCOP network model and reports each success to a
 * CertifyView. The steps are verifying the customer and card details, sending an SMS code,
 * fetching a server ciphertext, and submitting the final password check and bind. Each request
 * follows one pattern: build a parameter map, post it with a loading step, register the Disposable
 * with the presenter, and convert the next value to a response bean. An empty msgcde in that bean
 * gates the view callback. Nothing is called on the view while it is detached or when msgcde is
 * non-empty.
 */
package com.welmenix.igtb.ifapp.home.presenter;

import android.app.Activity;

import com.welmenix.app.http.RxUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.app.http.bocop.response.bean.BOCOPBindResult;
import com.welmenix.app.http.bocop.response.bean.BOCOPCardInfo;
import com.welmenix.app.http.bocop.response.bean.BOCOPCustInfo;
import com.welmenix.app.http.bocop.response.bean.BOCOPResult;
import com.welmenix.app.http.bocop.response.bean.BOCOPVerifyInfo;
import com.welmenix.app.http.bocop.response.bean.BOCRandomBean;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.ifapp.home.mvpview.CertifyView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 类描述:绑卡流程
 */

public class CertifyPresenter extends RxPresenter<CertifyView> {


    /**
     * 验证绑卡信息
     */
    public void verifyBingdingCard(Activity activity, BOCOPCustInfo custInfo, BOCOPCardInfo cardInfo) {
        HashMap<String, String> param = new HashMap<>();

        // A null custInfo still sends a uid key with a null value, which HashMap allows; the
        // customer fields below are then left out entirely.
        param.put("uid", custInfo != null ? custInfo.getUid() : null);
        param.put("channel", "H01");

        if (custInfo != null) {
            param.put("custName", custInfo.getRealName());
            param.put("certNoType", custInfo.getUserIDType());
            param.put("certNo", custInfo.getUserIDNum());
            param.put("mobile", custInfo.getMobilePhone());
            param.put("countryCode", custInfo.getTelecode());
        }

        // With a null cardInfo the four card keys are omitted, so the request carries only uid,
        // channel and any customer fields.
        if (cardInfo != null) {
            param.put("cardNo", cardInfo.getCardNo());
            param.put("bankCode", cardInfo.getBankCode());
            param.put("bankName", cardInfo.getBankName());
            param.put("cardType", cardInfo.getCardType());
        }

        // activity must be a BaseActivity, since the showLoading argument casts it; another
        // Activity type throws ClassCastException while the chain is built.
        BOCOPNetWorkModel.getInstance()
                .post("bocop/app/debit/verify_binding_card_information", param, "3")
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
                            BOCOPVerifyInfo verifyInfo = GsonUtil.objectToBean(o, BOCOPVerifyInfo.class);
                            if (StringUtils.isNullOrEmpty(verifyInfo.getMsgcde())) {
                                getView().verityCardInfo(verifyInfo);
                            }
                        }
                    }
                });
    }

    /**
     * 发送验证码
     *
     * @param activity
     * @param mobile
     * @param custName
     * @param backAccount
     * @param telecode
     */
    public void sendSmsCode(Activity activity, final String mobile, String custName, String backAccount, String telecode) {
        HashMap<String, String> param = new HashMap<>();
        // The key is spelled mobleno, the same spelling UserCancelPresenter sends for its SMS
        // requests.
        param.put("mobleno", mobile);
        param.put("businessType", "02");
        param.put("modeno", "2000042403");
        param.put("backAccount", backAccount);
        param.put("custName", custName);
        param.put("telecode", telecode);
        param.put("areacode", "");

        BOCOPNetWorkModel.getInstance()
                .post("app/sendordersms_by_security", param, "3")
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
                                // mobile is final so the anonymous observer can capture it; the
                                // view gets back the number the code was sent to, not a value read
                                // from the response.
                                getView().sendSMSCodeSucceed(mobile);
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
     * 提交验证，绑定卡
     *
     * @param activity
     * @param params
     */
    public void verifyPasswordBind(Activity activity, HashMap<String, String> params) {
        // params is posted exactly as the caller built it, so the caller supplies every field of
        // the bind request; the third post argument here is "1", where the other requests in this
        // class pass "3".
        BOCOPNetWorkModel.getInstance()
                .post("bocop/app/debit/verify_password_and_bind_card", params, "1")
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
                            BOCOPBindResult result = GsonUtil.objectToBean(o, BOCOPBindResult.class);
                            if (StringUtils.isNullOrEmpty(result.getMsgcde())) {
                                // The whole BOCOPBindResult goes to verifySucceed, not just a
                                // flag, so the view can read the bind details.
                                getView().verifySucceed(result);
                            }
                        }
                    }
                });
    }


    /**
     * 获取随机数
     */
    public void getRandom(Activity activity) {

        HashMap<String, String> commonParams = new HashMap<>();
        // This request uses the two-argument post with rsEncryptFlag set to "0";
        // IgtbLoginModefPwdPresenter calls the same endpoint with a caller-built map instead.
        commonParams.put("rsEncryptFlag", "0");
        BOCOPNetWorkModel.getInstance()
                .post("bocop/unlogin/app/get_encrypt_server_random_sec", commonParams)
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
                            BOCRandomBean bean = GsonUtil.objectToBean(o, BOCRandomBean.class);
                            if (StringUtils.isNullOrEmpty(bean.getMsgcde())) {
                                // Only the ciphertext field of the response reaches the view,
                                // through setRandomNum.
                                getView().setRandomNum(bean.getCiphertext());
                            }
                        }
                    }
                });
    }

}
