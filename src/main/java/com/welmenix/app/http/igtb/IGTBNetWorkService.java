package com.welmenix.app.http.igtb;

import com.welmenix.app.http.RequestBaseBean;
import com.welmenix.app.http.ResponseBaseBean;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The IGTB gateway: one URL, the operation named in the request body.
 */
public interface IGTBNetWorkService {

    @POST("gateway")
    Observable<ResponseBaseBean<Object>> post(@Body RequestBaseBean request);
}
