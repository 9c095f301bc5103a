/*
 * Shows the content-service page under AppUrl.WEB_URL in a Cordova web view with a toolbar on top.
 * It hides the toolbar's left text view. It reloads the page when either of two refresh event
 * strings arrives. As the page scrolls through its title area, the toolbar background goes from
 * transparent to opaque white.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.graphics.Color;
import android.view.View;

import com.welmenix.igtb.base.util.DensityUtil;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.ifapp.home.R;

import org.apache.cordova.engine.SystemWebView;

public class ContentFragment extends MainCordovaWithToolBarFragment {

    /**
     * The starting value of 50 is replaced in initOwnData by three times the converted 50dp
     * height.
     */
    private int mTitleHeight = 50;
    /**
     * Opaque white, cached for scroll positions past the title area.
     */
    private int COLOR_FFFFFF;

    public static ContentFragment newInstance() {
        return new ContentFragment();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_content_igtb;
    }

    @Override
    protected String loadWebViewUrl() {
        return AppUrl.WEB_URL + "content-service";

    }

    @Override
    protected int attachWebviewIdRes() {
        return R.id.cordovaView_fragment_content;
    }

    @Override
    protected void setLoginTextView() {
        LogUtils.d("mine fragment refresh login textview");
        toolBar.getHeadLeftTextView().setVisibility(View.GONE);
    }

    @Override
    protected void onEventSubscriber(Object object) {
        super.onEventSubscriber(object);
        // Both refresh events reload the page the same way; any other string is ignored.
        if (object instanceof String) {
            switch ((String) object) {
                case "refreshInformationFragment":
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
        // If dip2px returns 100 pixels, the fade range becomes 300 pixels.
        mTitleHeight = DensityUtil.dip2px(50, getContext()) * 3;
        COLOR_FFFFFF = Color.argb(255, 255, 255, 255);
        // fade the toolbar in as the page scrolls down over the title area
        systemWebView.setOnScrollChanged(new SystemWebView.OnScrollChanged() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // With mTitleHeight 300 and scrollY 150, scale is 0.5 and alpha is 127 after
                // truncating 127.5; beyond 300 the toolbar is solid white.
                if (scrollY <= mTitleHeight) {
                    float scale = (float) scrollY / mTitleHeight;
                    float alpha = (255 * scale);
                    toolBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    toolBar.setBackgroundColor(COLOR_FFFFFF);
                }
            }
        });
    }
}
