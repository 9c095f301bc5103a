package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.welmenix.igtb.ifapp.login.activity.IgtbLoginIfAppActivity;

import java.util.Map;

/**
 * The login module's screens, all in one host that shows the fragment named by target_Path.
 */
public class ARouter$$Group$$component_login implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/component_login/activity_to_fragmet", RouteMeta.build(RouteType.ACTIVITY, IgtbLoginIfAppActivity.class, "/component_login/activity_to_fragmet", "component_login", null, -1, Integer.MIN_VALUE));
    }
}
