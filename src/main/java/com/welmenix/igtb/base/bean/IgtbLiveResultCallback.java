/*
 * Callback reporting success with parameters and an int tag, or error with parameters.
 */
package com.welmenix.igtb.base.bean;

import java.util.Map;

public interface IgtbLiveResultCallback {
    public void success(Map<String, String> params, int tag);

    public void error(Map<String, String> params);
}
