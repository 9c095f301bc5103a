/*
 * Callbacks CertifyPresenter uses to hand the card-binding screen its results: verified card
 * details, the SMS target number, the server ciphertext and the final bind result.
 */
package com.welmenix.igtb.ifapp.home.mvpview;

import com.welmenix.app.http.bocop.response.bean.BOCOPBindResult;
import com.welmenix.app.http.bocop.response.bean.BOCOPVerifyInfo;
import com.welmenix.igtb.base.mvp.MvpView;

public interface CertifyView extends MvpView {
    void verifySucceed(BOCOPBindResult bocopBindResult);

    void sendSMSCodeSucceed(String phoneNumber);

    void verityCardInfo(BOCOPVerifyInfo verifyInfo);

    void setRandomNum(String ciphertext);

}
