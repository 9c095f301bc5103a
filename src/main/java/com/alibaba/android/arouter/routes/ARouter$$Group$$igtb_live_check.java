/*
 * Registers the single liveness-check route under group igtb_live_check.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cytavo.lansatec.IgtbLiveCheckActivity;

import java.util.Map;

/**
 * The liveness check.
 */
public class ARouter$$Group$$igtb_live_check implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key, the meta path and the group must stay in step with the liveness route root.
        atlas.put("/igtb_live_check/live_check_index", RouteMeta.build(RouteType.ACTIVITY, IgtbLiveCheckActivity.class, "/igtb_live_check/live_check_index", "igtb_live_check", null, -1, Integer.MIN_VALUE));
    }
}
