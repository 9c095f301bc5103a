package com.welmenix.igtb.ifapp.home.mvpview;

import com.welmenix.app.http.bocop.response.bean.BOCOPCardInfo;
import com.welmenix.app.http.igtb.response.bean.LoginEntInfo;
import com.welmenix.igtb.base.mvp.MvpView;

/**
 * 类描述: 绑卡View
 */
public interface BindingView extends MvpView {

    /**
     * 获取卡信息
     *
     * @param cardInfo
     */
    void setCardInfo(BOCOPCardInfo cardInfo);

    /**
     * 查询用户信息接口
     */
    void queryUserInfoSuccess(LoginEntInfo loginEntInfo);

}
