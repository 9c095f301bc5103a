package cn.lansatec;

import android.content.Context;

import cn.lansatec.callback.FaceInfoCallback;
import cn.lansatec.callback.FrameInfoCallback;
import cn.lansatec.callback.LivessCallBack;

/**
 * STAND-IN for the liveness kit's native face-tracking engine, whose native libraries and model
 * files can't be had here. Its licence check refuses every licence, as the engine does for one it
 * was not issued, so cwInit fails and a run ends on the caller's init-failure path; the rest
 * answers as an engine that never started: it tracks no face, calls no callback and holds no image.
 */
public class LansatecSDK {
    /** What cwInit answers: the licence is refused. */
    public static final int LICENCE_REFUSED = -1;

    public enum DetectType {
        LIVE_DETECT
    }

    public int cwInit(Context context, String licence) {
        return LICENCE_REFUSED;
    }

    public void cwSetLivessLevel(int level) {
    }

    public void setLogAndSaveImage(boolean log, String logPath, boolean saveImage) {
    }

    public void cwFaceInfoCallback(FaceInfoCallback callback) {
    }

    public void cwLivessInfoCallback(LivessCallBack callback) {
    }

    public void setFrameInfoCallback(FrameInfoCallback callback) {
    }

    public void setPushFrame(boolean push) {
    }

    public void cwPushFrame(byte[] nv21, int width, int height, int orientation, int direction, int frameIndex) {
    }

    public void setActionCount(int count) {
    }

    public void setWorkType(DetectType type) {
    }

    public void cwResetLivenessTarget() {
    }

    public void setStageflag(int flag) {
    }

    public void cwStartLivess(int type) {
    }

    public void cwStopLivess() {
    }

    public byte[] cwGetClipedBestFace() {
        return null;
    }

    public byte[] cwGetOriBestFace() {
        return null;
    }

    public byte[] cwGetNextFace() {
        return null;
    }

    public String cwGetBestInfo() {
        return null;
    }

    public String cwGetNextInfo() {
        return null;
    }

    public void cwClearBestFace() {
    }

    /** Not live: no best face was ever taken. */
    public int cwVerifyBestImg() {
        return LICENCE_REFUSED;
    }

    public void cwDestory() {
    }
}
