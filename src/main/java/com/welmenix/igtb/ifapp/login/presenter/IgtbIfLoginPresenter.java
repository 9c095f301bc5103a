/*
 * Runs two queries for a login screen and reports them to an IgtbIfLoginView: user info through
 * IGTBNetWorkModel and password existence through BOCOPNetWorkModel. The two services answer in
 * different shapes: the IGTB observer gets a ResponseBaseBean judged by isException and getCode,
 * while the BOCOP observer gets a raw map judged by a non-empty MSGCDE. Both register their
 * subscriptions with the presenter and show a loading indicator on the activity.
 */
package com.welmenix.igtb.ifapp.login.presenter;

import android.app.Activity;

import com.welmenix.app.http.ResponseBaseBean;
import com.welmenix.app.http.RxUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.app.http.bocop.response.bean.BOCOPQueryPassword;
import com.welmenix.app.http.igtb.IGTBNetWorkModel;
import com.welmenix.app.http.igtb.IGTBResponseObserver;
import com.welmenix.app.http.igtb.response.bean.LoginEntInfo;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfLoginView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class IgtbIfLoginPresenter extends RxPresenter<IgtbIfLoginView> {


    public void queryUserinfo(final Activity context, String name, String type) {
        // The name and type are passed to queryUserInfo under the method name "UserInfoQuery"; the
        // observer is built with both of its flags false.
        IGTBNetWorkModel.getInstance().queryUserInfo("UserInfoQuery", name, type).
                compose(RxUtils.<ResponseBaseBean>showLoading((BaseActivity) context))
                .subscribe(new IGTBResponseObserver(context, false, false) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(ResponseBaseBean responseBaseBean) {
                        super.onNext(responseBaseBean);
                        // Success needs a non-exception response and an attached view; the result
                        // payload, not the whole bean, becomes LoginEntInfo.
                        if (!responseBaseBean.isException() && isViewAttached()) {
                            LoginEntInfo loginEntInfo = GsonUtil.objectToBean(responseBaseBean.getResult(), LoginEntInfo.class);
                            getView().queryUserinfoSuccess(loginEntInfo);
                        } else {
                            // Example: an exception response with code "BOCOP.1" produces no
                            // callback, leaving the screen as it was; any other failure hands the
                            // view an empty LoginEntInfo rather than null.
                            if (isViewAttached() && !"BOCOP.1".equals(responseBaseBean.getCode())) {
                                getView().queryUserinfoFail(new LoginEntInfo());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors too pass an empty LoginEntInfo, so the view treats them like a
                        // failed response.
                        getView().queryUserinfoFail(new LoginEntInfo());
                    }
                });
    }


    /*
     * 是否存在交易密码接口
     * */
    public void queryUserisExistPassword(final Activity context, HashMap mParams) {

        // The "2" argument goes to post as given; a non-empty MSGCDE calls
        // queryUserisExistPasswordfail without the map, otherwise the map becomes
        // BOCOPQueryPassword.
        BOCOPNetWorkModel.getInstance().post("bocop/app/query_user_is_exist_password_sec", mParams, "2")
                .compose(RxUtils.<Map>showLoading((BaseActivity) context))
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
                            getView().queryUserisExistPasswordfail();
                        } else {
                            BOCOPQueryPassword queryPassword = GsonUtil.objectToBean(value, BOCOPQueryPassword.class);
                            getView().queryUserisExistPasswordSuccess(queryPassword);
                        }

                    }
                });
    }
}
