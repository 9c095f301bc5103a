/*
 * Shows the loan service as a web page in a Cordova web view under a toolbar, loading
 * AppUrl.WEB_URL + "loan-service". The page reloads when either of two event strings arrives. As
 * the page scrolls, the toolbar background fades from transparent to opaque white over a distance
 * set in initOwnData.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.graphics.Color;
import android.view.View;

import com.welmenix.igtb.base.util.DensityUtil;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.ifapp.home.R;

import org.apache.cordova.engine.SystemWebView;

/**
 * @Description:纯网页形式的贷款Fragment
 */
public class LoanFragment extends MainCordovaWithToolBarFragment {

    /**
     * Fade distance in pixels; the 50 is replaced in initOwnData before any scroll callback is
     * registered.
     */
    private int mTitleHeight = 50;
    private int COLOR_FFFFFF;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_loan_igtb;
    }

    public static LoanFragment newInstance() {
        return new LoanFragment();
    }

    @Override
    protected String loadWebViewUrl() {
        return AppUrl.WEB_URL + "loan-service";
    }

    @Override
    protected int attachWebviewIdRes() {
        return R.id.cordovaView_fragment_home;
    }

    @Override
    protected void setLoginTextView() {
        toolBar.getHeadLeftTextView().setVisibility(View.GONE);
    }

    @Override
    protected void onEventSubscriber(Object event) {
        super.onEventSubscriber(event);
        if (event instanceof String) {
            switch ((String) event) {
                // Both event strings fall through to the same reload; other strings and other
                // event types are ignored.
                case "refreshLoanFragment":
                case "refreshMainAllFragment":
                    systemWebView.reload();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initOwnData() {
        super.initOwnData();
        // Three times the pixel size of 50dp. If dip2px(50) gives 150, the fade spans 450 px of
        // scroll.
        mTitleHeight = 3 * DensityUtil.dip2px(50, getContext());
        COLOR_FFFFFF = Color.argb(255, 255, 255, 255);
        systemWebView.setOnScrollChanged(new SystemWebView.OnScrollChanged() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //计算toolbar的透明比例
                if (scrollY <= mTitleHeight) {
                    // Alpha grows linearly with scroll. With a 450 px span, scrollY 225 gives
                    // scale 0.5 and alpha 127, because the int cast drops the .5. Beyond the span
                    // the toolbar stays fully white.
                    float scale = (float) scrollY / mTitleHeight;
                    int rgb1 = (int) (scale * 255);
                    toolBar.setBackgroundColor(Color.argb(rgb1, 255, 255, 255));
                } else {
                    toolBar.setBackgroundColor(COLOR_FFFFFF);
                }
            }
        });
    }

}
