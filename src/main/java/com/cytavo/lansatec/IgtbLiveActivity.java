package com.cytavo.lansatec;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;

import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.web.cordova.CordovaCallBackManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LiveSmartCounterActivity;

/**
 * The liveness screen IgtbLiveCheckActivity starts through Bulider. A run's result goes to the
 * page that asked for it, through the Cordova callback Bulider carries, with the page's error
 * count (one more on a failure): the best face on a pass, the code and message on a failure. A run
 * gets the page's timeoutControl seconds, where it gives them, and then fails as an action timeout
 * (703). With the result page asked for, IgtbLiveResultActivity shows the outcome; once the
 * failures reach the most allowed, its back-home button leads home.
 */
public class IgtbLiveActivity extends LiveSmartCounterActivity {
    private static final int TIMEOUT = 703;

    private final Handler timeout = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            long seconds = Long.parseLong(Bulider.timeoutControl);
            if (seconds > 0) {
                timeout.postDelayed(() -> setFaceResult(false, 0, "", TIMEOUT, null), seconds * 1000);
            }
        } catch (NumberFormatException e) {
            // no time limit given
        }
    }

    @Override
    protected void setFaceResult(boolean isFacePass, double score, String sessionId, int failedTipType, String failedTipMsg) {
        if (isSetResult || isStop) {
            return;
        }
        isSetResult = true;
        timeout.removeCallbacksAndMessages(null);
        int errors = isFacePass ? Bulider.errorNum : Bulider.errorNum + 1;
        Map<String, Object> answer = new HashMap<>();
        answer.put("errorNum", errors);
        CallbackContext page = CordovaCallBackManager.getInstance().getCallBack(Bulider.cordovaCallbackId);
        if (page != null && isFacePass) {
            answer.put("imageInfo", Base64.encodeToString(Bulider.bestFaceData, Base64.NO_WRAP));
            page.success(GsonUtil.beanToJson(answer));
        } else if (page != null) {
            answer.put("code", String.valueOf(failedTipType));
            answer.put("message", failedTipMsg == null ? getString(R.string.face_verfy_error) : failedTipMsg);
            page.error(GsonUtil.beanToJson(answer));
        }
        if (Bulider.isResultPage) {
            Intent result = new Intent(this, IgtbLiveResultActivity.class)
                    .putExtra(IgtbDIctConstants.LIVE_RESULT_TYPE, isFacePass ? "0" : "1");
            if (errors >= Bulider.errorMaxNum) {
                result.putExtra(IgtbDIctConstants.IGTB_FROM, "from_new_sqr");
            }
            startmIntent(result);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeout.removeCallbacksAndMessages(null);
    }
}
