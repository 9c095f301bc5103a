/*
 * Acts as a Cordova plugin that maps action names sent from the web page to native handlers:
 * opening or closing pages, launching the camera, liveness and video-recorder screens through
 * router paths, reading video file chunks, and driving an upload progress dialog. The camera,
 * liveness and recorder handlers register the CallbackContext with CordovaCallBackManager and pass
 * its callback id as "pluginCallBackKey", so the launched screen can answer later; the other
 * handlers reply directly. The two dialog fields are shared between showProgressBar calls and
 * their timer tasks, which switch to the UI thread before touching them.
 */
package com.welmenix.igtb.plugin.utils;

import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.FileUtil;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.igtb.config.constant.PluginErrorCodeListConstant;
import com.welmenix.igtb.plugin.widget.IgtbUploadDialog;
import com.welmenix.web.cordova.CordovaCallBackManager;
import com.bocsoft.app.plugin.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5与原生交互方法
 */
public class IGTBNativePlugin extends CordovaPlugin{
    /**
     * Progress dialog reused across showProgressBar calls while it is showing; set to null once an
     * error message replaces it, or when the dialog finished at 100 is still the current one.
     */
    private IgtbUploadDialog uploadDialog;
    /**
     * A new error dialog is built only when none is showing, so repeated error messages do not
     * stack dialogs.
     */
    private IgtbStyledDialog uploadErrorDialog;
    /**
     * Reply text sent by pushCdvMethod and popCdvMethod on success.
     */
    private String COMMON_SUCCESS = "success";

    /**
     * Returns true for the seven handled actions, whose results go through callbackContext,
     * sometimes later; any other name returns false, which Cordova reports to the page as an
     * invalid action.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        // Every incoming action name is logged at error level.
        LogUtils.e("--------IGTBNativePlugin--------" + action);
        switch (action) {
            case PluginMethodConstant.ANDROID_TO_H5:
                pushCdvMethod(args, callbackContext);
                return true;
            case PluginMethodConstant.H5_TO_ANDROID:
                popCdvMethod(args, callbackContext);
                return true;
            case PluginMethodConstant.GET_IMAGE_INFO://利用原生拍照上传
                getImageInfo(args, callbackContext);
                return true;
            case PluginMethodConstant.GET_LIVE_CHECK_IMAGE://原生识别活体照片
                getLiveCheckImage(args, callbackContext);
                return true;
            case PluginMethodConstant.GET_VIDEO_RECORDER_LIST://H5上传原生sdk视频录制
                getVideoRecorderList(args, callbackContext);
                return true;
            case PluginMethodConstant.GET_VIDEO_RECORDER_BUFFER://H5获取原生sdk视频录制文件资源
                getVideoRecorderBuffer(args, callbackContext);
                return true;
            case PluginMethodConstant.SHOW_PROGRESSBAR://H5上传文件进度条原生展示
                showProgressBar(args, callbackContext);
                return true;
        }
        // Constants such as TO_LOGIN or GET_FILE_INFO have no case here and end up at this false.
        return false;
    }

    /**
     * 拍照方法
     *
     * @param args
     * @param callbackContext
     */
    private void getImageInfo(JSONArray args, CallbackContext callbackContext) {
        LogUtils.i("natvie plugin called-getImageInfo");
        try {
            // Throws JSONException when the first argument is missing or is not an object; the
            // catch below turns that into ERROR_000.
            JSONObject uploadObj = args.getJSONObject(0);
            if (StringUtils.isNullOrEmpty(uploadObj)) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }

            Map<String, Object> obj = GsonUtil.jsonmToMap(uploadObj.toString());
            String imageType = (String) obj.get(IgtbDIctConstants.IMAGE_TYPE);// 照片类型
            String option = (String) obj.get(IgtbDIctConstants.OPTION);// 照相质量参数

            // Only the exact strings "0", "1" and "2" pass; for example "3", "" or an absent key
            // is answered with ERROR_001 and nothing is launched.
            if (StringUtils.isNullOrEmpty(imageType) || (!"0".equals(imageType) && !"1".equals(imageType) && !"2".equals(imageType))) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }

            // Registered before navigating so the camera screen can find this context by the
            // callback id it receives.
            CordovaCallBackManager.getInstance().addCallback(callbackContext);

