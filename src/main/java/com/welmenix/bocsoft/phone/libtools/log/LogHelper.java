/*
 * Static pass-throughs to Logger.d. debug and d make the same call, with or without a Throwable,
 * so all output depends on Logger's builder settings.
 */
package com.welmenix.bocsoft.phone.libtools.log;

/**
 * Debug logging through Logger.
 */
public class LogHelper {

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Logger.d(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Logger.d(tag, msg, t);
    }
}
