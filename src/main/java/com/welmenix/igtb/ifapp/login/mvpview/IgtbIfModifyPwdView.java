/*
 * Callbacks for the server random, a result value with a success flag, and failure.
 */
package com.welmenix.igtb.ifapp.login.mvpview;

import com.welmenix.igtb.base.mvp.MvpView;

public interface IgtbIfModifyPwdView extends MvpView {

    void  getRandomSuccess(String value);

    void userFindPwdSecSuccess(Object value,boolean isSucess);

    void userFindPwdSecfail();

}
