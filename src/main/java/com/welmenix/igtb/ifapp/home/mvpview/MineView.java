/*
 * Mine screen view contract with one callback, logout; MinePresenter calls nothing on it.
 */
package com.welmenix.igtb.ifapp.home.mvpview;

import com.welmenix.igtb.base.mvp.MvpView;

public interface MineView extends MvpView {

    void logout();

}