            // A missing option is forwarded as null.
            BocRouter.getInstance().build("/component_boc_camera/getimageinfo")
                    .withString(IgtbDIctConstants.IMAGE_TYPE, imageType)
                    .withString(IgtbDIctConstants.OPTION, option)
                    .withString("pluginCallBackKey", callbackContext.getCallbackId()).navigation();
        } catch (Exception e) {
            LogUtils.e("plugin-getImageInfo unknown error");
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * 打开H5界面
     *
     * @param args
     * @param callbackContext
     */
    private void pushCdvMethod(JSONArray args, CallbackContext callbackContext) {
        LogUtils.i("native plugin called-pushCdvMethod");
        try {
            // A missing or unreadable first argument throws JSONException, which the catch maps to
            // ERROR_001; any other failure maps to ERROR_000.
            String webUrl = args.getString(0);
            LogUtils.i("open web page,url:" + webUrl);

            LogUtils.i("call login activtiy is:" + cordova.getActivity().getLocalClassName());
            BocRouter.getInstance().build("/component_web_engine/commoncordova")
                    .withString("webUrl", webUrl)
                    .navigation();

            // Success is reported as soon as navigation is requested, not when the opened page
            // closes.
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
     * 关闭页面
     *
     * @param args
     * @param callbackContext
     */
    private void popCdvMethod(JSONArray args, CallbackContext callbackContext) {
        LogUtils.i("native plugin called-popCdvMethod");
        try {
            // Ignores args and finishes whatever activity AppManager reports as current.
            AppManager.getAppManager().finishActivity(AppManager.getAppManager().currentActivity());

            callbackContext.success(COMMON_SUCCESS);
        } catch (Exception e) {
            LogUtils.e("plugin popCdvMethod-unknown error" + e.getMessage());
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * 活体识别
     *
     * @param args
     * @param callbackContext
     */
    private void getLiveCheckImage(JSONArray args, CallbackContext callbackContext) {
        LogUtils.i("natvie plugin called-getLiveCheckImage");
        try {
            JSONObject uploadObj = args.getJSONObject(0);
            if (StringUtils.isNullOrEmpty(uploadObj)) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }

            Map<String, Object> obj = GsonUtil.jsonmToMap(uploadObj.toString());
            // String.valueOf turns a missing key into the text "null", so the screen receives
            // "null" rather than no value; the same holds for timeoutControl.
            String errorNum = String.valueOf(obj.get(IgtbDIctConstants.ERROR_NUM));//活体识别报错次数
            String timeoutControl = String.valueOf(obj.get(IgtbDIctConstants.TIMEOUT_CONTROL));//超时控制时间

            CordovaCallBackManager.getInstance().addCallback(callbackContext);

            // The error limit is fixed at "3", and navigation uses the Cordova activity as its
            // context.
            BocRouter.getInstance().build("/igtb_live_check/live_check_index")
                    .withString(IgtbDIctConstants.ERROR_NUM, errorNum)
                    .withString(IgtbDIctConstants.ERROR_MAX_NUM, "3")
                    .withString(IgtbDIctConstants.TIMEOUT_CONTROL, timeoutControl)
                    .withString("pluginCallBackKey", callbackContext.getCallbackId()).navigation(cordova.getActivity());

        } catch (Exception e) {
            LogUtils.e("plugin-getLiveCheckImage unknown error");
            callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_000));
        }
    }

    /**
     * h5录制视频
     */
    private void getVideoRecorderList(final JSONArray args, final CallbackContext callbackContext) {
        // Null input returns with no reply to the page at all.
        if (args == null || callbackContext == null) return;
        // Registered before parsing, and the error replies below use keepCallback, so this
        // callback stays open for later results from the recorder screen.
        CordovaCallBackManager.getInstance().addCallback(callbackContext);

        try {
            JSONObject jsonObject = args.getJSONObject(0);
            Map<String, Object> obj = GsonUtil.jsonmToMap(jsonObject.toString());
            // An absent key fails unboxing and a non-Long value fails the cast; both land in the
            // catch as ERROR_001.
            long packetSize = (long) obj.get("packetSize");    // 文件分包大小
            String videodes = (String) obj.get("videodes");    // 视频描述

            // A packet size of zero is rejected before the recorder opens.
            if (packetSize == 0) {
                keepCallback(callbackContext, PluginResult.Status.ERROR, GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
                return;
            }
            BocRouter.getInstance().build("/component_boc_camera/video/recorder")
                    .withString("pluginCallBackKey", callbackContext.getCallbackId())
                    .withLong("packetSize", packetSize)
                    .withString("videodes", videodes)
                    .navigation();
        } catch (Exception e) {
            keepCallback(callbackContext, PluginResult.Status.ERROR, GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
        }
    }

    /**
     * 分包传递文件信息给h5
     */
    private void getVideoRecorderBuffer(JSONArray args, CallbackContext callbackContext){

        // As in getVideoRecorderList, null input produces no reply.
        if (args != null && callbackContext != null) {
            try {
                JSONObject jsonObject = args.getJSONObject(0);
                Map<String, Object> obj = GsonUtil.jsonmToMap(jsonObject.toString());
                String filePath = (String) obj.get("filePath");            // 视频文件路径
                long fileOffset = (long) obj.get("fileOffset");            // 文件偏移地址
                long packetSize = (long) obj.get("packetSize");            // 分包大小

                // Returns packetSize bytes read from fileOffset in the cache file resolved from
                // filePath; a caller reading 1024-byte packets would pass offsets 0, 1024, 2048
                // and so on.
                String resp = FileUtil.getBlock(fileOffset, FileUtil.getCacheFile(cordova.getContext(), filePath), (int) packetSize);
                callbackContext.success(resp);
            } catch (Exception e) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
            }
        }
    }

    /**
     * 进度条显示
     */
    private void showProgressBar(final JSONArray args, final CallbackContext callbackContext){

        if (args != null && callbackContext != null) {
            try {
                JSONObject jsonObject = args.getJSONObject(0);
                Map<String, Object> obj = GsonUtil.jsonmToMap(jsonObject.toString());
                final String progressStr = String.valueOf(obj.get("progress"));        // 文件上传进度
                // Empty, "NaN" and "null" become 0, so a missing key gives "null" and then 0; "45"
                // gives 45, while text such as "45.5" fails Integer.parseInt and is answered with
                // ERROR_001.
                final int progress = Integer.parseInt(StringUtils.isEmpty(progressStr) || "NaN".equalsIgnoreCase(progressStr) || "null".equalsIgnoreCase(progressStr) ? "0" : progressStr);
                final String description = (String) obj.get("description"); // 进度条上面展示的标题
                final String errorMsg = (String) obj.get("errorMsg");        // 错误信息
                String afterDeplayStr = String.valueOf(obj.get("afterDelay")); // 弹出提示信息延时的时长（秒）

                // The error branch acts only when an upload dialog exists; otherwise the message
                // is dropped and this call gets no reply.
                if (!StringUtils.isNullOrEmpty(errorMsg)) {
                    if (uploadDialog != null) {
                        if (!StringUtils.isNullOrEmpty(afterDeplayStr)) {
                            // The delay is given in seconds; "2" schedules the task after 2000 ms.
                            long afterDeplay = Long.parseLong(afterDeplayStr);
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The timer cancels itself so its thread ends after this
                                    // single run.
                                    timer.cancel();
                                    // TimerTask runs on the timer's own thread, so dialog work is
                                    // posted to the UI thread.
                                    cordova.getActivity().runOnUiThread(() -> {
                                        // Checked again because another call may have cleared the
                                        // field during the delay.
                                        if (uploadDialog != null)
                                            uploadDialog.dismiss();
                                        uploadDialog = null;
                                        if (uploadErrorDialog == null || !uploadErrorDialog.isShowing()) {
                                            uploadErrorDialog = new IgtbStyledDialog.Builder(AppManager.getAppManager().currentActivity())
                                                    .setTitle(R.string.dialog_tip)
                                                    .setMessage(errorMsg)
                                                    .setCancelable(false)
                                                    .setPositiveButton(R.string.confirm, null)
                                                    .show();
                                        }
                                    });
                                }
                            }, afterDeplay * 1000);
                        } else {
                            // Without a delay, the dialog is swapped on the calling thread at
                            // once.
                            uploadDialog.dismiss();
                            uploadDialog = null;
                            if (uploadErrorDialog == null || !uploadErrorDialog.isShowing()) {
                                uploadErrorDialog = new IgtbStyledDialog.Builder(AppManager.getAppManager().currentActivity())
                                        .setTitle(R.string.dialog_tip)
                                        .setMessage(errorMsg)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.confirm, null)
                                        .show();
                            }
                        }

                    }
                } else {
                    // In this branch isCancelable is required; an absent key fails unboxing and is
                    // answered with ERROR_001.
                    boolean isCancelable = (boolean) obj.get("isCancelable");    // 是否可取消
                    // Keeps updating the dialog that is showing; otherwise builds a new one on
                    // AppManager's current activity.
                    if (uploadDialog == null || !uploadDialog.isShowing())
                        uploadDialog = new IgtbUploadDialog(AppManager.getAppManager().currentActivity());
                    uploadDialog.setDescription(description);
                    // Hands this call's callbackContext to the dialog along with the cancel flag.
                    uploadDialog.setCancel(isCancelable, callbackContext);
                    uploadDialog.setProgress(progress);
                    uploadDialog.show();

                    // Only progress 100 sends a reply from this branch: the dialog closes after
                    // 300 ms and the page receives {"progress":100}; other values return no
                    // result.
                    if (progress == 100) {
                        // Captured so that a newer dialog created by a later call is neither
                        // dismissed nor cleared; the field is nulled only if it still holds this
                        // one.
                        final IgtbUploadDialog finishedDialog = uploadDialog;
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                cordova.getActivity().runOnUiThread(() -> {
                                    finishedDialog.dismiss();
                                    if (uploadDialog == finishedDialog)
                                        uploadDialog = null;
                                });
                                // Runs on the timer thread, so the reply can reach the page before
                                // the posted dismissal has run.
                                Map<String, Object> params = new HashMap<>();
                                params.put("progress", progress);
                                callbackContext.success(GsonUtil.beanToJson(params));
                            }
                        }, 300);
                    }
                }
            } catch (Exception e) {
                callbackContext.error(GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_001));
            }
        }
    }

    /**
     * Sends a result with keep-callback set, so the same callback id can still receive later
     * results; only getVideoRecorderList uses it, which explains the log tag.
     */
    private void keepCallback(final CallbackContext callbackContext, PluginResult.Status code, String message) {
        LogUtils.i("getVideoRecorderList-callback:" + message);
        if (callbackContext == null) {
            return;
        }
        PluginResult result = new PluginResult(code, message);
        result.setKeepCallback(true);
        callbackContext.sendPluginResult(result);
    }

}
