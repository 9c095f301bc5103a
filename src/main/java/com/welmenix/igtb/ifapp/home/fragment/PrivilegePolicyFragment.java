/*
 * Shows the privacy policy web page in a toolbar layout, loading AppUrl.WEB_URL followed by the
 * PRIVACY_POLICY route.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.web.cordova.view.IgtbToolBarCordovaFragment;

/**
 * Describe: 隐私政策
 */
public class PrivilegePolicyFragment extends IgtbToolBarCordovaFragment{

    @Override
    protected String loadWebViewUrl() {
        return AppUrl.WEB_URL + AppConstants.APP_URL_ROUTE.PRIVACY_POLICY;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_privilege_policy;
    }

    @Override
    protected int attachWebviewIdRes() {
        return R.id.cordovaView_fragment_privilege_policy;
    }

    @Override
    protected void initOwnListener() {
        super.initOwnListener();
    }

    @Override
    protected void initOwnView() {
        super.initOwnView();

    }

    @Override
    protected void initOwnData() {

    }

    @Override
    protected int attachToolBarId() {
        return R.id.app_common_toolbar;
    }

    /**
     * 左边图标点击事件回调
     */
    @Override
    protected void toolBarLeftViewClick() {
        // The left toolbar button finishes the whole hosting activity, not just this fragment.
        AppManager.getAppManager().finishActivity(getActivity());
    }
}
