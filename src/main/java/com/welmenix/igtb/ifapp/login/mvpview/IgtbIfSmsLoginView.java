/*
 * Callbacks for a screen with several login routes: image code refresh, SMS sending, and SMS,
 * password, WX and bank login, each success delivering a UserInfo. Login failures carry no data;
 * bank login has only a success callback.
 */
package com.welmenix.igtb.ifapp.login.mvpview;

import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.app.http.bocop.response.bean.BOCOPQueryPassword;
import com.welmenix.app.http.bocop.response.bean.BOCOPRandom;
import com.welmenix.app.http.igtb.response.bean.LoginEntInfo;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.mvp.MvpView;

public interface IgtbIfSmsLoginView extends MvpView {
    /**
     * 刷新图片验证码
     * */
    void  getImageCodeSuccess(BOCOPImageCode value);

    void getImageCodeFail();

    /**
     * The random arrives here as a BOCOPRandom bean, not as the ciphertext string the other views
     * receive.
     */
    void  getRandomSuccess(BOCOPRandom value);

    void sendSMSCodeToMobilesSuccess();

    void  sendSMSCodeToMobilefail();

    void  bocopLoginBySmsSuccess(UserInfo value);

    void  bocopLoginBySmsfail();

    void  bocopLoginByPwdfail();

    void  bocopLoginByWXSuccess(UserInfo user);

    void  bocopLoginByWXFail();

    void  bocopLoginByBankSuccess(UserInfo user);

    void  queryUserinfoSuccess(LoginEntInfo entInfo);

    void  queryUserinfoFail(LoginEntInfo login);

    void queryUserisExistPasswordfail();

    void queryUserisExistPasswordSuccess(BOCOPQueryPassword userinfo);
    void bocopLoginByPwdSuccess(UserInfo user);
}
