/*
 * Reacts to results of IGTB calls by showing dialogs on the activity that AppManager reports as
 * current. Raw errors are logged, and a ResponeThrowable with code 401 is dropped. Any other
 * throwable is wrapped with code 1000 and shows a dialog only when showErrorMsg is set. A response
 * whose code IGTBException.contaisErrorCode recognises opens a one-time session dialog whatever
 * the flags are. Other exception responses show a dialog only when showResponseMsg is set. The
 * session dialog's buttons post string events on the shared event bus for other code to handle.
 */
package com.welmenix.app.http.igtb;

import android.app.Activity;
import android.view.View;

import com.welmenix.app.http.CommonErrorUtils;
import com.welmenix.app.http.ExceptionHandle;
import com.welmenix.app.http.IGTBException;
import com.welmenix.app.http.ResponseBaseBean;
import com.welmenix.app.http.ResponseBaseObserver;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.app.network.R;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.view.BocDialogWithTitleAndBtn;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;

import io.reactivex.disposables.Disposable;

public class IGTBResponseObserver extends ResponseBaseObserver<ResponseBaseBean> {


    private Activity activityToFinish;
    private boolean showErrorMsg;
    private boolean showResponseMsg;

    /**
     * With both flags false, plain errors and ordinary exception responses only get logged or
     * ignored. Recognised session codes still raise the session dialog.
     */
    public IGTBResponseObserver() {
        activityToFinish = AppManager.getAppManager().currentActivity();
        showErrorMsg = false;
        this.showResponseMsg = false;
    }

    /**
     * showErrorMsg controls dialogs for thrown errors, and responseMsg controls dialogs for
     * responses flagged as exceptions.
     */
    public IGTBResponseObserver(Activity activity, boolean showErrorMsg, boolean responseMsg) {
        this.activityToFinish = activity;
        this.showErrorMsg = showErrorMsg;
        this.showResponseMsg = responseMsg;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is not stored, so nothing here can cancel the subscription.
        LogUtils.e("onSubscribe");
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(e.getMessage());
        // The call at 128 reaches the ResponeThrowable overload because the argument's static type
        // is more specific. For example, an IOException arrives here, gets wrapped with code 1000,
        // and goes to that overload. A 401 returns before that point, so no dialog appears even
        // with showErrorMsg on.
        if (e instanceof ExceptionHandle.ResponeThrowable) {
            ExceptionHandle.ResponeThrowable throwable = (ExceptionHandle.ResponeThrowable) e;
            if (throwable.code == 401) {
                return;
            }
            this.onError(throwable);
        } else {
            this.onError(new ExceptionHandle.ResponeThrowable(e, 1000));
        }
    }

    @Override
    public void onError(ExceptionHandle.ResponeThrowable e) {
        if (showErrorMsg) {
            // A null or empty message falls back to the default_login_error_msg resource text.
            if (!StringUtils.isNullOrEmpty(e.message)) {
                CommonErrorUtils.showErrorDialog(AppManager.getAppManager().currentActivity(), null, e.message);
            } else {
                CommonErrorUtils.showErrorDialog(AppManager.getAppManager().currentActivity(), null, ResourceUtils.getResString(R.string.default_login_error_msg));
            }
        }
    }

    @Override
    public void onNext(ResponseBaseBean o) {
        // Session codes are checked before showResponseMsg, so they take priority. "BOCOP.1" has
        // its message replaced by the ifapp_session_out text. Other matching codes keep the
        // server's message.
        if (o.isException() && IGTBException.contaisErrorCode(o.getCode())) {
            if ("BOCOP.1".equals(o.getCode())) {
                o.setMessage(ResourceUtils.getResString(R.string.ifapp_session_out));
            }
            showSessionErrorMsgDialog(o);
            return;
        }
        // Responses that are not exceptions produce no action here.
        if (showResponseMsg && o.isException()) {
            if (!StringUtils.isNullOrEmpty(o.getMessage())) {
                CommonErrorUtils.showErrorDialog(AppManager.getAppManager().currentActivity(), null, o.getMessage());
            } else {
                CommonErrorUtils.showErrorDialog(AppManager.getAppManager().currentActivity(), null, ResourceUtils.getResString(R.string.default_login_error_msg));
            }
        }
    }

    /**
     * The global flag is set before the dialog is built, so a second session error arriving while
     * it is open returns at once. Nothing here clears the flag.
     */
    public void showSessionErrorMsgDialog(final ResponseBaseBean o) {
        // 不重复弹窗
        if (AppRuntimeValue.HAS_NOTICE_SESSION_OUT) return;
        // 避免重复弹窗
        AppRuntimeValue.HAS_NOTICE_SESSION_OUT = true;
        final BocDialogWithTitleAndBtn sessionErrorDialog = BocDialogWithTitleAndBtn.getInstance(AppManager.getAppManager().currentActivity());
        sessionErrorDialog.getBtnLeft().setText(ResourceUtils.getResString(R.string.app_time_out_confirm));//确定
        sessionErrorDialog.getBtnRight().setText(ResourceUtils.getResString(R.string.app_time_out_relogin));//重新登录
        sessionErrorDialog.setDialogTitle(ResourceUtils.getResString(R.string.dialog_tip));//提示
        sessionErrorDialog.setNoticeContent(o.getMessage());
        // Being non-cancelable forces the user to pick one of the two buttons.
        sessionErrorDialog.setCancelable(false);
        sessionErrorDialog.isShowTitle(true).isShowBottomBtn(true).setDialogBtnClickListener(new BocDialogWithTitleAndBtn.DialogBtnClickCallBack() {
            @Override
            public void onLeftBtnClick(View view) {
                sessionErrorDialog.dismiss();
                // Both buttons dismiss the dialog before posting. The left one posts
                // "SESSION_TIMEOUT" and the right one posts "igtbScreenTimeOut".
                BocEventBus.getInstance().post("SESSION_TIMEOUT");
            }

            @Override
            public void onRightBtnClick(View view) {
                sessionErrorDialog.dismiss();
                BocEventBus.getInstance().post("igtbScreenTimeOut");
            }
        });
        sessionErrorDialog.show();
    }

    @Override
    public void onComplete() {

    }
}
