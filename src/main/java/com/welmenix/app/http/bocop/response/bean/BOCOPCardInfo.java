/*
 * A BOCOP card reply with bank code and name, card number and type (getters only) and the
 * inherited msgcde.
 */
package com.welmenix.app.http.bocop.response.bean;

public class BOCOPCardInfo extends BOCOPBase {

    private String bankCode;

    private String bankName;

    private String cardNo;

    private String cardType;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }
}
