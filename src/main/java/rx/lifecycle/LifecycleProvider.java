package rx.lifecycle;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * K is the event type. The Flowable variant binds Flowable sources the same way, ending them at
 * the first matching event.
 */
public interface LifecycleProvider<K> {

    /**
     * Returns an Observable of the lifecycle events of this provider.
     */
    Observable<K> lifecycle();

    /**
     * Use with {@link Observable#compose(ObservableTransformer)} to bind an {@link Observable}
     * until one of the given events occurs.
     * <pre>
     * {@code
     * Observable.get()
     *      .compose(LifecycleProvider.<T>bindUntilEvent(event))
     *      .subscribe()
     * }
     * </pre>
     *
     * @param event the events at which the {@link Observable}s will be unsubscribed
     * @return a reusable {@link ObservableTransformer} that unsubscribes the source
     * Observable at one of the given events
     */
    <T> ObservableTransformer<T, T> bindUntilEvent(K... event);

    <T> FlowableTransformer<T, T> bindUntilEventFlowable(K... event);
}
