/*
 * Callbacks for the main screen: logout, and setCustTipInfo, which MainPresenter calls with
 * non-empty tip text.
 */
package com.welmenix.igtb.ifapp.home.mvpview;

import com.welmenix.igtb.base.mvp.MvpView;

public interface MainView extends MvpView{

    void logout();

    void setCustTipInfo(String custInfo);

}
