/*
 * Formats an OkHttp Cookie as Set-Cookie text. It writes name=value, then, as they apply, the
 * expiry, domain, path, secure and httponly attributes. force adds a leading dot before the
 * domain.
 */
package com.welmenix.app.http;

import java.util.Date;

import okhttp3.Cookie;
import okhttp3.internal.http.HttpDate;

/**
 * @Description: 支持Cookie的Domain
 */
public class CookieUtils {

    public static  String toString(Cookie cookie, boolean force) {
        StringBuilder result = new StringBuilder();
        result.append(cookie.name());
        result.append('=');
        result.append(cookie.value());
        if (cookie.persistent()) {
            // A persistent cookie whose expiresAt is Long.MIN_VALUE is written as max-age=0. Any
            // other expiry is written as an HTTP date.
            if (cookie.expiresAt() == Long.MIN_VALUE) {
                result.append("; max-age=0");
            } else {
                result.append("; expires=").append(HttpDate.format(new Date(cookie.expiresAt())));
            }
        }
        // Host-only cookies get no domain attribute. Otherwise domain example.com with force gives
        // "; domain=.example.com".
        if (!cookie.hostOnly()) {
            result.append("; domain=");
            if(force){
                result.append(".");
            }
            result.append(cookie.domain());
        }
        result.append("; path=").append(cookie.path());
        if (cookie.secure()) {
            result.append("; secure");
        }
        if (cookie.httpOnly()) {
            result.append("; httponly");
        }
        return result.toString();
    }
}
