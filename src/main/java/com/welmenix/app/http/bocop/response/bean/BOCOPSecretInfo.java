/*
 * Holds paymentCodeFlag as a raw String beside a BOCOPServiceResponse; both fields are public, so
 * the accessors are only one way to read or replace them.
 */
package com.welmenix.app.http.bocop.response.bean;

/**
 * 查询支付口令返回参数
 */
public class BOCOPSecretInfo {
    public String paymentCodeFlag;//支付口令标志
    public BOCOPServiceResponse serviceResponse;

    public String getPaymentCodeFlag() {
        return paymentCodeFlag;
    }

    public void setPaymentCodeFlag(String paymentCodeFlag) {
        this.paymentCodeFlag = paymentCodeFlag;
    }

    public BOCOPServiceResponse getServiceResponse() {
        return serviceResponse;
    }

    public void setServiceResponse(BOCOPServiceResponse serviceResponse) {
        this.serviceResponse = serviceResponse;
    }
}
