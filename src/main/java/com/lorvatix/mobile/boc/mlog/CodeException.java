package com.lorvatix.mobile.boc.mlog;

/**
 * A failure of the secure-input kit with its numeric code.
 */
public class CodeException extends Exception {

    private final int code;

    public CodeException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
