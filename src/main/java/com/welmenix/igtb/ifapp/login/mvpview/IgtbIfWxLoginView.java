/*
 * Success with a UserInfo and a bare failure for WX login, as in IgtbIfSmsLoginView.
 */
package com.welmenix.igtb.ifapp.login.mvpview;

import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.mvp.MvpView;

public interface IgtbIfWxLoginView extends MvpView {

    void  bocopLoginByWXSuccess(UserInfo user);

    void  bocopLoginByWXFail();
}
