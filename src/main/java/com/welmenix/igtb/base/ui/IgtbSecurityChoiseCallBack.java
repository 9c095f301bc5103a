/*
 * Single-method callback that hands back a choice result as one string.
 */
package com.welmenix.igtb.base.ui;

public interface IgtbSecurityChoiseCallBack {
    void choiseCallBack(String response);
}
