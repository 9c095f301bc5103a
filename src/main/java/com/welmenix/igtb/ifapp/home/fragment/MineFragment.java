/*
 * Shows the "me" web page inside the home toolbar layout and fades the toolbar's white background
 * in as the page scrolls down. initOwnData sets the fade distance and hooks the web view's scroll
 * callback, and two string events trigger a reload.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.graphics.Color;
import android.view.View;

import com.welmenix.igtb.base.util.DensityUtil;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.ifapp.home.R;

import org.apache.cordova.engine.SystemWebView;

/**
 * Describe:我的页面
 */
public class MineFragment extends MainCordovaWithToolBarFragment {
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to opaque;
     * initOwnData replaces it with three times 50 dp in pixels.
     */
    private int mTitleHeight = 50;
    private int COLOR_FFFFFF;

    public static MineFragment newInstance() {

        return new MineFragment();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_login_mine;
    }

    @Override
    protected String loadWebViewUrl() {
        return AppUrl.WEB_URL + "me";
    }

    @Override
    protected int attachWebviewIdRes() {
        return R.id.cordovaView_fragment_mine;
    }

    @Override
    protected void setLoginTextView() {
        LogUtils.d("mine fragment refresh login textview");
        // Hides the inherited left toolbar text in every login state, so this page shows no login
        // or logout label.
        toolBar.getHeadLeftTextView().setVisibility(View.GONE);
    }

    @Override
    protected void onEventSubscriber(Object event) {
        super.onEventSubscriber(event);
        if (event instanceof String) {
            // Both the page-specific and the all-pages refresh events reload the web view; other
            // strings and non-string events do nothing here.
            switch ((String) event) {
                case "refreshMineFragment":
                    //刷新数据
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
        mTitleHeight=DensityUtil.dip2px(50f,getContext())*3;
        COLOR_FFFFFF= Color.argb(255,255,255,255);
        systemWebView.setOnScrollChanged(new SystemWebView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Alpha is the scroll offset divided by the fade distance, times 255; for example,
                // with mTitleHeight 450 px and t 225, 0.5 × 255 = 127.5, which is cast to 127.
                // Past the fade distance the toolbar is set to opaque white.
                if(t<=mTitleHeight){
                    float precent=(float) t/mTitleHeight;
                    float alpha=precent*255;
                    toolBar.setBackgroundColor(Color.argb((int) alpha,255,255,255));
                }else{
                    toolBar.setBackgroundColor(COLOR_FFFFFF);
                }
            }
        });

    }
}
