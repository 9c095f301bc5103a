package com.welmenix.app.http.igtb;

import com.welmenix.app.http.RequestBaseBean;
import com.welmenix.app.http.ResponseBaseBean;
import com.welmenix.igtb.base.bean.UserInfo;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Tag;

/**
 * The IGTB gateway: one URL, the operation named in the request body.
 */
public interface IGTBNetWorkService {

    @POST("gateway")
    Observable<ResponseBaseBean<Object>> post(@Body RequestBaseBean request, @Tag UserInfo user);
}
