/*
 * Single-method callback that hands its result back as a raw HashMap.
 */
package com.welmenix.igtb.base.ui;

import java.util.HashMap;

public interface IgtbSecuritycertCallBack {
    void certCallBack(HashMap hashMap);
}
