/*
 * View contract that UserCancelPresenter notifies once the account unregister request succeeds.
 */
package com.welmenix.igtb.ifapp.home.mvpview;

import com.welmenix.igtb.base.mvp.MvpView;

public interface UserCancelView extends MvpView {

    /**
     * 注销成功
     */
    void registerSucceed();
}
