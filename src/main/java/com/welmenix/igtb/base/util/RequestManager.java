/*
 * Sends one HTTP request on OkHttp's background thread through a single shared client with the
 * app's TLS settings. The outcome goes to a ReqCallBack on the main thread through a Handler. GET
 * puts params into the URL's query, and POST sends them as a form body. The JSON reply is parsed
 * into the type argument that the callback's class gives ReqCallBack, which is found by
 * reflection.
 */
package com.welmenix.igtb.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welmenix.app.http.HttpSSLSocketClient;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP calls to outside services: GET (type 0) with the parameters in the query, or POST
 * (type 1) as a form; the JSON answer is read as the callback's type, on the main thread.
 */
public class RequestManager {

    public static final int TYPE_GET = 0;
    public static final int TYPE_POST_FORM = 1;

    private static RequestManager instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .sslSocketFactory(HttpSSLSocketClient.getSSLSocketFactory(), HttpSSLSocketClient.getTrustManager())
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used; the single instance is created on the first call, guarded by
     * synchronized.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public <T> void requestAsyn(String url, int type, HashMap<String, String> params, ReqCallBack<T> callBack) {
        Request.Builder request = new Request.Builder();
        // Any type other than TYPE_POST_FORM, including TYPE_GET, takes the query branch.
        if (type == TYPE_POST_FORM) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            request.url(url).post(form.build());
        } else {
            // HttpUrl.get throws IllegalArgumentException on a malformed url, on the caller's
            // thread and before any request is made.
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.addQueryParameter(e.getKey(), e.getValue());
            }
            request.url(query.build());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callBack.onReqFailed(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully first, on the background thread, so error replies are
                // consumed too.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    handler.post(() -> callBack.onReqFailed("HTTP " + response.code()));
                    return;
                }
                T result;
                try {
                    // The result class comes from the first interface the callback's class
                    // implements. The callback must therefore be a class that directly implements
                    // ReqCallBack with a concrete type, as an anonymous new
                    // ReqCallBack<UserInfo>() does. A lambda has no such type argument, so the
                    // cast fails and the call ends in onReqFailed.
                    Type resultType = ((ParameterizedType) callBack.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                    result = GsonUtil.jsonToBean(body, (Class<T>) resultType);
                } catch (RuntimeException e) {
                    handler.post(() -> callBack.onReqFailed(e.getMessage()));
                    return;
                }
                handler.post(() -> callBack.onReqSuccess(result));
            }
        });
    }

    public interface ReqCallBack<T> {
        void onReqSuccess(T result);

        void onReqFailed(String errorMsg);
    }
}
