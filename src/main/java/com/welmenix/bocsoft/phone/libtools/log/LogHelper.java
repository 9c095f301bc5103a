package com.welmenix.bocsoft.phone.libtools.log;

/**
 * Debug logging through the l logger.
 */
public class LogHelper {

    public static void d(String tag, String msg) {
        l.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        l.d(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        l.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        l.d(tag, msg, t);
    }
}
