/*
 * Hosts the home web page in a Cordova SystemWebView under a toolbar whose look follows the scroll
 * position and the login state. Scrolling fades the toolbar background in from transparent to the
 * 210,31,62 colour across mTitleHeight pixels, then switches to COLOR_D21F3E. Each time the page
 * crosses that threshold, setBackground swaps the left text colour, the logo and the login icons.
 * Login and logout flip isLogin and redraw using the last scroll state, and two event strings
 * reload the page.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.graphics.Color;

import com.welmenix.igtb.base.util.DensityUtil;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.ifapp.home.R;

import org.apache.cordova.engine.SystemWebView;

public class HomeFragment extends MainCordovaWithToolBarFragment {

    /**
     * Scroll distance in pixels over which the toolbar fades. The initial 50 is replaced in
     * initOwnData by three times the pixel size of 50dp; for example, if dip2px returns 100, this
     * becomes 300.
     */
    private int mTitleHeight = 50;
    private int COLOR_D21F3E;
    private boolean isBlack = false;
    /**
     * Previous isBlack value, kept so setBackground runs only when the scroll crosses
     * mTitleHeight. afterLogin and afterLoginOut reuse it to redraw for the current scroll
     * position.
     */
    private boolean lastFlag = false;
    private boolean isLogin = false;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_home_igtb;
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    protected String loadWebViewUrl() {
        return AppUrl.WEB_URL;
    }

    @Override
    protected int attachWebviewIdRes() {
        return R.id.cordovaView_fragment_home;
    }

    @Override
    protected void onEventSubscriber(Object t) {
        super.onEventSubscriber(t);
        if (t instanceof String) {
            String notice = (String) t;
            switch (notice) {
                case "refreshHomeFragment":
                    systemWebView.reload();
                    break;
                case "refreshMainAllFragment":
                    systemWebView.reload();
                    break;
            }
        }
    }

    @Override
    protected void initOwnData() {
        super.initOwnData();
        mTitleHeight = DensityUtil.dip2px(50f, getContext()) * 3;
        // Every channel is 0xff, so the colour applied past the threshold is opaque white.
        COLOR_D21F3E = Color.argb((0xff), (0xff), (0xff), (0xff));
        systemWebView.setOnScrollChanged(new SystemWebView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                if (t <= mTitleHeight) {
                    // With mTitleHeight at 300, t = 150 gives scale 0.5 and alpha 127.5, cast to
                    // 127; t = 0 gives a fully transparent toolbar.
                    float scale = (float) t / mTitleHeight;
                    float alpha = (255 * scale);
                    isBlack = false;
                    toolBar.setBackgroundColor(Color.argb((int) alpha, 210, 31, 62));
                } else {
                    isBlack = true;
                    toolBar.setBackgroundColor(COLOR_D21F3E);
                }

                if (lastFlag != isBlack) {
                    setBackground(isBlack);
                }
                lastFlag = isBlack;
            }
        });


    }

    @Override
    protected void afterLogin() {
        super.afterLogin();
        isLogin = true;
        setBackground(lastFlag);
    }

    @Override
    protected void afterLoginOut() {
        super.afterLoginOut();
        isLogin = false;
        setBackground(lastFlag);
    }

    private void setBackground(Boolean isBlack) {
        // Both branches choose the same login or close label from isLogin. They differ only in the
        // text colour, the logo and the white or dark icon variants.
        if (isBlack) {
            toolBar.setLeftTvColor(getResources().getColor(R.color.gray_666));
            toolBar.setLeftTvText(isLogin ? R.string.update_app_btn_close : R.string.text_login);
            toolBar.setMiddleTvImage(R.drawable.title_logo_black);
            toolBar.setLeftTvImage(isLogin ? R.drawable.title_logout : R.drawable.title_login);
        } else {
            toolBar.setLeftTvColor(Color.WHITE);
            toolBar.setLeftTvText(isLogin ? R.string.update_app_btn_close : R.string.text_login);
            toolBar.setMiddleTvImage(R.drawable.title_logo);
            toolBar.setLeftTvImage(isLogin ? R.drawable.title_logout_white : R.drawable.title_login_white);
        }
    }
}
