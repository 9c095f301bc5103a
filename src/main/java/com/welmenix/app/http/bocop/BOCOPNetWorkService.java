package com.welmenix.app.http.bocop;

import com.welmenix.igtb.base.bean.UserInfo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Tag;
import retrofit2.http.Url;

/**
 * The BOCOP platform: one path a call, the platform code (if any) in a header.
 */
public interface BOCOPNetWorkService {

    @POST
    Observable<Map> post(@Url String method, @Body Map params, @Header("platCode") String platCode, @Tag UserInfo user);
}
