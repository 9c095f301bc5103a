/*
 * Supplies the liveness module's provider entries to the router, and there are none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * The liveness module provides no services.
 */
public class ARouter$$Providers$$appmodulelivecheck implements IProviderGroup {

    /**
     * Adds nothing and leaves the providers map as given.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
    }
}
