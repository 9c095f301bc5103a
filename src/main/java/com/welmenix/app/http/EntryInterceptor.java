/*
 * OkHttp interceptor that forwards the request, then rewrites the response body when the response
 * has a keyversion header equal to "1". The body is fully buffered and read as text in the content
 * type's charset, UTF-8 by default. Gson parses it into a map, which is passed through
 * BocopEntryUtil.getDecodeModifyAndRevel and written back as JSON in a new body with the same
 * content type. Other responses, and those declaring a zero content length, are returned
 * unchanged.
 */
package com.welmenix.app.http;

import com.welmenix.igtb.base.util.BocopEntryUtil;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

/**
 * @Description: 对 keyversion 为 1 的响应报文进行解密
 */
public class EntryInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The path is captured before proceeding and is used only in the log line after decoding.
        String path = request.url().encodedPath();
        Response response = chain.proceed(request);
        return decodeResponse(response, path);
    }

    private Response decodeResponse(Response response, String path) throws IOException {
        if (response == null) {
            return response;
        }
        LogUtils.e(response.code() + "  " + response.message());
        Headers headers = response.headers();
        // Headers.names() matches case-insensitively, and the loop below does the same, so a
        // header spelled, for example, "KeyVersion" is also found.
        if (!headers.names().contains("keyversion")) {
            return response;
        }
        // If several keyversion headers are present, the first one wins.
        String keyversion = "";
        int size = headers.size();
        for (int i = 0; i < size; i++) {
            if (headers.name(i).equalsIgnoreCase("keyversion")) {
                keyversion = headers.value(i);
                break;
            }
        }

        // Only exactly "1" triggers decoding; "2" or " 1" return the response as it is.
        if (StringUtils.isNullOrEmpty(keyversion) || !"1".equals(keyversion)) {
            return response;
        }
        // contentLength is -1 when unknown, which is still non-zero below, so only a declared
        // length of 0 skips decoding.
        long contentLength = response.body().contentLength();
        BufferedSource source = response.body().source();
        // Reads until the source is exhausted, so the whole body sits in the buffer. The clone
        // below reads a copy and leaves that buffer unconsumed.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = UTF8;
        MediaType contentType = response.body().contentType();
        if (contentType != null) {
            charset = contentType.charset(UTF8);
        }

        if (contentLength != 0) {
            String result = buffer.clone().readString(charset);
            Gson gson = new Gson();
            // Parsing into a raw HashMap turns JSON numbers into Double values before the map goes
            // to getDecodeModifyAndRevel.
            HashMap hashMap = gson.fromJson(result, HashMap.class);
            hashMap = BocopEntryUtil.getDecodeModifyAndRevel(hashMap);
            String modifyResult = new JSONObject(hashMap).toString();

            LogUtils.e("解密后的数据 response data,method:" + path + "-data:" + modifyResult);
            ResponseBody responseBody = ResponseBody.create(contentType, new JSONObject(hashMap).toString());
            // newBuilder keeps the status and all headers, keyversion included, and swaps only the
            // body.
            response = response.newBuilder().body(responseBody).build();
        }

        return response;
    }

}
