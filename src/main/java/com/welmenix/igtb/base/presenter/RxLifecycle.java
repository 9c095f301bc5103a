/*
 * Builds RxJava transformers that end a stream when a lifecycle source emits one of the chosen
 * events. Each transformer applies takeUntil to the lifecycle filtered through isContain. Events
 * that do not match are dropped, and the first matching one completes the downstream and disposes
 * the upstream.
 */
package com.welmenix.igtb.base.presenter;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

import org.reactivestreams.Publisher;

public class RxLifecycle {
	@NonNull
    public static <T, R> ObservableTransformer<T, T> bindUntilEvent(@NonNull final Observable<R> lifecycle, @NonNull final R... event) {
        RxUtils.checkNotNull(lifecycle, "lifecycle == null");
        RxUtils.checkNotNull(event, "event == null");
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                // Example: with events STOP and DESTROY, a START emission is filtered out and data
                // keeps flowing; a later STOP makes takeUntil complete the stream.
                return observable.takeUntil(lifecycle.filter(new Predicate<R>() {
                    @Override
                    public boolean test(@NonNull R lifecycleEvent) throws Exception {
                        return isContain(lifecycleEvent, event);
                    }
                }));
            }
        };
    }

    @NonNull
    public static <T, R> FlowableTransformer<T, T> bindUntilEvent(@NonNull final Flowable<R> lifecycle, @NonNull final R... event) {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(@NonNull Flowable<T> flowable) {
                return flowable.takeUntil(lifecycle.filter(new Predicate<R>() {
                    @Override
                    public boolean test(@NonNull R lifecycleEvent) throws Exception {
                        return isContain(lifecycleEvent, event);
                    }
                }));
            }
        };
    }

    /**
     * Returns true when any non-null element of target equals src, stopping at the first match; a
     * null target array, or one holding only nulls, gives false.
     */
    private static<T>boolean isContain(@NonNull T src,@NonNull T... target){
        if(target == null){
            return false;
        }
        boolean ret = false;
        for(T e:target){
            if(e != null){
                if(e.equals(src)){
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    
}
