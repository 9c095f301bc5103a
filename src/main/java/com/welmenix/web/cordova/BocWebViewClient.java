/*
 * Adds a failed-load overlay, external handling for selected URL prefixes and plugin script
 * injection to Cordova's WebView client. A failure from onReceivedError, from onPageStarted with
 * no network, or from the chrome client's cancel sets isLoadingErrorBefore and places one error
 * view over the WebView's parent. Tapping the view clears the flag and reloads, and the next
 * onPageFinished whose title is outside errorTitles removes the overlay. Listed prefixes go to an
 * external chooser, IGTB page URLs open through the router, and all other URLs follow Cordova's
 * navigation rules.
 */
package com.welmenix.web.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.bean.BfePushCdvMethodBean;
import com.welmenix.igtb.base.ui.LoadingUtils;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.NetworkUtils;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.web.cordova.view.BfeWebViewActivity;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class BocWebViewClient extends SystemWebViewClient {

    /**
     * Set on every failure. It is cleared by a retry tap or when the overlay is removed, so an
     * onPageFinished that follows a failed load keeps the overlay in place.
     */
    private boolean isLoadingErrorBefore;
    private View commonErrorView;
    private Context context;
    private String TAG = getClass().getSimpleName();
    /**
     * Page titles that isLoadError treats as a failed load; a finished page with one of these
     * titles keeps the overlay.
     */
    String[] errorTitles = {"", "网页无法打开"};
    private TextView commonErrorTextView;

    private X509Certificate[] mCertificates;
    private PrivateKey mPrivateKey;

    public BocWebViewClient(SystemWebViewEngine parentEngine, SystemWebView webView) {
        super(parentEngine, webView);
    }

    public BocWebViewClient(SystemWebViewEngine parentEngine, SystemWebView webView, Context activity) {
        super(parentEngine, webView);
        context = activity;
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {

        LogUtils.e(TAG + "-errorCode:" + errorCode + "-description:" + description + "-failingUrl:" + failingUrl );
        isLoadingErrorBefore = true;
        showLoadErrorView(view, description, failingUrl);
    }

    private void showLoadErrorView(final WebView view, String description, String failingUrl) {
        view.stopLoading();
        LoadingUtils.closeDialog();

        // At most one overlay exists, so repeated failures while it is shown only stop the load
        // and close the loading dialog.
        if (commonErrorView == null) {
            LogUtils.e(TAG + "-showLoadErrorView");

            // Passing false clears only the in-memory cache and keeps cache files on disk.
            view.clearCache(false);

            // Inflated with a null root; its layout params are supplied when it is added to the
            // parent below.
            commonErrorView = LayoutInflater.from(context).inflate(R.layout.common_error_view, null);
            commonErrorTextView = (TextView) commonErrorView.findViewById(R.id.igtb_common_error_textview);
            commonErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are ignored so that one retry does not start several
                    // reloads.
                    if (ViewUtils.isFastDoubleClick(commonErrorView)) {
                        return;
                    }
                    // Cleared before the reload so that the next successful onPageFinished can
                    // remove this overlay.
                    isLoadingErrorBefore = false;
                    view.reload();

                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            // Added to the WebView's parent with MATCH_PARENT, so the parent must be a ViewGroup
            // and the overlay covers it fully.
            ViewGroup parentView = (ViewGroup) view.getParent();
            parentView.addView(commonErrorView, layoutParams);
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String title = view.getTitle();
        LogUtils.i(TAG + "-title:" + title + "-url:" + url + ",isLoadingErrorBefore:" + isLoadingErrorBefore);
        // Example: a retry finishes with an ordinary title and the flag false, so the overlay is
        // removed. A title in errorTitles, or a fresh failure that set the flag, leaves it shown.
        if (!isLoadError(title)) {
            if (commonErrorView != null && !isLoadingErrorBefore) {
                LogUtils.i(TAG + "onPageFinished-removeCommonErrorView");
                ViewGroup parentView = (ViewGroup) view.getParent();
                parentView.removeView(commonErrorView);
                commonErrorView = null;
                isLoadingErrorBefore = false;
            }
        }

        // The plugin script is injected on every finished page, but only when the foreground
        // activity is a BfeWebViewActivity whose getAllowedScope returns true.
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity instanceof BfeWebViewActivity) {
            if (((BfeWebViewActivity) activity).getAllowedScope()) {
                JsUtils.appendIgtbPluginJs(view);
            }
        }

    }

    /**
     * errorTitles list 包含 = true
     * @param title
     * @return
     */
    private boolean isLoadError(String title) {
        if (Arrays.asList(errorTitles).contains(title)) return true;
        return false;
    }



    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // isLoadingErrorBefore is set on this path too, so the stopped load keeps the error view.
        if (!NetworkUtils.haveNetworkConnection(context)) {
            isLoadingErrorBefore = true;
            showLoadErrorView(view, "", url);
            view.stopLoading();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Listed prefixes never load in this WebView. The method returns true even when no
        // activity resolves the intent or the launch throws; those cases are only logged.
        if (isSupportDownLoadUrl(url)) {
            view.stopLoading();
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                // A null result from resolveActivity means no app can view the URI and
                // startActivity would throw, so that case is logged instead.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    intent.resolveActivity(context.getPackageManager());
                    // A chooser lets the user pick the app that handles the URI; its title comes
                    // from the select_external_browser string.
                    context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.select_external_browser)));
                } else {
                    LogUtils.e("plugin openExternalBrowser-open error");
                }
            } catch (Exception e) {
                LogUtils.e("plugin openExternalBrowser-open error");
            }
            return true;
        }
        // IGTB pages open in a new BfeWebView route with Cordova plugins and the native title bar
        // turned off. The URL is passed inside a serializable bean.
        if (isIgtbAppWebPage(url)) {
            view.stopLoading();
            BfePushCdvMethodBean cdvMethodBean = new BfePushCdvMethodBean();
            cdvMethodBean.setUseCordovaPlugins(false);
            cdvMethodBean.setUseNativeTitleNav(false);
            cdvMethodBean.setLoadUrl(url);
            BocRouter.getInstance().build("/component_web_engine/BfeWebView").withSerializable("webUrl", cdvMethodBean).navigation();
            return true;
        }
        // All other URLs go through Cordova's navigation check, and its result is returned; true
        // stops this WebView from loading the URL itself.
        return parentEngine.getClient().onNavigationAttempt(url);
    }

    /**
     * 支持下载的url
     *
     * @param url
     * @return
     */
    private boolean isSupportDownLoadUrl(String url) {

        // Plain case-sensitive prefix matching against the fixed list; a null URL returns false
        // before any check.
        return url != null && (url.startsWith("gms://boc/actDetail")
                || url.startsWith("bocmbankpsn://")
                || url.startsWith("https://sj.qq.com/myapp")
                || url.startsWith("https://a.app.qq.com")
                || url.startsWith("bocigtb://www.bank.example")
                || url.startsWith("https://appgallery.cloud.huawei.com")
                || url.startsWith("http://appdetailh5.vivo.com.cn")
                || url.startsWith("https://app.mi.com")
                || url.startsWith("http://app.meizu.com")
                || url.startsWith("https://3g.lenovomm.com"));
    }

    /**
     * 是否为 IGTB 网页链接
     * @param url
     * @return
     */
    private boolean isIgtbAppWebPage(String url) {
        // Prefix match against AppUrl.IGTB_WEB_PAGE_URL; a null URL never matches.
        return url != null && (url.startsWith(AppUrl.IGTB_WEB_PAGE_URL));
    }
}
