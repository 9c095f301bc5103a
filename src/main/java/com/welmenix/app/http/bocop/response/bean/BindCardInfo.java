/*
 * Bundles the bound card's BOCOPCardInfo with the customer's BOCOPCustInfo; because it is
 * Serializable, both must be serializable or null when an instance is written with Java
 * serialization.
 */
package com.welmenix.app.http.bocop.response.bean;

import java.io.Serializable;

/**
 * 绑定卡的返回值
 */
public class BindCardInfo implements Serializable {

    private BOCOPCardInfo cardInfo;
    private BOCOPCustInfo custInfo;

    public BOCOPCustInfo getCustInfo() {
        return custInfo;
    }

    public void setCustInfo(BOCOPCustInfo custInfo) {
        this.custInfo = custInfo;
    }

    public BOCOPCardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(BOCOPCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
}
