package com.welmenix.igtb.base.eventbus;

import com.welmenix.igtb.base.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Bus subscriber: subclasses handle onNext; an error is logged and ends the subscription.
 */
public abstract class BocSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("BocSubscriber onError: " + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
