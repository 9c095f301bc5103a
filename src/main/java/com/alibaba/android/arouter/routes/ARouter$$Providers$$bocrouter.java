package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Providers of the router library itself: its autowired and interceptor services.
 */
public class ARouter$$Providers$$bocrouter implements IProviderGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        new ARouter$$Providers$$arouterapi().loadInto(providers);
    }
}
