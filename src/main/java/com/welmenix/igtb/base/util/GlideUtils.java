/*
 * Replaces Glide's loader for GlideUrl requests with an OkHttp one. Its client adds the
 * interceptor's cookies and uses the app's TLS factory, trust manager and hostname verifier, so
 * pictures load through the same network setup as the app's calls. Images requested before
 * register runs use Glide's default loader.
 */
package com.welmenix.igtb.base.util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.welmenix.app.http.AddCookiesInterceptor;
import com.welmenix.app.http.HttpSSLSocketClient;
import com.welmenix.igtb.base.BaseApplication;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Lets Glide load pictures over the app's network stack: its TLS and its cookies.
 */
public class GlideUtils {

    public static void register() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor())
                .sslSocketFactory(HttpSSLSocketClient.getSSLSocketFactory(), HttpSSLSocketClient.getTrustManager())
                .hostnameVerifier(HttpSSLSocketClient.getHostnameVerifier())
                .build();
        Glide.get(BaseApplication.getAppContext()).getRegistry()
                .replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
