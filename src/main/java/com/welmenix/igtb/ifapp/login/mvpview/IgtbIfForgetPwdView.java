/*
 * Callbacks IgtbIfForgetPwdPresenter calls for sending the SMS, refreshing the image code,
 * fetching the server random as a string, and checking the SMS, whose success delivers a parsed
 * BOCOPCheckSms.
 */
package com.welmenix.igtb.ifapp.login.mvpview;

import com.welmenix.app.http.bocop.response.bean.BOCOPCheckSms;
import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.igtb.base.mvp.MvpView;

public interface IgtbIfForgetPwdView extends MvpView {
    /**
     * 发送授权码
     * */
    void sendSMSCodeToMobileSuccess();

    void sendSMSCodeToMobilefail();


    void  getImageCodeSuccess(BOCOPImageCode value);

    void getImageCodeFail();

    void  getRandomSuccess(String value);


    void  checksmsSuccess(BOCOPCheckSms number);

    void  checksmsFail();
}
