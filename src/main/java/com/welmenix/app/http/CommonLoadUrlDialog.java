/*
 * Dialog that shows a policy page in a WebView and keeps its buttons disabled until that page
 * loads without error. The constructor stores the context and transType, then loadWebViewUrl
 * installs a WebViewClient and loads either the permission page or the privacy policy. The client
 * callbacks show and close a loading indicator and switch the buttons on or off. On a load error
 * they overlay an inflated error view, and a tap on that view reloads the page. errorFlag,
 * isLoadingErrorBefore and commonErrorView are shared by the callbacks and showLoadErrorView to
 * decide whether a finished load counts as success.
 */
package com.welmenix.app.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.ui.LoadingUtils;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.StatusBarUtil;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocDialogWithTitleAndBtn;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.config.constant.AppConstants;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * @Description: 加载特定的协议-隐私政策、权限授权协议
 */
public class CommonLoadUrlDialog extends BocDialogWithTitleAndBtn {

    /**
     * loadWebViewUrl dereferences this from the constructor, so initView must have assigned it
     * before the constructor reaches that call.
     */
    private WebView webView;
    private PrivateKey mPrivateKey;
    private X509Certificate[] mCertificates;
    private boolean isLoadError = false;
    private Context mContext;

    /**
     * Picks the page: PERMISSION_DIALOG opens the native permission route, and any other value
     * opens the privacy policy, including null, since equals is called on the constant.
     */
    private String transType = "";

    public CommonLoadUrlDialog(Context context, String transType) {
        super(context);
        this.mContext = context;
        this.transType = transType;
        loadWebViewUrl();
    }


    @Override
    protected View getContentView() {
        return inflateView(R.layout.boc_dialog_loadwebview_igtb);
    }

    @Override
    protected void initView() {
        super.initView();
        getViewEmpty().setVisibility(View.GONE);
        webView = (WebView) this.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        /* 设置webview */
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);  //不支持页面缩放
        /* 自适应屏幕 */
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // The platform default user agent keeps its text and gets " ifapp" appended at the end.
        String ua = webSettings.getUserAgentString() + " ifapp";
        webSettings.setUserAgentString(ua);


