package com.welmenix.app.http.bocop;

import com.welmenix.app.http.UserHeaderInterceptor;

/**
 * The BOCOP platform's headers: clentid, access_token and user_id.
 */
public class BOCOPHttpHeaderInterceptor extends UserHeaderInterceptor {

    public BOCOPHttpHeaderInterceptor() {
        super("clentid", "access_token", "user_id");
    }
}
