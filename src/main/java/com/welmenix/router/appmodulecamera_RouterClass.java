/*
 * Registers the appmodulecamera module with the router by listing its ARouter route group,
 * provider and root table classes through the IRouterClass contract.
 */
package com.welmenix.router;

import com.alibaba.android.arouter.routes.ARouter$$Group$$component_boc_camera;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$appmodulecamera;
import com.alibaba.android.arouter.routes.ARouter$$Root$$appmodulecamera;
import com.welmenix.bocsoft.mobile.router.IRouterClass;

import java.util.ArrayList;
import java.util.List;

public class appmodulecamera_RouterClass implements IRouterClass {

    @Override
    public List<Class> getClassList() {
        // Builds a new three-item list on each call, in group, providers, root order.
        List<Class> classes = new ArrayList<>();
        classes.add(ARouter$$Group$$component_boc_camera.class);
        classes.add(ARouter$$Providers$$appmodulecamera.class);
        classes.add(ARouter$$Root$$appmodulecamera.class);
        return classes;
    }
}
