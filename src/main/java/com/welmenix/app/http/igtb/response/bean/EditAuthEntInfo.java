package com.welmenix.app.http.igtb.response.bean;

/**
 * 修改权证信息响应
 */
public class EditAuthEntInfo {
    // 滑块验证随机数
    String random;
    // 滑块验证随机ID
    String randomid;
}
