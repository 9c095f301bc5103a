package com.welmenix.igtb.base.bean;

/**
 * WeChat's answer to a login code: an error code (0 is none) and its message.
 */
public class WeiXinToken {

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
