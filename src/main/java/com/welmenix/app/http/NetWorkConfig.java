package com.welmenix.app.http;

import java.net.CookieManager;
import java.net.CookiePolicy;

import okhttp3.CookieJar;
import okhttp3.JavaNetCookieJar;

/**
 * The cookie store, manager and jar the network calls share.
 */
public class NetWorkConfig {

    public static HttpCookieStore cookieStore = new HttpCookieStore();

    public static CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);

    public static CookieJar cookieJar = new JavaNetCookieJar(cookieManager);
}
