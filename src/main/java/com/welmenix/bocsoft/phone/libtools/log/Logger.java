/*
 * Routes tagged messages at five levels to android.util.Log when that class and its methods are
 * found by reflection, and otherwise prints them to standard output with a level label. The static
 * block resolves the Log methods once. Every public logging call goes through logInvoke, which
 * drops the message unless the shared Builder has enabled logging, optionally logs the caller's
 * stack first, then hands off to log. Throwables are either passed to Log's three-argument methods
 * or rendered into text, with the trace left out when the cause chain holds an
 * UnknownHostException.
 */
package com.welmenix.bocsoft.phone.libtools.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.UnknownHostException;

/**
 * 日志调试助手
 *
 */
public class Logger {
    /**
     * Receiver passed to Method.invoke; it is ignored because every target is static.
     */
    private static Class<?> logClass;

    /**
     * Two-argument variants; in the fallback all ten fields point to sysLog, though log never
     * invokes them when isAndroid is false.
     */
    private static Method method_d;
    private static Method method_e;
    private static Method method_v;
    private static Method method_i;
    private static Method method_w;
    /**
     * Throwable-taking variants; log recognises them by identity to decide whether to pass the
     * Throwable through.
     */
    private static Method method_d_e;
    private static Method method_e_e;
    private static Method method_v_e;
    private static Method method_i_e;
    private static Method method_w_e;

    /**
     * Becomes true only after the Log class and all ten methods were found, so a partial lookup
     * still sends output to standard output.
     */
    private static boolean isAndroid = false;
    /**
     * Same priority values as android.util.Log; off Android they only select the label printed by
     * sysLog.
     */
    private static final int DEBUG = 3;
    private static final int ERROR = 6;
    private static final int VERBOSE = 2;
    private static final int INFO = 4;
    private static final int WARN = 5;

    private final static boolean IS_LOG = true;
    /**
     * Single shared configuration read on every call; builder() returns this instance, so settings
     * apply globally.
     */
    private static Builder builder = new Builder();

    static {
        try {
            logClass = Class.forName("android.util.Log");

            method_d = logClass.getDeclaredMethod("d", new Class[] { String.class, String.class });
            method_e = logClass.getDeclaredMethod("e", new Class[] { String.class, String.class });
            method_i = logClass.getDeclaredMethod("i", new Class[] { String.class, String.class });
            method_v = logClass.getDeclaredMethod("v", new Class[] { String.class, String.class });
            method_w = logClass.getDeclaredMethod("w", new Class[] { String.class, String.class });

            method_d_e = logClass.getDeclaredMethod("d", new Class[] { String.class, String.class, Throwable.class });
            method_e_e = logClass.getDeclaredMethod("e", new Class[] { String.class, String.class, Throwable.class });
            method_i_e = logClass.getDeclaredMethod("i", new Class[] { String.class, String.class, Throwable.class });
            method_v_e = logClass.getDeclaredMethod("v", new Class[] { String.class, String.class, Throwable.class });
            method_w_e = logClass.getDeclaredMethod("w", new Class[] { String.class, String.class, Throwable.class });

            isAndroid = true;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
        }
        // Runs only when android.util.Log is absent, as on a plain JVM; a missing method alone
        // leaves logClass set and skips this block.
        if (logClass == null) {
            try {
                logClass = Logger.class;
                Method sysLog = Logger.class.getDeclaredMethod("sysLog", new Class[] { int.class, String.class, String.class });
                method_d = method_e = method_i = method_v = method_w =     //普通日志打印
                        method_d_e = method_e_e = method_i_e = method_v_e = method_w_e = sysLog;    //异常日志打印
            } catch (NoSuchMethodException e) {
                sysLog(INFO, "e", e.getMessage());
            }
        }
    }

