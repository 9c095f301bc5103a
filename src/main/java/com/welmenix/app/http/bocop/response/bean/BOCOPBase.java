package com.welmenix.app.http.bocop.response.bean;

import java.io.Serializable;

/**
 * A BOCOP reply: msgcde is set when the platform refused the call.
 */
public class BOCOPBase implements Serializable {

    private String msgcde;

    public String getMsgcde() {
        return msgcde;
    }
}
