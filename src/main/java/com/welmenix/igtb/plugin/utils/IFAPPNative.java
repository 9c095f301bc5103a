/*
 * Lets JavaScript pages in a Cordova web view call native features: login, user info, requests to
 * the IGTB and BOCOP backends, page navigation, camera, video, file and live-check capture,
 * sharing, tab refresh and loading indicators. execute first asks the current activity whether the
 * action is allowed, then hands the action name to a private handler. Most handlers answer the
 * CallbackContext at once, with success or with an error JSON from PluginErrorCodeListConstant.
 * Others register the context with CordovaCallBackManager and pass its callback id to a routed
 * page as "pluginCallBackKey", so that page can answer later. File picking finishes in
 * onActivityResult, which reads the file callback stored by getFileInfo, and several handlers set
 * flags on AppRuntimeValue that other parts of the app read.
 */
package com.welmenix.igtb.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welmenix.app.http.ExceptionHandle;
import com.welmenix.igtb.base.util.FileUtil;
import com.welmenix.app.http.Header;
import com.welmenix.app.http.ResponseBaseBean;
import com.welmenix.app.http.RxUtils;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.app.http.igtb.IGTBNetWorkModel;
import com.welmenix.app.http.igtb.IGTBResponseObserver;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.bean.BfePushCdvMethodBean;
import com.welmenix.igtb.base.bean.FileInfoBean;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.ImageUtils;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.NetUtils;
import com.welmenix.igtb.base.util.SPUtils;
import com.welmenix.igtb.base.util.StatusBarUtil;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.config.buildvalue.AppCommonConfig;
import com.welmenix.igtb.config.constant.ARouterConstants;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.igtb.config.constant.PluginErrorCodeListConstant;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;
import com.welmenix.igtb.ifapp.wxapi.WXShareManager;
import com.welmenix.igtb.plugin.service.PluginServiceManager;
import com.welmenix.web.cordova.CordovaCallBackManager;
import com.welmenix.web.cordova.FileCallBackContext;
import com.welmenix.web.cordova.FilePicker;
import com.welmenix.web.cordova.LoginCallBackContext;
import com.welmenix.web.cordova.view.CordovaBaseFragment;
import com.welmenix.web.cordova.view.IgtbWebViewActivity;
import com.bocsoft.app.plugin.R;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova creates the plugin and fills the inherited cordova and webView fields. Every handler
 * reaches the activity, context and web view through those fields.
 */
public class IFAPPNative extends CordovaPlugin {
    /**
     * Payload that several handlers send on plain success. It is an instance field, not a
     * constant, so each plugin instance holds its own copy.
     */
    private String COMMON_SUCCESS = "success";

    /**
     * Executes the request.
     *
     * @param action          The action to execute.
     * @param args            JSONArry of arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return True if the action was valid, or false if not.
     * @throws JSONException
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        // When the current web view activity refuses the action, returning false makes Cordova
        // treat the call as an unknown action, and no handler runs.
        if (!checkPermission(action)) {
            return false;
        }

        // Each recognised case returns true even if its handler later reports an error through the
        // callback. True only means the name was known. Any other name falls to default and
        // returns false.
        switch (action) {
            case "loginAPP"://login
                loginIGTB(args, callbackContext);
                return true;
            case "getUserInfo"://get user information
                getUserInfo(args, callbackContext);
                return true;
            case "postIGTBNETRequest"://IGTB net request
                igtbHttpPost(args, callbackContext);
                return true;
            case "postBOCOPRequest"://BOCOP net request
                bocopHttpPost(args, callbackContext);
                return true;
            case "pushCdvMethod"://push cordova actvitiy
                pushCdvMethod(args, callbackContext);
                return true;
            case "popCdvMethod"://pop cordova activity
                popCdvMethod(args, callbackContext);
                return true;
            case "saveToPhotos"://保存图片到相册
                saveToPhotos(args, callbackContext);
                return true;
            case "saveToPhotosWithMark"://保存自定义图片到相册
                saveImageToPhotos(args, callbackContext);
                return true;
            case "wxShare"://微信分享
                weixinShare(args, callbackContext);
                return true;
            case "statusBarHeight"://状态栏高度
                getStatusBarHeight(args, callbackContext);
                return true;
            case "networkStatus"://网络检查
                networkStatus(callbackContext);
                return true;
            case "webviewClientHeight"://自适应高度
                getWebViewClientHeight(callbackContext);
                return true;
            case "getAppVersion"://调取app版本号
                getAppVersion(callbackContext);
                return true;
            case "openGlobalLoading"://开启全局loading
                // The two loading actions take no callback, so the page gets no answer from either
                // of them.
                openGlobalLoading(args);
                return true;
            case "closeGlobalLoading"://关闭全局loading
                closeGlobalLoading();
                return true;
            case "pushWebviewMethod"://打开网页
                showWebView(args, callbackContext);
                return true;
            case "getImageInfo"://调用获取摄像头接口，获取图片信息
                getImageInfo(args, callbackContext);
                return true;
            case "getLiveCheckImage"://调用获取活体检测图片
                getLiveCheckImage(args, callbackContext);
                return true;
            case "getVideoRecorderList"://调用录制视频功能
                getVideoRecorderList(args, callbackContext);
                return true;
            case "getVideoRecorderBuffer"://获取视频文件buffer
                getVideoRecorderBuffer(args, callbackContext);
                return true;
            case "popToRootCdvMethod"://切换tab页面
                popToRootCdvMethod(args, callbackContext);
                return true;
            case "pushExternalPage"://跳转外部页面
                pushExternalPage(args, callbackContext);
                return true;
            case "getFileInfo"://获取文件信息
                getFileInfo(args, callbackContext);
                return true;
            case "externalBrowserOpenUrl"://打开外部浏览器页面
                openExternalBrowser(args, callbackContext);
                return true;
            case "refreshTabPage"://刷新tab页面
                refreshPage(args, callbackContext);
                return true;
            case "openCardBindPage"://绑定银行卡
                openCardBindPage(args, callbackContext);
                return true;
            // Accepted as a known action but does nothing, and the callback is never answered.
            case "openDataAnalysisPage"://数据分析页面-暂不支持
                return true;

            case "cancelPrivacyPolicy"://隐私协议取消
                cancelPrivacyPolicy();
                return true;

            case "appLogout"://退出登录
                logout(callbackContext);
                return true;

            case "appPasswordConfig"://密码重置
                appPasswordConfig(args, callbackContext);
                return true;

            case "appUserCancel"://注销账户
                appUserCancel();
                return true;

            case "openSchemeApp"://跳转第三方应用
                openSchemeApp(args, callbackContext);
                return true;

            default:
                return false;
        }
    }

    /**
     * Opens the account-cancel fragment through the router. It checks no login state and sends no
     * callback answer.
     */
    private void appUserCancel() {
        BocRouter.getInstance().build("/component_home/user_cancel")
                .withString("target_Path", "/component_home/component_home_user_cancel_fragment")
                .navigation();
    }

