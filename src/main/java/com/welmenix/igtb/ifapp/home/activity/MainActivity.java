/*
 * Hosts the app's four bottom tabs (home, loan, content, mine) in a ViewPager that cannot be
 * swiped, so pages change only through the navigation bar listener or string events received in
 * onEventSubscriber. The static currentItem records which page is showing; onActivityResult and
 * getCurrentFragment read it to find the current fragment. On start it restores a saved login from
 * shared preferences and posts "igtbLoggedin", the same event that onEventSubscriber sends to
 * doWorkAfterLogin. The activity also handles session timeout and logout, double-back exit, and
 * web links delivered through the launching or a new intent.
 */
package com.welmenix.igtb.ifapp.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.bean.SpUserInfo;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.ui.BocViewPager;
import com.welmenix.igtb.base.ui.ViewPagerAdapter;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.SM4Util;
import com.welmenix.igtb.base.util.SPUtils;
import com.welmenix.igtb.base.util.StatusBarUtil;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.fragment.ContentFragment;
import com.welmenix.igtb.ifapp.home.fragment.HomeFragment;
import com.welmenix.igtb.ifapp.home.fragment.LoanFragment;
import com.welmenix.igtb.ifapp.home.fragment.MineFragment;
import com.welmenix.igtb.ifapp.home.mvpview.MainView;
import com.welmenix.igtb.ifapp.home.presenter.MainPresenter;
import com.welmenix.igtb.ifapp.home.view.BottomNavigationViewHelper;
import com.welmenix.igtb.ifapp.home.view.IgtbBottomNavigationView;
import com.welmenix.web.cordova.CordovaCallBackManager;
import com.welmenix.web.cordova.LoginCallBackContext;
import com.welmenix.web.cordova.view.CordovaBaseFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.cordova.CallbackContext;

public class MainActivity extends BaseActivity implements MainView {
    /**
     * Static reference to the live activity, set in onCreate and cleared in onDestroy, so it is
     * null whenever no MainActivity exists.
     */
    public static MainActivity instance;

    private ViewPagerAdapter pagerAdapter;
    /**
     * Index of the showing page, from 0 to 3, matching the fragment order built in onCreate; it is
     * static, so it is reset to 0 in onDestroy to keep it from carrying over to the next instance.
     */
    public static int currentItem = 0;
    private IgtbBottomNavigationView navView;
    private BocViewPager viewPager;
    /**
     * first tap click time.
     */
    private long mExitTime;
    private MainPresenter mainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setViewFromStatusBar(this);
        instance = this;
        setContentView(R.layout.activity_main_new);
        // Handles a link in the launching intent; onNewIntent repeats this for intents that reach
        // an existing instance.
        jumpFromBrowser(getIntent());
        mainPresenter = new MainPresenter();
        mainPresenter.attachView(this);

        navView = findViewById(R.id.bottom_nav_view);
        BottomNavigationViewHelper.disableShiftMode(navView);
        BottomNavigationViewHelper.disableItemScale(navView);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        viewPager = findViewById(R.id.main_viewpager);
        // With swiping off, every page change goes through the tab listener or the toXxxTab
        // methods, which keep currentItem in step.
        viewPager.setSlidingEnable(false);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // init tab content
        List<Fragment> fragmentList = new ArrayList<>();
        // The order of this list fixes the page indices 0 to 3 that the tab listener and the
        // toXxxTab methods use.
        fragmentList.add(HomeFragment.newInstance());
        fragmentList.add(LoanFragment.newInstance());
        fragmentList.add(ContentFragment.newInstance());
        fragmentList.add(MineFragment.newInstance());
        pagerAdapter.setList(fragmentList);

        BaseApplication.getInstance().initTimer();

