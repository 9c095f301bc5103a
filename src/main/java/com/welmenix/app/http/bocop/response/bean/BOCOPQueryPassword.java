/*
 * A reply holding one data string, without BOCOPBase's msgcde.
 */
package com.welmenix.app.http.bocop.response.bean;

public class BOCOPQueryPassword {

    private String data;

    public String getData() {
        return data;
    }
}
