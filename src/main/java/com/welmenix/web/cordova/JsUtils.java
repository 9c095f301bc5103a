/*
 * Injects the Cordova bridge script into the page already loaded in a WebView by evaluating
 * JavaScript that creates a script element and appends it to document.head.
 */
package com.welmenix.web.cordova;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.config.constant.AppConstants;

public class JsUtils {


    public static void appendIgtbPluginJs(WebView webView){
        StringBuffer urlToLoad=new StringBuffer();
        urlToLoad.append("let cordovaTag = document.createElement('script')").append("\n");
        // Removing "#/" turns a hash-routed web URL such as "a/b/#/" into "a/b/", so the Cordova
        // file path is joined to the site root and not to the route.
        String baseUrl = AppUrl.WEB_URL.replace("#/", "");
        String prefixUrl = baseUrl + AppConstants.APP_FILE_PATH.PATH_CORDOVA_BFE;
        urlToLoad.append("cordovaTag.setAttribute('src','").append(prefixUrl).append("')");
        urlToLoad.append("\n");
        urlToLoad.append("document.head.appendChild(cordovaTag)");
        LogUtils.e( "appendIgtbPluginJs-->"+urlToLoad.toString());
        // The callback only logs; the script loads asynchronously after the tag is appended.
        webView.evaluateJavascript(urlToLoad.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                LogUtils.i( "appendIfAppPluginJs");
            }
        });
    }
}
