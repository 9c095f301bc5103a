/*
 * Abstract presenter base holding a Context given at construction; the no-argument constructor
 * leaves it null.
 */
package com.welmenix.igtb.base.presenter;

import android.content.Context;

public abstract class MBasePresenter {
    
    private Context mcontext;
    
    protected MBasePresenter() {
        
    }
    
    protected MBasePresenter(Context context) {
        this.mcontext = context;
    }
    
    protected Context getMcontext() {
        return this.mcontext;
    }
}
