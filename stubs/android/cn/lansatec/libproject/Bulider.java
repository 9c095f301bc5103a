package cn.lansatec.libproject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cytavo.lansatec.callback.FrontLiveCheckCallback;

import cn.lansatec.libproject.callback.LiveActionResultCallback;
import cn.lansatec.libproject.callback.LiveCancelCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the liveness kit's run settings (not served): one run's settings and results in
 * static fields, which the liveness screen reads, set through this fluent builder before the
 * screen starts. setFaceResult hands a result to the screen as the local broadcast
 * "action.broadcast.live".
 */
public class Bulider {
    public static boolean isServerLive, isSmartCounter, isResultPage, isLivesPicReturn, isFrontHack;
    public static int liveLevel, pageWidth, execLiveCount, timerCount;
    public static String licence, logPath, bestInfo, nextInfo, publicFilePath;
    public static List<Integer> totalLiveList = new ArrayList<>();
    public static byte[] bestFaceData, clipedBestFaceData, nextFaceData;
    public static Map<Integer, byte[]> liveDatas;
    /** The page's side: its Cordova callback, its error count and the most allowed, its time limit and its transaction. */
    public static String cordovaCallbackId, timeoutControl, authTransId, authTransIdHmac;
    public static int errorNum, errorMaxNum;

    public static ResultCallBack mResultCallBack;
    public static FrontLiveCheckCallback mFrontLiveCallback;
    public static LiveActionResultCallback liveActionResultCallback;
    public static LiveCancelCallback liveCancelCallback;

    public interface ResultCallBack {
        void result(boolean isLivePass, boolean isVerfyPass, String faceSessionId, double faceScore, int resultType,
                    byte[] bestFaceData, byte[] clipedBestFaceData, Map<Integer, byte[]> liveDatas);
    }

    public Bulider setLicence(String licence) {
        Bulider.licence = licence;
        return this;
    }

    public Bulider setFrontLiveFace(FrontLiveCheckCallback callback) {
        mFrontLiveCallback = callback;
        return this;
    }

    public Bulider isFrontHack(boolean frontHack) {
        isFrontHack = frontHack;
        return this;
    }

    public Bulider isServerLive(boolean serverLive) {
        isServerLive = serverLive;
        return this;
    }

    public Bulider setCordovaCallbackId(String callbackId) {
        cordovaCallbackId = callbackId;
        return this;
    }

    public Bulider setErrorNum(int errors) {
        errorNum = errors;
        return this;
    }

    public Bulider setErrorMaxNum(int maxErrors) {
        errorMaxNum = maxErrors;
        return this;
    }

    public Bulider setTimeoutControl(String timeout) {
        timeoutControl = timeout;
        return this;
    }

    public Bulider setAuthTransId(String transId) {
        authTransId = transId;
        return this;
    }

    public Bulider setAuthTransIdHmac(String transIdHmac) {
        authTransIdHmac = transIdHmac;
        return this;
    }

    public Bulider isResultPage(boolean resultPage) {
        isResultPage = resultPage;
        return this;
    }

    public Bulider setPublicFilePath(String path) {
        publicFilePath = path;
        return this;
    }

    /** The actions to choose from, how many a run does, whether their pictures are kept, the counter layout, and the level. */
    public Bulider setLives(ArrayList<Integer> lives, int count, boolean livesPicReturn, boolean smartCounter, int level) {
        totalLiveList = lives;
        execLiveCount = count;
        isLivesPicReturn = livesPicReturn;
        isSmartCounter = smartCounter;
        liveLevel = level;
        return this;
    }

    /** Seconds for each action. */
    public Bulider setLiveTime(int seconds) {
        timerCount = seconds;
        return this;
    }

    public void startActivity(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /** Hands the result to the liveness screen: 5 passed, 6 not passed, else failed. */
    public void setFaceResult(Context context, int result, double score, String sessionId, String message) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action.broadcast.live")
                .putExtra("isFaceComparePass", result).putExtra("faceCompareScore", score)
                .putExtra("faceSessionId", sessionId).putExtra("faceCompareTipMsg", message));
    }
}
