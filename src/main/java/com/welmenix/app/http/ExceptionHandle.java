/*
 * Maps any throwable from a network call to a ResponeThrowable whose code and message a screen can
 * show: an HTTP error keeps its status, parse and I/O failures get fixed codes, and anything else
 * gets UNKNOWN with the throwable's own message.
 */
package com.welmenix.app.http;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a failed call into a ResponeThrowable with a code: the HTTP status, or one of the codes
 * below.
 */
public class ExceptionHandle {

    /**
     * These codes are four digits and HTTP statuses three, so the two kinds of code cannot clash.
     */
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;

    public static ResponeThrowable handleException(Throwable e) {
        // An error that is already mapped passes through unchanged, so mapping twice keeps its
        // code and message.
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        }
        if (e instanceof HttpException) {
            ResponeThrowable ex = new ResponeThrowable(e, ((HttpException) e).code());
            // For a 404 reply this gives "网络错误（404）".
            ex.message = "网络错误（" + ex.code + "）";
            return ex;
        }
        if (e instanceof JsonParseException) {
            ResponeThrowable ex = new ResponeThrowable(e, PARSE_ERROR);
            ex.message = "数据解析错误";
            return ex;
        }
        if (e instanceof IOException) {
            ResponeThrowable ex = new ResponeThrowable(e, NETWORK_ERROR);
            ex.message = "网络连接失败，请检查网络";
            return ex;
        }
        return new ResponeThrowable(e, UNKNOWN);
    }

    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
            this.message = throwable.getMessage();
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
