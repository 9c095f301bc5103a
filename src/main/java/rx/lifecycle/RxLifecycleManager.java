/*
 * Supplies lifecycle events through a BehaviorSubject and hands out transformers bound to that
 * stream.
 */
package rx.lifecycle;

import io.reactivex.BackpressureStrategy;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

public class RxLifecycleManager implements LifecycleProvider<LifecyleEvent> {

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a transformer applied
     * after a matching event was sent ends its stream at once.
     */
    private final BehaviorSubject<LifecyleEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public Observable<LifecyleEvent> lifecycle() {
        return lifecycleSubject;
    }

    @Override
    public <T> FlowableTransformer<T, T> bindUntilEventFlowable(LifecyleEvent... event) {
        // LATEST keeps only the newest event when downstream lags.
        return RxLifecycle.bindUntilEvent(lifecycle().toFlowable(BackpressureStrategy.LATEST), event);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindUntilEvent(LifecyleEvent... event) {
        return RxLifecycle.bindUntilEvent(lifecycle(), event);
    }

    public void sendEvent(LifecyleEvent event) {
        lifecycleSubject.onNext(event);
    }
}
