/*
 * Registers the camera group's two activity routes in the router's path table, each keyed by its
 * full path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import takephoto.GetImageInfoActivity;
import video.IgtbVideoActivity;

/**
 * The camera screens: picking or taking pictures, and the video recorder.
 */
public class ARouter$$Group$$component_boc_camera implements IRouteGroup {

    /**
     * The router calls this when a component_boc_camera path is first needed. Each entry's group
     * string matches the key under which the camera route root registers this class.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key and the meta's path are the same string. If they differed, lookups by path
        // would miss.
        atlas.put("/component_boc_camera/getimageinfo", RouteMeta.build(RouteType.ACTIVITY, GetImageInfoActivity.class, "/component_boc_camera/getimageinfo", "component_boc_camera", null, -1, Integer.MIN_VALUE));
        atlas.put("/component_boc_camera/video/recorder", RouteMeta.build(RouteType.ACTIVITY, IgtbVideoActivity.class, "/component_boc_camera/video/recorder", "component_boc_camera", null, -1, Integer.MIN_VALUE));
    }
}
