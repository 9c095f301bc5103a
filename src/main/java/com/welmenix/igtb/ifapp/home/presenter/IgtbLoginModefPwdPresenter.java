/*
 * Fetches a server ciphertext and submits a login password change, reporting each success to an
 * IgtbLoginModifyPwdView. Both methods post caller-built parameter maps unchanged. They read the
 * reply as a raw string map keyed by IgtbDIctConstants instead of converting it to a bean. The
 * password change also shows a success toast before notifying the view.
 */
package com.welmenix.igtb.ifapp.home.presenter;

import android.support.v4.app.FragmentActivity;

import com.welmenix.app.http.RxUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.mvpview.IgtbLoginModifyPwdView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class IgtbLoginModefPwdPresenter extends RxPresenter<IgtbLoginModifyPwdView> {

    /**
     * 获取随机数
     */
    public void getRandom(FragmentActivity activity, HashMap<String, Object> commonParams) {
        // commonParams goes out unchanged, so the caller sets every field; the FragmentActivity
        // passed in must also be a BaseActivity, or the showLoading cast throws
        // ClassCastException.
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
                            // The unchecked cast assumes the reply arrives as a Map; if o is not a
                            // Map this throws ClassCastException, after isViewAttached has already
                            // passed.
                            Map<String, String> map = (Map<String, String>) o;
                            // An empty MSGCDE entry is the success test; the CIPHERTEXT entry goes
                            // to getRandomSuccess and is null if the map has no such key.
                            if (StringUtils.isNullOrEmpty(map.get(IgtbDIctConstants.MSGCDE))) {
                                getView().getRandomSuccess(map.get(IgtbDIctConstants.CIPHERTEXT));
                            }
                        }
                    }
                });
    }


    /**
     * 修改登录密码
     */
    public void updateUserpwdSec(FragmentActivity activity, HashMap<String, Object> commonParams) {
        BOCOPNetWorkModel.getInstance()
                .post("bocop/base/asr/v2/updateuserpwd_sec", commonParams, "3")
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
                            Map<String, String> map = (Map<String, String>) o;
                            if (StringUtils.isNullOrEmpty(map.get(IgtbDIctConstants.MSGCDE))) {
                                // The success toast is built from the application context and is
                                // shown before updateUserpwdSecSuccess is called.
                                ToastUtil.show(activity.getApplicationContext(), R.string.login_modify_success);
                                getView().updateUserpwdSecSuccess();
                            }
                        }
                    }
                });
    }
}
