/*
 * OkHttp interceptor that puts the cookies CookieManger holds for the request URL into one Cookie
 * header, then passes the rebuilt request down the chain. The stored cookie strings are joined
 * with a semicolon after each one. The header is added inside an RxJava Observable that emits the
 * joined string once. isNullOrEmpty guards the list, because getCookieList can return null.
 */
package com.welmenix.app.http;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为请求添加Cookies
 */
public class AddCookiesInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        // newBuilder gives a copy, so the header is added to the copy and the chain's own request
        // stays as it is.
        Request.Builder builder = chain.request().newBuilder();

        String url = chain.request().url().toString();
        StringBuffer sb = new StringBuffer();
        // getCookieList returns null when HttpUrl can't parse the URL, so the list goes through
        // isNullOrEmpty rather than a plain isEmpty check.
        List<String> cookieList = CookieManger.getInstance().getCookieList(url);
        if (!isNullOrEmpty(cookieList)) {
            for (String cookie : cookieList) {
                // Each entry gets its own trailing separator, e.g. [a=1, b=2] gives "a=1;b=2;".
                sb.append(cookie).append(";");
            }
        }
        //添加cookie
        final String cookie = sb.toString();
        // Observable.just with no scheduler runs the consumer on this thread before subscribe
        // returns, so the header is already in the builder when build() runs below.
        Observable.just(cookie)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String value) throws Exception {
                        builder.addHeader("Cookie", cookie);
                    }
                });
        return chain.proceed(builder.build());
    }

    /**
     * Null, zero-length text, the literal text "null", and empty collections and maps count as
     * empty. An object array counts as empty only when every element is empty by these same rules,
     * checked recursively, so {} and {null, ""} are both empty. Any other object, primitive arrays
     * included, is not empty.
     */
    private static boolean isNullOrEmpty(Object obj) {
        if (obj == null) return true;

        if (obj instanceof CharSequence) {
            return (((CharSequence) obj).length() == 0 || (("null").equals(obj)) ? true : false);
        }

        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }

        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }

        if (obj instanceof Object[]) {
            Object[] object = (Object[]) obj;
            boolean empty = true;
            for (int i = 0; i < object.length; i++) {
                if (!isNullOrEmpty(object[i])) {
                    empty = false;
                    break;
                }
            }
            return empty;
        }
        return false;
    }

}
