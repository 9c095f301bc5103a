/*
 * Reports the outcome of a BOCOP call to the user. The no-argument constructor takes the current
 * activity with both dialogs off, so it only logs errors. onNext looks for a non-empty msgcde in
 * map replies, and both onError overloads end in the ResponeThrowable one, which logs the code and
 * message and then, if showErrorMsg is set, shows a dialog.
 */
package com.welmenix.app.http.bocop;

import android.app.Activity;

import com.welmenix.app.http.CommonErrorUtils;
import com.welmenix.app.http.ExceptionHandle;
import com.welmenix.app.http.ResponseBaseObserver;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Observes a BOCOP call: with showResponseMsg a refused reply (msgcde set) shows its rtnmsg, with
 * showErrorMsg a failed call shows its error.
 */
public class BOCOPResponseObserver<T> extends ResponseBaseObserver<Object> {

    private final Activity activity;
    private final boolean showErrorMsg;
    private final boolean showResponseMsg;

    public BOCOPResponseObserver() {
        // The activity is captured once here, and dialogs go to it even if another activity has
        // come to the front since.
        this(AppManager.getAppManager().currentActivity(), false, false);
    }

    public BOCOPResponseObserver(Activity activity, boolean showErrorMsg, boolean showResponseMsg) {
        this.activity = activity;
        this.showErrorMsg = showErrorMsg;
        this.showResponseMsg = showResponseMsg;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        if (showResponseMsg && o instanceof Map) {
            Map reply = (Map) o;
            // String.valueOf turns a missing rtnmsg into the text "null".
            if (!StringUtils.isNullOrEmpty(reply.get(IgtbDIctConstants.MSGCDE))) {
                CommonErrorUtils.showErrorDialog(activity, null, String.valueOf(reply.get("rtnmsg")));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Converts any Throwable through ExceptionHandle, so logging and dialogs use one
        // code-and-message form.
        onError(ExceptionHandle.handleException(e));
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable e) {
        LogUtils.e("BOCOP error " + e.code + " " + e.message);
        if (showErrorMsg) {
            CommonErrorUtils.showErrorDialog(activity, null, e.message);
        }
    }

    @Override
    public void onComplete() {
    }
}
