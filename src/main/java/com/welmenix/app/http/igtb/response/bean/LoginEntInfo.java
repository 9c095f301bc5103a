/*
 * Carries login details as string fields with getters and no setters. The fields are
 * package-private, so only code in this package or reflection-based deserialization can fill them.
 * Flags such as isCertificate are strings too, so callers compare text rather than booleans.
 */
package com.welmenix.app.http.igtb.response.bean;

/**
 * 登录信息
 */
public class LoginEntInfo {
    // 登录用户名称
    String userName;
    // 登录时间
    String loginTime;
    // 用户证件类型
    String userIDType;
    // 用户证件号码
    String userIDNum;
    // 真实名称
    String realName;
    // 电话号码
    String mobilePhone;
    // 客户ID
    String uid;
    // 是否为CFCA用户
    String isCertificate;
    // 用户类型
    String certificateGrade;

    public String getUserName() {
        return userName;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getUserIDType() {
        return userIDType;
    }

    public String getUserIDNum() {
        return userIDNum;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getUid() {
        return uid;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public String getCertificateGrade() {
        return certificateGrade;
    }
}
