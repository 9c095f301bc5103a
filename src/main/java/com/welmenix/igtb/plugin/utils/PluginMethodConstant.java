/*
 * Holds the action-name strings that the page passes to a plugin's execute method;
 * IGTBNativePlugin dispatches seven of them and has no case for the rest. Each is a compile-time
 * constant, which is what allows it to be a switch case label, and matching is an exact,
 * case-sensitive string comparison.
 */
package com.welmenix.igtb.plugin.utils;

/**
 * plugin 方法名
 */
public class PluginMethodConstant {
    /**
     * The constant name and its value differ: the action "pushCdvMethod" is the one that opens a
     * web page.
     */
    public static final String ANDROID_TO_H5 = "pushCdvMethod";//android页面跳转到H5
    /**
     * Finishes the current activity when dispatched by IGTBNativePlugin.
     */
    public static final String H5_TO_ANDROID = "popCdvMethod";//返回原生页面
    public static final String TO_LOGIN = "loginAPP";//跳转登录页面app
    public static final String NETWORK_STATUS = "networkStatus";//网络状态
    /**
     * Has no case in IGTBNativePlugin.execute, so this name returns false there.
     */
    public static final String GET_FILE_INFO = "getFileInfo";
    public static final String GET_IMAGE_INFO = "getImageInfo";
    public static final String GET_VIDEO_RECORDER_LIST = "getVideoRecorderList";//视频录制
    public static final String GET_VIDEO_RECORDER_BUFFER = "getVideoRecorderBuffer"; // 获取视频录制文件

    public static final String SAVATOPHOTOS = "saveToPhotos";//保存图片到照片库
    public static final String OPEN_GLOBAL_LOADING = "openGlobalLoading";//打开全局loading框，可设置loading的动画
    public static final String CLOSE_GLOBAL_LOADING = "closeGlobalLoading";//关闭全局loading框始用
    public static final String POP_ROOT_CDV_METHOD = "popToRootCdvMethod";//返回根cdv
    public static final String OPEN_DATA_ANALYSIS_PAGE = "openDataAnalysisPage";//打开数据分析界面
    public static final String GET_LIVE_CHECK_IMAGE = "getLiveCheckImage";//活体检测照片

    public static final String OPEN_CARD_BIND_PAGE = "openCardBindPage";
    public static final String BOCOP_HTTP_POST = "postBOCOPRequest";//boc 帐务请求类似账户中心等
    public static final String IGTB_HTTP_POST = "postIGTBNETRequest";//igtb 其余中台包含银企通
    public static final String GET_USER_INFO = "getUserInfo";//获取用户信息

    public static final String APP_LOGOUT = "appLogout";//app退出登录
    public static final String APP_USER_CANCEL = "appUserCancel";//用户注销
    public static final String APP_PASSWORD_CONFIG = "appPasswordConfig";//密码重置
    /**
     * The value is "statusBarHeight", not the constant's name.
     */
    public static final String GET_STATUS_BAR_HEIGHT = "statusBarHeight";//状态栏高度
    public static final String GET_WEBVIEW_CLIENT_HEIGHT = "webviewClientHeight";//H5占位高度
    /**
     * The constant says privilege while the value the page sends is "cancelPrivacyPolicy".
     */
    public static final String CANCEL_PRIVILEGE_POLICY = "cancelPrivacyPolicy";//隐私政策取消
    public static final String OPEN_SCHEME_APP = "openSchemeApp";
    public static final String GET_APP_VERSION = "getAppVersion";//获取原生app版本号
    public static final String PUSH_WEBVIEW_METHOD = "pushWebviewMethod";//推入WebView Activity页面
    public static final String OPEN_EXTERNAL_BROWSER = "externalBrowserOpenUrl";//打开外部浏览器
    public static final String REFRESH_PAGE = "refreshTabPage";//刷新页面，专门针对首页
    public static final String PUSH_EXTERNAL_PAGE = "pushExternalPage";//推入外部页面
    public static final String SAVETOPHOTOSWITHMARK = "saveToPhotosWithMark";//保存图片到相册并在图片上加上水印

    /**
     * Routed to showProgressBar, which replies only when progress reaches 100.
     */
    public static final String SHOW_PROGRESSBAR = "showProgressBar";//进度条显示
    public static final String WEI_XIN_SHARE = "wxShare";//微信分享


}
