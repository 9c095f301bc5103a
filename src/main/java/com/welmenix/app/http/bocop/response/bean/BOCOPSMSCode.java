/*
 * Wraps a single SMS code result string, null until set.
 */
package com.welmenix.app.http.bocop.response.bean;

/**
 * 短信验证码返回值
 *
 */
public class BOCOPSMSCode {
    String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
