package com.welmenix.bocsoft.mobile.router;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 路由器 根据路由地址跳转对应的activity
 */
public class BocRouter {
    private static volatile BocRouter instance = null;

    private static volatile ARouter aRouterInstance = null;


    private static final String VERSION = "0.0.5";

    public static final String AUTO_INJECT = "wmHzgD4lOj5o4241";
    public static final String RAW_URI = "NTeRQWvye18AkPd6G";

    /**
     * 在使用路由跳转之前必须要做init
     * @param application
     */
    public static void init (Application application) {
        ARouter.init(application);
    }

    /**
     * 按指定的路由类初始化
     * 在使用路由跳转之前必须要做init
     * @param application
     */
    public static void initWithClass (Application application, List<String> routeRouterClass) {
        // ARouter 1.5.2 has no initWithClass: register each class as its register plugin does, then init
        ARouter.logger = LoadModuleRouterUtils.logger;
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String className : routeRouterClass) {
                register.invoke(null, className);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(application);
    }

    /**
     * 获取路由映射文件
     * @param apps 传入所有需要加载名的模块
     */
    public static List<String> loadRouterClass(String... apps) {
        // 获取所有模块的路由配置文件
        List<String> list = new ArrayList<String>();
        if(apps == null || apps.length == 0){
            return list;
        }
        for(String s : apps){
            List<Class> classList = LoadModuleRouterUtils.load(s);
            if(classList != null && !classList.isEmpty()){
                for(Class clazz: classList){
                    if(list.contains(clazz.getName())){
                        continue;
                    }
                    list.add(clazz.getName());
                }
            }
        }
        return list;
    }

    /**
     * ARouter
     * @return
     */
    public static BocRouter getInstance () {
        aRouterInstance = ARouter.getInstance();
        if (null == instance) {
            synchronized (BocRouter.class) {
                if (null == instance) {
                    instance = new BocRouter();
                }
            }
        }
        return instance;
    }

    // 以下方法来自 ARouter

    /**
     * Turn on debug mode
     */
    public static synchronized void openDebug () {
        ARouter.openDebug();
    }

    /**
     * Whether debug mode is on
     */
    public static boolean debuggable () {
        return ARouter.debuggable();
    }

    /**
     * Print log
     */
    public static synchronized void openLog () {
        ARouter.openLog();
    }

    /**
     * Print Thread stack
     */
    public static synchronized void printStackTrace () {
        ARouter.printStackTrace();
    }

    /**
     * Set the thread pool.
     */
    public static synchronized void setExecutor (ThreadPoolExecutor tpe) {
        ARouter.setExecutor(tpe);
    }

    /**
     * Destroy the router
     */
    public synchronized void destroy () {
        aRouterInstance.destroy();
    }

    /**
     * Inject activity, like api of ButterKnife.
     */
    @Deprecated
    public static synchronized void enableAutoInject () {
        ARouter.enableAutoInject();
    }

    /**
     * Whether auto inject is enabled
     */
    public static boolean canAutoInject () {
        return ARouter.canAutoInject();
    }

    /**
     * Inject activity, like api of ButterKnife.
     */
    @Deprecated
    public static void attachBaseContext () {
        ARouter.attachBaseContext();
    }

    /**
     * Start monitor mode
     */
    public static synchronized void monitorMode () {
        ARouter.monitorMode();
    }

    /**
     * Whether monitor mode is on
     */
    public static boolean isMonitorMode () {
        return ARouter.isMonitorMode();
    }

    /**
     * Set the logger
     * @param logger
     */
    public static void setLogger(ILogger logger) {
        ARouter.setLogger(logger);
    }

    /**
     * ARouter use inject service
     *
     * @param thiz activity or fragment
     */
    public void inject (Object thiz) {
        aRouterInstance.inject(thiz);
    }

    /**
     * See #{@link ARouter#build(String path)}
     */
    public Postcard build (String path) {
        return ARouter.getInstance().build(Uri.parse("boc://com.welmenix.mobile" + path));
    }

    /**
     * See #{@link ARouter#build(Uri url)}
     */
    public Postcard build (Uri url) {
        return ARouter.getInstance().build(url);
    }

    /**
     * See #{@link ARouter#navigation(Class service)}
     */
    public <T> T navigation (Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }

    /**
     * See #{@link ARouter#navigation(Context, Postcard, int, NavigationCallback)}
     */
    public Object navigation (Context mContext, Postcard postcard, int requestCode, NavigationCallback callback) {
        return ARouter.getInstance().navigation(mContext, postcard, requestCode, callback);
    }

    public static String getVersion () {
        return VERSION;
    }
}
