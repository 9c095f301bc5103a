package cn.lansatec.libproject.util;

import android.os.Build;

import java.io.File;

/**
 * STAND-IN for the liveness kit's root check (not served): a test-keys build or an su binary.
 */
public class RootUtil {

    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
