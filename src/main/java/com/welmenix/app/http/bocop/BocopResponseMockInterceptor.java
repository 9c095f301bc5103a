package com.welmenix.app.http.bocop;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The place for canned BOCOP replies; this release build has none, so every call goes through.
 */
public class BocopResponseMockInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
