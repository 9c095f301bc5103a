/*
 * Sends the BOCOP platform's POST calls through one lazily built singleton. Every public method
 * ends in post(method, params, platCode), which passes the path, the body (an empty map when
 * null), the optional platCode header and the UserHeaderInterceptor.caller() tag to the Retrofit
 * service, then composes RxUtils.io_main and resumes errors through HttpResponseFunc. The login
 * helpers stack: loginByUseName adds username and password, and login adds business_type and posts
 * to LOGIN_PATH.
 */
package com.welmenix.app.http.bocop;

import com.welmenix.app.http.HttpResponseFunc;
import com.welmenix.app.http.RxUtils;
import com.welmenix.app.http.UserHeaderInterceptor;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The BOCOP calls; each reply comes back as a map, which holds msgcde and rtnmsg on failure.
 */
public class BOCOPNetWorkModel {

    /** Where every login goes; business_type names the kind. */
    private static final String LOGIN_PATH = "auth/oauth/login";

    private static BOCOPNetWorkModel instance;

    private final BOCOPNetWorkService service = BOCOPServiceGenerator.createService(BOCOPNetWorkService.class);

    public static synchronized BOCOPNetWorkModel getInstance() {
        if (instance == null) {
            instance = new BOCOPNetWorkModel();
        }
        return instance;
    }

    public Observable<Map> post(String method, Map params) {
        return post(method, params, null);
    }

    public Observable<Map> post(String method, Map params, String platCode) {
        return service.post(method, params == null ? new HashMap() : params, platCode, UserHeaderInterceptor.caller())
                .compose(RxUtils.<Map>io_main())
                .onErrorResumeNext(new HttpResponseFunc<Map>());
    }

    public Observable<Map> login(String loginType, Map params) {
        // Copies params so the caller's map is left unchanged, and business_type overwrites any
        // value passed in; for example, loginByUseName always posts business_type pwd_login.
        Map body = params == null ? new HashMap() : new HashMap(params);
        body.put("business_type", loginType);
        return post(LOGIN_PATH, body);
    }

    public Observable<Map> loginByUseName(String userName, String password, Map params) {
        Map body = params == null ? new HashMap() : new HashMap(params);
        body.put("username", userName);
        body.put("password", password);
        return login("pwd_login", body);
    }

    public Observable<Map> cancelUserInfo(String method, Map params, String platCode) {
        return post(method, params, platCode);
    }
}
