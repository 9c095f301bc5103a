/*
 * Holds a bank reply as plain Strings: a return code and message, login name and flag, ticket
 * info, UID and CID. Each has a getter and setter, and none is checked or parsed.
 */
package com.welmenix.app.http.bocop.response.bean;

/**
 * 银行传回的数据
 *
 */
public class MsgFromBank {
    private String returnCode;
    private String returnMessage;
    private String loginName;
    /**
     * Named in capitals; getUID and setUID keep that spelling, so a JavaBeans introspector reports
     * the property as UID, not uID.
     */
    private String UID;
    private String loginFlag;
    private String ticketInfo;
    /**
     * Same capital naming as UID, so the property is reported as CID.
     */
    private String CID;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(String ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
