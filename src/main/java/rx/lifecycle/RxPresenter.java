/*
 * Turns presenter callbacks into lifecycle events on its own manager, so streams composed with
 * bindUntilEvent end at the chosen stage.
 */
package rx.lifecycle;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;

public class RxPresenter implements IBasicPresenter {
    private RxLifecycleManager mRxLifecycleManager;

    public RxPresenter() {
        mRxLifecycleManager = new RxLifecycleManager();
    }

    public void onStart() {
        sendEvent(LifecyleEvent.START);
    }

    public void onStop() {
        sendEvent(LifecyleEvent.STOP);
    }

    public void onDestory() {
        sendEvent(LifecyleEvent.DESTROY);
    }

    public void onCancel() {
        sendEvent(LifecyleEvent.CANCEL);
    }

    protected <T> ObservableTransformer<T, T> bindUntilEvent(LifecyleEvent... event) {
        return mRxLifecycleManager.bindUntilEvent(event);
    }

    public <T> FlowableTransformer<T, T> bindUntilEventFlowable(LifecyleEvent... event) {
        return mRxLifecycleManager.bindUntilEventFlowable(event);
    }

    public void sendEvent(LifecyleEvent event) {
        mRxLifecycleManager.sendEvent(event);
        // After CANCEL or BGTASK_DESTROY an EMPTY event follows, making EMPTY the latest value
        // replayed to later subscribers, so a stream bound afterwards to CANCEL is not ended at
        // once.
        if (LifecyleEvent.CANCEL.equals(event) || LifecyleEvent.BGTASK_DESTROY.equals(event)) {
            sendEvent(LifecyleEvent.EMPTY);
        }
    }

}
