/*
 * Drives the password set and reset flows against the BOCOP gateway and reports the outcomes to an
 * IgtbIfModifyPwdView. Each request goes through the shared BOCOPNetWorkModel instance and is
 * wrapped with RxUtils.showLoading on the calling activity. Its Disposable is handed to the
 * presenter's addDisposables when the observer subscribes. A response counts as successful only
 * when its MSGCDE entry is null or empty, and view methods are called only while isViewAttached()
 * holds. The two find-password calls differ only in endpoint and in the boolean they pass to
 * userFindPwdSecSuccess.
 */
package com.welmenix.igtb.ifapp.login.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.welmenix.app.http.RxUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.igtb.ifapp.login.R;
import com.welmenix.igtb.ifapp.login.mvpview.IgtbIfModifyPwdView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class IgtbIfModifygetPwdPresenter extends RxPresenter<IgtbIfModifyPwdView> {
    /**
     * Posts to the token-deletion endpoint with a new empty map, using the observer's no-argument
     * constructor with no overrides. No view callback follows and no disposable is registered
     * here.
     */
    public void doLogout(FragmentActivity activity, HashMap paramsMap) {
        BOCOPNetWorkModel.getInstance()
            .post("auth/oauth/delete_by_token", new HashMap()).subscribe(new BOCOPResponseObserver() {

        });
    }

    public void getRandom(Activity activity, HashMap paramsMap) {
        // Writes into the caller's map rather than a copy, so after this call the caller's map
        // also holds rsEncryptFlag "1".
        paramsMap.put("rsEncryptFlag", "1");
        // The cast for showLoading requires the activity to be a BaseActivity; any other Activity
        // fails with ClassCastException before the request is sent.
        BOCOPNetWorkModel.getInstance()
            .post("bocop/unlogin/app/get_encrypt_server_random_sec", paramsMap).compose(RxUtils.showLoading((BaseActivity)activity)).subscribe(new BOCOPResponseObserver(activity, true, true) {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    // Registering here, at subscription time, lets the presenter's disposable set
                    // hold the request from the moment it starts.
                    addDisposables(d);
                }

                @Override
                public void onNext(Object t) {
                    super.onNext(t);
                    if (isViewAttached()) {
                        Map baseResponse = (Map)t;
                        // The missing key, null and "" all count as success; on a non-empty code
                        // this method calls no view method at all.
                        if (StringUtils.isNullOrEmpty((String)baseResponse.get(IgtbDIctConstants.MSGCDE))) {
                            // Only the CIPHERTEXT string is passed on; the rest of the response
                            // map is dropped.
                            getView().getRandomSuccess((String)baseResponse.get(IgtbDIctConstants.CIPHERTEXT));
                        }
                    }

                }

            });
    }

    public void userFindPwdSec(final FragmentActivity activity, final String type, final String callBackId, HashMap paramsMap) {
        BOCOPNetWorkModel.getInstance()
            .post("bocop/app/v2/user_find_pass_sec", paramsMap, "3").compose(RxUtils.showLoading((BaseActivity)activity)).subscribe(new BOCOPResponseObserver(activity, true, true) {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposables(d);
                }

                @Override
                public void onNext(Object t) {
                    super.onNext(t);
                    if (isViewAttached()) {
                        Map userInfo = (Map)t;
                        if (StringUtils.isNullOrEmpty((String)userInfo.get(IgtbDIctConstants.MSGCDE))) {
                            // Picks the toast text. A type of "login_first_to_pwd" shows
                            // igtb_ifpp_add_pwd. Any other type shows igtb_ifpp_rest_pwd when
                            // callBackId is non-empty. Otherwise it shows igtb_rest_pwd_success;
                            // for example, type "reset" with callBackId "" gives the success text.
                            if ("login_first_to_pwd".equals(type)) {
                                ToastUtil.show(activity.getApplicationContext(), R.string.igtb_ifpp_add_pwd);
                            } else {
                                if (!com.welmenix.igtb.base.util.StringUtils.isNullOrEmpty(callBackId)) {
                                    ToastUtil.show(activity.getApplicationContext(), R.string.igtb_ifpp_rest_pwd);
                                } else {
                                    ToastUtil.show(activity.getApplicationContext(), R.string.igtb_rest_pwd_success);
                                }

                            }

                            // The whole raw response object goes to the view, and true marks it as
                            // coming from user_find_pass_sec; checkFindpassSec passes false.
                            getView().userFindPwdSecSuccess(t, true);
                        } else {
                            // Reached only on a non-empty MSGCDE; no toast is shown on this path.
                            getView().userFindPwdSecfail();
                        }
                    }

                }

            });
    }

    /**
     * Mirrors userFindPwdSec: same toast selection and the same view callbacks, but a different
     * endpoint, and the success flag is false.
     */
    public void checkFindpassSec(final FragmentActivity activity, final String type, final String callBackId, HashMap paramsMap) {
        BOCOPNetWorkModel.getInstance()
            .post("bocop/unlogin/app/check_and_findpass_sec", paramsMap, "3").compose(RxUtils.showLoading((BaseActivity)activity)).subscribe(new BOCOPResponseObserver(activity, true, true) {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposables(d);
                }

                @Override
                public void onNext(Object t) {
                    super.onNext(t);
                    if (isViewAttached()) {
                        Map userInfo = (Map)t;
                        if (StringUtils.isNullOrEmpty((String)userInfo.get(IgtbDIctConstants.MSGCDE))) {
                            if ("login_first_to_pwd".equals(type)) {
                                ToastUtil.show(activity.getApplicationContext(), R.string.igtb_ifpp_add_pwd);
                            } else {
                                if (!com.welmenix.igtb.base.util.StringUtils.isNullOrEmpty(callBackId)) {
                                    ToastUtil.show(activity.getApplicationContext(), R.string.igtb_ifpp_rest_pwd);
                                } else {
                                    ToastUtil.show(activity.getApplicationContext(), R.string.igtb_rest_pwd_success);
                                }

                            }

                            // The false flag lets the view tell this response apart from the one
                            // userFindPwdSec delivers.
                            getView().userFindPwdSecSuccess(t, false);
                        } else {
                            getView().userFindPwdSecfail();
                        }
                    }

                }

            });
    }
}
