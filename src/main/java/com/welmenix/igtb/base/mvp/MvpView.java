/*
 * Empty marker type for views in the model-view-presenter setup.
 */
package com.welmenix.igtb.base.mvp;

public interface MvpView {
    
}
