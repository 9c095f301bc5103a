/*
 * Pairs an SMS random value with its random ID; both are package-private Strings, reached from
 * other packages through the accessors and null until set.
 */
package com.welmenix.app.http.bocop.response.bean;

/**
 * 短信验证码入参
 * random随机数是通过调用手机验证码接口获取
 * randomid随机数ID是通过调用手机验证码接口获取
 *
 */
public class BOCOPRandom {
    String random;
    String randomid;

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getRandomid() {
        return randomid;
    }

    public void setRandomid(String randomid) {
        this.randomid = randomid;
    }
}
