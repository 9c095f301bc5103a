/*
 * Carries the logged-in user's details as plain strings: a token, several identifiers, names,
 * phone, identity document, certificate fields, login time and status, a failure count and three
 * relation ids. Each getter and setter reads or assigns its field with no check or conversion, so
 * a field that was never set stays null. Counts and flags such as failnum, userstatus and
 * isCertificate are text as well, so callers compare them as strings.
 */
package com.welmenix.igtb.base.bean;

/**
 * The logged-in user, as the BOCOP login replies and the IGTB user query fill it.
 */
public class UserInfo {

    /**
     * When this class is filled through Gson, as GsonUtil.objectToBean does, each JSON key goes to
     * the field with exactly the same name. Renaming access_token, user_id or userstatus would
     * therefore leave that field null after such a mapping.
     */
    private String access_token;
    private String user_id;
    private String uid;
    private String userName;
    private String realName;
    private String mobilePhone;
    private String userIDType;
    private String userIDNum;
    /**
     * This field is public, so it can be assigned directly as well as through setIsCertificate,
     * and both reach the same value.
     */
    public String isCertificate;
    private String certificateGrade;
    private String certificateType;
    private String custName;
    private String loginTime;
    private String userstatus;
    /**
     * failnum is a string, not a number: parse it before doing any arithmetic, and expect null
     * when it was never set.
     */
    private String failnum;
    /**
     * The three relation ids below are set independently of one another, so any of them may be
     * null while the others are filled.
     */
    private String wxRelationId;
    private String smsRelationId;
    private String deviceRelationId;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getUserIDType() {
        return userIDType;
    }

    public void setUserIDType(String userIDType) {
        this.userIDType = userIDType;
    }

    public String getUserIDNum() {
        return userIDNum;
    }

    public void setUserIDNum(String userIDNum) {
        this.userIDNum = userIDNum;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getCertificateGrade() {
        return certificateGrade;
    }

    public void setCertificateGrade(String certificateGrade) {
        this.certificateGrade = certificateGrade;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public void setUserstatus(String userstatus) {
        this.userstatus = userstatus;
    }

    public String getFailnum() {
        return failnum;
    }

    public void setFailnum(String failnum) {
        this.failnum = failnum;
    }

    public String getWxRelationId() {
        return wxRelationId;
    }

    public void setWxRelationId(String wxRelationId) {
        this.wxRelationId = wxRelationId;
    }

    public String getSmsRelationId() {
        return smsRelationId;
    }

    public void setSmsRelationId(String smsRelationId) {
        this.smsRelationId = smsRelationId;
    }

    public String getDeviceRelationId() {
        return deviceRelationId;
    }

    public void setDeviceRelationId(String deviceRelationId) {
        this.deviceRelationId = deviceRelationId;
    }
}
