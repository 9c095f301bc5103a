package org.apache.cordova.engine;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;

/**
 * Plays the page's side of the Cordova bridge in tests: sends an action to a plugin through the
 * web view's PluginManager, as the page's JS does, and reads what the page would be answered.
 */
public final class PageBridge {

    private final CordovaWebView webView;
    private final NativeToJsMessageQueue queue;
    private int callbackId;

    public PageBridge(CordovaWebView webView) {
        this.webView = webView;
        this.queue = ((SystemWebViewEngine) webView.getEngine()).nativeToJsMessageQueue;
        queue.setBridgeMode(0);
    }

    /** Sends the action and returns its callback id. */
    public String exec(String service, String action, String jsonArgs) {
        String id = service + (++callbackId);
        webView.getPluginManager().exec(service, action, id, jsonArgs);
        return id;
    }

    /** The messages queued for the page since the last call ("" if none). */
    public String answers() {
        String all = "";
        for (String m; (m = queue.popAndEncode(false)) != null; ) {
            all += m;
        }
        return all;
    }
}
