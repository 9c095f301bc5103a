/*
 * Reads, writes and deletes cookies through the cookie jar and cookie store held in NetWorkConfig.
 * When either is null it falls back to its own jar, which keeps nothing, and its own
 * HttpCookieStore. Setting and getting go through the OkHttp CookieJar, with each string parsed by
 * Cookie.parse against the URL. Removal goes through the java.net CookieStore keyed by URI, and
 * clearCookies empties the store of NetWorkConfig.cookieManager.
 */
package com.welmenix.app.http;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * @Description: Cookies管理器
 */
public class CookieManger {

    private static final String TAG = "cookie-mgr";
    private static CookieManger cookieMangerService = null;

    /**
     * Used when NetWorkConfig.cookieJar is null. Saving drops the cookies, and loading returns
     * null, which getCookieList turns into an empty list.
     */
    CookieJar emptyCookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return null;
        }
    };

    /**
     * Returned by getCookieStore whenever NetWorkConfig.cookieStore is null.
     */
    HttpCookieStore emyptyCookieStore = new HttpCookieStore();

    private CookieManger() {
    }

    /**
     * 清除缓存 Cookie。
     * @return true:当前 cookie 与 NetWorkConfig.cookieManager 修改成功;<p>
     * false:当前Cookie 与 NetWorkConfig.cookieManager 修改失败;
     */
    public boolean clearCookies() {
        // Returns false without touching anything when cookieManager is null; otherwise it returns
        // the result of removeAll.
        if(NetWorkConfig.cookieManager == null){
            return false;
        }
        return NetWorkConfig.cookieManager.getCookieStore().removeAll();
    }

    /**
     * 删除url相关的所有cookies
     * @param url 网络地址。
     * @return true: cookies修改成功；false: cookies修改失败；
     */
    public boolean removeCookies(String url) {
        // URI.create throws on malformed input. parseUri turns that into null, which becomes false
        // here.
        URI uri = parseUri(url);
        if (uri == null) {
            return false;
        }
        return getCookieStore().remove(uri);
    }

    /**
     * 删除url相关的指定的cookie。
     * @param url 网络地址。
     * @param cookies 要删除的Cookie。参见 {@link #setCookieList(String, List)}。
     * @return 始终返回 false。
     */
    public boolean removeCookies(String url, String ...cookies) {
        URI uri = parseUri(url);
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (uri == null || httpUrl == null || cookies == null || cookies.length == 0) {
            return false;
        }

        CookieStore cookieStore = getCookieStore();
        for (String v1: cookies){
            // Each string is read as a Set-Cookie value for the URL, and unparsable strings are
            // skipped. Only name, value, domain and path are copied into the HttpCookie passed to
            // remove.
            Cookie cookie = Cookie.parse(httpUrl, v1);
            if (cookie == null) {
                continue;
            }
            HttpCookie hc = new HttpCookie(cookie.name(),cookie.value());
            hc.setDomain(cookie.domain());
            hc.setPath(cookie.path());
            cookieStore.remove(uri, hc);
        }
        return false;
    }
    
    /**
     * 根据 Url 设置Cookies。
     * @param url 网络地址。
     * @param cookies Cookie。
     * @return true: cookies修改成功；false: cookies修改失败；
     */
    public boolean setCookieList(String url, String... cookies) {
        // Null or empty varargs give false here, while the List overload returns true for an empty
        // list.
        if(cookies == null || cookies.length == 0){
            return false;
        }
        return setCookieList(url, Arrays.asList(cookies));
    }

    /**
     * 根据 Url 设置Cookies。
     * @param url 网络地址。
     * @param cookies Cookie。参见 {@link #setCookieList(String, String...)}。
     * @return true: cookies修改成功；false: cookies修改失败；
     */
    public boolean setCookieList(String url, List<String> cookies) {
        if(cookies == null || cookies.isEmpty()){
            // An empty or null list means there is nothing to store, and that counts as success.
            return true;
        }
        HttpUrl httpUrl = null;
        try {
            // HttpUrl.parse returns null for a URL it can't read, such as one without an http or
            // https scheme. That null, or any exception, gives false.
            httpUrl = HttpUrl.parse(url);
        } catch (Exception e) {
            return false;
        }
        if (httpUrl == null) {
            return false;
        }
        List<Cookie> _cookies = new ArrayList<>();
        for (String cookie: cookies) {
            // Strings that Cookie.parse rejects, such as one whose domain doesn't cover the URL's
            // host, are dropped, and the method still returns true.
            Cookie parsed = Cookie.parse(httpUrl, cookie);
            if (parsed != null) {
                _cookies.add(parsed);
            }
        }
        this.getCookieJar().saveFromResponse(httpUrl, _cookies);
        return true;
    }

    /**
     * 获取 Url 中的Cookies。
     * @param url 网络地址。
     * @return Cookie。
     *
     * @see #setCookieList(String, List)
     */
    public List<String> getCookieList(String url) {
        HttpUrl httpUrl;
        try {
            // An exception here gives an empty list, but a null parse result gives null, so
            // callers see two different results for a bad URL.
            httpUrl = HttpUrl.parse(url);
        } catch (Exception e) {
            return new ArrayList();
        }
        if(httpUrl == null){
            return null;
        }
        List<Cookie> cookies = this.getCookieJar().loadForRequest(httpUrl);
        ArrayList<String> result = new ArrayList<>();
        if(cookies != null && !cookies.isEmpty()) {
            for(Cookie item : cookies){
                // Cookie.toString gives Set-Cookie text with its attributes, e.g. "a=1; path=/",
                // not just name=value.
                result.add(item.toString());
            }
        }

        return result;
    }
    private CookieJar getCookieJar(){
        return NetWorkConfig.cookieJar == null?emptyCookieJar:NetWorkConfig.cookieJar;
    }

    private HttpCookieStore getCookieStore(){
        return (NetWorkConfig.cookieStore == null? emyptyCookieStore:NetWorkConfig.cookieStore);
    }

    /**
     * Returns the cached instance when the field is set, otherwise a new CookieManger. Nothing
     * here stores that new object, but every instance reads the same NetWorkConfig jar and store.
     */
    public static CookieManger getInstance(){
        if(cookieMangerService != null){
            return cookieMangerService;
        }
        return new CookieManger();
    }


    /**
     * Returns null instead of throwing for any string that URI.create rejects.
     */
    private URI parseUri(String url){
        try {
            return URI.create(url);
        } catch (Exception e) {
            return null;
        }
    }
}
