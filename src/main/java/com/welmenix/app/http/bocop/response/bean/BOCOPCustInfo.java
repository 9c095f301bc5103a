/*
 * Holds a BOCOP customer profile on top of the fields from BOCOPBase: nickname, teller number,
 * contact details, customer number and level, greeting, certificate flag, country, and an ID type
 * and number. Every value is a String, so flags and levels are neither checked nor parsed here. It
 * implements Serializable without a serialVersionUID, so the runtime derives one from the class
 * shape, and adding, removing or renaming a field stops older serialized copies from being read
 * back.
 */
package com.welmenix.app.http.bocop.response.bean;

import java.io.Serializable;

/**
 * 中银手机门户 - 查询客户信息返回值
 */
public class BOCOPCustInfo extends BOCOPBase implements Serializable {
    //查询客户出参  telecode”文本框内容，“uname”是客户在手机门户上设置的昵称，是客户预留的；“uid”是该用户绑定工号
    private String telecode;
    private String uname;//用户昵称
    private String uid;//用户柜员号
    private String email;
    private String gender;
    private String realName;
    private String mobilePhone;
    private String cusNum;
    /**
     * Customer type is kept as the raw string, with no set of allowed values here.
     */
    private String utype;
    private String greeting;
    /**
     * The certificate flag is a string, not a boolean, so callers compare text and must allow for
     * null when it was never set.
     */
    private String isCertificate;
    private String country;
    private String cuslevel;//客户级别

    /**
     * Public, unlike the other fields, so code can read or overwrite the ID type and number
     * without the accessors below.
     */
    public String userIDType;//证件类型
    public String userIDNum;//证件帐号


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

    public String getTelecode() {
        return telecode;
    }

    public void setTelecode(String telecode) {
        this.telecode = telecode;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getCusNum() {
        return cusNum;
    }

    public void setCusNum(String cusNum) {
        this.cusNum = cusNum;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCuslevel() {
        return cuslevel;
    }

    public void setCuslevel(String cuslevel) {
        this.cuslevel = cuslevel;
    }
}
