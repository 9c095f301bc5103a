/*
 * Adds to BOCOPBase the transaction serial number, the previous mobile number and the UID
 * comparison mark from an SMS verification reply.
 */
package com.welmenix.app.http.bocop.response.bean;

/**
 * 中银手机门户 - 短信验证返回值
 */
public class BOCOPVerifyInfo extends BOCOPBase {
      private String tradeNo;//交易流水号
      private String oldMobile;//原电话号码
      private String uidCompareMark;//该字段为“1”为该用户与当前换机用户一致，该字段为“2”为该用户与当前换机用户不一致

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getOldMobile() {
        return oldMobile;
    }

    public void setOldMobile(String oldMobile) {
        this.oldMobile = oldMobile;
    }

    /**
     * Returns the mark unparsed, so null or any value other than "1" and "2" reaches the caller as
     * it is.
     */
    public String getUidCompareMark() {
        return uidCompareMark;
    }

    public void setUidCompareMark(String uidCompareMark) {
        this.uidCompareMark = uidCompareMark;
    }
}
