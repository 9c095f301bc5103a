/*
 * Plain holder of two string values, ibkNum and needTicket, read and set through getters and
 * setters; both start as null.
 */
package com.welmenix.igtb.base.bean;

public class BfeLoginPluginBean {
    private String ibkNum;
    private String needTicket;

    public String getIbkNum() {
        return ibkNum;
    }

    public void setIbkNum(String ibkNum) {
        this.ibkNum = ibkNum;
    }

    public String getNeedTicket() {
        return needTicket;
    }

    public void setNeedTicket(String needTicket) {
        this.needTicket = needTicket;
    }

}
