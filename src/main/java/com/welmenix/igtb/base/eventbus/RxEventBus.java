/*
 * Event bus with two RxJava channels: post reaches only current subscribers, while postSticky
 * events are all retained and replayed to each later sticky subscriber.
 */
package com.welmenix.igtb.base.eventbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

public class RxEventBus {

    /**
     * toSerialized lets post be called from several threads at once.
     */
    private final Subject<Object> pubBus = PublishSubject.create().toSerialized();

    private final Subject<Object> busSticky = ReplaySubject.create().toSerialized();

    public void post(Object event) {
        pubBus.onNext(event);
    }

    public void postSticky(Object event) {
        busSticky.onNext(event);
    }

    public Observable<Object> getBusObservable() {
        return pubBus;
    }

    public Observable<Object> getBusStickyObservable() {
        return busSticky;
    }
}
