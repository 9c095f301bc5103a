/*
 * A reply with one verificationCode string besides the inherited msgcde.
 */
package com.welmenix.app.http.bocop.response.bean;

public class BOCOPCheckCode extends BOCOPBase {

    private String verificationCode;

    public String getVerificationCode() {
        return verificationCode;
    }
}
