package com.welmenix.igtb.base.util;

/**
 * One key and value, as a cookie's name and value.
 */
public class MapBean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
