/*
 * Serializable settings for opening a page: the URL to load, whether to use the native title bar,
 * the title it shows, and whether Cordova plugins are enabled. With the defaults the native title
 * bar is on and plugins are off, while loadUrl and nativeTitle start as null.
 */
package com.welmenix.igtb.base.bean;

import java.io.Serializable;

public class BfePushCdvMethodBean implements Serializable {
    private String loadUrl;
    //使用原生导航条,不设置设置title的 交由H5 页面去更改内部的 title
    private boolean useNativeTitleNav = true;
    private String nativeTitle;
    // 如果为true 表明使用 cordova 里面的插件，如果 false 表明只使用cordova 里面的 WebviewEngine
    private boolean useCordovaPlugins = false;

    public String getLoadUrl() {
        return loadUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public boolean isUseNativeTitleNav() {
        return useNativeTitleNav;
    }

    public void setUseNativeTitleNav(boolean useNativeTitleNav) {
        this.useNativeTitleNav = useNativeTitleNav;
    }

    public String getNativeTitle() {
        return nativeTitle;
    }

    public void setNativeTitle(String nativeTitle) {
        this.nativeTitle = nativeTitle;
    }

    public boolean isUseCordovaPlugins() {
        return useCordovaPlugins;
    }

    public void setUseCordovaPlugins(boolean useCordovaPlugins) {
        this.useCordovaPlugins = useCordovaPlugins;
    }
}
