/*
 * Holds realName, certificateType and isCertificate. It does not extend BOCOPBase, so it has no
 * msgcde.
 */
package com.welmenix.app.http.bocop.response.bean;

public class BOCOPCheckSms {

    private String realName;

    private String certificateType;

    private String isCertificate;

    public String getRealName() {
        return realName;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getIsCertificate() {
        return isCertificate;
    }
}
