/*
 * Tells the router which class holds the web engine group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the web engine: the group component_web_engine.
 */
public class ARouter$$Root$$appwebengine implements IRouteRoot {

    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Stores the class rather than an instance, so the group loads only when first needed.
        routes.put("component_web_engine", ARouter$$Group$$component_web_engine.class);
    }
}
