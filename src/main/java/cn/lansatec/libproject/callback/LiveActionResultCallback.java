/*
 * Reports a finished liveness action: its type, whether it was last, image bytes and time.
 */
package cn.lansatec.libproject.callback;

/**
 * 活体动作完成情况监听回调
 */
public interface LiveActionResultCallback {
    void onActionFinished(int type, boolean isLast, byte[] image, int authTime);
}
