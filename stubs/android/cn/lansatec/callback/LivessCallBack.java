package cn.lansatec.callback;

/**
 * STAND-IN for the liveness kit's engine callback (not served): readiness, tips, passed actions,
 * a badly done action and the end of detection.
 */
public interface LivessCallBack {
    void OnActionNotStandard(int actionCode);

    void detectLivess(int typeLive, byte[] imageData);

    void detectInfo(int prepareInfo);

    void detectFinished();

    void detectReady();
}
