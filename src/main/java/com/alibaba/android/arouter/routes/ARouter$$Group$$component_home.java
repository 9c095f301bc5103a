/*
 * Maps the six home-module paths, all in group component_home, to their activity classes for the
 * router.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.welmenix.igtb.ifapp.home.activity.CertifyActivity;
import com.welmenix.igtb.ifapp.home.activity.GuideActivity;
import com.welmenix.igtb.ifapp.home.activity.IgtbLoginModifyActivity;
import com.welmenix.igtb.ifapp.home.activity.MainActivity;
import com.welmenix.igtb.ifapp.home.activity.UserCancelActivity;
import com.welmenix.igtb.ifapp.home.activity.WelcomeActivity;

import java.util.Map;

/**
 * The screens of the home module.
 */
public class ARouter$$Group$$component_home implements IRouteGroup {

    /**
     * Loaded when navigation first targets a component_home path; the main module's route root
     * points that group at this class.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each entry is an ACTIVITY route with a null parameter-type map, priority -1 and extra
        // Integer.MIN_VALUE. All six entries use the same values.
        atlas.put("/component_home/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/component_home/main", "component_home", null, -1, Integer.MIN_VALUE));
        atlas.put("/component_home/guide", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/component_home/guide", "component_home", null, -1, Integer.MIN_VALUE));
        // Map.put replaces on a duplicate key, so a second route with the same path would silently
        // drop this one.
        atlas.put("/component_home/welcome", RouteMeta.build(RouteType.ACTIVITY, WelcomeActivity.class, "/component_home/welcome", "component_home", null, -1, Integer.MIN_VALUE));
        atlas.put("/component_home/certify", RouteMeta.build(RouteType.ACTIVITY, CertifyActivity.class, "/component_home/certify", "component_home", null, -1, Integer.MIN_VALUE));
        atlas.put("/component_home/user_cancel", RouteMeta.build(RouteType.ACTIVITY, UserCancelActivity.class, "/component_home/user_cancel", "component_home", null, -1, Integer.MIN_VALUE));
        // Callers must use the path string exactly as written here, modify_pwd included.
        atlas.put("/component_home/modify_pwd", RouteMeta.build(RouteType.ACTIVITY, IgtbLoginModifyActivity.class, "/component_home/modify_pwd", "component_home", null, -1, Integer.MIN_VALUE));
    }
}
