/*
 * Callbacks that IgtbIfAppLoginAuthePresenter calls: image code refresh results, the server random
 * as a ciphertext string, the outcome of the two login requests and a failed SMS send. Login
 * failures receive the whole response map.
 */
package com.welmenix.igtb.ifapp.login.mvpview;

import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.mvp.MvpView;

import java.util.Map;

public interface IgtbIfAppLoginAutheView extends MvpView {


    /**
     * 刷新图片验证码
     * */
    void  getImageCodeSuccess(BOCOPImageCode value);

    void getImageCodeFail();

    void  getRandomSuccess(String value);

    void bocopLoginByPwdOrSmsAuthreSuccess(UserInfo user);

    void  bocopLoginByPwdOrSmsAuthrefail(Map<String, String> errorMap);

    void  bocopLoginByIdNoAuthreSuccess(UserInfo user);

    void bocopLoginByIdNoAuthrefail(Map<String, String> errorMap);

    void sendSMSCodeToMobileFail();



}
