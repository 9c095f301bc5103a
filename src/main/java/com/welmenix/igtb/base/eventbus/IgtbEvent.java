/*
 * Event identifiers posted through the bus as plain strings. Subscribers compare the string value,
 * so the values must stay distinct. BaseFragment.onEventSubscriber reacts only to EVENT_LOGGED_IN,
 * EVENT_LOG_OUT and REFRESH_UI, so changing one of those values stops every BaseFragment from
 * reacting to it.
 */
package com.welmenix.igtb.base.eventbus;

public class IgtbEvent {

    /**
     * toolbar和tabbar遮罩
     */
    public static final String EVENT_SET_TOOLBAR_BOTTOM_MASK = "setNavAndTabBarMaskWithColor";
    /**
     * Paired with EVENT_SET_TOOLBAR_BOTTOM_MASK, but the two values are not a simple set/remove
     * swap of each other, so subscribers must match each value exactly.
     */
    public static final String EVENT_REMOVE_TOOLBAR_BOTTOM_MASK = "removeNavAndTabBarMaskWith";

    /**
     * 刷新不同页面的标记
     */
    public static final String EVENT_REFRESH_FRAGMENT_HOME = "refreshHomeFragment";
    /**
     * BaseFragment handles none of these refresh keys; a fragment that reacts to one must check
     * for it in an onEventSubscriber override.
     */
    public static final String EVENT_REFRESH_FRAGMENT_INFORMATION = "refreshInformationFragment";
    public static final String EVENT_REFRESH_FRAGMENT_LOAN = "refreshLoanFragment";
    public static final String EVENT_REFRESH_FRAGMENT_MAIN_ALL = "refreshMainAllFragment";
    public static final String EVENT_REFRESH_FRAGMENT_MINE = "refreshMineFragment";
    public static final String EVENT_REFRESH_FRAGMENT_WORK = "refreshWorkFragment";

    /**
     * 切换不同页面的标记
     */
    public static final String NAVIGATION_HOME = "navigation_home";
    /**
     * Navigation keys follow the same exact-match rule and are likewise left to onEventSubscriber
     * overrides, since BaseFragment ignores them.
     */
    public static final String NAVIGATION_INFORMATION = "navigation_information";
    public static final String NAVIGATION_LOAN = "navigation_loan";
    public static final String NAVIGATION_MINE = "navigation_mine";
    public static final String NAVIGATION_NETWORK = "navigation_network";


    /**
     * 指纹登录，是否打开
     */
    public static final String FINGER_PRINT = "finger_print";

    /**
     * 刷新ui
     */
    public static final String REFRESH_UI = "refreshUI";

    /**
     * 网络状态切换
     */
    public static final String NET_STATE_CHANGE = "NetWorkStateChange";
    /**
     * 登录超时
     */
    public static final String SESSION_TIMEOUT = "SESSION_TIMEOUT";

    /*
     *天网登录状态
     */
    public static final String EVENT_LOGGED_IN = "igtbLoggedin";

    /*
     *掌银登录状态
     */
    public static final String EVENT_BOCOP_LOGGED_IN = "igtbBocopLoggedin";

    /*
     *天网退出登录状态
     */
    public static final String EVENT_LOG_OUT = "igtbLogout";

    /*
     *天网open登录后，指纹弹出框消失
     */
    public static final String FINGER_LOGIN_OPEN_SUCCESS = "fingerLoginOpenSuccess";

    /*
     *微信登录请求列回应
     */
    public static final String EVENT_WX_LOGIN_RESP_DATA = "EVENT_WX_LOGIN_RESP_DATA";

    /*
     * screen time out
     * */
    public static final String EVENT_SCREEN_TIME_OUT = "igtbScreenTimeOut";

    /*
     * privacy signed
     * */
    public static final String EVENT_IGTB_PRIVACY_SIGNED = "igtbPrivacySigned";
}