        // A non-empty stored token means a previous login can be restored without showing the
        // login screen.
        String IgtbAccessToke = SPUtils.getSpString(this,
                "bocop_access_toke", "");
        if (!StringUtils.isNullOrEmpty(IgtbAccessToke)) {
            UserInfo userInfo = new UserInfo();
            SpUserInfo spUserInfo = new SpUserInfo();
            try {
                // The stored string is passed through SM4Util.SM4Get and the result is parsed as
                // JSON into SpUserInfo.
                String getOrigeData = SM4Util.SM4Get(this, IgtbAccessToke);
                spUserInfo = GsonUtil.jsonToBean(getOrigeData, SpUserInfo.class);
            } catch (UnsupportedEncodingException e) {
                LogUtils.e("igtbLoginByAccessTokenSuccess  getOrigeData is error");
            }

            // If the conversion threw, spUserInfo is still the empty bean created above, so the
            // token and user id copied here come from that empty object.
            userInfo.setAccess_token(spUserInfo.getAccess_token());
            userInfo.setUser_id(spUserInfo.getUser_id());
            BaseApplication.getInstance().setUserInfo(userInfo);
            // Posted as sticky so it is held for subscribers; onEventSubscriber turns this event
            // into doWorkAfterLogin.
            BocEventBus.getInstance().postSticky(
                    "igtbLoggedin");
        }
    }

    /**
     * Maps each menu id to its page index and updates currentItem; returning false for an unknown
     * id leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView
            .OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.navigation_home) {
                viewPager.setCurrentItem(0);
                currentItem = 0;
                return true;
            } else if (id == R.id.navigation_loan) {
                viewPager.setCurrentItem(1);
                currentItem = 1;
                return true;
            } else if (id == R.id.navigation_information) {
                viewPager.setCurrentItem(2);
                currentItem = 2;
                return true;
            } else if (id == R.id.navigation_mine) {
                currentItem = 3;
                viewPager.setCurrentItem(3);
                return true;
            }
            return false;
        }

    };

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exit once if click two seconds
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Because mExitTime starts at 0, the first press always shows the toast; a second
            // press within 2000 ms exits, for example presses at 0 ms and 1500 ms (difference
            // 1500, not over 2000).
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast(R.string.exit_this_app);
                mExitTime = System.currentTimeMillis();
            } else {
                // Registering this activity first means finishAllActivity also closes it before
                // the app exits.
                AppManager.getAppManager().addActivity(MainActivity.this);
                AppManager.getAppManager().finishAllActivity();
                AppManager.getAppManager().AppExit(MainActivity.this, false);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed so it does nothing on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a Cordova fragment on the current page receives the result directly; any other page
        // falls back to the activity's default handling.
        Fragment fragment = pagerAdapter.getItem(currentItem);
        if (fragment instanceof CordovaBaseFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEventSubscriber(Object event) {
        super.onEventSubscriber(event);

        // Only String events are routed here; each recognised name maps to a session action or a
        // tab switch, and unknown names are ignored.
        if (event instanceof String) {
            switch ((String) event) {
                case "igtbScreenTimeOut":
                    doLogout();
                    break;
                case "SESSION_TIMEOUT":
                    doSessionTimeout();
                    break;
                case "igtbLoggedin":
                    doWorkAfterLogin();
                    break;
                case "navigation_home":
                    toFirstTab();
                    break;
                case "navigation_loan":
                    toLoanTab();
                    break;
                case "navigation_information":
                    toInformation();
                    break;
                case "navigation_mine":
                    toMineTab();
                    break;
                default:
                    break;
            }
        }
    }

    private void doSessionTimeout() {
        // When another activity is on top, that top activity is closed and the home tab selected,
        // so the user lands on MainActivity's first page.
        if (this != AppManager.getAppManager().currentActivity()){
            AppManager.getAppManager().finishActivity(
                    AppManager.getAppManager().currentActivity());
            this.toFirstTab();
        }
        // Asks the server to delete the token; the empty observer ignores the response, and the
        // local logout below runs without waiting for it.
        BOCOPNetWorkModel.getInstance()
                .post("auth/oauth/delete_by_token",
                        new HashMap())
                .subscribe(new BOCOPResponseObserver() {
                });
        BaseApplication.getInstance().logOut();
    }

    private void doWorkAfterLogin() {
        // Closes the login screen by its class name once login succeeds.
        AppManager.getAppManager().finishActivityByName(
                "com.welmenix.igtb.ifapp.login.activity.IgtbLoginIfAppActivity");      //finish LoginActivity
        UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
        String isCustInfo = "1";
        if (null != userInfo) {
            String status = userInfo.getUserstatus();
            // A user status of "1" triggers the presenter's customer-tip request; a null user or
            // any other status skips it.
            if (isCustInfo.equals(status)) {
                mainPresenter.getCustTipInfo(this);
            }
        }
        BocEventBus.getInstance().post("refreshUI");

        // If a web page started the login, its callback gets the user info as JSON, and a stored
        // URL is then opened in the Cordova web engine.
        LoginCallBackContext loginCallBack = CordovaCallBackManager.getInstance().getLoginCallBack();
        if (!StringUtils.isNullOrEmpty(loginCallBack)) {
            CallbackContext callbackContext = loginCallBack.getCallbackContext();
            if (!StringUtils.isNullOrEmpty(callbackContext)) {
                callbackContext.success(GsonUtil.beanToJson(BaseApplication.getInstance().getUserInfo()));
            }
            if (loginCallBack.getUrlToLoad() != null) {
                BocRouter.getInstance().build("/component_web_engine/commoncordova")
                        .withString("webUrl", loginCallBack.getUrlToLoad())
                        .navigation(this);
            }
        }
    }


    /**
     * Revokes the token without waiting, clears the local session, opens the SMS login screen,
     * then finishes whatever activity is on top.
     */
    public void doLogout() {
        BOCOPNetWorkModel.getInstance()
                .post("auth/oauth/delete_by_token",
                        new HashMap())
                .subscribe(new BOCOPResponseObserver() {
                });
        BaseApplication.getInstance().logOut();
        BocRouter
                .getInstance()
                .build("/component_login/activity_to_fragmet")
                .withString("target_Path",
                        "/component_login/igtb_login_sms_frament").navigation();
        AppManager.getAppManager().finishActivity(
                AppManager.getAppManager().currentActivity());
    }

    /**
     * Each toXxxTab method sets the pager page, the highlighted nav item and currentItem together
     * so the three stay consistent.
     */
    private void toFirstTab() {
        viewPager.setCurrentItem(0);
        navView.setSelectedItemId(R.id.navigation_home);
        currentItem = 0;
    }

    private void toLoanTab() {
        viewPager.setCurrentItem(1);
        navView.setSelectedItemId(R.id.navigation_loan);
        currentItem = 1;
    }

    private void toInformation() {
        viewPager.setCurrentItem(2);
        navView.setSelectedItemId(R.id.navigation_information);
        currentItem = 2;
    }

    private void toMineTab() {
        viewPager.setCurrentItem(3);
        navView.setSelectedItemId(R.id.navigation_mine);
        currentItem = 3;
    }

    public Fragment getCurrentFragment() {
        return pagerAdapter.getItem(currentItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * View callback: returns to the first tab, clears the session and routes back to the main
     * screen.
     */
    @Override
    public void logout() {
        toFirstTab();
        BaseApplication.getInstance().logOut();
        BocRouter.getInstance().build("/component_home/main").navigation();
    }

    @Override
    public void setCustTipInfo(String info) {
        // The dialog cannot be cancelled, so it closes only through its single button, which has
        // no listener.
        new IgtbStyledDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.tip_tips)
                .setMessage(info)
                .setPositiveButton(R.string.dialog_i_know, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        currentItem = 0;
        if (null != mainPresenter) {
            mainPresenter.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        jumpFromBrowser(intent);
    }

    private void jumpFromBrowser(Intent intent) {
        // Only an intent carrying a data URI with a non-empty "url" query parameter is acted on;
        // anything else is ignored.
        if (!StringUtils.isNullOrEmpty(intent)) {
            Uri uri = intent.getData();
            if (!StringUtils.isNullOrEmpty(uri)) {
                String type = uri.getQueryParameter("url");
                LogUtils.e("decode url:"+type);
                // Only the app's own pages open from a link.
                if (!StringUtils.isNullOrEmpty(type) && type.startsWith(AppUrl.WEB_URL)) {
                    BocRouter.getInstance().build("/component_web_engine/commoncordova")
                            .withString("webUrl", type)
                            .navigation();
                }
            }
        }
    }
}
