/*
 * Contract for a source of lifecycle events of type K, and for transformers that end Observable or
 * Flowable streams when given events arrive.
 */
package com.welmenix.igtb.base.presenter;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;

public interface LifecycleProvider<K> {

    @NonNull
	Observable<K> lifecycle();

	<T> ObservableTransformer<T, T> bindUntilEvent(K... event);

    <T> FlowableTransformer<T, T> bindUntilEventFlowable(K... event);
}
