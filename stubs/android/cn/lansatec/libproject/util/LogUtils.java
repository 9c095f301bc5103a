package cn.lansatec.libproject.util;

/**
 * STAND-IN for the liveness kit's log helper (not served).
 */
public class LogUtils {

    /** A log tag under Android's 23-character limit. */
    public static String makeLogTag(String name) {
        String tag = "lansatec_" + name;
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }
}
