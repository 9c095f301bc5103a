/*
 * Registers the appmodulelogin module with the router by listing its ARouter route group, provider
 * and root table classes through the IRouterClass contract.
 */
package com.welmenix.router;

import com.alibaba.android.arouter.routes.ARouter$$Group$$component_login;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$appmodulelogin;
import com.alibaba.android.arouter.routes.ARouter$$Root$$appmodulelogin;
import com.welmenix.bocsoft.mobile.router.IRouterClass;

import java.util.ArrayList;
import java.util.List;

public class appmodulelogin_RouterClass implements IRouterClass {

    @Override
    public List<Class> getClassList() {
        // Builds a new three-item list on each call, in group, providers, root order.
        List<Class> classes = new ArrayList<>();
        classes.add(ARouter$$Group$$component_login.class);
        classes.add(ARouter$$Providers$$appmodulelogin.class);
        classes.add(ARouter$$Root$$appmodulelogin.class);
        return classes;
    }
}
