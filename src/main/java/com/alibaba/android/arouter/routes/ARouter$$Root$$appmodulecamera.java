/*
 * Tells the router which class holds the camera group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the camera module: the group component_boc_camera.
 */
public class ARouter$$Root$$appmodulecamera implements IRouteRoot {

    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Stores the class rather than an instance, so the group's routes load only when first
        // needed.
        routes.put("component_boc_camera", ARouter$$Group$$component_boc_camera.class);
    }
}
