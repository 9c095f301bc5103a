package com.welmenix.app.http;

import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.config.constant.AppConstants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the client id and, once logged in, the user's token and id to each request, under the
 * header names of the server it talks to. The user is the one who made the call (the request's
 * tag, see caller()), not the one logged in when the request leaves.
 */
public class UserHeaderInterceptor implements Interceptor {

    private final String clientHeader;
    private final String tokenHeader;
    private final String userHeader;

    protected UserHeaderInterceptor(String clientHeader, String tokenHeader, String userHeader) {
        this.clientHeader = clientHeader;
        this.tokenHeader = tokenHeader;
        this.userHeader = userHeader;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header(clientHeader, AppConstants.BOCOP_DEFAULT_HEADER.clentid);
        UserInfo user = chain.request().tag(UserInfo.class);
        if (user != null) {
            if (user.getAccess_token() != null) {
                builder.header(tokenHeader, user.getAccess_token());
            }
            if (user.getUser_id() != null) {
                builder.header(userHeader, user.getUser_id());
            }
        }
        return chain.proceed(builder.build());
    }

    /** The user logged in now: the services take it as the tag of the call being made. */
    public static UserInfo caller() {
        return BaseApplication.getInstance() == null ? null : BaseApplication.getInstance().getUserInfo();
    }
}