        //以兼容模式允许混合内容加载
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, hence the version check. Compatibility
            // mode lets some insecure content load inside a secure page.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The buttons start disabled, and only onPageFinished can enable them.
        setBtnEnableFalse();
    }

    public boolean isLoadError() {
        return isLoadError;
    }

    /**
     * Sets the client first so the callbacks are in place for the first load. It then loads the
     * chosen URL and sets the WebView height.
     */
    private void loadWebViewUrl() {
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 网页开始加载
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 显示加载框提示文字
                LoadingUtils.showWaitDialog(mContext, ResourceUtils.getResString(R.string.loading_msg), false, null);
            }

            /**
             * 网页加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // The buttons are enabled here first, and the branches below may disable them
                // again, so the final state depends on errorFlag.
                setBtnEnableTrue();
                //自定义错误布局视图加载
                LogUtils.i("-title:" + title + "-url:" + url + ",isLoadingErrorBefore:" + isLoadingErrorBefore);
                LoadingUtils.closeDialog();
                // The overlay is removed only when the title is not an error title, an overlay is
                // showing, and no error has arrived since the last retry tap. Trace: an error
                // shows the overlay and sets isLoadingErrorBefore to true. A tap clears it and
                // reloads. A finish with a normal title then removes the overlay and sets
                // errorFlag to "successFlag".
                if (!isLoadError(title) && commonErrorView != null && !isLoadingErrorBefore) {
                    LoadingUtils.closeDialog();
                    LogUtils.i("onPageFinished-removeCommonErrorView");
                    ((ViewGroup) view.getParent()).removeView(commonErrorView);
                    commonErrorView = null;
                    isLoadError = false;
                    errorFlag = "successFlag";
                } else if (!com.welmenix.igtb.base.util.StringUtils.isNullOrEmpty(errorFlag) && !"successFlag".equals(errorFlag)) {
                    //加载失败就不让给进，必须要加载成功才行
                    setBtnEnableFalse();
                } else {
                    // Reached when errorFlag is still "" or is "successFlag", meaning no failure
                    // is outstanding.
                    setBtnEnableTrue();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //强制在当前WebView中加载URL，不在外部navigate到其他app
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.e("-errorCode:" + errorCode + "-description:" +
                        description + "-failingUrl:" + failingUrl);
                // Records the failure so that an onPageFinished for the same load does not take
                // the success branch and re-enable the buttons.
                isLoadingErrorBefore = true;
                errorFlag = "errorFlag";
                setBtnEnableFalse();
                showLoadErrorView(view, description, failingUrl);
            }
        });

        //访问网页
        if (AppConstants.DIALOG_TYPE.PERMISSION_DIALOG.equals(transType)) {
            webView.loadUrl(AppUrl.WEB_URL + AppConstants.APP_URL_ROUTE.PUBLIC_FOR_NATIVE);
        } else {
            // Only the privacy-policy URL gets the privacyFlag=1 query parameter.
            webView.loadUrl(AppUrl.WEB_URL + AppConstants.APP_URL_ROUTE.PRIVACY_POLICY + "?privacyFlag=1");
        }

        //重新设置宽高
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getScreenHeight(mContext) - StatusBarUtil.dip2px(mContext, 200) - StatusBarUtil.getStatusBarHeight(mContext));
        // Height is the screen height minus 200dp minus the status bar. For example, a 2340px
        // screen at 3x density (600px) with a 72px status bar gives 1668px.
        webView.setLayoutParams(layoutParams);

    }


    /**
     * Holds "" before any result, "errorFlag" after onReceivedError, and "successFlag" after a
     * recovered reload. Only "errorFlag" keeps the buttons disabled in onPageFinished.
     */
    private String errorFlag = "";//未加载、加载失败
    /**
     * Page titles treated as a failed load: an empty title, or the Chinese text for "web page
     * can't be opened".
     */
    String[] errorTitles = {"", "网页无法打开"};
    /**
     * Non-null while the error overlay is attached to the WebView's parent. It goes back to null
     * when a successful reload removes the overlay.
     */
    private View commonErrorView;
    private boolean isLoadingErrorBefore;//首次是否加载失败，如果加载失败后，再重新加载成功了，页面将被覆盖，但是会导致按钮激活，所以要限制一下

    /**
     * 加载失败使用自己的网络加载视图
     *
     * @param view
     * @param description
     * @param failingUrl
     */
    private void showLoadErrorView(WebView view, String description, String failingUrl) {
        // Stops the failing load and closes the loading indicator before any overlay is shown.
        view.stopLoading();
        LoadingUtils.closeDialog();
        // The null check means repeated errors add only one overlay.
        if (commonErrorView == null) {
            LogUtils.e("-showLoadErrorView");
            // clearCache(false) clears only the in-memory cache and leaves the disk files.
            view.clearCache(false);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            commonErrorView = inflater.inflate(R.layout.common_error_view, null);
            commonErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新加载时出现频繁点击
                    if (ViewUtils.isFastDoubleClick(commonErrorView)) {
                        return;
                    }
                    // Clearing the flag before the reload lets onPageFinished remove the overlay
                    // if the retry succeeds.
                    isLoadingErrorBefore = false;
                    LoadingUtils.showWaitDialog(mContext, ResourceUtils.getResString(R.string.loading_msg), false, null);
                    view.reload();
                }
            });
            //重新设置宽高，webView加载失败
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    StatusBarUtil.getScreenHeight(mContext) - StatusBarUtil.dip2px(mContext, 200) - StatusBarUtil.getStatusBarHeight(mContext));
            ((ViewGroup) view.getParent()).addView(commonErrorView, layoutParams);
        }
    }

    /**
     * Exact match against errorTitles. A null title matches no entry, so it counts as a successful
     * load.
     */
    private boolean isLoadError(String title) {
        if (Arrays.asList(errorTitles).contains(title)) {
            return true;
        }
        return false;
    }

}
