/*
 * Runs the two network lookups of the card-binding screen and reports their results to a
 * BindingView. Each method sends its request through a shared network model with a loading step
 * composed from the activity, and registers the subscription's Disposable with the presenter.
 * Results reach the view only while it is attached. The card lookup reports only responses whose
 * msgcde is empty, and the user query reports null on error so the view can tell a failure from a
 * result.
 */
package com.welmenix.igtb.ifapp.home.presenter;

import android.app.Activity;

import com.welmenix.app.http.ResponseBaseBean;
import com.welmenix.app.http.RxUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.app.http.bocop.response.bean.BOCOPCardInfo;
import com.welmenix.app.http.igtb.IGTBNetWorkModel;
import com.welmenix.app.http.igtb.IGTBResponseObserver;
import com.welmenix.app.http.igtb.response.bean.LoginEntInfo;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.ifapp.home.mvpview.BindingView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 类描述:绑卡流程
 */

public class BindingPresenter extends RxPresenter<BindingView> {

    /**
     * 获取卡信息
     *
     * @param activity
     * @param cardNo
     */
    public void getCardInfo(Activity activity, String cardNo, String uid) {
        // channel and functionOptions are fixed values; only the card number and uid change from
        // call to call.
        HashMap<String, String> param = new HashMap<>();
        param.put("cardNo", cardNo);
        param.put("uid", uid);
        param.put("channel", "H01");
        param.put("functionOptions", "1");

        // activity must be a BaseActivity, because the showLoading argument casts it; any other
        // Activity type throws ClassCastException while the chain is built.
        BOCOPNetWorkModel.getInstance()
                .post("bocop/app/debit/query_card_information", param, "3")
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, true, true) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Passing the Disposable to addDisposables lets the RxPresenter base hold
                        // this request together with the presenter's other subscriptions.
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (isViewAttached()) {
                            BOCOPCardInfo cardInfo = GsonUtil.objectToBean(o, BOCOPCardInfo.class);
                            // A non-empty msgcde marks the response as carrying a message code;
                            // setCardInfo is then skipped and the view gets no callback from this
                            // method.
                            if (StringUtils.isNullOrEmpty(cardInfo.getMsgcde())) {
                                getView().setCardInfo(cardInfo);
                            }
                        }
                    }
                });
    }

    /**
     * 查询用户信息接口
     */
    public void queryUserinfo(Activity activity, String uid, String usrSsn) {
        IGTBNetWorkModel.getInstance()
                .queryUserInfo("UserInfoQuery", uid,
                        usrSsn)
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new IGTBResponseObserver(activity, false, false) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(ResponseBaseBean baseRes) {
                        super.onNext(baseRes);
                        // Responses flagged as exceptions produce no callback at all, unlike
                        // transport errors, which reach onError below.
                        if (!baseRes.isException()) {
                            if (isViewAttached()) {
                                LoginEntInfo loginEntInfo = GsonUtil.objectToBean(baseRes.getResult(), LoginEntInfo.class);
                                getView().queryUserInfoSuccess(loginEntInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            // The view receives null here, so queryUserInfoSuccess must treat a
                            // null LoginEntInfo as a failed query.
                            getView().queryUserInfoSuccess(null);
                        }
                    }
                });
    }

}
