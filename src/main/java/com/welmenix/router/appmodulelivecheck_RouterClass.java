/*
 * Registers the appmodulelivecheck module with the router by listing its ARouter route group,
 * provider and root table classes through the IRouterClass contract.
 */
package com.welmenix.router;

import com.alibaba.android.arouter.routes.ARouter$$Group$$igtb_live_check;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$appmodulelivecheck;
import com.alibaba.android.arouter.routes.ARouter$$Root$$appmodulelivecheck;
import com.welmenix.bocsoft.mobile.router.IRouterClass;

import java.util.ArrayList;
import java.util.List;

public class appmodulelivecheck_RouterClass implements IRouterClass {

    @Override
    public List<Class> getClassList() {
        // Builds a new three-item list on each call, in group, providers, root order.
        List<Class> classes = new ArrayList<>();
        classes.add(ARouter$$Group$$igtb_live_check.class);
        classes.add(ARouter$$Providers$$appmodulelivecheck.class);
        classes.add(ARouter$$Root$$appmodulelivecheck.class);
        return classes;
    }
}
