/*
 * Performs a third-party login through BOCOPNetWorkModel.login, using the caller's login type s
 * and parameter map, and reports the result to an IgtbIfWxLoginView. The request shows a loading
 * indicator on the activity, which must be a BaseActivity, and registers its Disposable with the
 * presenter. A response with an empty or missing MSGCDE is converted to UserInfo and saved in
 * BaseApplication before the view's success callback. Any other code yields bocopLoginByWXFail,
 * and nothing reaches the view while none is attached.
 */
package com.welmenix.igtb.ifapp.login.presenter;

import android.app.Activity;

import com.welmenix.app.http.RxUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfWxLoginView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class IgtbIfWxLoginPresenter extends RxPresenter<IgtbIfWxLoginView> {
    /**
     * Behaves the same as the method of the same name in IgtbIfSmsLoginPresenter but reports to
     * this presenter's own view type.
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
                        // Storing first means the success callback, and anything it starts,
                        // already finds the logged-in user in BaseApplication.
                        BaseApplication.getInstance().setUserInfo(info);
                        getView().bocopLoginByWXSuccess(info);
                    } else {
                        getView().bocopLoginByWXFail();

                    }
                }
            }
        });
    }
}
