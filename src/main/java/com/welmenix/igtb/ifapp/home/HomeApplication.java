/*
 * Home-module application hook whose two overridden setup callbacks are both empty, so the module
 * does no initialization of its own.
 */
package com.welmenix.igtb.ifapp.home;

import android.app.Application;

import com.welmenix.igtb.base.BaseApplication;

/**
 * 首页模块的Application
 */
public class HomeApplication extends BaseApplication {
    @Override
    public void initModuleData(Application application) {

    }

    @Override
    public void initModuleApplication(Application application) {

    }
}
