package cn.lansatec.callback;

/**
 * STAND-IN for the liveness kit's frame-rate callback (not served).
 */
public interface FrameInfoCallback {
    void detectFrameInfo(int frame);
}
