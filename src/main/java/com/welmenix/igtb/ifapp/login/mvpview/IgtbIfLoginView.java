/*
 * Callbacks IgtbIfLoginPresenter calls for the user info query and the password existence query; a
 * failed user info query gets an empty LoginEntInfo, never null.
 */
package com.welmenix.igtb.ifapp.login.mvpview;

import com.welmenix.app.http.bocop.response.bean.BOCOPQueryPassword;
import com.welmenix.app.http.igtb.response.bean.LoginEntInfo;
import com.welmenix.igtb.base.mvp.MvpView;

public interface IgtbIfLoginView extends MvpView {

    void queryUserinfoSuccess(LoginEntInfo entInfo);

    void queryUserinfoFail(LoginEntInfo login);

    void queryUserisExistPasswordfail();

    void queryUserisExistPasswordSuccess(BOCOPQueryPassword userinfo);

}
