/*
 * Application entry point that wires startup. After BaseApplication's own setup, it reflectively
 * creates each module class listed in AppConfig and hands it this application, then initializes
 * Cordova, clears WebView data and registers routes. It then installs a StrictMode VM policy and
 * registers a lifecycle callback that drives BaseApplication's logout alarms. Last, it subscribes
 * one handler to both the normal and sticky event-bus streams; that handler reacts to the
 * "igtbLogout" string posted by BaseApplication.logOut and to "igtbPrivacySigned".
 */
package com.welmenix.igtb.app;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.welmenix.app.http.RxUtils;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.app.receiver.IgtbActivityLifecycleCallBack;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.eventbus.BocSubscriber;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;
import com.welmenix.web.cordova.CordovaClient;
import com.welmenix.web.cordova.WebViewUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MainApplication extends BaseApplication {
    /**
     * Set only after module and app initialization in onCreate, so getInstance returns null while
     * those steps run; BaseApplication.getInstance is already set by then.
     */
    private static MainApplication instance;
    private Context context;
    private static Timer timer;

    /**
     * One subscriber shared by both bus subscriptions; it ignores any event that is not a String
     * and any String other than the two keys below.
     */
    private BocSubscriber bocSubscriber = new BocSubscriber<Object>() {
        @Override
        public void onNext(Object o) {
            if (o instanceof String) {
                String key = (String) o;
                switch (key){
                    case "igtbLogout":
                        AppRuntimeValue.ROLE_UNSWITCH_FLAG = true;
                        // logOut clears the user before posting this event, so on that path the
                        // timer cancel below is attempted.
                        if (!BaseApplication.getInstance().isLogin()) {
                            if (!StringUtils.isNullOrEmpty(timer)) {
                                try {
                                    timer.cancel();
                                } catch (Exception e) {
                                    LogUtils.i("timer.cancel()" + e.getMessage());
                                }
                            }
                        }
                        break;
                    case "igtbPrivacySigned":
                        afterPrivacySigned();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Runs after super.onCreate, so BaseApplication's static instance, context and database
        // are already set when module code runs.
        initModuleApplication(this);
        appInit();
        MainApplication.instance = this;
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        registerActivityLifecycle();
        registerEventBus();
        WebViewUtils.removeData(MainApplication.this);//清除缓存
    }

    /**
     * 事件，及时更新页面
     */
    private void registerEventBus() {
        // Both subscriptions use the same handler and the same RxUtils.io_main() composition, so
        // normal and sticky events take one code path.
        BocEventBus.getInstance()
                .getBusObservable()
                .compose(RxUtils.io_main())
                .subscribe(bocSubscriber);
        //监听粘性订阅事件
        BocEventBus.getInstance()
                .getBusStickyObservable()
                .compose(RxUtils.io_main())
                .subscribe(bocSubscriber);
    }

    @Override
    public void initModuleData(Application application) {
        for (String moduleImpl : AppConfig.MODULE_APP) {
            try {
                ((BaseApplication) Class.forName(moduleImpl).newInstance()).initModuleData(this);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initModuleApplication(Application application) {
        for (String moduleImpl : AppConfig.MODULE_APP) {
            // Each module class is created fresh through its no-argument constructor and given
            // this application. A missing or non-instantiable class is logged and skipped, while a
            // class that is not a BaseApplication raises a ClassCastException, which is not caught
            // here.
            try {
                ((BaseApplication) Class.forName(moduleImpl).newInstance()).initModuleApplication(this);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before code from secondary dex files is loaded.
        MultiDex.install(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /** 注册Activity生命周期 */
    private void registerActivityLifecycle() {
        // The callback gets the application context, which it keeps for showing its background
        // toast.
        registerActivityLifecycleCallbacks(new IgtbActivityLifecycleCallBack(context));
    }

    /**
     * @desc 应用程序初始化
     */
    protected void appInit() {
        // 初始化cordova启动参数
        CordovaClient.initCordova(context);
        //清除缓存
        WebViewUtils.removeData(MainApplication.this);
        //路由注册
        routerInit();
        //隐私协议
        afterPrivacySigned();
    }

    /**
     * 路由框架
     */
    private void routerInit() {
        BocRouter.initWithClass(this, loadRouterClass());
    }

    /**
     * 加载路由数据
     */
    protected List<String> loadRouterClass() {
        // Route classes come first from the "bocrouter" source, then from the module names below;
        // the two lists are concatenated without removing duplicates.
        List<String> list = BocRouter.loadRouterClass("bocrouter");

        String sources = "igtbnetc-g-app_ifapp-android|app|app-base|app-library|app-module-camera|app-module-config|app-module-live-check|app-module-login|" +
                "app-module-main|app-module-network|app-module-security|app-module-share|app-native-plugins|app-web-engine";
        // split takes a regex, so the pipe is escaped; the string yields 14 names, from
        // igtbnetc-g-app_ifapp-android through app-web-engine.
        List<String> subList = BocRouter.loadRouterClass(sources.split("\\|"));
        ArrayList<String> routers = new ArrayList<String>();
        routers.addAll(list);
        routers.addAll(subList);
        return routers;
    }

    /**
     * 隐私协议点击同意后执行
     */
    private void afterPrivacySigned() {
    }

}
