/*
 * Creates Retrofit service proxies for the BOCOP server from one lazily created instance that owns
 * a single OkHttpClient and a single Retrofit.Builder. Each static createService call gets that
 * instance, puts a base URL and the shared client on the builder, builds a new Retrofit and
 * creates the proxy from it. All services therefore share one client, while responses go through
 * Gson and calls can return RxJava 2 types.
 */
package com.welmenix.app.http.bocop;

import com.welmenix.app.http.AddCookiesInterceptor;
import com.welmenix.app.http.EntryInterceptor;
import com.welmenix.app.http.HttpSSLSocketClient;
import com.welmenix.app.http.LoggingInterceptor;
import com.welmenix.app.http.ReceivedCookiesInterceptor;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates Retrofit services for the BOCOP server.
 */
public final class BOCOPServiceGenerator {
    private static final Object INSTANCE_LOCK = new Object();
    /**
     * Volatile so a thread reading a non-null value also sees the fields the constructor set.
     */
    private static volatile BOCOPServiceGenerator sServiceGenerator;
    private OkHttpClient sOkHttpClient;
    private Retrofit.Builder mRetrofitBuilder;
    private static final long TIMEOUT = 60L;

    public static BOCOPServiceGenerator getServiceGenerator() {
        if (sServiceGenerator == null) {
            synchronized (INSTANCE_LOCK) {
                // Checked again under the lock because two threads can both pass the outer check;
                // the first to enter creates the instance.
                if (sServiceGenerator == null) {
                    sServiceGenerator = new BOCOPServiceGenerator();
                }
            }
        }
        return sServiceGenerator;
    }

    private BOCOPServiceGenerator() {
        sOkHttpClient = createOkHttpClient();
        mRetrofitBuilder = new Retrofit.Builder()
                .baseUrl(AppUrl.BOCOP_SERVER_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
    }

    private OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and read each time out after 60 seconds. Application interceptors run in the
        // order added, so EntryInterceptor runs after the cookie, header and mock ones.
        // LoggingInterceptor is a network interceptor, so it runs after all of them and only for
        // requests that reach the network.
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new ReceivedCookiesInterceptor()) // received cookies
                .addInterceptor(new AddCookiesInterceptor())      // add cookies
                .addInterceptor(new BOCOPHttpHeaderInterceptor()) // custom headers
                .addInterceptor(new BocopResponseMockInterceptor())
                .addNetworkInterceptor(new LoggingInterceptor())
                .addInterceptor(new EntryInterceptor())
                .sslSocketFactory(HttpSSLSocketClient.getSSLSocketFactory(), HttpSSLSocketClient.getTrustManager())
                .hostnameVerifier(HttpSSLSocketClient.getHostnameVerifier());
        return builder.build();
    }

    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, false);
    }

    public static <S> S createService(Class<S> serviceClass, boolean interceptor) {
        return getServiceGenerator().getRetrofit().create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return getServiceGenerator().getRetrofit(baseUrl).create(serviceClass);
    }

    private Retrofit getRetrofit(String baseUrl) {
        return mRetrofitBuilder.baseUrl(baseUrl).client(sOkHttpClient).build();
    }

    private Retrofit getRetrofit() {
        // Sets the default URL every time because getRetrofit(String) leaves its custom URL on the
        // shared builder.
        return mRetrofitBuilder.baseUrl(AppUrl.BOCOP_SERVER_URL).client(sOkHttpClient).build();
    }

    private static Gson buildGson() {
        return new GsonBuilder()
                .serializeNulls()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create();
    }
}
