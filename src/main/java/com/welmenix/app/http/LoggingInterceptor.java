/*
 * Logs each request's URL and body, then the reply's status and body, and passes the request and
 * the reply on unchanged.
 */
package com.welmenix.app.http;

import com.welmenix.igtb.base.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its reply (in debug builds, as LogUtils.i does).
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String body = "";
        // A request without a body logs an empty string in its place.
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        LogUtils.i("request " + request.url() + " " + body);
        Response response = chain.proceed(request);
        // peekBody reads at most 1 MiB without consuming the body, so whoever receives the
        // response can still read all of it.
        LogUtils.i("response " + response.code() + " " + response.peekBody(1024 * 1024).string());
        return response;
    }
}
