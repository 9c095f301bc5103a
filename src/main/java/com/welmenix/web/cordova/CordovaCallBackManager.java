/*
 * Keeps Cordova callbacks available between a plugin call and a later native result. General
 * callbacks sit in a map keyed by callback id, while file and login callbacks each have one slot.
 * Every getter is take-once, returning the stored callback and clearing it, and all access is
 * synchronized on the single instance.
 */
package com.welmenix.web.cordova;

import com.welmenix.igtb.base.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;

/*
 * CordovaCallBack管理类
 */
public class CordovaCallBackManager {

    private Map<String, CallbackContext> callBackContextMap = new HashMap<>();
    private FileCallBackContext fileCallBackContext;
    private LoginCallBackContext loginCallBackContext;

    private CordovaCallBackManager() {
    }

    private static CordovaCallBackManager instance;

    /**
     * Created lazily; the method itself is synchronized, so the inner double check runs while the
     * lock is already held.
     */
    public static synchronized CordovaCallBackManager getInstance() {

        if (instance == null) {

            synchronized (CordovaCallBackManager.class) {
                if (instance == null) {
                    instance = new CordovaCallBackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加cordova回调
     *
     * @param callbackContext
     */
    public synchronized void addCallback(CallbackContext callbackContext) {
        if (!StringUtils.isNullOrEmpty(callbackContext)) {
            // A second callback with the same id replaces the first.
            callBackContextMap.put(callbackContext.getCallbackId(), callbackContext);
        }
    }

    public synchronized CallbackContext getCallBack(String key) {
        // An unknown key returns null, and so does a second lookup of the same key, because the
        // entry is removed here.
        CallbackContext callBackContext = callBackContextMap.get(key);
        //先获取 后清除
        callBackContextMap.remove(key);
        return callBackContext;
    }

    public synchronized void addFileCallback(FileCallBackContext fileCallBackContext) {
        // Single slot: a newer file callback overwrites one that has not yet been taken.
        this.fileCallBackContext = fileCallBackContext;
    }

    public synchronized FileCallBackContext getFileCallBack() {
        FileCallBackContext fileCallBackList = fileCallBackContext;
        fileCallBackContext = null;
        return fileCallBackList;
    }

    public synchronized void addLoginCallback(LoginCallBackContext loginCallBackContext) {
        this.loginCallBackContext = loginCallBackContext;
    }

    public synchronized LoginCallBackContext getLoginCallBack() {
        LoginCallBackContext loginCallBack = loginCallBackContext;
        loginCallBackContext = null;
        return loginCallBack;
    }


}
