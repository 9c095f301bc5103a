/*
 * Replaces any error in a stream with the same error mapped by ExceptionHandle, so the stream
 * still fails but its observers get a coded ResponeThrowable.
 */
package com.welmenix.app.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Hands a failed call on as ExceptionHandle's ResponeThrowable.
 */
public class HttpResponseFunc<T> implements Function<Throwable, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(Throwable throwable) {
        return Observable.error(ExceptionHandle.handleException(throwable));
    }
}
