/*
 * Builds transformers that end a stream the first time the lifecycle stream emits one of the given
 * events. The Observable and Flowable variants both apply takeUntil to a filtered lifecycle
 * stream, with matching done by isContain.
 */
package rx.lifecycle;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;

import org.reactivestreams.Publisher;

import rx.util.RxUtils;

public class RxLifecycle {

    public static <T, R> ObservableTransformer<T, T> bindUntilEvent(final Observable<R> lifecycle, final R... event) {
        RxUtils.checkNotNull(lifecycle, "lifecycle == null");
        RxUtils.checkNotNull(event, "event == null");

        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> source) {
                // takeUntil completes the source downstream and disposes it on the first lifecycle
                // item that passes the filter; events not in the list are dropped by the filter
                // and have no effect.
                return source.takeUntil(lifecycle.filter(new Predicate<R>() {
                    @Override
                    public boolean test(R lifecycleEvent) throws Exception {
                        return isContain(lifecycleEvent, event);
                    }
                }));
            }
        };
    }

    public static <T, R> FlowableTransformer<T, T> bindUntilEvent(final Flowable<R> lifecycle, final R... event) {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> source) {
                return source.takeUntil(lifecycle.filter(new Predicate<R>() {
                    @Override
                    public boolean test(R lifecycleEvent) throws Exception {
                        return isContain(lifecycleEvent, event);
                    }
                }));
            }
        };
    }

    /**
     * Returns true when any non-null entry equals param; a null array or a null entry never
     * matches, e.g. param STOP against {START, null, STOP} returns true at the third entry.
     */
    private static <T> boolean isContain(T param, T... arrays) {
        if (arrays == null) {
            return false;
        }
        for (T array : arrays) {
            if ((array != null) && (array.equals(param))) {
                return true;
            }
        }
        return false;
    }

}
