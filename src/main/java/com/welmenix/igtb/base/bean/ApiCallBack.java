/*
 * Single-method callback that hands an untyped result value to the caller.
 */
package com.welmenix.igtb.base.bean;

public interface ApiCallBack {
    public void result(Object value);
}
