/*
 * Tells the router which class holds the login group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the login module: the group component_login.
 */
public class ARouter$$Root$$appmodulelogin implements IRouteRoot {

    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Stores the class rather than an instance, so the group loads only when first needed.
        routes.put("component_login", ARouter$$Group$$component_login.class);
    }
}
