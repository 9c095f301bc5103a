/*
 * Bottom dialog for entering an SMS code through the secure input field. It shows the last four
 * digits of the phone number and runs a 60-second countdown before resending is allowed. A
 * finished entry goes to the callback's success method. An error or a tap on the close icon goes
 * to its error method with a fixed error code. A resend tap asks the callback to send again and
 * restarts the countdown. The countdown subscription in cd is shared by every path: each exit
 * disposes it before dismissing, so no ticks update the label after the dialog closes.
 */
package boc.igtb.ifapp.security;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import boc.igtb.ifapp.security.interfc.IfAppSMSCallBack;
import boc.igtb.ifapp.security.securityverify.IgtbCFCAEditTextView;

import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.config.constant.PluginErrorCodeListConstant;
import com.bocsoft.app.security.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class IgtbSmsSecurityVerifyDialog extends IgtbBaseSecurityVerifyDialog implements IgtbCFCAEditTextView.EditCompleteListener, View.OnClickListener, IgtbCFCAEditTextView.SecurityTextChangedListener {
    private IfAppSMSCallBack smslistener;
    private TextView iphoneText;
    private ImageView closeImage;
    private TextView errorTip;
    private TextView resend;
    private IgtbCFCAEditTextView editCode;

    public IgtbSmsSecurityVerifyDialog(Activity activity, IfAppSMSCallBack smslistener) {
        super(activity);
        this.activity = activity;
        this.smslistener = smslistener;
        // The base class sizes mViewBottomContentHeight to the keyboard height; it is painted
        // white here so the gap matches the dialog.
        mViewBottomContentHeight.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
    }

    @Override
    protected View onAddContentView() {
        rootView = inflater.inflate(R.layout.dialog_sms_security, null);
        return rootView;
    }

    @Override
    protected void initView() {
        iphoneText = (TextView) findViewById(R.id.igtb_msg_tel_tv);
        closeImage = (ImageView) findViewById(R.id.igtb_msg_close_iv);
        editCode = (IgtbCFCAEditTextView) findViewById(R.id.igtb_msg_inputview);
        // Cipher type 2 and output type 2 are plain codes given to the secure field; the secret
        // dialog uses cipher type 5.
        editCode.setCipherType(2);
        editCode.setOutputValueType(2);
        resend = (TextView) findViewById(R.id.igtb_resend);
        errorTip = (TextView) findViewById(R.id.igtb_sms_error_tip);

        // Not cancelable, so the back key cannot close the dialog. It closes only on completion,
        // on an error, or through the close icon.
        this.setCancelable(false);
    }

    @Override
    protected void initData() {
        // The first countdown starts as soon as the dialog's data is initialised.
        startCountDown(60);
    }

    @Override
    protected void setListener() {
        super.setListener();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.e("setOnDismissListener-hiddenCfcaKeybard");
                editCode.hiddenCfcaKeybard();
            }
        });
        editCode.setSecurityKeyboardListener(this);
        editCode.setSecurityEditCompleListener(this);
        editCode.setSecurityextChangedListener(this);
        closeImage.setOnClickListener(this);
        resend.setOnClickListener(this);
        // Set after the click listener is attached, because attaching a listener makes the view
        // clickable again. Resending stays locked until the countdown ends.
        resend.setClickable(false);
    }


    /**
     * Handle of the current countdown; stopCountDown disposes it.
     */
    private Disposable cd;

    private void startCountDown(int interval) {
        resend.setClickable(false);
        // interval(0, 1 s) emits 0, 1, 2… and take(60) stops after 60 values. The map turns them
        // into 59 down to 0, so the first tick shows 59 immediately and the last shows 0 about 59
        // seconds later.
        cd = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(interval)
                .map(time -> (interval - time - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long time) throws Exception {
                        // Only the final emission is 0, since the mapped values never go below
                        // zero.
                        if (time <= 0) {
                            resend.setClickable(true);
                            resend.setTextColor(Color.parseColor("#D21F3E"));
                            // Removes the "(%d)" placeholder, so the label reads as plain resend
                            // text with no number.
                            resend.setText(ResourceUtils.getResString(R.string.igtb_sms_code_resend).replace("(%d)", ""));
                        } else {
                            resend.setTextColor(Color.parseColor("#c5cad5"));
                            // Substitutes only "%d", so the brackets stay. For example, 42 left
                            // gives the resend text with "(42)".
                            resend.setText(ResourceUtils.getResString(R.string.igtb_sms_code_resend).replace("%d", String.valueOf(time)));
                        }
                    }
                });
    }

    /**
     * 停止倒计时
     */
    private void stopCountDown() {
        if (cd != null && !cd.isDisposed()) {
            cd.dispose();
        }
    }

    @Override
    public void onNumCompleted(String random, String cipherText, String plainText) {
        // The callback may be null; the dialog still stops the countdown and closes.
        if (null != smslistener) {
            smslistener.success(random, cipherText, plainText);
        }
        stopCountDown();
        dismiss();
    }

    @Override
    public void onErrorMessage(String message) {
        if (null != smslistener) {
            // The callback always receives ERROR_003 whatever the message; the message itself is
            // only logged.
            smslistener.error(PluginErrorCodeListConstant.ERROR_003);
        }
        LogUtils.d("onErrorMessage" + message);

        stopCountDown();
        dismiss();
    }


    public IgtbSmsSecurityVerifyDialog setRandom(String random) {
        editCode.setCFCARandom(random);
        return this;
    }

    /**
     * Fills the tip's "%d" with the last four digits taken from the mobile number. It returns this
     * for chaining.
     */
    public IgtbSmsSecurityVerifyDialog setMobile(String mobile) {
        //显示手机号后四位，mobile：手机号
        String number = StringUtils.getLast4Num(mobile);
        String text = ResourceUtils.getResString(R.string.igtb_sms_code_tip).replace("%d", number);
        iphoneText.setText(text);
        return this;
    }

    @Override
    public void onKeyBoardShow(int keyBoardHeight) {
        super.onKeyBoardShow(keyBoardHeight);
    }

    @Override
    public void onCompleteBtn(int number) {
        super.onCompleteBtn(number);
        // A count below six, such as 5, shows the six-digit reminder. Six hides it but keeps its
        // space.
        if (number < 6) {
            errorTip.setVisibility(View.VISIBLE);
            errorTip.setText(com.welmenix.igtb.base.R.string.please_put_six_number);
        } else {
            errorTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick(v)) {
            return;
        }
        int viewId = v.getId();
        // Close stops the countdown and reports through onErrorMessage, so the callback's error
        // method receives ERROR_003.
        if (R.id.igtb_msg_close_iv == viewId) {
            stopCountDown();
            this.onErrorMessage(AppConstants.SECURITY_FLAG.SMS_DIALOG_CLOSE);
            this.dismiss();
        } else if (R.id.igtb_resend == viewId) {
            // The resend button is clickable only after a countdown ends, so restarting here does
            // not overlap a running one.
            if (null != smslistener) {
                smslistener.resend();
            }
            startCountDown(60);
        }
    }

    @Override
    public void securityTextChanged(String text) {
        // Typing clears the reminder, and GONE also removes its space.
        errorTip.setText("");
        errorTip.setVisibility(View.GONE);
    }

}
