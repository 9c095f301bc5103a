/*
 * Posts requests to the IGTB server through one Retrofit service proxy, which is created once from
 * IGTBServiceGenerator when the singleton is first built. Each public method fills a new
 * RequestBaseBean with a method name, params and, in some cases, header fields. Each method
 * returns the call's Observable after applying the RxUtils.io_main() transformer. Any error is
 * handed to HttpResponseFunc through onErrorResumeNext, so subscribers see whatever that function
 * turns the error into.
 */
package com.welmenix.app.http.igtb;

import com.welmenix.app.http.Header;
import com.welmenix.app.http.HttpResponseFunc;
import com.welmenix.app.http.RequestBaseBean;
import com.welmenix.app.http.ResponseBaseBean;
import com.welmenix.app.http.RxUtils;
import com.welmenix.app.http.UserHeaderInterceptor;

import io.reactivex.Observable;

import java.util.HashMap;

public class IGTBNetWorkModel {

    /**
     * Stays null until the first getInstance call, then holds the one shared model.
     */
    private static IGTBNetWorkModel instance;

    /**
     * This field has the same name as its interface type. At the call sites
     * `IGTBNetWorkService.post` therefore resolves to this field, while `IGTBNetWorkService.class`
     * still names the type.
     */
    private IGTBNetWorkService IGTBNetWorkService;

    private IGTBNetWorkModel() {
        IGTBNetWorkService = IGTBServiceGenerator.createService(IGTBNetWorkService.class);
    }

    /**
     * Every call takes the class lock for its whole body, so concurrent first callers cannot build
     * two models and all callers get the same instance.
     */
    public static IGTBNetWorkModel getInstance() {
        synchronized (IGTBNetWorkModel.class) {
            if (instance == null) {
                synchronized (IGTBNetWorkModel.class) {
                    if (instance == null) {
                        instance = new IGTBNetWorkModel();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * The header is left as RequestBaseBean supplies it. The second argument to post comes from
     * UserHeaderInterceptor.caller() on every call.
     */
    public <P> Observable<ResponseBaseBean<Object>> doPost(String method, P params) {
        RequestBaseBean baseBean = new RequestBaseBean<P>();
        baseBean.setMethod(method);
        baseBean.setParams(params);
        return IGTBNetWorkService.post(baseBean, UserHeaderInterceptor.caller())
                .compose(RxUtils.io_main())
                .onErrorResumeNext(new HttpResponseFunc<ResponseBaseBean<Object>>());
    }

    /**
     * Sends an empty map rather than null, so the params field is always present.
     */
    public <P> Observable<ResponseBaseBean<Object>> doPost(String method) {
        return this.doPost(method, new HashMap());
    }

    public <P> Observable<ResponseBaseBean<Object>> doPostWithHeader(String method, P params, Header header) {
        RequestBaseBean baseBean = new RequestBaseBean<P>();
        baseBean.setMethod(method);
        baseBean.setHeader(header);
        baseBean.setParams(params);
        return IGTBNetWorkService.post(baseBean, UserHeaderInterceptor.caller())
                .compose(RxUtils.io_main())
                .onErrorResumeNext(new HttpResponseFunc<ResponseBaseBean<Object>>());
    }

    /**
     * Writes into the bean's existing header instead of replacing it. This relies on getHeader()
     * returning a non-null header for a freshly constructed bean.
     */
    public Observable<ResponseBaseBean<Object>> queryUserInfo(String method, String uid, String tokenId) {
        RequestBaseBean baseBean = new RequestBaseBean();
        baseBean.setMethod(method);
        baseBean.setParams(new HashMap<>());
        baseBean.getHeader().setTokenId(tokenId);
        baseBean.getHeader().setUserId(uid);
        baseBean.getHeader().setClientId("910");   //渠道：app的clientId为“910”
        return IGTBNetWorkService.post(baseBean, UserHeaderInterceptor.caller())
                .compose(RxUtils.io_main())
                .onErrorResumeNext(new HttpResponseFunc<ResponseBaseBean<Object>>());
    }

}
