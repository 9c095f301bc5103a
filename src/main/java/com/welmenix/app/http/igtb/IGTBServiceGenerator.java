/*
 * Builds one shared OkHttpClient and Retrofit.Builder on first use and turns service interfaces
 * into Retrofit proxies over them. Requests pass through the application interceptors in the order
 * they are added: received cookies, added cookies, header, then the mock interceptor. Only after
 * those does the logging network interceptor run, and TLS settings come from HttpSSLSocketClient.
 * Each createService call builds a new Retrofit from the shared builder, setting the base URL and
 * client each time.
 */
package com.welmenix.app.http.igtb;

import com.welmenix.app.http.AddCookiesInterceptor;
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

public final class IGTBServiceGenerator {

     /**
      * The value is in seconds and is used for both the connect and read timeouts. The write
      * timeout keeps OkHttp's default.
      */
     private static final long TIMEOUT = 60;

    private static final Object INSTANCE_LOCK = new Object();
    /**
     * Being volatile lets threads that skip the lock at 225 still see a fully constructed
     * generator.
     */
    private static volatile IGTBServiceGenerator sServiceGenerator;
    private OkHttpClient sOkHttpClient;
    private Retrofit.Builder mRetrofitBuilder;

    public static IGTBServiceGenerator getServiceGenerator() {
        if (sServiceGenerator == null) {
            synchronized (INSTANCE_LOCK) {
                if (sServiceGenerator == null) {
                    sServiceGenerator = new IGTBServiceGenerator();
                }
            }
        }

        return sServiceGenerator;
    }

    private IGTBServiceGenerator() {
        sOkHttpClient = createOkHttpClient();
        // The RxJava2 adapter lets service methods return Observable. The converter uses a default
        // Gson, not the one from buildGson.
        mRetrofitBuilder = new Retrofit.Builder()
                .baseUrl(AppUrl.IGTB_SERVER_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

    }

    private OkHttpClient createOkHttpClient() {
        // 配置OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they were added on the request and in
        // reverse order on the response. The logging interceptor is a network interceptor, so it
        // sees the request only after all four application interceptors have changed it.
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS)//设置超时
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new ReceivedCookiesInterceptor())//收发cookie打包传
                .addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new IGTBHttpHeaderInterceptor())//拼报文头
                .addInterceptor(new IgtbResponseMockInterceptor())
                .addNetworkInterceptor(new LoggingInterceptor())//打印json日志
                //配置全局 SSL 证书
                .sslSocketFactory(HttpSSLSocketClient.getSSLSocketFactory(), HttpSSLSocketClient.getTrustManager())//加证书
                .hostnameVerifier(HttpSSLSocketClient.getHostnameVerifier());//加校验
        return builder.build();
    }

    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, false);
    }

    public static <S> S createService(Class<S> serviceClass, boolean addtoken) {
        return getServiceGenerator().getRetrofit().create(serviceClass);
    }

    /**
     * Retrofit rejects a base URL whose path does not end in '/'.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return getServiceGenerator().getRetrofit(baseUrl).create(serviceClass);
    }

    private Retrofit getRetrofit(String baseUrl) {
        return mRetrofitBuilder.baseUrl(baseUrl).client(sOkHttpClient).build();
    }

    /**
     * The builder is mutable, so the default URL is set again here. Without this, a URL passed to
     * getRetrofit(baseUrl) would carry over into later default services.
     */
    private Retrofit getRetrofit() {
        return mRetrofitBuilder.baseUrl(AppUrl.IGTB_SERVER_URL).client(sOkHttpClient).build();
    }

    private static Gson buildGson() {
        return new GsonBuilder()
                .serializeNulls()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create();
    }

}