    public static void d(String tag, String msg) {
        logInvoke(DEBUG, method_d, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        logInvoke(ERROR, method_e, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        logInvoke(INFO, method_i, tag, msg, null);
    }

    public static void v(String tag, String msg) {
        logInvoke(VERBOSE, method_v, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        logInvoke(WARN, method_w, tag, msg, null);
    }

    /**
     * When t is null the three-argument Log method is still called, receiving a null Throwable.
     */
    public static void d(String tag, String msg, Throwable t) {
        logInvoke(DEBUG, method_d_e, tag, msg, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        logInvoke(ERROR, method_e_e, tag, msg, t);
    }

    public static void i(String tag, String msg, Throwable t) {
        logInvoke(INFO, method_i_e, tag, msg, t);
    }

    public static void v(String tag, String msg, Throwable t) {
        logInvoke(VERBOSE, method_v_e, tag, msg, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        logInvoke(WARN, method_w_e, tag, msg, t);
    }

    public static Builder builder() {
        return builder;
    }

    public static class Builder {
        /**
         * All switches start off, so nothing is logged until loggerEnable(true) is called.
         */
        private boolean isLog = false;
        private boolean isLogInvokeStack = false;
        private boolean isLoggerException = false;

        Builder() {
        }

        /**
         * Setters change the shared instance and return it, e.g.
         * Logger.builder().loggerEnable(true).loggerInvokeStack(true).
         */
        public Builder loggerEnable(boolean log) {
            this.isLog = log;
            return this;
        }

        public Builder loggerInvokeStack(boolean isLogInvokeStack) {
            this.isLogInvokeStack = isLogInvokeStack;
            return this;
        }

        public Builder loggerException(boolean isLoggerException) {
            this.isLoggerException = isLoggerException;
            return this;
        }
    }

    /**
     * Logs the current thread's toString at debug level, subject to the same enable switch as d.
     */
    public static void thread() {
        d("[Thread]: ", Thread.currentThread() + "");
    }

    /**
     * Independent of loggerEnable: only the loggerException switch decides whether the trace goes
     * to standard error.
     */
    public static void exp(Exception exception) {
        if (builder.isLoggerException) {
            exception.printStackTrace();
        }
    }

    public static boolean isCanLog() {
        if (builder == null) {
            return false;
        }
        return builder.isLog;
    }

    /**
     * Order matters: the enable check comes first, then the optional stack dump, so the stack
     * appears above the message.
     */
    private static void logInvoke(int level, Method method, String tag, String msg, Throwable tr) {
        if (!isCanLog()) return;
        printInvokeStack();
        log(level, method, tag, msg, tr);
    }

    /**
     * Example: level 3, tag "Net", msg "ok" prints "[DEBUG]:   [Net]  ok"; an unknown level gets
     * two spaces as its label.
     */
    private static void sysLog(int level, String tag, String msg) {
        String expTag = "";
        switch (level) {
            case VERBOSE:
                expTag = "[VERBOSE]: ";
                break;
            case DEBUG:
                expTag = "[DEBUG]: ";
                break;
            case INFO:
                expTag = "[INFO]: ";
                break;
            case WARN:
                expTag = "[WARN]: ";
                break;
            case ERROR:
                expTag = "[ERROR]: ";
                break;
            default:
                expTag = "  ";
                break;
        }
        System.out.println(expTag + "  [" + tag + "]  " + msg);
    }

    private static void log(int level, Method method, String tag, String msg, Throwable tr) {
        // A null message is dropped even when a Throwable is supplied.
        if (msg == null) {
            return;
        }

        if (isAndroid) {
            // Any exception from the reflective call is swallowed and the message is lost.
            try {
                // Throwable-taking methods get tr directly; two-argument methods get the trace
                // appended to the text instead.
                if (method == method_d_e || method == method_i_e || method == method_e_e || method == method_w_e || method == method_v_e) {
                    method.invoke(logClass, tag, msg, tr);
                } else {
                    method.invoke(logClass, tag, msg + (tr != null ? "\n" + getStackTraceString(tr) : ""));
                }
            } catch (Exception e) {
            }
        } else {
            // Off Android the level, not the method, decides the output.
            sysLog(level, tag, msg + (tr != null ? "\n" + getStackTraceString(tr) : ""));
        }
    }

    /**
     * The dump is logged at INFO through log rather than logInvoke, so it does not trigger itself
     * again.
     */
    private static void printInvokeStack() {
        if (!builder.isLogInvokeStack) return;
        StackTraceElement stackElements[] = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        for (int i = 0; i < stackElements.length; i++) {
            // Marks the last Logger frame before the first non-Logger frame, i.e. the public
            // method such as d, and from there keeps every later frame, the caller and its
            // callers; getStackTrace, printInvokeStack and logInvoke frames are skipped.
            if (!flag && i < stackElements.length - 1
                    && stackElements[i].getClassName().equals(Logger.class.getName())
                    && !stackElements[i + 1].getClassName().equals(Logger.class.getName())) {
                flag = true;
            }
            if (flag) {
                StackTraceElement element = stackElements[i];
                sb.append("   ");
                sb.append(element.getClassName());
                sb.append(".");
                sb.append(element.getMethodName());
                sb.append("(");
                sb.append(element.getFileName());
                sb.append(":");
                sb.append(element.getLineNumber());
                sb.append(")");
                sb.append("\n");
            }
        }
        log(INFO, method_i, "stack", sb.toString(), null);
    }

    private static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // 异常链中含有UnknownHostException时不输出堆栈
        Throwable t = tr;
        // Walks the whole cause chain, so an UnknownHostException wrapped at any depth suppresses
        // the trace and only the message is logged.
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        // Captures the same text printStackTrace would print, causes included, as a string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

}
