/*
 * Declares static error entry points that take either an exception or a message text.
 */
package com.welmenix.bocsoft.phone.baseapp.support.fragment;

/**
 * 提示异常处理类
 */
public class FragmentExceptionCatch {

    public static void error(Exception e) {
    }

    public static void error(String msg) {
    }
}
