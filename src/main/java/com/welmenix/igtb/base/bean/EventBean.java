package com.welmenix.igtb.base.bean;

/**
 * A bus event that carries a code, such as the WeChat login code.
 */
public class EventBean {

    private String event;
    private String code;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
