/*
 * Fetches the customer's tip text for the main screen and passes it to a MainView. The single
 * request sends an empty parameter map. The view is updated only when it is attached, msgcde is
 * empty and the tip text is non-empty.
 */
package com.welmenix.igtb.ifapp.home.presenter;

import android.app.Activity;

import com.welmenix.app.http.RxUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.app.http.bocop.response.bean.CustTipInfo;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.mvp.RxPresenter;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.ifapp.home.mvpview.MainView;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class MainPresenter extends RxPresenter<MainView> {


    public void getCustTipInfo(Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        BOCOPNetWorkModel.getInstance()
                .post("bocop/app/get_expemption_duedate", params)
                .compose(RxUtils.showLoading((BaseActivity) activity))
                .subscribe(new BOCOPResponseObserver(activity, false, false) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposables(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        if (isViewAttached()) {
                            CustTipInfo custInfo = GsonUtil.objectToBean(o, CustTipInfo.class);
                            if (StringUtils.isNullOrEmpty(custInfo.getMsgcde())) {
                                // An empty tip leaves the view untouched, so setCustTipInfo never
                                // receives null or an empty string from here.
                                if (!StringUtils.isNullOrEmpty(custInfo.getExpemptionText())) {
                                    getView().setCustTipInfo(custInfo.getExpemptionText());
                                }

                            }
                        }
                    }
                });
    }

}
