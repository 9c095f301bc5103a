/*
 * A reply with one expemptionText string besides the inherited msgcde.
 */
package com.welmenix.app.http.bocop.response.bean;

public class CustTipInfo extends BOCOPBase {

    private String expemptionText;

    public String getExpemptionText() {
        return expemptionText;
    }
}
