/*
 * Hosts a Cordova web page inside a fragment. initOwnView takes the subclass's SystemWebView and
 * wires a SystemWebViewEngine, a BocWebViewClient and a chrome client onto it. It then builds a
 * CordovaWebViewImpl from the plugin entries and preferences in CordovaClient, and onViewCreated
 * loads the subclass's URL into it. When the page opens a file chooser, its callbacks are kept in
 * fields, and onActivityResult answers them later. onDestroyView destroys both views and nulls
 * them, so the next view gets a fresh setup.
 */
package com.welmenix.web.cordova.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.config.constant.ARouterConstants;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;
import com.welmenix.web.cordova.BocCordovaInterfaceImpl;
import com.welmenix.web.cordova.BocWebChromeClient;
import com.welmenix.web.cordova.BocWebViewClient;
import com.welmenix.web.cordova.CordovaClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * @describe[功能描述]：所有使用cordova框架的fragment 应该extends，本类目前使用的类为CordovaClient.getmParser(）
 */
public abstract class CordovaBaseFragment extends BaseFragment {
    /**
     * fragment 里面webview的id
     *
     * @return
     */
    protected abstract int attachWebviewIdRes();

    /**
     * 传入需要加载的webview的url即可
     *
     * @return
     */
    protected abstract String loadWebViewUrl();

    /**
     * Cordova wrapper over the engine. It is created in initOwnView, and onViewCreated needs it to
     * be non-null.
     */
    protected CordovaWebView mWebView;
    /**
     * The WebView found through attachWebviewIdRes(). It is the view the engine and both clients
     * are bound to.
     */
    protected SystemWebView systemWebView;

    /**
     * Null until the first setWebViewFunctionMap call, so getWebViewFunctionMap can return null.
     */
    private Map<String, String> webViewFunctionMap;

    /**
     * 通知file选择完毕
     */
    private ValueCallback<Uri> uploadMsg;
    /**
     * 选择文件的回调参数
     */
    private ValueCallback<Uri[]> pathsCallback;

    /**
     * Called by the chrome client's single-file chooser, so that onActivityResult can hand the
     * picked Uri back to the page.
     */
    public void setUploadMsg(ValueCallback<Uri> uploadMsg) {
        this.uploadMsg = uploadMsg;
    }

    /**
     * Called by onShowFileChooser, so that onActivityResult can hand the picked Uris back to the
     * page.
     */
    public void setPathsCallback(ValueCallback<Uri[]> pathsCallback) {
        this.pathsCallback = pathsCallback;
    }

    @Override
    protected void initOwnView() {
        // The wiring runs only when StringUtils reports systemWebView as null or empty, which
        // holds after onDestroyView has set it to null.
        if (StringUtils.isNullOrEmpty(systemWebView)) {
            systemWebView = rootView.findViewById(attachWebviewIdRes());
            //创建webviewengine
            SystemWebViewEngine webViewEngine = new SystemWebViewEngine(systemWebView);
            // The same viewClient and engine are handed to the chrome client below, so both
            // clients share one engine.
            BocWebViewClient viewClient = new BocWebViewClient(webViewEngine, systemWebView, mContext);
            systemWebView.setWebViewClient(viewClient);
            //处理file选择
            systemWebView.setWebChromeClient(new BocWebChromeClient(viewClient, webViewEngine, mContext) {

                // Single-Uri chooser entry. It has no @Override and only records the callback
                // before the normal handling.
                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    setUploadMsg(uploadMsg);
                    super.openFileChooser(uploadMsg, acceptType, capture);
                }

                @Override
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        WebChromeClient.FileChooserParams fileChooserParams) {
                    // The flag is set back to true at the start of onActivityResult, once the
                    // chooser returns.
                    AppRuntimeValue.IS_SHOW_BACK_RUNING = false;//文件选择时，不做离开页面提示
                    setPathsCallback(filePathCallback);
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }

                @Override
                public void onHideCustomView() {
                    super.onHideCustomView();
                    // Leaving full-screen video returns the activity to portrait and removes the
                    // full-screen window flag set in onShowCustomView.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    super.onShowCustomView(view, callback);
                    // Entering full-screen video forces landscape and hides the status bar until
                    // onHideCustomView.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            });
            //创建CordovaWebView
            mWebView = new CordovaWebViewImpl(webViewEngine);
            // Registers the plugins listed by CordovaClient's parser, so pages can call them
            // through this web view.
            mWebView.init(new BocCordovaInterfaceImpl(getActivity(), systemWebView),
                    CordovaClient.getmParser().getPluginEntries(), CordovaClient.getPreferences());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on initOwnView having set mWebView; if it is still null here, loadUrl throws a
        // NullPointerException.
        mWebView.loadUrl(loadWebViewUrl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Cordova layer is torn down before the underlying WebView is destroyed.
        if (mWebView != null) {
            mWebView.handleDestroy();
            mWebView = null;
        }
        if (systemWebView != null) {
            systemWebView.destroy();
            systemWebView = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public SystemWebView getSystemWebView() {
        return systemWebView;
    }

    public Map<String, String> getWebViewFunctionMap() {
        return webViewFunctionMap;
    }

    /**
     * Creates the map on first use; putting an existing key replaces its earlier value.
     */
    public void setWebViewFunctionMap(String key, String value) {
        if (StringUtils.isNullOrEmpty(webViewFunctionMap)) {
            webViewFunctionMap = new HashMap<>();
            webViewFunctionMap.put(key, value);
        } else {
            webViewFunctionMap.put(key, value);
        }
    }

    @Override
    protected void onEventSubscriber(Object event) {
        super.onEventSubscriber(event);
        if (event instanceof String) {
            String eventStr = (String) event;
            switch (eventStr) {
                // The "fingerLoginOpenSuccess" event reloads the page; any other string is
                // ignored.
                case "fingerLoginOpenSuccess":
                    refreshUIAfterOpenFingerLogin();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void refreshUIAfterLogin() {

    }

    @Override
    protected void refreshUIAfterLogout() {

    }

    private void refreshUIAfterOpenFingerLogin() {
        // Reloads the current page in the same view, so it reflects the new fingerprint-login
        // state.
        systemWebView.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, so leave-page prompts come back after the file chooser has been
        // shown.
        AppRuntimeValue.IS_SHOW_BACK_RUNING = true;
        LogUtils.e("--CordovaBaseFragment-->onActivityResult");
        // Only request code 5173 is handled as a file-chooser result here; GET_FILE_INFO_REQUEST
        // goes to the plugin branch below.
        if (requestCode == 5173) {
            if (resultCode == Activity.RESULT_OK) {
                if (pathsCallback != null) {
                    // parseResult gives null when nothing was picked, and the page then receives
                    // null.
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    if (results != null) {
                        for (int i = 0; i < results.length; i++) {
                            if ("media".equals(results[i].getAuthority())) {
                                String path = results[i].getEncodedSchemeSpecificPart();
                                if (!TextUtils.isEmpty(path) && path.startsWith("//media/external/file/")) {
                                    path = getRealPathFromUri(getActivity(), results[i]);
                                    if (path != null) {
                                        results[i] = Uri.fromFile(new File(path));
                                    }
                                }
                            }
                        }
                    }
                    // Each chooser request must get exactly one value, so the page is answered
                    // even when results is null.
                    pathsCallback.onReceiveValue(results);
                }

                if (uploadMsg != null) {
                    // resultCode is already RESULT_OK in this branch, so result is null only when
                    // data is null.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadMsg.onReceiveValue(result);
                }
            } else {
                if (pathsCallback != null) {
                    pathsCallback.onReceiveValue(null);
                }

                if (uploadMsg != null) {
                    uploadMsg.onReceiveValue(null);
                }
            }
        } else if (ARouterConstants.GET_FILE_INFO_REQUEST == requestCode) {
            // Forwarded to the plugin stored statically on BocCordovaInterfaceImpl, but only if
            // one is set.
            if (BocCordovaInterfaceImpl.mCordovaPlugin != null) {
                BocCordovaInterfaceImpl.mCordovaPlugin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 根据 Uri 获取文件绝对路径。
     *
     * @param context 上下文对象
     * @param fileUri 文件的 Uri
     */
    public static String getRealPathFromUri(Context context, Uri fileUri) {
        // Reads the DATA column of the first row for fileUri and returns null when the query has
        // no rows. getColumnIndexOrThrow throws if the column is absent, and the finally block
        // closes the cursor on every path.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(fileUri, proj, null, null, null);
            int columnIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(columnIdx) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
