/*
 * Maps a module name to a class named com.welmenix.router.<name>_RouterClass and creates it
 * through its no-argument constructor. It returns that class's list for BocRouter.loadRouterClass.
 * The shared logger is also installed as ARouter's logger in BocRouter.initWithClass.
 */
package com.welmenix.bocsoft.mobile.router;

import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.utils.DefaultLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * LoadModuleRouterUtils
 * 路由加载器
 */
class LoadModuleRouterUtils {
    static ILogger logger = new DefaultLogger("ARouter::");

    public static List<Class> load(String appName){
        if(appName != null && appName.length() > 0){
            // 去除输入参数里面除字母、数字和下划线以外的字符
            appName = appName.replaceAll("[^0-9a-zA-Z_]+", "");
            BocRouter.openLog();
            logger.debug("loadclass", appName + " --- load class name:" + "com.welmenix.router."+appName+"_RouterClass");
            try {
                // If the class is missing or cannot be instantiated, the caught exception leads to
                // the empty list below.
                return ((IRouterClass)Class.forName("com.welmenix.router."+appName+"_RouterClass").newInstance()).getClassList();
            } catch (ClassNotFoundException e) {
                // 说明当前模块没有集成路由
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }
        }
        // A null or empty name, or a caught failure, gives a new empty list.
        return new ArrayList<>();
    }
}
