/*
 * Maps the four web-engine paths, all in group component_web_engine, to their activity classes for
 * the router.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.welmenix.web.cordova.view.BfeWebViewActivity;
import com.welmenix.web.cordova.view.IgtbAdvertWebViewActivity;
import com.welmenix.web.cordova.view.IgtbImgPagerActivity;
import com.welmenix.web.cordova.view.IgtbWebViewActivity;

import java.util.Map;

/**
 * The web screens.
 */
public class ARouter$$Group$$component_web_engine implements IRouteGroup {

    /**
     * Loaded when navigation first reaches a component_web_engine path, through the class the web
     * engine's route root registers.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/component_web_engine/commoncordova", RouteMeta.build(RouteType.ACTIVITY, IgtbWebViewActivity.class, "/component_web_engine/commoncordova", "component_web_engine", null, -1, Integer.MIN_VALUE));
        // Keys are matched in full and case matters, so BfeWebView and IgtbImgPager keep their
        // capitals.
        atlas.put("/component_web_engine/BfeWebView", RouteMeta.build(RouteType.ACTIVITY, BfeWebViewActivity.class, "/component_web_engine/BfeWebView", "component_web_engine", null, -1, Integer.MIN_VALUE));
        // This path has an extra activity segment, so /component_web_engine/AdvertWebView would
        // not find this route.
        atlas.put("/component_web_engine/activity/AdvertWebView", RouteMeta.build(RouteType.ACTIVITY, IgtbAdvertWebViewActivity.class, "/component_web_engine/activity/AdvertWebView", "component_web_engine", null, -1, Integer.MIN_VALUE));
        atlas.put("/component_web_engine/IgtbImgPager", RouteMeta.build(RouteType.ACTIVITY, IgtbImgPagerActivity.class, "/component_web_engine/IgtbImgPager", "component_web_engine", null, -1, Integer.MIN_VALUE));
    }
}
