/*
 * Callback pair reporting success or failure, carrying no result data.
 */
package com.welmenix.igtb.base.presenter;

public interface BasePresenter {

    void onSuccess();
    void onError();
}
