package com.welmenix.app.http.igtb;

import com.welmenix.app.http.UserHeaderInterceptor;

/**
 * The IGTB gateway's headers: clientId, tokenId and userId.
 */
public class IGTBHttpHeaderInterceptor extends UserHeaderInterceptor {

    public IGTBHttpHeaderInterceptor() {
        super("clientId", "tokenId", "userId");
    }
}
