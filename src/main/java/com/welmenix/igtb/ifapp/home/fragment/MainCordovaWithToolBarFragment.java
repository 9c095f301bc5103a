/*
 * Abstract base for home tab pages that show a Cordova web page under a toolbar and follow the
 * app's login state. It reads the login flag before views are built, pads the toolbar below the
 * status bar, and on login or logout re-reads the flag, reloads the web page and calls
 * setLoginTextView, a hook that subclasses override. The toolbar's left button either asks to
 * confirm logout or routes to SMS login, depending on the cached flag.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.util.StatusBarUtil;
import com.welmenix.igtb.base.view.BocDialogWithTitleAndBtn;
import com.welmenix.igtb.base.view.BocToolBar;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.web.cordova.view.IgtbToolBarCordovaFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 带标题的主页
 */

public abstract class MainCordovaWithToolBarFragment extends IgtbToolBarCordovaFragment implements BocToolBar.BocToolBarOnclickListener {
    //是否需要刷新
    protected boolean needRefresh;
    /**
     * Cached copy of the application's login state, set in beforeInitView, refreshUIAfterLogin and
     * refreshUIAfterLogout; toolBarLeftViewClick reads it to choose between logout and login.
     */
    protected boolean isLogin;
    /**
     * Replaced by a new dialog on every showLogoutDialog call; both button callbacks dismiss the
     * dialog through this field.
     */
    private BocDialogWithTitleAndBtn logoutRemindDialog;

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

    /**
     * Reads the login state before the views are built, so initOwnView and setLoginTextView see
     * the current value.
     */
    @Override
    protected void beforeInitView() {
        super.beforeInitView();
        //是否登录
        isLogin = BaseApplication.getInstance().isLogin();
    }

    @Override
    protected void initOwnView() {
        super.initOwnView();
        //设置标题栏与状态栏适配
        int h = StatusBarUtil.getStatusBarHeight(getActivity());
        // Top padding equal to the status bar height moves the toolbar content below the status
        // bar; for example, a 72 px status bar gives 72 px of padding.
        toolBar.setPadding(0, h, 0, 0);
        setLoginTextView();
    }

    /**
     * 绑定导航
     */
    @Override
    protected int attachToolBarId() {
        return R.id.app_common_toolbar;
    }

    @Override
    protected void initOwnListener() {
        // Registers this fragment as the toolbar's click listener.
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
    protected void refreshUIAfterLogin() {
        super.refreshUIAfterLogin();
        // Re-reads the flag from the application instead of assuming true, then reloads so the web
        // page runs with the new session.
        isLogin = BaseApplication.getInstance().isLogin();
        systemWebView.reload();
        setLoginTextView();
    }

    @Override
    protected void refreshUIAfterLogout() {
        super.refreshUIAfterLogout();
        isLogin = BaseApplication.getInstance().isLogin();
        // Clears the page's session storage and its stored vuex entry before the reload, so the
        // reloaded page does not start from the previous user's saved web state.
        systemWebView.evaluateJavascript("window.sessionStorage.clear()", null);
        systemWebView.evaluateJavascript("window.localStorage.removeItem(\"vuex\");", null);
        systemWebView.reload();
        setLoginTextView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void toolBarLeftViewClick() {
        // A logged-in user gets the logout confirmation; anyone else is sent to login.
        if (isLogin) {
            showLogoutDialog();
        } else {
            // Opens the login container route and uses target_Path to tell it to show the SMS
            // login fragment.
            BocRouter.getInstance().build("/component_login/activity_to_fragmet")
                    .withString("target_Path", "/component_login/igtb_login_sms_frament")
                    .navigation();
        }
    }

    @Override
    protected void toolBarRightViewClick() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean getUserVisibleHint() {
        // Besides returning the hint, stores it in needRefresh, so needRefresh follows whatever
        // the most recent call saw.
        needRefresh = super.getUserVisibleHint();
        return super.getUserVisibleHint();
    }

    /**
     * 显示登出弹窗
     */
    public void showLogoutDialog() {
        // Left button cancels and right button confirms; the dialog shows the notice text and its
        // top title is turned off.
        logoutRemindDialog = new BocDialogWithTitleAndBtn(getContext());
        logoutRemindDialog.getBtnLeft().setText(R.string.home_dialog_cancle);
        logoutRemindDialog.getBtnRight().setText(R.string.confirm);
        //提示内容
        logoutRemindDialog.setNoticeContent(getResources().getString(R.string.saft_loglot));
        logoutRemindDialog.isShowDialogTitle(false);
        logoutRemindDialog.isShowTitle(true)
                .isShowBottomBtn(true)
                .setDialogBtnClickListener(new BocDialogWithTitleAndBtn.DialogBtnClickCallBack() {
                    @Override
                    public void onLeftBtnClick(View view) {
                        logoutRemindDialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClick(View view) {
                        // Posts the token-delete request with an empty parameter map and an
                        // observer with no overrides, then logs out locally at once without
                        // waiting for the response.
                        Map<String, String> token = new HashMap<>();
                        BOCOPNetWorkModel.getInstance().
                                post("auth/oauth/delete_by_token", token).
                                subscribe(new BOCOPResponseObserver() {
                                });
                        BaseApplication.getInstance().logOut();
                        logoutRemindDialog.dismiss();
                    }
                });
        logoutRemindDialog.show();
    }

    @Override
    protected void initOwnData() {
    }

    /**
     * Hook called after initOwnView and after each login change; it is empty here, and subclasses
     * override it to update the toolbar's login text.
     */
    protected void setLoginTextView() {
    }
}
