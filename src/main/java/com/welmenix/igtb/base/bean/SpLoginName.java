package com.welmenix.igtb.base.bean;

import java.io.Serializable;

/**
 * Fields are public and also have accessors. The country code is stored separately from the login
 * name.
 */
public class SpLoginName implements Serializable {

    //国家区号
            public String telecode;
    //登录名
            public String userName;

    /**
     * 获取国家区号
     * @return telecode
     */
    public String getTelecode() {
        return telecode;
    }
    /**
     * 设置国家区号
     * @param telecode 国家区号
     */
    public void setTelecode(String telecode) {
        this.telecode = telecode;
    }
    /**
     * 获取登录名
     * @return userName
     */
    public String getUserName() {
        return userName;
    }
    /**
     * 设置登录名
     * @param userName 登录名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
