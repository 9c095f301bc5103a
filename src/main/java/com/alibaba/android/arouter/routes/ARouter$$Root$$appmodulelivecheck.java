/*
 * Tells the router which class holds the liveness group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the liveness module: the group igtb_live_check.
 */
public class ARouter$$Root$$appmodulelivecheck implements IRouteRoot {

    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Stores the class rather than an instance, so the group loads only when first needed.
        routes.put("igtb_live_check", ARouter$$Group$$igtb_live_check.class);
    }
}
