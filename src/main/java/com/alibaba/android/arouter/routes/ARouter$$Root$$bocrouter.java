package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the router library itself: its group "arouter".
 */
public class ARouter$$Root$$bocrouter implements IRouteRoot {

    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        new ARouter$$Root$$arouterapi().loadInto(routes);
    }
}
