package com.lorvatix.mobile.boc.mlog;

/**
 * The secure-input kit's error log: a file of at most maxBytes, written by the native log library
 * behind MLogJni.
 */
public class MLog {

    public static void init(String path, int maxBytes) {
        MLogJni.jniinit(path, maxBytes);
    }

    public static void traceError(String msg) {
        MLogJni.traceErrorString(msg);
    }

    public static void traceError(String msg, Class<?> cls) {
        MLogJni.traceErrorStringForClass(msg, cls.getName());
    }
}
