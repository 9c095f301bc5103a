/*
 * Fetches the signed-in user's profile for a Cordova plugin call and answers with it as JSON. A
 * lazily built singleton offers queryUserinfo, which starts the network query behind a loading
 * indicator; a non-empty result is merged into the application's UserInfo and saved back. Whatever
 * the outcome, the callback receives a success carrying the current UserInfo, so JavaScript
 * callers see no error branch.
 */
package com.welmenix.igtb.plugin.service;

import android.app.Activity;

import com.welmenix.app.http.ResponseBaseBean;
import com.welmenix.app.http.RxUtils;
import com.welmenix.app.http.igtb.IGTBNetWorkModel;
import com.welmenix.app.http.igtb.IGTBResponseObserver;
import com.welmenix.app.http.igtb.response.bean.LoginEntInfo;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.StringUtils;

import io.reactivex.disposables.Disposable;

import org.apache.cordova.CallbackContext;

public class PluginServiceManager {
    /**
     * volatile so the double-checked lock in getServiceManager publishes a fully constructed
     * instance.
     */
    private static volatile PluginServiceManager instance;

    private PluginServiceManager() {
    }

    public static PluginServiceManager getServiceManager() {
        if (instance == null) {
            // Locks on AppManager.class, so any other code locking that class contends with this
            // first creation.
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new PluginServiceManager();
                }
            }
        }
        return instance;
    }

    public void queryUserinfo(Activity mActivity, CallbackContext callbackContext, String username, String token) {
        // Captured before the request; every callback below reports this same object, updated or
        // not.
        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
        IGTBNetWorkModel.getInstance().queryUserInfo("UserInfoQuery",username,token)
                .compose(RxUtils.showLoading((BaseActivity)mActivity))
                .subscribe(new IGTBResponseObserver(mActivity,false,false) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(ResponseBaseBean bean) {
                        // A bean flagged as an exception skips the merge but still answers with
                        // the unchanged UserInfo.
                        if(!bean.isException()){
                            LoginEntInfo loginInfo = GsonUtil.objectToBean(bean.getResult(),LoginEntInfo.class);

                            if(!StringUtils.isNullOrEmpty(loginInfo)){
                                // The token and username come from the caller's arguments, not the
                                // response, and are stored only when the result parsed to a
                                // non-empty LoginEntInfo.
                                userInfo.setAccess_token(token);
                                userInfo.setUser_id(username);

                                userInfo.setRealName(loginInfo.getRealName());
                                userInfo.setLoginTime(loginInfo.getLoginTime());
                                userInfo.setUserIDType(loginInfo.getUserIDType());
                                userInfo.setUserIDNum(loginInfo.getUserIDNum());
                                userInfo.setIsCertificate(loginInfo.getIsCertificate());
                                userInfo.setCertificateGrade(loginInfo.getCertificateGrade());
                                userInfo.setUserName(loginInfo.getUserName());
                                userInfo.setMobilePhone(loginInfo.getMobilePhone());
                                userInfo.setUid(loginInfo.getUid());
                                BaseApplication.getInstance().setUserInfo(userInfo);
                            }
                            setResponse(callbackContext,userInfo);
                        }else {
                            setResponse(callbackContext, userInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the request stream are also reported through success, never
                        // through callbackContext.error.
                        setResponse(callbackContext, userInfo);
                    }
                });
    }

    private void setResponse(CallbackContext callbackContext, UserInfo userInfo) {
        String jsonMsg = GsonUtil.beanToJson(userInfo);
        // An empty serialization is answered with the literal "none", which JavaScript callers
        // receive in place of JSON.
        if(StringUtils.isNullOrEmpty(jsonMsg)){
            callbackContext.success("none");
        }else{
            callbackContext.success(jsonMsg);
        }
    }
}
