/*
 * Callbacks IgtbLoginModefPwdPresenter fires after fetching the server ciphertext and after
 * changing the login password.
 */
package com.welmenix.igtb.ifapp.home.mvpview;

import com.welmenix.igtb.base.mvp.MvpView;

public interface IgtbLoginModifyPwdView extends MvpView {

    void getRandomSuccess(String ciphertext);

    void updateUserpwdSecSuccess();
}
