/*
 * A reply with one ciphertext string besides the inherited msgcde.
 */
package com.welmenix.app.http.bocop.response.bean;

public class BOCRandomBean extends BOCOPBase {

    private String ciphertext;

    public String getCiphertext() {
        return ciphertext;
    }
}
