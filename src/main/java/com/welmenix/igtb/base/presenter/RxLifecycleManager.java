/*
 * Keeps the current lifecycle state in a BehaviorSubject, hands out transformers bound to it, and
 * pushes each new state through sendEvent. Because the subject replays its latest value, a stream
 * bound to DESTROY and subscribed after DESTROY was sent completes at once.
 */
package com.welmenix.igtb.base.presenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.subjects.BehaviorSubject;

public class RxLifecycleManager implements LifecycleProvider<LifecyleEvent> {

    private final BehaviorSubject<LifecyleEvent> lifecycleSubject = BehaviorSubject.create();

    @NonNull
    @Override
    public Observable<LifecyleEvent> lifecycle() {
        return this.lifecycleSubject;
    }

    @NonNull
    @Override
    public <T> FlowableTransformer<T, T> bindUntilEventFlowable(@NonNull LifecyleEvent... event) {
        // LATEST keeps only the newest event when the Flowable consumer lags.
        return RxLifecycle.bindUntilEvent(this.lifecycle().toFlowable(BackpressureStrategy.LATEST), event);
    }

    @NonNull
    @Override
    public <T> ObservableTransformer<T, T> bindUntilEvent(@NonNull LifecyleEvent... event) {
        return RxLifecycle.bindUntilEvent(this.lifecycle(), event);
    }

    public void sendEvent(LifecyleEvent event) {
        this.lifecycleSubject.onNext(event);
    }
}
