/*
 * Holds the fields of an edit request for an associated enterprise and its contact person. Every
 * field is a String, set and read through plain accessors. Unset fields stay null, and nothing
 * checks that the fields match each other or fit a format.
 */
package com.welmenix.app.http.igtb.request.bean;

/**
 * 修改权证信息请求
 */
public class EditAuthEntInfoParam {
    // 关联企业ID
    private String entAssociationId;
    // 主体企业名称
    private String entNameCn;
    // 证件类型
    private String idType;
    // 证件号
    private String idNumber;
    // 客户号
    private String uid;
    // 岗位关系码
    private String stffRelTpCode;
    // 企业联系人姓名
    private String name;
    // 企业联系人证件类型
    private String crtp;
    // 企业联系人证件号码
    private String crad;

    /**
     * Getters return the stored reference as is and never substitute defaults.
     */
    public String getEntAssociationId() {
        return entAssociationId;
    }

    public String getEntNameCn() {
        return entNameCn;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getStffRelTpCode() {
        return stffRelTpCode;
    }

    public String getName() {
        return name;
    }

    public String getCrtp() {
        return crtp;
    }

    public String getCrad() {
        return crad;
    }

    /**
     * Setters accept null, empty or untrimmed strings without checking, so any validation must
     * happen before the object is sent.
     */
    public void setEntAssociationId(String entAssociationId) {
        this.entAssociationId = entAssociationId;
    }

    public void setEntNameCn(String entNameCn) {
        this.entNameCn = entNameCn;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setStffRelTpCode(String stffRelTpCode) {
        this.stffRelTpCode = stffRelTpCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCrtp(String crtp) {
        this.crtp = crtp;
    }

    public void setCrad(String crad) {
        this.crad = crad;
    }
}
