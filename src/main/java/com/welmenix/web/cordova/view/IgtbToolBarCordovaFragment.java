/*
 * Cordova web fragment with a BocToolBar. After the base class sets up its own views, initOwnView
 * finds the toolbar by the subclass's attachToolBarId, and initOwnListener registers this fragment
 * for its clicks. performAction filters fast double clicks and routes the four toolbar views to
 * hooks that do nothing until a subclass overrides them. The lifecycle overrides only call super.
 */
package com.welmenix.web.cordova.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocToolBar;

/**
 * 自定义 导航条的 加载cordova webview 的fragment
 */
public abstract class IgtbToolBarCordovaFragment extends CordovaBaseFragment implements BocToolBar.BocToolBarOnclickListener {
    protected abstract int attachToolBarId();
    protected BocToolBar toolBar;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    /**
     * 页面布局 控件初始化 等
     */
    @Override
    protected void initOwnView() {
        super.initOwnView();
        // super.initOwnView runs first so the base class's view setup is done before the lookup;
        // the id must name a BocToolBar in rootView.
        toolBar = (BocToolBar) rootView.findViewById(attachToolBarId());

    }

    /**
     * 监听 初始化
     */
    @Override
    protected void initOwnListener() {
        // Needs toolBar from initOwnView; a null toolbar makes setAction throw.
        toolBar.setAction(this);
    }
    @Override
    public void onStart() {
        super.onStart();
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 页面Data 初始化
     */
    @Override
    protected void initOwnData() {

    }


    @Override
    public void performAction(View view) {
        int id = view.getId();

        // 快速双击，直接返回，不做处理
        if (ViewUtils.isFastDoubleClick(view)) {
            // A click that isFastDoubleClick reports as coming too soon after the previous one
            // reaches no hook.
            return;
        }
        // Unmatched view ids fall through without action.
        if (R.id.tool_bar_left_tv == id) {
            toolBarLeftViewClick();
        } else if (R.id.tool_bar_right_tv == id) {
            toolBarRightViewClick();
        } else if (R.id.tool_bar_right_second_tv == id) {
            toolBarRightSecondViewClick();
        }
        else if (R.id.tool_bar_right_third_tv == id) {
            toolBarRightThirdViewClick();
        }
    }

    /**
     * Empty by default, so the left toolbar view does nothing unless overridden;
     * IgtbToolBarCommonFragment calls goBack instead.
     */
    protected void toolBarLeftViewClick() {
    }

    protected void toolBarRightSecondViewClick() {
    }

    protected void toolBarRightThirdViewClick() {
    }

    public BocToolBar getToolBar() {
        return toolBar;
    }

    protected void toolBarRightViewClick() {


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * 退出登录后重新刷新对应页面的UI
     */
    @Override
    protected void refreshUIAfterLogout() {
        super.refreshUIAfterLogout();
    }

    /**
     * 登录后 刷新
     */
    @Override
    protected void refreshUIAfterLogin() {
        super.refreshUIAfterLogin();

    }
}
