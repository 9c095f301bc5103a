/*
 * Clears stored web data. removeData first clears cookies through the app's CookieManger and then
 * clears per-origin WebStorage data. The WebStorage step runs only when isMainProcess finds that
 * the current process is the app's default process. Deleting origins is asynchronous, because it
 * happens inside the getOrigins callback.
 */
package com.welmenix.web.cordova;

import android.app.ActivityManager;
import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import com.welmenix.app.http.CookieManger;

import java.util.Map;

public class WebViewUtils {

    /**
     * 移除所有cookie和localStorage
     */
    public static void removeData(Context context) {
        removeAllCookie(context);
        removeLocalStore(context);
    }

    /**
     * 移除所有cookie
     */
    public static void removeAllCookie(Context context) {
        CookieManger.getInstance().clearCookies();
    }

    /**
     * 移除所有LocalStore
     */
    public static void removeLocalStore(Context context) {
        // 仅在主进程中清除
        if (isMainProcess(context)) {
            final WebStorage webStorage = WebStorage.getInstance();
            // getOrigins delivers its result later through the callback, so the origins are not
            // yet deleted when this method returns.
            webStorage.getOrigins(new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    // The callback returns early for a non-map or empty result, and otherwise
                    // deletes each origin key in the map.
                    if (value instanceof Map) {
                        Map map = (Map) value;
                        if (map == null || map.size() == 0) {
                            return;
                        }
                        for (Object obj : map.keySet()) {
                            webStorage.deleteOrigin((String) obj);
                        }
                    }

                }
            });
        }
    }


    /**
     * Finds the entry for the current pid among the running app processes. The process counts as
     * main when its name equals the package name, so a secondary process named "package:remote"
     * gives false. If no entry matches the pid, the result stays false.
     */
    public static boolean isMainProcess(Context context) {
        boolean isMain = false;
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                isMain = context.getApplicationInfo().packageName.equals(appProcess.processName);
                break;
            }
        }
        return isMain;
    }

}