    /**
     * Requires a logged-in user. Type "1" opens the login-password change page and type "2" opens
     * the forgotten-password page. Both pages receive the callback id so they can answer the page
     * later. Any other type is answered with ERROR_001.
     */
    private void appPasswordConfig(JSONArray data, CallbackContext callbackContext) {
        LogUtils.i("native plugin called-appPasswordConfig");
        // The login check comes before any argument is read, so a logged-out caller gets ERROR_004
        // even when its arguments are malformed.
        if (!BaseApplication.getInstance().isLogin()) {
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_004));
            return;
        }
        String type = "";
        try {
            // Throws JSONException when the first argument is missing, is not an object, or has no
            // "type" key. All three cases end in the ERROR_001 branch below.
            type = data.getJSONObject(0).getString("type");
            // Registered before the type is compared, so the routed page can find this context by
            // its callback id.
            CordovaCallBackManager.getInstance().addCallback(callbackContext);
            if ("1".equals(type)) {
                BocRouter.getInstance().build("/component_home/modify_pwd")
                        .withString("target_Path", "/component_home/modify_login_fragment")
                        .withString("pluginCallBackKey", callbackContext.getCallbackId())
                        .navigation();
            } else if ("2".equals(type)) {
                BocRouter.getInstance().build("/component_login/activity_to_fragmet")
                        .withString("target_Path", "/component_login/igtb_login_forget_pwd")
                        .withString("pluginCallBackKey", callbackContext.getCallbackId())
                        .navigation();
            } else {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
            }
        } catch (JSONException e) {
            LogUtils.e("plugin appPasswordConfig-request data error" + e.getMessage());
            e.printStackTrace();
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
        }


    }

    /**
     * Undoes privacy consent: removes the stored access token key, resets the privacy flag to 0,
     * switches to the home tab, logs out any user and opens the welcome page. No callback is
     * passed, so the page gets no answer.
     */
    private void cancelPrivacyPolicy() {
        SPUtils.remove(cordova.getActivity(), "bocop_access_toke");
        SPUtils.saveSpInt(cordova.getActivity(),
                "igtb_privacyflag",
                0);

        //切换到首页tab
        BocEventBus.getInstance().post("navigation_home");

        //是否登录，判断当前用户退出
        if (BaseApplication.getInstance().isLogin()) {
            // logOut runs only when a user is logged in. When nobody is logged in, the stored
            // token and privacy flag are still cleared above.
            BaseApplication.getInstance().logOut();
        }

        //跳转到欢迎页
        AppRuntimeValue.BOCOP_IFAPP_NATIVE = true;
        // AppRuntimeValue.BOCOP_IFAPP_NATIVE is set on the line above before this navigation, so
        // the flag already holds when the welcome route runs.
        BocRouter.getInstance().build("/component_home/welcome").navigation();
    }

    /**
     * 注销
     *
     * @param callbackContext
     */
    private void logout(CallbackContext callbackContext) {
        // Order matters: the server token is revoked while the user is still logged in, then the
        // local session is cleared, then this web page closes and the main page opens.
        LogUtils.i("native plugin called-logout");
        //1-后台时效
        if (BaseApplication.getInstance().isLogin()) {
            // Sent only for a logged-in user, and the request is not waited on. Its result goes to
            // an empty observer, so a failed revoke does not stop the local logout below.
            BOCOPNetWorkModel.getInstance().post("auth/oauth/delete_by_token", new HashMap<String, Object>())
                    .subscribe(new BOCOPResponseObserver() {
                    });
        }
        //2-退出
        BaseApplication.getInstance().logOut();
        //3-退到主页面
        AppManager.getAppManager().finishActivity(cordova.getActivity());
        // The main page is opened after the current cordova activity is finished, so it becomes
        // the visible page.
        BocRouter.getInstance().build("/component_home/main").navigation();

        // Answers with no payload once navigation has been requested. It does not wait for the
        // server revoke.
        callbackContext.success();

    }

    /**
     * Only an IgtbWebViewActivity can restrict actions. Any other current activity, or none at all
     * (instanceof is false for null), allows every action.
     */
    private boolean checkPermission(String action) {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity instanceof IgtbWebViewActivity) {
            return ((IgtbWebViewActivity) activity).getPermission(action);
        }
        return true;
    }

    /**
     * @Description: 打开外部浏览器
     * @param: [args, callbackContext]
     * @return: void
     */
    private void openExternalBrowser(JSONArray args, CallbackContext callbackContext) {
        // Opens the URL in the first argument through a chooser of apps that can view it.
        LogUtils.i("native plugin called-openExternalBrowser");
        try {
            // args.get throws JSONException when index 0 is missing, which gives ERROR_001. A
            // non-string value fails the cast with ClassCastException, which gives ERROR_000.
            String url = (String) args.get(0);
            if (url == null) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // resolveActivity returns null when no installed app can handle ACTION_VIEW for this
            // URL. That case is reported as ERROR_001 instead of starting the chooser.
            if (intent.resolveActivity(cordova.getContext().getPackageManager()) != null) {
                LogUtils.e("componentName->" + intent.resolveActivity(cordova.getContext().getPackageManager()));
                // Nothing is sent to the callback after the chooser starts, so JavaScript hears
                // back only on failure.
                cordova.getContext().startActivity(Intent.createChooser(intent, cordova.getContext().getResources().getString(R.string.select_external_browser)));
            } else {
                LogUtils.e("plugin openExternalBrowser-open error");
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
            }
        } catch (Exception e) {
            if (e instanceof JSONException) {
                LogUtils.e("plugin openExternalBrowser-request data error" + e.getMessage());
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
            } else {
                LogUtils.e("plugin openExternalBrowser-unknown error" + e.getMessage());
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
            }
        }
    }

    /**
     * @Description: 获取文件
     * @param: [args, callbackContext]
     * @return: void
     */
    private void getFileInfo(JSONArray args, CallbackContext callbackContext) {
        // The flag is cleared while the external picker is in front. Each early failure below sets
        // it back to true, and onActivityResult restores it once a result arrives.
        AppRuntimeValue.IS_SHOW_BACK_RUNING = false;
        LogUtils.i("native plugin called-getFileInfo");
        try {
            // The first argument is mapped onto FileInfoBean. Its size limit goes into the stored
            // FileCallBackContext, and its type list and option are read below.
            JSONObject jsonObject = args.getJSONObject(0);
            FileInfoBean fileInfoBean = GsonUtil.jsonToBean(jsonObject.toString(), FileInfoBean.class);
            if (fileInfoBean == null) {
                AppRuntimeValue.IS_SHOW_BACK_RUNING = true;
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }
            // Only one file callback is kept by CordovaCallBackManager, and onActivityResult reads
            // it back to answer this request.
            FileCallBackContext fileCallBackContext = new FileCallBackContext(fileInfoBean.getFileSizeLimit(), callbackContext);
            CordovaCallBackManager.getInstance().addFileCallback(fileCallBackContext);
            String fileTypes = fileInfoBean.getFileType();
            // The type list is split on "|", which is escaped because split takes a regex. For
            // example "pdf|doc|jpg" gives ["pdf","doc","jpg"]. A null fileType throws
            // NullPointerException, which is answered with ERROR_000.
            String[] typeFilter = fileTypes.split("\\|");
            Boolean isMult = "1".equals(fileInfoBean.getOption());
            // The picker is started against this plugin with GET_FILE_INFO_REQUEST, so the chosen
            // file comes back through onActivityResult.
            new FilePicker()
                    .withActivity(cordova)
                    .withFileFilter(typeFilter)
                    .withCallbackId(callbackContext.getCallbackId())
                    .withRequestCode(ARouterConstants.GET_FILE_INFO_REQUEST)
                    .start(this);
        } catch (Exception e) {
            // Any failure while parsing or starting the picker restores the background flag before
            // answering. JSONException maps to ERROR_001 and any other exception to ERROR_000.
            AppRuntimeValue.IS_SHOW_BACK_RUNING = true;
            if (e instanceof JSONException) {
                LogUtils.e("plugin getFileInfo-request data error" + e.getMessage());
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
            } else {
                LogUtils.e("plugin getFileInfo-unknown error" + e.getMessage());
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
            }
        }
    }

    /**
     * Answers getFileInfo's page with the file picked: its path (for getVideoRecorderBuffer-style
     * block reads), name, size in bytes and type; a cancelled pick answers ERROR_003.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        FileCallBackContext fileCallBack = CordovaCallBackManager.getInstance().getFileCallBack();
        // Results for other request codes, or results that arrive when no file callback is stored,
        // are ignored and leave the flag untouched.
        if (requestCode != ARouterConstants.GET_FILE_INFO_REQUEST || fileCallBack == null) {
            return;
        }
        // Restored before the result is checked, so it is reset on cancel and on read errors as
        // well.
        AppRuntimeValue.IS_SHOW_BACK_RUNING = true;
        // A cancelled picker, or a result with no data or URI, is answered with ERROR_003.
        if (resultCode != Activity.RESULT_OK || intent == null || intent.getData() == null) {
            fileCallBack.getCallbackContext().error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_003));
            return;
        }
        try {
            // FileUtil turns the content URI into a File. Name, size and type then come from that
            // File, so fileSize is File.length in bytes, for example 2048 for a 2 KB file.
            File file = FileUtil.uriToFileApiQ(cordova.getContext(), intent.getData());
            Map<String, Object> fileInfo = new HashMap<>();
            fileInfo.put("filePath", file.getAbsolutePath());
            fileInfo.put("fileName", file.getName());
            fileInfo.put("fileSize", file.length());
            fileInfo.put("fileType", FileUtil.getFileType(file.getName()));
            fileCallBack.getCallbackContext().success(GsonUtil.beanToJson(fileInfo));
        } catch (Exception e) {
            LogUtils.e("plugin getFileInfo-read file error" + e.getMessage());
            // Any failure converting or reading the file is answered with ERROR_000 on the stored
            // callback.
            fileCallBack.getCallbackContext().error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * @Description: 获取文件buffer
     * @param: [args, callbackContext]
     * @return: void
     */
    private void getVideoRecorderBuffer(JSONArray args, CallbackContext callbackContext) {
        // With no args or no callback it returns without any answer.
        if (args == null || callbackContext == null) {
            return;
        }
        try {
            JSONObject jsonObject = args.getJSONObject(0);
            // The casts below need the map to hold filePath as a String and both numbers as Long.
            // A missing key throws NullPointerException on unboxing and a Double throws
            // ClassCastException. Both are answered with ERROR_001.
            Map<String, Object> map = GsonUtil.jsonmToMap(jsonObject.toString());
            final String filePath = (String) map.get("filePath");
            final long fileOffset = (long) map.get("fileOffset");
            final long packetSize = (long) map.get("packetSize");
            String buffer = null;
            // Reads packetSize bytes starting at fileOffset from the cache file for filePath and
            // returns them as a string. For example offset 0 with size 1048576 returns the first
            // block. The int cast keeps only the low 32 bits, so 4294967296 becomes 0.
            buffer = FileUtil.getBlock(fileOffset, FileUtil.getCacheFile(cordova.getContext(), filePath), (int) packetSize);
            callbackContext.success(buffer);

        } catch (Exception e) {
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
        }
    }

    /**
     * @Description: 录制视频
     * @param: [args, callbackContext]
     * @return: void
     */
    private void getVideoRecorderList(JSONArray args, CallbackContext callbackContext) {
        // Like getVideoRecorderBuffer, it returns silently when args or callback is null.
        if (args == null || callbackContext == null) {
            return;
        }
        // Registered before parsing, so the recorder page can later answer through the callback id
        // passed as pluginCallBackKey.
        CordovaCallBackManager.getInstance().addCallback(callbackContext);
        try {
            JSONObject jsonObject = args.getJSONObject(0);
            Map<String, Object> map = GsonUtil.jsonmToMap(jsonObject.toString());
            // packetSize has to unbox from a Long. A missing key or another number type throws and
            // is reported below through keepCallback.
            final long packetSize = (long) map.get("packetSize");
            final String videodes = (String) map.get("videodes");

            // A packet size of 0 is rejected before the recorder opens, answered with ERROR_001 on
            // a callback that stays open.
            if (packetSize == 0) {
                keepCallback(callbackContext, PluginResult.Status.ERROR, GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }
            // The recorder page gets the packet size and description along with the callback id,
            // and it sends the recorded results back through that id.
            BocRouter.getInstance().build("/component_boc_camera/video/recorder")
                    .withString("pluginCallBackKey", callbackContext.getCallbackId())
                    .withLong("packetSize", packetSize)
                    .withString("videodes", videodes)
                    .navigation();
        } catch (Exception e) {
            // Errors are sent with keepCallback set, so the JavaScript callback stays registered
            // for later results rather than being closed by this error.
            keepCallback(callbackContext, PluginResult.Status.ERROR, GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
        }
    }

    /**
     * @Description: 回掉
     * @param: [callbackContext, status, message]
     * @return: void
     */
    private void keepCallback(CallbackContext callbackContext, PluginResult.Status status, String message) {
        // Sends status and message as one PluginResult and keeps the JavaScript callback open, so
        // more results can follow on the same id. A null context sends nothing.
        LogUtils.i("getVideoRecorderList-callback:" + message);
        if (callbackContext == null) {
            return;
        }
        PluginResult pluginResult = new PluginResult(
                status,
                message);
        // Without keepCallback, Cordova removes the JavaScript callback after this first result,
        // and later answers for the same id would not be delivered.
        pluginResult.setKeepCallback(true);
        callbackContext.sendPluginResult(pluginResult);
    }

    /**
     * @Description: 回调
     * @param: [callbackContext]
     * @return: void
     */
    private void keepCallBackNoResult(CallbackContext callbackContext) {
        // Sends NO_RESULT with keepCallback, which holds the JavaScript callback open without
        // giving it any data.
        PluginResult pluginResult = new PluginResult(
                PluginResult.Status.NO_RESULT);
        pluginResult.setKeepCallback(true);
        callbackContext.sendPluginResult(pluginResult);
    }

    /**
     * @Description: 调用获取活体检测图片
     * @param: [args, callbackContext]
     * @return: void
     */
    private void getLiveCheckImage(JSONArray args, CallbackContext callbackContext) {
        // Starts the live-check page, passing the caller's error count and timeout setting with a
        // fixed maximum of "3". The page answers later through the registered callback id.
        LogUtils.i("natvie plugin called-getLiveCheckImage");
        try {
            JSONObject jsonObject = args.getJSONObject(0);
            if (StringUtils.isNullOrEmpty(jsonObject)) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }
            Map<String, Object> map = GsonUtil.jsonmToMap(jsonObject.toString());
            // String.valueOf turns a missing key into the text "null" instead of throwing, so the
            // page gets "null" for any value not supplied.
            String errorNum = String.valueOf(map.get(IgtbDIctConstants.ERROR_NUM));
            String timeoutControl = String.valueOf(map.get(IgtbDIctConstants.TIMEOUT_CONTROL));

            CordovaCallBackManager.getInstance().addCallback(callbackContext);
            // Unlike the other routes, this one navigates with the current activity as context.
            BocRouter.getInstance().build("/igtb_live_check/live_check_index")
                    .withString(IgtbDIctConstants.ERROR_NUM, errorNum)
                    .withString(IgtbDIctConstants.ERROR_MAX_NUM, "3")
                    .withString(IgtbDIctConstants.TIMEOUT_CONTROL, timeoutControl)
                    .withString("pluginCallBackKey", callbackContext.getCallbackId())
                    .navigation(cordova.getActivity());
        } catch (Exception e) {
            LogUtils.e("plugin-getLiveCheckImage unknown error");
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * @Description: 调用摄像头获取图片信息
     * @param: [args, callbackContext]
     * @return: void
     */
    private void getImageInfo(JSONArray args, CallbackContext callbackContext) {
        // Opens the camera page for an image type of "0", "1" or "2". Any other type, or a missing
        // one, is answered with ERROR_001 before any callback is registered.
        LogUtils.i("natvie plugin called-getImageInfo");
        try {
            JSONObject jsonObject = args.getJSONObject(0);
            if (StringUtils.isNullOrEmpty(jsonObject)) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }
            Map<String, Object> map = GsonUtil.jsonmToMap(jsonObject.toString());
            // These casts need string values. A number in either field throws ClassCastException,
            // which the catch below answers with ERROR_000.
            String imageType = (String) map.get(IgtbDIctConstants.IMAGE_TYPE);
            String option = (String) map.get(IgtbDIctConstants.OPTION);

            if (StringUtils.isNullOrEmpty(imageType) || (!"0".equals(imageType) && !"1".equals(imageType) && !"2".equals(imageType))) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }

            CordovaCallBackManager.getInstance().addCallback(callbackContext);
            // option may be null and is passed on as it is. The camera page answers through the
            // callback id.
            BocRouter.getInstance().build("/component_boc_camera/getimageinfo")
                    .withString(IgtbDIctConstants.IMAGE_TYPE, imageType)
                    .withString(IgtbDIctConstants.OPTION, option)
                    .withString("pluginCallBackKey", callbackContext.getCallbackId())
                    .navigation();
        } catch (Exception e) {
            LogUtils.e("plugin-getImageInfo unknown error");
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * @Description: 切换tab页面
     * @param data[0]-tabFlag ：0、首页；1、资金；3、资讯；4、我的
     * @param: [data, callbackContext]
     * @return: void
     */
    private void popToRootCdvMethod(JSONArray data, CallbackContext callbackContext) {
        // Switches the main tab by posting an event bus message and sends no success answer. The
        // callback is used only when parsing throws.
        LogUtils.i("natvie plugin called-popToRootCdvMethod");
        if (data == null || callbackContext == null) {
            return;
        }
        try {
            JSONObject jsonObject = data.getJSONObject(0);
            Map<String, Object> map = GsonUtil.jsonmToMap(jsonObject.toString());
            // String.valueOf makes a missing tabFlag the text "null", which matches no case below.
            String tabFlag = String.valueOf(map.get("tabFlag"));
            int tagIndex = -1;
            // Maps the caller's tab codes onto tab indexes: "0"→0, "1"→1, "3"→2, "4"→3. Code "2"
            // and any other value leave -1, and then no event is posted.
            switch (tabFlag) {
                case "0": //首页
                    tagIndex = 0;
                    break;
                case "1": //资金
                    tagIndex = 1;
                    break;
                case "3": //资讯
                    tagIndex = 2;
                    break;
                case "4": //我的
                    tagIndex = 3;
                    break;
            }
            switch (tagIndex) {
                case 0:
                    BocEventBus.getInstance().post("navigation_home");
                    break;
                case 1:
                    BocEventBus.getInstance().post("navigation_loan");
                    break;
                case 2:
                    BocEventBus.getInstance().post("navigation_information");
                    break;
                case 3:
                    BocEventBus.getInstance().post("navigation_mine");
                    break;
            }

        } catch (Exception e) {
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }


    /**
     * @Description: 打开网页
     * @param: [data, callbackContext]
     * @return: void
     */
    private void showWebView(JSONArray data, CallbackContext callbackContext) {
        // Opens a URL in the advert web view page with the given title. It sends no success
        // answer, and it returns silently when data or callback is null.
        if (data == null || callbackContext == null)
            return;

        try {
            JSONObject jsonObject = data.getJSONObject(0);
            Map<String, Object> map = GsonUtil.jsonmToMap(jsonObject.toString());
            if (map == null) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
                return;
            }
            String title = (String) map.get("title");
            // A title equal to this fixed file name returns without opening a page and without
            // answering the callback.
            if ("产品说明书.pdf".equals(title)) {
                return;
            }
            // The "loadurl" value is passed as the page URL. A missing key passes null, and a
            // non-string value throws and is answered with ERROR_000.
            String buffer = (String) map.get("loadurl");
            BocRouter.getInstance().build("/component_web_engine/activity/AdvertWebView")
                    .withString("igtbWebViewUrl", buffer)
                    .withString("igtbWebViewTitle", title)
                    .withBoolean("webviewIsShowBigImage", false)
                    .navigation();
        } catch (Exception e) {
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * Registers the callback and opens the fix-password fragment inside the login activity,
     * handing over the callback id so that page can answer.
     */
    private void fixPass(CallbackContext callbackContext) {
        CordovaCallBackManager.getInstance().addCallback(callbackContext);
        BocRouter.getInstance().build("/component_igtb_login/login")
                .withString("target_Path", "/component_igtb_login/component_fix_password")
                .withString("pluginCallBackKey", callbackContext.getCallbackId())
                .navigation();
    }

    /**
     * Answers with the version name from AppCommonConfig and reads no arguments.
     */
    private void getAppVersion(CallbackContext callbackContext) {
        callbackContext.success(AppCommonConfig.APP_VERSION_NAME);
    }

    private void networkStatus(CallbackContext callbackContext) {
        LogUtils.i("natvie plugin called-networkStatus");
        try {
            //connectivity 连接
            if (!StringUtils.isNullOrEmpty(cordova.getContext())) {
                ConnectivityManager mConnectivity = (ConnectivityManager) cordova.getContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // A non-null active network info counts as connected ("1"). It does not check
                // whether that network actually reaches the internet.
                if (!StringUtils.isNullOrEmpty(mConnectivity.getActiveNetworkInfo())) {
                    callbackContext.success("1");
                } else {
                    callbackContext.success("0");
                }
            }
            // When a branch above has already answered, Cordova ignores this second result because
            // the callback is finished. So "0" from this line reaches JavaScript only when the
            // context check fails.
            callbackContext.success("0");
        } catch (Exception e) {
            LogUtils.i("plugin-networkStatus unknown error:" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
            return;
        }
    }

    /**
     * @Description: 保存图片到相册
     * @param data
     * @param callbackContext
     * @return: void
     */
    private void saveToPhotos(JSONArray data, CallbackContext callbackContext) {
        // Saves the image string from the first argument to the album through ImageUtils, then
        // answers with COMMON_SUCCESS.
        LogUtils.i("native plugin called-saveToPhotos");
        try {
            // getString throws JSONException when index 0 is missing, which is answered with
            // ERROR_001 by the first catch.
            String imageBuffer = data.getString(0);

            // An empty image string is rejected with ERROR_001 and nothing is saved.
            if (!StringUtils.isNullOrEmpty(imageBuffer)) {
                //保存图片到相册
                ImageUtils.saveImageToAlbum(cordova.getActivity(), imageBuffer);
            } else {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }
            callbackContext.success(COMMON_SUCCESS);

        } catch (JSONException e) {
            LogUtils.e("plugin saveToPhotos-request data error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
        } catch (Exception e) {
            LogUtils.e("plugin saveToPhotos-unknown error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * @Description: 保存图片到相册
     * @param data
     * @param callbackContext
     * @return: void
     */
    private void saveImageToPhotos(JSONArray data, CallbackContext callbackContext) {
        // Crops the rectangle given by left, top, right and bottom out of a snapshot of the web
        // view. It can save the crop to the camera album and always returns the crop as base64.
        try {
            GsonUtil gson = new GsonUtil();
            // The whole args array is parsed as a list of maps, and only the first element is used
            // for the crop settings.
            List<Map<String, Object>> pcDataList = GsonUtil.jsonToBean(data.toString(), ArrayList.class);
            Map<String, Object> pcData = pcDataList.get(0);
            if (pcData == null) {
                return;
            }
            // The casts need Gson to have parsed these numbers as Double. A missing or false-typed
            // isSavePicture throws on unboxing at the if below, which gives ERROR_000.
            Double left = (Double) pcData.get("left");
            Double top = (Double) pcData.get("top");
            Double right = (Double) pcData.get("right");
            Double bottom = (Double) pcData.get("bottom");
            final Boolean isSavePicture = (Boolean) pcData.get("isSavePicture");

            Activity activity = cordova.getActivity();
            // The inherited webView is checked before its view is captured. Without it the call is
            // answered with ERROR_001.
            if (webView == null) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }
            View view = webView.getView();

            //截取网页区域
            Bitmap mBitmap = ImageUtils.viewToBitmap(view);
            // Coordinates are cut to ints with intValue, so 10.7 becomes 10. The crop works on the
            // full view bitmap captured on the line above.
            Bitmap bitmap = ImageUtils.bitmapToBitmap(mBitmap, left.intValue(), top.intValue(), right.intValue(), bottom.intValue());

            // Saving is optional, but the base64 answer below is sent in both cases.
            if (isSavePicture) {
                ImageUtils.saveBitmapToCamera(activity, bitmap);
            }
            //转base64
            String bufferBase64 = ImageUtils.encodeImageToString(bitmap);
            //回调
            callbackContext.success(bufferBase64);
        } catch (Exception e) {
            LogUtils.e("plugin saveImageToPhotos-unknown error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * web端 提供方法，打开另一个cordova activity页面
     *
     * @param data            [webview url]
     * @param callbackContext
     */
    private void pushCdvMethod(JSONArray data, CallbackContext callbackContext) {
        // Opens a new cordova page for the URL in the first argument, then answers at once with
        // COMMON_SUCCESS.
        LogUtils.i("native plugin called-pushCdvMethod");
        try {
            String url = data.getString(0);
            LogUtils.i("open web page,url:" + url);
            LogUtils.i("call login activtiy is:" + cordova.getActivity().getLocalClassName());
            BocRouter.getInstance().build("/component_web_engine/commoncordova")
                    .withString("webUrl", url).navigation();
            // Success means the route was requested. It does not mean the new page loaded.
            callbackContext.success(COMMON_SUCCESS);
        } catch (Exception e) {
            if (e instanceof JSONException) {
                LogUtils.e("plugin pushCdvMethod-request data error" + e.getMessage());
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
            } else {
                LogUtils.e("plugin pushCdvMethod-unknown error" + e.getMessage());
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
            }
        }
    }

    /**
     * @Description: web端 提供方法，打开外部页面
     * @param: [args, callbackContext]
     * @return: void
     */
    private void pushExternalPage(JSONArray args, CallbackContext callbackContext) {
        // Passes the whole first argument, mapped onto BfePushCdvMethodBean, as a Serializable
        // extra under "webUrl" to the external web view page.
        LogUtils.i("native plugin called-pushExternalPage");
        try {
            JSONObject jsonObject = args.getJSONObject(0);
            BfePushCdvMethodBean bfePushCdvMethodBean = GsonUtil.jsonToBean(jsonObject.toString(), BfePushCdvMethodBean.class);
            // A null bean from GsonUtil is answered with ERROR_001 before any navigation happens.
            if (bfePushCdvMethodBean == null) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }
            BocRouter.getInstance().build("/component_web_engine/BfeWebView")
                    .withSerializable("webUrl", bfePushCdvMethodBean).navigation();
            callbackContext.success(COMMON_SUCCESS);
        } catch (Exception e) {
            if (e instanceof JSONException) {
                LogUtils.e("plugin pushCdvMethod-request data error" + e.getMessage());
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
            } else {
                LogUtils.e("plugin pushCdvMethod-unknown error" + e.getMessage());
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
            }
        }
    }


    /**
     * web端 提供方法，关闭当前cordova activity
     *
     * @param data
     * @param callbackContext
     */
    private void popCdvMethod(JSONArray data, CallbackContext callbackContext) {
        // Finishes whichever activity AppManager reports as current, ignoring the arguments, and
        // then answers with COMMON_SUCCESS.
        LogUtils.i("native plugin called-popCdvMethod");
        try {
            AppManager.getAppManager().finishActivity(AppManager.getAppManager().currentActivity());
            callbackContext.success(COMMON_SUCCESS);
        } catch (Exception e) {
            LogUtils.e("plugin popCdvMethod-unknown error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * native 方法 供web调用，执行登陆IGTB，登录成功后通过callbackContext.success(data)回调json串到前端.
     *
     * @param data            [title, extraData]
     * @param callbackContext
     */
    private void loginIGTB(JSONArray data, CallbackContext callbackContext) {
        // Opens the SMS login fragment and stores a LoginCallBackContext, so the login flow can
        // answer with the result and the caller's title and extra data.
        LogUtils.i("natvie plugin called-loginIGTB");
        try {
            String emptyTitle = null;
            Map<String, Object> extraData = null;
            // When data passes this check, indexes 0 and 1 must both exist. A missing one makes
            // getString throw JSONException, which is answered with ERROR_001.
            if (!StringUtils.isNullOrEmpty(data)) {
                if (!StringUtils.isEmptyOrNull(data.getString(0))) {
                    emptyTitle = data.getString(0);
                }
                if (!StringUtils.isEmptyOrNull(data.getString(1))) {
                    // A non-empty second argument must be a JSON object. Otherwise getJSONObject
                    // throws and ERROR_001 is returned.
                    JSONObject eddata = data.getJSONObject(1);
                    extraData = GsonUtil.jsonmToMap(eddata.toString());
                }
            }
            LoginCallBackContext loginCallBackContext = new LoginCallBackContext(emptyTitle, callbackContext, extraData);
            // The login callback is stored before navigating, so the login page can find it by the
            // callback id passed as pluginCallBackKey.
            CordovaCallBackManager.getInstance().addLoginCallback(loginCallBackContext);
            BocRouter.getInstance().build("/component_login/activity_to_fragmet")
                    .withString("target_Path",
                            "/component_login/igtb_login_sms_frament")
                    .withString("pluginCallBackKey", callbackContext.getCallbackId())
                    .navigation();

            // Marks the login as started from a web page. Both flags are set after the route is
            // requested and are read by other parts of the app.
            AppRuntimeValue.H5_FOR_LOGIN = true;
            // 接口调用后，是跳转到工作台，还是资金页面
            AppRuntimeValue.WORKBENCH_FLAG = false;
        } catch (JSONException e) {
            LogUtils.e("plugin loginIGTB request data error:" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
        } catch (Exception e) {
            LogUtils.e("plugin loginIGTB unknown error:" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * @param data             是否需要刷新用户信息
     * @param callbackContext
     * @Description native 方法 供web调用, 获取用户信息 获取登录成功后的当前用户信息
     * @Param: [data, callbackContext]
     */
    private void getUserInfo(JSONArray data, CallbackContext callbackContext) {
        // Returns the cached user as JSON, or fetches fresh data through PluginServiceManager when
        // asked to. When no user is cached, both paths answer with "none".
        LogUtils.i("native plugin called-getUserInfo");
        try {

            UserInfo userInfo = BaseApplication.getInstance().getUserInfo();
            boolean isRefresh = false;
            // An empty argument list, written as "[]", skips parsing and keeps the cached path.
            if (!StringUtils.isNullOrEmpty(data) && !"[]".equals(data.toString())) {
                //获取传入的Map
                Map<String, Object> dataMap = GsonUtil.jsonmToMap(data.getJSONObject(0).toString());
                if (!StringUtils.isNullOrEmpty(dataMap)) {
                    // Only the string "1" under IgtbDIctConstants.NEEDREFRESH turns on the
                    // refresh. A numeric 1 does not equal "1" and keeps the cached answer.
                    isRefresh = "1".equals(dataMap.get(IgtbDIctConstants.NEEDREFRESH));
                }
            }

            if (isRefresh) {
                //1-需要刷新：重新查询后返回新的
                if (StringUtils.isNullOrEmpty(userInfo)) {
                    callbackContext.success("none"); //说明直接去登录
                    return;
                }
                // PluginServiceManager answers the callback itself after the query, using the
                // cached user id and access token.
                PluginServiceManager.getServiceManager().queryUserinfo(cordova.getActivity(),
                        callbackContext, userInfo.getUser_id(), userInfo.getAccess_token());
            } else {
                //2-不需要刷新：直接返回原来的
                if (StringUtils.isNullOrEmpty(userInfo)) {
                    callbackContext.success("none"); //说明直接去登录
                    return;
                }
                callbackContext.success(GsonUtil.beanToJson(userInfo));
            }
        } catch (Exception e) {
            LogUtils.i("plugin getUserInfo-unknown error:" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
            return;
        }
    }

    /**
     * @param data
     * @param callbackContext
     * @Description native 方法 供web调用，发起 IGTB平台网络请求
     * data = method ?名称、header ? 头部信息、parm? 业务参数、isLoading ? 是否需要显示loading
     * @Param: [data, callbackContext]
     */
    private void igtbHttpPost(JSONArray data, CallbackContext callbackContext) {
        // Arguments are [method, header object, param object, optional {isLoading}]. The first
        // three are required, and a missing one throws JSONException, which gives ERROR_001.
        LogUtils.i("native plugin called-igtbHttpPost");
        try {
            //获取接口调用方法、（header）、业务参数、业务是否需要Loading

            String method = data.getString(0);
            JSONObject header = data.getJSONObject(1);
            JSONObject parm = data.getJSONObject(2);
            boolean isLoading = false;
            //第4个参数可以没有
            try {
                // A missing or malformed fourth argument is swallowed here, so isLoading stays
                // false. It becomes true only for an object whose text contains "isLoading" with a
                // boolean value.
                JSONObject loadingJsonObject = data.getJSONObject(3);
                if (!StringUtils.isNullOrEmpty(loadingJsonObject) && loadingJsonObject.toString().contains("isLoading"))
                    isLoading = data.getJSONObject(3).getBoolean("isLoading");
            } catch (Exception e) {

            }
            // An empty header or param object becomes null instead of an empty bean or map before
            // the request is built.
            Header headerInfo = StringUtils.isNullOrEmpty(header) ? null : GsonUtil.jsonToBean(header.toString(), Header.class);
            Map<String, Object> parmMap = StringUtils.isNullOrEmpty(parm) ? null : GsonUtil.jsonmToMap(parm.toString());

            // Without an agent value in the header, the request goes through doPost and the header
            // is dropped. With one, it goes through doPostWithHeader, and the observer gets
            // different flags.
            if (StringUtils.isNullOrEmpty(headerInfo) || StringUtils.isNullOrEmpty(headerInfo.getAgent())) {
                //没有头部的agent信息
                Observable observable = IGTBNetWorkModel.getInstance().doPost(method, parmMap);
                // The loading transformer needs the activity to be a BaseActivity. If it is not,
                // the cast throws before subscribing and the call is answered with ERROR_000.
                observable = isLoading ? observable.compose(RxUtils.showLoading((BaseActivity) cordova.getActivity())) : observable;
                observable.subscribe(new IGTBResponseObserver(cordova.getActivity(), true, false) {
                    @Override
                    public void onNext(ResponseBaseBean resbean) {
                        super.onNext(resbean);
                        // The parent onNext runs first, then the whole response bean is sent to
                        // JavaScript as JSON.
                        callbackContext.success(GsonUtil.beanToJson(resbean));
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        // Request failures are answered with code "002" and the throwable's
                        // message, instead of a PluginErrorCodeListConstant entry.
                        Map<String, Object> errorMessage = new HashMap<>();
                        errorMessage.put("code", "002");
                        errorMessage.put("message", throwable.getMessage());
                        callbackContext.error(GsonUtil.beanToJson(errorMessage));
                    }
                });

            } else {
                Observable observable = IGTBNetWorkModel.getInstance().doPostWithHeader(method, parmMap, headerInfo);
                observable = isLoading ? observable.compose(RxUtils.showLoading((BaseActivity) cordova.getActivity())) : observable;
                observable.subscribe(new IGTBResponseObserver(cordova.getActivity(), false, false) {

                    @Override
                    public void onNext(ResponseBaseBean resbean) {
                        super.onNext(resbean);
                        callbackContext.success(GsonUtil.beanToJson(resbean));
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        Map<String, Object> errorMessage = new HashMap<>();
                        errorMessage.put("code", "002");
                        errorMessage.put("message", throwable.getMessage());
                        callbackContext.error(GsonUtil.beanToJson(errorMessage));
                    }
                });
            }

            // Runs right after subscribing, before any response arrives. The callback is answered
            // later from the observer.
            LogUtils.i("method:" + method);
        } catch (JSONException e) {
            LogUtils.e("plugin igtbHttpPost-request data error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
        } catch (Exception e) {
            LogUtils.e("plugin igtbHttpPost-unknown error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * @param data
     * @param callbackContext
     * @Description native 方法 供web调用，发起 BOCOP平台网络请求
     * data = method ?名称、platCode ? 平台码、parm? 业务参数、isLoading ? 是否需要显示loading
     * @Param: [data, callbackContext]
     */
    private void bocopHttpPost(JSONArray data, CallbackContext callbackContext) {
        // Arguments are [method, platCode, param object, optional {isLoading}]. The platform code
        // goes to BOCOPNetWorkModel.post along with the method and params.
        LogUtils.i("native plugin called-bocHttpPost");
        try {
            String method = data.getString(0);
            String platCode = data.getString(1);
            JSONObject parm = data.getJSONObject(2);
            boolean isLoading = false;
            try {
                JSONObject loadingJsonObject = data.getJSONObject(3);
                // Same optional loading flag as in igtbHttpPost: a missing fourth argument leaves
                // isLoading false.
                if (!StringUtils.isNullOrEmpty(loadingJsonObject) && loadingJsonObject.toString().contains("isLoading"))
                    isLoading = data.getJSONObject(3).getBoolean("isLoading");
            } catch (Exception e) {

            }
            Map<String, Object> parmMap = StringUtils.isNullOrEmpty(parm) ? null : GsonUtil.jsonmToMap(parm.toString());

            Observable observable = BOCOPNetWorkModel.getInstance().post(method, parmMap, platCode);
            observable = isLoading ? observable.compose(RxUtils.showLoading((BaseActivity) cordova.getActivity())) : observable;
            observable.subscribe(new BOCOPResponseObserver(cordova.getActivity(), false, false) {
                @Override
                public void onNext(Object result) {
                    super.onNext(result);
                    // The result is treated as a Map. An empty IgtbDIctConstants.MSGCDE value
                    // means success and the whole result is returned. Otherwise "rtnmsg" is
                    // returned under code "002". For example, a non-empty code with rtnmsg "x" is
                    // answered as an error with message "x".
                    Map map = (Map) result;
                    if (StringUtils.isNullOrEmpty((String) map.get(IgtbDIctConstants.MSGCDE))) {
                        callbackContext.success(GsonUtil.beanToJson(result));
                    } else {
                        Map<String, Object> errorMessage = new HashMap<>();
                        errorMessage.put("code", "002");
                        errorMessage.put("message", (String) map.get("rtnmsg"));
                        callbackContext.error(GsonUtil.beanToJson(errorMessage));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // This overload only calls the parent and does not touch the callback.
                    super.onError(e);
                }

                @Override
                public void onError(ExceptionHandle.ResponeThrowable throwable) {
                    // The parent handler runs first, then JavaScript gets the throwable's own code
                    // and message, not the fixed "002" used in onNext.
                    super.onError(throwable);
                    Map<String, Object> errorMessage = new HashMap<>();
                    errorMessage.put("code", throwable.code);
                    errorMessage.put("message", throwable.getMessage());
                    callbackContext.error(GsonUtil.beanToJson(errorMessage));
                }
            });


            LogUtils.i("method:" + method);
        } catch (JSONException e) {
            LogUtils.e("plugin igtbHttpPost-request data error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
        } catch (Exception e) {
            LogUtils.e("plugin igtbHttpPost-unknown error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * @param data            参数：分享类型、分享参数、分享内容
     * @param callbackContext 回调
     * @Description 微信分享
     */
    private void weixinShare(JSONArray data, CallbackContext callbackContext) {
        // Arguments are [shareType, parameter object, content]. All three are read before
        // checking, so a missing one gives ERROR_001 through JSONException.
        LogUtils.i("natvie plugin called-weixinShare");
        try {
            String shareType = data.getString(0);
            JSONObject jsonObject = data.getJSONObject(1);
            String shareContent = data.getString(2);
            if (StringUtils.isNullOrEmpty(shareType)) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }
            // The share manager is handed the parsed values, and no success answer is sent from
            // here.
            WXShareManager.getInstance(cordova.getActivity()).doShare(shareType, shareContent,
                    jsonObject);
        } catch (JSONException e) {
            LogUtils.e("plugin weixinShare-request data error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
        } catch (Exception e) {
            LogUtils.e("plugin weixinShare-request unknown error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }

    }

    private void getStatusBarHeight(JSONArray data, CallbackContext callbackContext) {
        LogUtils.i("natvie plugin called-getStatusBarHeight");
        try {
            //忽略前端传参
            int statusHeight = StatusBarUtil.getStatusBarHeight2(cordova.getActivity());
            // The height from StatusBarUtil is sent as a string.
            callbackContext.success(String.valueOf(statusHeight));
        } catch (Exception e) {
            LogUtils.e("plugin getStatusBarHeight-request unknown error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * @Description: 刷新页面
     * @param: js 传入需要刷新的页面 0：首页；1：资金；2：资讯；3：我的；其他：全部
     * @param: [args, callbackContext]
     * @return: void
     */
    private void refreshPage(JSONArray args, CallbackContext callbackContext) {
        // Refreshes one main tab or all of them by posting an event bus name, and only when the
        // device is online.
        LogUtils.i("natvie plugin called-refreshPage");
        try {
            String index = "";
            if (!StringUtils.isNullOrEmpty(args)) {
                // optString returns "" for a missing index, which matches no case and leads to the
                // refresh-all event.
                index = args.optString(0);
            }
            String evenName;
            int pageFlag = -1;
            // Codes here are "0" home, "1" loan, "2" information, "3" mine. This differs from
            // popToRootCdvMethod, where information is "3" and mine is "4".
            switch (index) {
                case "0": //首页
                    pageFlag = 0;
                    break;
                case "1": //资金
                    pageFlag = 1;
                    break;
                case "2": //资讯
                    pageFlag = 2;
                    break;
                case "3": //我的
                    pageFlag = 3;
                    break;
            }

            switch (pageFlag) {
                case 0:
                    evenName = "refreshHomeFragment";
                    break;
                case 1:
                    evenName = "refreshLoanFragment";
                    break;
                case 2:
                    evenName = "refreshInformationFragment";
                    break;
                case 3:
                    evenName = "refreshMineFragment";
                    break;
                default:
                    evenName = "refreshMainAllFragment";
                    break;
            }
            // When offline, the call is answered with ERROR_002 and no refresh event is posted.
            if (!NetUtils.isNetworkAvailable(cordova.getActivity())) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_002));
                return;
            }

            //刷新页面
            BocEventBus.getInstance().post(evenName);
            callbackContext.success(COMMON_SUCCESS);

        } catch (Exception e) {
            LogUtils.e("plugin refreshPage unknown error:" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }


    /***
     * 供网页计算高度。
     */
    public void getWebViewClientHeight(CallbackContext callbackContext) {
        // Reports the current cordova web view height in density-independent pixels so the page
        // can size its content.
        LogUtils.i("natvie plugin called-getWebViewClientHeight");
        try {
            Activity currentAct = AppManager.getAppManager().currentActivity();
            SystemWebView systemWebView = null;
            int height = 0;
            // Only an IgtbWebViewActivity supplies a web view. For any other activity the height
            // stays 0, and the answer is 0.
            if (currentAct instanceof IgtbWebViewActivity) {
                // The current fragment is cast to CordovaBaseFragment. Any other fragment type
                // throws ClassCastException, which is answered with ERROR_000.
                CordovaBaseFragment cdvFragemnt = (CordovaBaseFragment) ((IgtbWebViewActivity) currentAct).getCurrentFragment();
                if (!StringUtils.isNullOrEmpty(cdvFragemnt)) {
                    systemWebView = cdvFragemnt.getSystemWebView();
                }
            }
            if (!StringUtils.isNullOrEmpty(systemWebView)) {
                height = systemWebView.getHeight();
            }
            float density = cordova.getActivity().getResources().getDisplayMetrics().density;
            // Pixels are divided by screen density and cut to an int. For example 1920 px at
            // density 3.0 gives 640.
            int dplen = (int) (height / density);

            callbackContext.success(dplen);
            LogUtils.i("natvie plugin called-getWebViewClientHeight:" + height + "-" + dplen);
        } catch (Exception e) {
            LogUtils.e("plugin getWebViewClientHeight error:" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }

    }

    /**
     * Called by Cordova when the activity was recreated while waiting for a result. It only
     * delegates to the parent and logs.
     */
    @Override
    public void onRestoreStateForActivityResult(Bundle state, org.apache.cordova.CallbackContext callbackContext) {
        super.onRestoreStateForActivityResult(state, callbackContext);
        LogUtils.i("onRestoreStateForActivityResult called");
    }

    /**
     * Shows the activity's loading overlay. Type "1", the default when no type or an empty type is
     * given, closes after 5. Any other type passes 0.
     */
    private void openGlobalLoading(JSONArray args) {
        LogUtils.i("natvie plugin called-openGlobalLoading");
        int timeOut = 0;
        String type = "";
        try {
            // 未传类型时默认为1，类型1的loading 5秒后关闭
            if (args != null && args.length() > 0) {
                type = args.getString(0);
                type = !StringUtils.isEmptyOrNull(args.getString(0)) ? type : "1";
            } else {
                type = "1";
            }
            // For example, an argument of "2" gives a timeOut of 0, and no argument gives "1" and
            // 5.
            timeOut = "1".equals(type) ? 5 : 0;
            ((BaseActivity) cordova.getActivity()).showLoadingCloseWithDelay("", timeOut);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Hides the loading overlay on the current cordova activity, which must be a BaseActivity.
     */
    private void closeGlobalLoading() {
        LogUtils.i("natvie plugin called-closeGlobalLoading");
        ((BaseActivity) cordova.getActivity()).hideLoading();
    }

    /**
     * Registers the callback and opens the bind-card fragment with the callback id, so that page
     * can answer. The arguments are ignored.
     */
    private void openCardBindPage(JSONArray args, CallbackContext callbackContext) {
        CordovaCallBackManager.getInstance().addCallback(callbackContext);
        BocRouter.getInstance().build("/component_home/certify")
                .withString("target_Path", "/component_home/ccomponent_certify_bind_card")
                .withString("pluginCallBackKey", callbackContext.getCallbackId())
                .navigation();
    }

    /**
     * @Description: 跳转第三方应用
     * @param: [args, callbackContext]
     * @return: void
     */
    private void openSchemeApp(JSONArray args, CallbackContext callbackContext) {
        // Opens the URL in the first argument, usually a custom scheme, with ACTION_VIEW directly,
        // without checking for a handler first.
        LogUtils.i("native plugin called-openSchemeApp");
        try {
            String url = (String) args.get(0);
            if (url == null) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // If no app handles the URL, startActivity throws ActivityNotFoundException, which the
            // catch answers with ERROR_000.
            cordova.getActivity().startActivity(intent);
            // Answered with no payload once the activity start returns without throwing.
            callbackContext.success();
        } catch (Exception e) {
            if (e instanceof JSONException) {
                LogUtils.e("plugin openSchemeApp-request data error" + e.getMessage());
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
            } else {
                LogUtils.e("plugin openSchemeApp-unknown error" + e.getMessage());
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
            }
        }
    }

}
