/*
 * Routes activity results to Cordova plugins through one static slot. startActivityForResult and
 * setActivityResultCallback store the plugin, the hosting activity launches the intent, and
 * onActivityResult passes the result to that plugin after the parent class has handled it.
 * Permission and thread-pool methods delegate to CordovaInterfaceImpl unchanged.
 */
package com.welmenix.web.cordova;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.concurrent.ExecutorService;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;

public class BocCordovaInterfaceImpl extends CordovaInterfaceImpl {

    /**
     * This field is static, so every instance shares it and it holds only the most recently
     * registered plugin. A second launch made before the first result arrives replaces the first
     * receiver.
     */
    public static CordovaPlugin mCordovaPlugin;
    String[] errorTitles = {"", "网页无法打开"};
    protected boolean keepRunning = true;
    protected boolean activityResultKeepRunning;
    private Activity activity;

    public BocCordovaInterfaceImpl(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public BocCordovaInterfaceImpl(Activity activity, WebView webView) {
        super(activity);
        this.activity = activity;
    }

    public BocCordovaInterfaceImpl(Activity activity, ExecutorService threadPool) {
        super(activity, threadPool);
        this.activity = activity;
    }

    public CordovaPlugin getActivityResultCallback() {
        return this.activityResultCallback;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        mCordovaPlugin = command;
        // Saves keepRunning before a plugin launch clears it, so activityResultKeepRunning keeps
        // the value from before the launch.
        this.activityResultKeepRunning = this.keepRunning;
        // keepRunning 默认为 true，有插件发起时置为 false
        if(command != null){
            this.keepRunning = false;
        }
        // The intent is launched on the Activity itself, so the result reaches this class only
        // when that activity's onActivityResult calls back into it.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 将结果转交给发起跳转的插件
        if(mCordovaPlugin != null){
            // The slot is not cleared here, so the same plugin also receives any later result
            // until another plugin is stored.
            mCordovaPlugin.onActivityResult(requestCode, resultCode, intent);
        }
        return true;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        mCordovaPlugin = plugin;
    }

    @Override
    public ExecutorService getThreadPool() {
        return super.getThreadPool();
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        super.requestPermission(plugin, requestCode, permission);
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permission) {
        super.requestPermissions(plugin, requestCode, permission);
    }

    @Override
    public boolean hasPermission(String permission) {
        return super.hasPermission(permission);
    }


}
