/*
 * Receives WeChat SDK callbacks: each launch or new intent is handed to the SDK, which calls back
 * onReq or onResp on this activity. For a login (SendAuth) response it posts the returned code on
 * the app event bus, then finishes, so the activity lives for one callback. getAccessToken can
 * exchange such a code for a token through RequestManager.
 */
package com.welmenix.igtb.ifapp.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.bean.EventBean;
import com.welmenix.igtb.base.bean.WeiXinToken;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.RequestManager;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.share.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e( "onCreate----------------------消息已发送");
        api = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_CODE.WX_APP_ID, false);
        api.registerApp(AppConstants.WX_APP_CODE.WX_APP_ID);
        // The SDK parses the launching intent and invokes onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i( "onNewIntent----------------------");
        // Replaces the stored intent so later getIntent calls return the newest one rather than
        // the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.i( "onReq----------------------微信主动发送");
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.i( "onResp----------------------消息响应");
        String result;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = getResources().getString(R.string.errcode_success);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getResources().getString(R.string.errcode_cancel);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = getResources().getString(R.string.errcode_deny);
                break;
            default:
                result = getResources().getString(R.string.errcode_unknown);
                break;
        }


        // Only login responses carry a code; share responses skip this block and just finish.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            String code = ((SendAuth.Resp) resp).code;
            EventBean eventBean = new EventBean();
            eventBean.setCode(code);
            // A null code posts no event, so subscribers waiting for EVENT_WX_LOGIN_RESP_DATA hear
            // nothing for that response.
            if(code!=null) {
                eventBean.setEvent("EVENT_WX_LOGIN_RESP_DATA");
                BocEventBus.getInstance().post(eventBean);
            }
            LogUtils.e( "onResp----------------------消息响应");
        }

        // Runs for every response type and error code, closing the activity after each callback.
        finish();
    }

    /**
     * Builds an authorization_code grant from the app id, app secret and the given code, and
     * requests it asynchronously; a reply with a non-zero errcode shows its errmsg as a toast, and
     * request failures are ignored.
     */
    public void getAccessToken(String code) {
        String url = AppConstants.WX_APP_CODE.WX_ACCESS_TOKEN_URL;
        HashMap<String, String> map = new HashMap<>();
        map.put("appid", AppConstants.WX_APP_CODE.WX_APP_ID);
        map.put("secret", AppConstants.WX_APP_CODE.WX_APP_SECRET);
        map.put("code", code);
        map.put("grant_type", "authorization_code");

        RequestManager.getInstance(this).requestAsyn(url, 0, map, new RequestManager.ReqCallBack<WeiXinToken>() {
            @Override
            public void onReqSuccess(WeiXinToken result) {
                if (result.getErrcode()!=0){
                    showToast(result.getErrmsg());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
            }
        });
    }
}
