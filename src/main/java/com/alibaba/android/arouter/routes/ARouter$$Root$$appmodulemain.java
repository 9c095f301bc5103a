/*
 * Tells the router which class holds the home group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the main module: the group component_home.
 */
public class ARouter$$Root$$appmodulemain implements IRouteRoot {

    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // The key must equal the group string in each of that class's route entries.
        routes.put("component_home", ARouter$$Group$$component_home.class);
    }
}
