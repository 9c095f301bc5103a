/*
 * Cordova web fragment without a toolbar. initOwnData copies the "urlToLoad" argument into url,
 * and loadWebViewUrl hands it to the base class; the layout and web view ids come from the other
 * overrides.
 */
package com.welmenix.web.cordova.view;

import android.os.Bundle;

import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.web.engine.R;

/**
 * 无导航条的 加载cordova webview 的fragment
 */
public class IgtbNoToolBarCordovaFragment extends CordovaBaseFragment {

    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected String loadWebViewUrl() {
        return url;
    }

    @Override
    protected int attachWebviewIdRes() {
        return R.id.cordovaView_fragment;
    }

    /**
     * 绑定Fragment的主视图
     *
     * @return
     */
    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_cordova_no_toolbar;
    }

    /**
     * 页面Data 初始化
     */
    @Override
    protected void initOwnData() {
        // getArguments must have been set, as IgtbWebViewActivity does. A null or empty value
        // leaves url as it was, which is null on first use.
        Bundle arguments = getArguments();
        String ur = arguments.getString("urlToLoad");
        if (!StringUtils.isNullOrEmpty(ur)){
            url=ur;
        }
    }

    /**
     * 监听 初始化
     */
    @Override
    protected void initOwnListener() {

    }

    /**
     * 从未登录页登录成功后重新刷新对应页面的UI
     */
    @Override
    protected void refreshUIAfterLogin() {
    }

    /**
     * 退出登录后重新刷新对应页面的UI
     */
    @Override
    protected void refreshUIAfterLogout() {
    }

}
