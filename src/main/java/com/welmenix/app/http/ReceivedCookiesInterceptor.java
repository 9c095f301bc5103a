/*
 * Hands the Set-Cookie headers of each reply to CookieManger under the request's URL, then returns
 * the reply unchanged.
 */
package com.welmenix.app.http;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the cookies a reply sets.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> cookies = response.headers("Set-Cookie");
        // A reply without Set-Cookie headers makes no call.
        if (!cookies.isEmpty()) {
            CookieManger.getInstance().setCookieList(chain.request().url().toString(), cookies);
        }
        return response;
    }
}
