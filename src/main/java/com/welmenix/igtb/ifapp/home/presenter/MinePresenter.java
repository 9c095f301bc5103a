/*
 * Presenter for MineView that issues no requests and declares only an empty public constructor.
 */
package com.welmenix.igtb.ifapp.home.presenter;

import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.ifapp.home.mvpview.MineView;

public class MinePresenter extends RxPresenter<MineView> {


    public MinePresenter() {
    }

}
