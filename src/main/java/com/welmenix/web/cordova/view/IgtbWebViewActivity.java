/*
 * Hosts a Cordova web page in a fragment and gates plugin calls by a scope list carried in the
 * page URL. onCreate and onNewIntent read the "webUrl" extra, take its igtb_allowedScope query
 * parameter, and replace the container with a new IgtbNoToolBarCordovaFragment. getPermission
 * checks a method name against a fixed allow list. Failing that, it maps the name to a code and
 * looks for that code in the scope. onActivityResult forwards results to the current fragment.
 */
package com.welmenix.web.cordova.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;

import java.util.Arrays;

/**
 * 加载 cordova webview 的activity 页面
 */
public class IgtbWebViewActivity extends BaseActivity {
    private Fragment currentFragment;
    public String allowedScope;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        // With no intent, the activity finishes through AppManager and opens nothing.
        if (intent == null){
            AppManager.getAppManager().finishActivity(this);
            return;
        }
        webUrl = intent.getStringExtra("webUrl");
        // The "webUrl" extra must be present, because Uri.parse throws on null. A URL without
        // igtb_allowedScope leaves allowedScope null, which getPermission treats as allow all.
        Uri uri = Uri.parse(webUrl);
        allowedScope = uri.getQueryParameter("igtb_allowedScope");
        openNoToolBarFragment(webUrl);

    }

    /**
     * 打开无导航栏的H5页面
     *
     */
    private void openNoToolBarFragment(String url) {
        IgtbNoToolBarCordovaFragment noToolBarCordovaFragment = new IgtbNoToolBarCordovaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("urlToLoad", url);
        noToolBarCordovaFragment.setArguments(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // replace drops whatever fragment was in cordova_webview_layout, so each new URL gets a
        // new fragment. commit is asynchronous, yet currentFragment is assigned at once.
        fragmentTransaction.replace(R.id.cordova_webview_layout,noToolBarCordovaFragment);
        fragmentTransaction.commit();
        currentFragment=noToolBarCordovaFragment;
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (newIntent == null)return;
        webUrl = newIntent.getStringExtra("webUrl");
        Uri uri = Uri.parse(webUrl);
        allowedScope = uri.getQueryParameter("igtb_allowedScope");
        openNoToolBarFragment(webUrl);

    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    private void showDialog(){
        IgtbStyledDialog.Builder builder = new IgtbStyledDialog.Builder(this);
        builder.setTitle(R.string.dialog_tip);
        builder.setMessage("打开应用，需要获取到用户的手机号 读取通讯录。获取手机定位的权限");
        builder.setPositiveButton(R.string.dialog_confirm, () -> {
            openNoToolBarFragment(webUrl);
        });
        builder.setNegativeButton(R.string.dialog_cancel,()->{
            AppManager.getAppManager().finishActivity(this);
        });
        builder.show();
    }

    public String getAllowedScope() {
        return allowedScope;
    }

    /**
     * @return 是否拥有权限
     */
    public boolean getPermission(String method){
        //打开外链网站的话allowedScope为null，不执行后续判断
        if (allowedScope == null) return true;
        //白名单中，通过判断
        if (getAllowed(method)) return true;
        //allowedScope以|符来分割字符串
        boolean permission = Arrays.asList(allowedScope.split("\\|")).contains(getCode(method));
        // The pipe is escaped because split takes a regular expression. Example: scope "1|2" with
        // qrCodeScan gives code "1" and passes. getLocation maps to "default" and fails unless the
        // scope lists "default"; the notice dialog is shown before false is returned.
        if (!permission){
            IgtbStyledDialog.Builder builder = new IgtbStyledDialog.Builder(this);
            builder.setTitle(R.string.dialog_tip);
            builder.setMessage("没有访问该插件的权限");
            builder.setPositiveButton(R.string.dialog_confirm, null);
            builder.show();
        }
        return permission;
    }

    private boolean getAllowed(String method){
        // These methods pass with any non-null scope, even an empty one.
        switch (method){
            case "H5_TO_ANDROID":
            case "postRequest":
            case "getNotificationList":
            case "openThirdPartyApp":
            case "popCdvMethod":
                //白名单
                return true;
        }
        return false;
    }

    private String getCode(String method){
        switch (method){
            case "getUserInfo":
                //获取用户信息
                return "2";
            case "qrCodeScan":
                //二维码
                return "1";
        }
        return "default";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        allowedScope = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment opened last by openNoToolBarFragment.
        this.currentFragment.onActivityResult(requestCode,resultCode,data);
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
