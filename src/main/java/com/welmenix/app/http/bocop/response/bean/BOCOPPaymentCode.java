/*
 * Holds a payment-code reply: a nested status with a response code and message, plus a
 * certification result, all public and also reachable through accessors.
 */
package com.welmenix.app.http.bocop.response.bean;

/**
 * 获取二维码入参
 */
public class BOCOPPaymentCode {
    public BOCResponse serviceResponse;//状态返回

    public String getCertificationResult() {
        return certificationResult;
    }

    public void setCertificationResult(String certificationResult) {
        this.certificationResult = certificationResult;
    }

    public String certificationResult;
    public BOCResponse getServiceResponse() {
        return serviceResponse;
    }

    public void setServiceResponse(BOCResponse serviceResponse) {
        this.serviceResponse = serviceResponse;
    }

    @Override
    public String toString() {
        // BOCResponse has no toString, so serviceResponse prints as its class name and hash code
        // rather than its code and message; a null one prints as null.
        return "BOCOPPaymentCode{" +
                "serviceResponse=" + serviceResponse +
                ", certificationResult='" + certificationResult + '\'' +
                '}';
    }

    public static class BOCResponse {
        public String responseCode;
        public String responseMsg;
    }
}
