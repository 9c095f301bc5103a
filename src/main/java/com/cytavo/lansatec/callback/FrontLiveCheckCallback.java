package com.cytavo.lansatec.callback;

/**
 * Receives a local liveness run's pictures and their info strings, and whether the engine found
 * the face live.
 */
public interface FrontLiveCheckCallback {
    void onFrontLivessFinished(byte[] bestFace, String bestFaceInfo, byte[] nextFace, String nextFaceInfo,
                               byte[] clipedBestFace, boolean passed);
}
