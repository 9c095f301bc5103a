/*
 * A single no-argument callback, raised when an action liveness check is cancelled.
 */
package cn.lansatec.libproject.callback;

/**
 * 动作活体取消监听回调
 */
public interface LiveCancelCallback {
    void onCancel();
}
