/*
 * Single-method callback that is given the response text as one string.
 */
package com.welmenix.igtb.base.ui;

/**
 * secuirty认证列表查询回调
 *
 */

public interface IgtbSecurityQueryCallBack {
    void queryCallBack(String response);
}
