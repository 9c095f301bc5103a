/*
 * Helps with app updates by opening a URL in an activity that can view it and by comparing dotted
 * version strings. When nothing can open the link, downLoadApp shows a toast and calls
 * AppManager's AppExit.
 */
package com.welmenix.igtb.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.welmenix.igtb.base.R;

/**
 * @Description: 升级工具类
 */
public class UpdateAppUtils {

    public static final int UPDATE_NEED = 1;//需要更新


    public static void downLoadApp(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = context.getPackageManager();
        // Resolving first with MATCH_DEFAULT_ONLY lets the code branch when no activity handles
        // the URI, instead of calling startActivity blindly.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.show(context, ResourceUtils.getResString(R.string.update_app_no_web));
            AppManager.getAppManager().AppExit(context, false);
        }
    }


    /**
     * 比较2个版本号大小
     *
     * @param va1
     * @param va2
     * @return int
     */
    public static int compareVersion(String va1, String va2) {
        if (va1.equals(va2)) {
            return 0;
        }
        String[] version1Array = va1.split("\\."); //注意此处为正则匹配，不能用"."；
        String[] version2Array = va2.split("\\.");
        int index = 0;
        //获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        // The loop stops at the first differing segment and leaves its difference in diff, and if
        // all shared segments match, diff stays 0. Segments are parsed as ints, so non-numeric
        // parts throw NumberFormatException. Example: "1.10" vs "1.9" gives diff 1 and returns 1.
        int diff = 0;
        //循环判断每位的大小
        while (index < minLen && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // When the shared prefix is equal, extra segments decide only if non-zero, so "1.2.0"
        // equals "1.2" and "1.2.1" beats "1.2".
        if (diff == 0) {
            //如果位数不一致，比较多余位数
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }
            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }
}
