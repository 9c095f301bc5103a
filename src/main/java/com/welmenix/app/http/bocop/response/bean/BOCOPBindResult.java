/*
 * Extends BOCOPBase with two Strings from a card binding reply, the bind result and the
 * certification result, both null until set.
 */
package com.welmenix.app.http.bocop.response.bean;

/**
 * 新绑卡返回值
 *
 */
public class BOCOPBindResult extends BOCOPBase {
    private String bindResult;
    private String certificationResult;

    public String getBindResult() {
        return bindResult;
    }

    public void setBindResult(String bindResult) {
        this.bindResult = bindResult;
    }

    public String getCertificationResult() {
        return certificationResult;
    }

    public void setCertificationResult(String certificationResult) {
        this.certificationResult = certificationResult;
    }
}
