/*
 * Holds a WeChat relation ID, a failure count and a nested BOCOPWxOpenIdInfo; the count is a
 * String, so callers must parse it before doing arithmetic.
 */
package com.welmenix.app.http.bocop.response.bean;

/**
 * 微信open Id 返回信息
 */
public class BOCOPWxOpenIdResult {
    private String wxRelationId;//微信id关系
    private String failnum;//失败次数
    public BOCOPWxOpenIdInfo openid;

    public String getWxRelationId() {
        return wxRelationId;
    }

    public void setWxRelationId(String wxRelationId) {
        this.wxRelationId = wxRelationId;
    }

    public String getFailnum() {
        return failnum;
    }

    public void setFailnum(String failnum) {
        this.failnum = failnum;
    }

    public BOCOPWxOpenIdInfo getOpenid() {
        return openid;
    }

    public void setOpenid(BOCOPWxOpenIdInfo openid) {
        this.openid = openid;
    }

    @Override
    public String toString() {
        // Unset string fields print inside quotes, for example wxRelationId='null', while a null
        // openid prints as openid=null.
        return "BOCOPWxOpenIdResult{" +
                "wxRelationId='" + wxRelationId + '\'' +
                ", failnum='" + failnum + '\'' +
                ", openid=" + openid +
                '}';
    }
}
