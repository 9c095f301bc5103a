/*
 * Registers the bocrouter module with the router by listing its ARouter route group, provider and
 * root table classes through the IRouterClass contract.
 */
package com.welmenix.router;

import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$bocrouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$bocrouter;
import com.welmenix.bocsoft.mobile.router.IRouterClass;

import java.util.ArrayList;
import java.util.List;

public class bocrouter_RouterClass implements IRouterClass {

    @Override
    public List<Class> getClassList() {
        // Builds a new three-item list on each call, in group, providers, root order.
        List<Class> classes = new ArrayList<>();
        classes.add(ARouter$$Group$$arouter.class);
        classes.add(ARouter$$Providers$$bocrouter.class);
        classes.add(ARouter$$Root$$bocrouter.class);
        return classes;
    }
}
