package com.welmenix.app.http.igtb;

import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.config.constant.AppConstants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the client id and, once logged in, the user's token and id to each IGTB request.
 */
public class IGTBHttpHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("clientId", AppConstants.BOCOP_DEFAULT_HEADER.clentid);
        UserInfo user = BaseApplication.getInstance() == null ? null : BaseApplication.getInstance().getUserInfo();
        if (user != null) {
            if (user.getAccess_token() != null) {
                builder.header("tokenId", user.getAccess_token());
            }
            if (user.getUser_id() != null) {
                builder.header("userId", user.getUser_id());
            }
        }
        return chain.proceed(builder.build());
    }
}
