/*
 * Base fragment whose view is inflated from the layout id returned by inflaterRootLayout, or built
 * by inflaterRootView when that id is zero or negative.
 */
package com.welmenix.bocsoft.phone.buss.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenix.bocsoft.phone.baseapp.BasicFragment;

public abstract class BasicBussFragment extends BasicFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup _container) {
        int layout = inflaterRootLayout();
        // Inflating with attachToRoot false returns the view unattached; the container only
        // supplies layout parameters.
        return layout<=0?inflaterRootView():inflater.inflate(layout, _container, false);
    }
    public abstract int inflaterRootLayout();
    /**
     * Returns null by default, so a subclass that gives no layout id must override this to have a
     * view.
     */
    public View inflaterRootView(){
        return null;
    }
}
