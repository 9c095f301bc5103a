package cn.lansatec.callback;

import cn.lansatec.jni.FaceInfo;

/**
 * STAND-IN for the liveness kit's face-tracking callback (not served).
 */
public interface FaceInfoCallback {
    void detectFaceInfo(FaceInfo[] faceInfos, int timeForDetect, int frameSize);
}
