/*
 * Shows a web page through Cordova inside a fragment, set up from a BfePushCdvMethodBean stored in
 * the arguments under "webUrl". initOwnData reads the load URL, the native title and whether the
 * native toolbar is shown. initOwnView builds the web view engine and attaches clients that keep
 * the toolbar in step with page titles and back history and pass file chooser callbacks to the
 * fragment. It then starts CordovaWebViewImpl with the shared plugin entries and preferences.
 * Toolbar clicks either step back through web history or close the hosting activity.
 */
package com.welmenix.web.cordova.view;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welmenix.igtb.base.bean.BfePushCdvMethodBean;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.view.BocToolBar;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;
import com.welmenix.web.cordova.BocCordovaInterfaceImpl;
import com.welmenix.web.cordova.BocWebChromeClient;
import com.welmenix.web.cordova.BocWebViewClient;
import com.welmenix.web.cordova.CordovaClient;
import com.welmenix.web.engine.R;

import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class BfeCordovaFragment extends IgtbToolBarCordovaFragment{
    private String url;
    /**
     * Title given by the caller; when it is non-empty, page titles never replace it in the
     * toolbar.
     */
    private String titleNve;
    /**
     * Read once in initOwnData; the client callbacks below check it on every page load and title
     * change.
     */
    private boolean useNativeTitleNav; //是否使用native原生导航栏

    @Override
    protected String loadWebViewUrl() {
        return url;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_cordova_bfe;
    }

    @Override
    protected int attachWebviewIdRes() {
        return R.id.cordovaView_fragment_bfe;
    }

    @Override
    protected void initOwnData() {
        // The argument must hold a BfePushCdvMethodBean under "webUrl", as BfeWebViewActivity
        // stores it; a missing bundle or entry fails on the next lines.
        BfePushCdvMethodBean pushCdvMethodBean = (BfePushCdvMethodBean) getArguments().getSerializable("webUrl");

        // An empty load URL leaves url unset, so loadWebViewUrl returns null.
        if(!StringUtils.isNullOrEmpty(pushCdvMethodBean.getLoadUrl())){
            this.url = pushCdvMethodBean.getLoadUrl();
        }

        this.titleNve = pushCdvMethodBean.getNativeTitle();
        useNativeTitleNav = pushCdvMethodBean.isUseNativeTitleNav();
        // toolBar must already be assigned when this runs, since both branches call it.
        if(useNativeTitleNav){
            toolBar.setVisibility(View.VISIBLE);
            // With an empty native title the middle text is left alone, so onReceivedTitle can
            // fill it from the page.
            if(!StringUtils.isNullOrEmpty(pushCdvMethodBean.getNativeTitle())){
                toolBar.setMiddleTvText(pushCdvMethodBean.getNativeTitle());
            }
        }else{
            toolBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initOwnListener() {
        super.initOwnListener();
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void initOwnView() {
        // The build runs only while systemWebView counts as null or empty, so a repeated call
        // keeps the existing engine, clients and Cordova view.
        if (StringUtils.isNullOrEmpty(systemWebView)) {

            systemWebView = (SystemWebView) rootView.findViewById(attachWebviewIdRes());
            toolBar = (BocToolBar) rootView.findViewById(attachToolBarId());

            //创建cordova框架核心对象
            SystemWebViewEngine engine = new SystemWebViewEngine(systemWebView);

            //cordovaWebview相关控件client控制器
            BocWebViewClient bocWebViewClient = new BocWebViewClient(engine,systemWebView,mContext){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    LogUtils.e("onPageFinished->" + url);
                    //动态设置tooBar
                    if(!useNativeTitleNav) return;
                    // The close icon on the right appears only once the page has history to go
                    // back through; on the first page it is hidden but still takes its space.
                    if(BfeCordovaFragment.this.systemWebView != null && BfeCordovaFragment.this.systemWebView.canGoBack()){
                        BfeCordovaFragment.this.toolBar.getHeadRightTextView().setVisibility(View.VISIBLE);
                        BfeCordovaFragment.this.toolBar.setRightTvImage(R.drawable.ifapp_ic_close);
                    }else{
                        BfeCordovaFragment.this.toolBar.getHeadRightTextView().setVisibility(View.INVISIBLE);
                    }
                }
            };
            systemWebView.setWebViewClient(bocWebViewClient);

            BocWebChromeClient bocWebChromeClient = new BocWebChromeClient(bocWebViewClient, engine,mContext){
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if(!useNativeTitleNav) return;
                    // A page title is used only when the caller gave no native title.
                    if(title != null && StringUtils.isNullOrEmpty(titleNve)){
                        BfeCordovaFragment.this.toolBar.getHeadMiddleTextView().setText(title);
                    }
                }

                // 上传文件
                @Override
                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture)
                {
                    // The single-file callback is stored on the fragment before the base handling
                    // runs, so the result can be delivered to it later.
                    BfeCordovaFragment.this.setUploadMsg(valueCallback);
                    super.openFileChooser(valueCallback, acceptType, capture);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,

                                                 WebChromeClient.FileChooserParams fileChooserParams)
                {
                    // This shared runtime flag is cleared each time a file chooser opens.
                    AppRuntimeValue.IS_SHOW_BACK_RUNING = false ;
                    BfeCordovaFragment.this.setPathsCallback(filePathCallback);
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            };

            systemWebView.setWebChromeClient(bocWebChromeClient);

            mWebView =  new CordovaWebViewImpl(engine);
            // The Cordova core gets its plugin list and preferences from CordovaClient, so every
            // page in this fragment shares one plugin setup.
            mWebView.init(new BocCordovaInterfaceImpl(getActivity(), systemWebView), CordovaClient.getmParser().getPluginEntries(), CordovaClient.getPreferences());
        }
    }

    @Override
    protected int attachToolBarId() {
        return R.id.app_common_toolbar;
    }

    @Override
    protected void toolBarRightViewClick() {
        // The right button closes the whole activity, whatever the web history holds.
        AppManager.getAppManager().finishActivity(getActivity());
    }

    @Override
    protected void toolBarLeftViewClick() {
        // The back button walks back through web history first and closes the activity only on the
        // first page, e.g. after A→B a press returns to A and the next press closes.
        if(systemWebView.canGoBack()){
            systemWebView.goBack();
        }else{
            AppManager.getAppManager().finishActivity(getActivity());
        }
    }
}
