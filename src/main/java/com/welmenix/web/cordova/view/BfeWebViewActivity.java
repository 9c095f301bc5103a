/*
 * Opens a BfeCordovaFragment from a BfePushCdvMethodBean in the intent extra "webUrl". The bean is
 * passed unchanged into the fragment's arguments. Its plugin flag is kept here for
 * getAllowedScope. Activity results are passed on to that fragment.
 */
package com.welmenix.web.cordova.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.bean.BfePushCdvMethodBean;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.web.cordova.PluginBfeConstract;
import com.welmenix.web.engine.R;

public class BfeWebViewActivity extends BaseActivity {
    private BfePushCdvMethodBean pushCdvMethodBean;
    /**
     * Stays false until openWebFragment reads the flag from the intent.
     */
    private boolean useCordovaPlugins = false;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_bfe);
        // The soft keyboard starts hidden when the page opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initData();
    }

    private void initData() {
        Intent intent = this.getIntent();
        // Without an intent there is no bean to show, so the activity closes before any fragment
        // is made.
        if (intent == null) {
            AppManager.getAppManager().finishActivity(this);
            return;
        }else{
            openWebFragment(intent);
        }
    }

    private void openWebFragment(Intent intent) {
        // The extra must hold a BfePushCdvMethodBean; when it is absent, the next line fails.
        pushCdvMethodBean = (BfePushCdvMethodBean) intent.getSerializableExtra("webUrl");
        useCordovaPlugins = pushCdvMethodBean.isUseCordovaPlugins();
        currentFragment = new BfeCordovaFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("webUrl", pushCdvMethodBean);
        currentFragment.setArguments(bundle);
        FragmentManager fmgr = getSupportFragmentManager();
        FragmentTransaction trans = fmgr.beginTransaction();
        // replace swaps out any fragment already in the container, so only the newest page
        // fragment stays there.
        trans.replace(com.welmenix.igtb.base.R.id.cordova_webview_layout, currentFragment);
        trans.commit();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    private String getPluginCode(String pluginName){
        return String.valueOf(PluginBfeConstract.getCode(pluginName));
    }

    /**
     * 判断插件可用性
     */
    public boolean getAllowedScope(){
        // Returns the plugin flag copied from the intent's bean, or false before openWebFragment
        // has run.
        return this.useCordovaPlugins;
    }

    /**
     * 文件选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the fragment, which stores the file chooser callbacks, can
        // receive them. This assumes openWebFragment has already set currentFragment.
        currentFragment.onActivityResult(requestCode, resultCode, data);/* 调用cdv框架中fragment对应的activityresult */
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
