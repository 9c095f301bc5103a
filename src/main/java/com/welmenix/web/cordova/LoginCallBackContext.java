/*
 * Carries a URL to load together with the CallbackContext that reports back to JavaScript. It can
 * also hold one optional extra: either a login parameter map or a BfeLoginPluginBean. Each
 * constructor sets the URL and the callback plus at most one of those extras, and any field a
 * constructor does not set stays null. A reader should therefore check the extra it expects rather
 * than assume both are present.
 */
package com.welmenix.web.cordova;

import com.welmenix.igtb.base.bean.BfeLoginPluginBean;

import java.util.Map;

import org.apache.cordova.CallbackContext;

public class LoginCallBackContext {
    private String urlToLoad;
    private CallbackContext callbackContext;
    private BfeLoginPluginBean bfeLoginPluginBean;
    private Map<String,Object> loginParam;

    public LoginCallBackContext(){

    }

    /**
     * Used when login data arrives as a loose map; bfeLoginPluginBean stays null.
     */
    public LoginCallBackContext(String urlToLoad,CallbackContext callbackContext,Map<String,Object> loginParam){
        this.urlToLoad=urlToLoad;
        this.callbackContext=callbackContext;
        this.loginParam=loginParam;
    }

    /**
     * Neither extra is set, so getLoginParam and getBfeLoginPluginBean both return null.
     */
    public LoginCallBackContext(String urlToLoad,CallbackContext callbackContext){
        this.urlToLoad=urlToLoad;
        this.callbackContext=callbackContext;
    }

    /**
     * Used when login data arrives as a typed bean; loginParam stays null.
     */
    public LoginCallBackContext(String urlToLoad,CallbackContext callbackContext,BfeLoginPluginBean bfeLoginPluginBean){
        this.urlToLoad=urlToLoad;
        this.callbackContext=callbackContext;
        this.bfeLoginPluginBean=bfeLoginPluginBean;
    }

    public String getUrlToLoad() {
        return urlToLoad;
    }

    public void setUrlToLoad(String urlToLoad) {
        this.urlToLoad = urlToLoad;
    }

    public CallbackContext getCallbackContext() {
        return callbackContext;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    public BfeLoginPluginBean getBfeLoginPluginBean() {
        return bfeLoginPluginBean;
    }

    public void setBfeLoginPluginBean(BfeLoginPluginBean bfeLoginPluginBean) {
        this.bfeLoginPluginBean = bfeLoginPluginBean;
    }

    public Map<String, Object> getLoginParam() {
        return loginParam;
    }

    public void setLoginParam(Map<String, Object> loginParam) {
        this.loginParam = loginParam;
    }
}
