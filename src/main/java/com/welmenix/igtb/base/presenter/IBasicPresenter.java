/*
 * Presenter callbacks for the start, stop, destroy and cancel stages.
 */
package com.welmenix.igtb.base.presenter;

public interface IBasicPresenter {
    //生命周期实现方法
    void onStart();
    
    void onStop();
    
    void onDestory();
    void onCancel();
}
