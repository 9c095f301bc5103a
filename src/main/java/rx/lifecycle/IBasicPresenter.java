/*
 * Declares the lifecycle callbacks and event sink a presenter exposes.
 */
package rx.lifecycle;

public interface IBasicPresenter {
    void onStart();
    void onStop();
    void onDestory();
    void onCancel();

    void sendEvent(LifecyleEvent event);
}
