/*
 * Pairs an image key with an image string; both fields are package-private, so other packages go
 * through the accessors, and each is null until set.
 */
package com.welmenix.app.http.bocop.response.bean;

/**
 * 图片验证码入参
 * imageKey参数值是通过调用接口获得
 *
 */
public class BOCOPImageCode {
    String imageKey;
    String imageStr;

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }
}
