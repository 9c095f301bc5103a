package com.welmenix.app.http;

import io.reactivex.Observer;

/**
 * An observer of replies that also takes the failure as ExceptionHandle's ResponeThrowable.
 */
public abstract class ResponseBaseObserver<T> implements Observer<T> {

    public abstract void onError(ExceptionHandle.ResponeThrowable e);
}
