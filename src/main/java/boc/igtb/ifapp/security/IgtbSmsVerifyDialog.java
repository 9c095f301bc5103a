/*
 * Six-box SMS code entry driven by the in-app numeric keyboard instead of the system input method.
 * onFocusNumber tracks the active box. Each digit is written both into the smsCode array and into
 * the matching EditText, then focus moves to the next box. After the sixth digit the code is
 * submitted automatically if every slot is filled; the keyboard's confirm key submits too, or
 * points at the first gap. A CountDownTimer built from TIME drives the resend label, and dismiss
 * always cancels that timer.
 */
package boc.igtb.ifapp.security;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.widget.IgtbKeyboard;
import com.bocsoft.app.security.R;

import java.util.Map;

public class IgtbSmsVerifyDialog extends Dialog implements View.OnClickListener, IgtbKeyboard.IgtbKeyboardListener {
    private EditText mNumber01;
    private EditText mNumber02;
    private EditText mNumber03;
    private EditText mNumber04;
    private EditText mNumber05;
    private EditText mNumber06;
    private TextView mResendView;
    private IgtbKeyboard keyboard;
    private CountDownTimer timer;
    /**
     * Tick period in milliseconds; the label shows whole seconds.
     */
    private static final int INTERVAL = 1000;

    /**
     * The digits that are actually submitted; the EditTexts only mirror them. A slot is null or
     * empty until typed.
     */
    private String[] smsCode = new String[6];

    /**
     * Index of the active box, 1 to 6. It can briefly be 7 after the last digit or 0 after
     * deleting in the first box; out-of-range values match no box.
     */
    private int onFocusNumber = 1;

    /**
     * Countdown length in milliseconds, set by the constructor and replaced with 61000 once a
     * countdown finishes.
     */
    private long TIME;
    private SMSCallBack callBack;
    private final String mobile;
    private TextView phoneTip;

    public IgtbSmsVerifyDialog(Activity context, long time, String mobile, SMSCallBack callBack) {
        super(context);
        this.callBack = callBack;
        this.mobile = mobile;
        this.TIME = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Zero decor padding lets the layout reach the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.dialog_sms);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(null);
        // Keeps the system keyboard hidden when the dialog opens, since digits come from
        // IgtbKeyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setCancelable(true);
        // Views must be bound before listeners, data and the timer touch them.
        intview();
        initLister();
        initData();
        startCountDown();
    }

    /**
     * 初始化事件
     */
    private void initLister() {
        keyboard.setKeyboardListener(this);
        mResendView.setOnClickListener(this);

        // Each box keeps focus without raising the system keyboard; taps only move focus.
        mNumber01.setShowSoftInputOnFocus(false);
        mNumber01.setOnClickListener(this);

        mNumber02.setShowSoftInputOnFocus(false);
        mNumber02.setOnClickListener(this);

        mNumber03.setShowSoftInputOnFocus(false);
        mNumber03.setOnClickListener(this);

        mNumber04.setShowSoftInputOnFocus(false);
        mNumber04.setOnClickListener(this);

        mNumber05.setShowSoftInputOnFocus(false);
        mNumber05.setOnClickListener(this);

        mNumber06.setShowSoftInputOnFocus(false);
        mNumber06.setOnClickListener(this);

        // Keeps onFocusNumber in step when focus moves by means other than requestFocus.
        mNumber01.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onFocusNumber = 1;
            }
        });

        mNumber02.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onFocusNumber = 2;
            }
        });


        mNumber03.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onFocusNumber = 3;
            }
        });


        mNumber04.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onFocusNumber = 4;
            }
        });


        mNumber05.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onFocusNumber = 5;
            }
        });


        mNumber06.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                onFocusNumber = 6;
            }
        });

    }

    private void initData() {
        // Only a dialog created with exactly 61000 ms asks the callback to send a code on opening.
        // Any other duration starts the countdown without a request.
        if (TIME == 61000) {
            callBack.resend();
        }
        mNumber01.requestFocus();
        String text = ResourceUtils.getResString(R.string.igtb_sms_code_tip).replace("%d", StringUtils.getLast4Num(mobile));
        phoneTip.setText(text);
    }

    private void intview() {
        findViewById(R.id.igtb_msg_close_iv).setOnClickListener(this);
        keyboard = (IgtbKeyboard) findViewById(R.id.igtb_keyboard);
        phoneTip = (TextView) findViewById(R.id.igtb_msg_tel_tv);
        mResendView = (TextView) findViewById(R.id.igtb_resend);
        mNumber01 = (EditText) findViewById(R.id.number_01);
        mNumber02 = (EditText) findViewById(R.id.number_02);
        mNumber03 = (EditText) findViewById(R.id.number_03);
        mNumber04 = (EditText) findViewById(R.id.number_04);
        mNumber05 = (EditText) findViewById(R.id.number_05);
        mNumber06 = (EditText) findViewById(R.id.number_06);
    }


    private void startCountDown() {
        mResendView.setClickable(false);

        // onTick shows whole seconds by integer division. For example, 59400 ms left displays 59.
        timer = new CountDownTimer(TIME, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mResendView.setTextColor(Color.parseColor("#c5cad5"));
                mResendView.setText(ResourceUtils.getResString(R.string.igtb_sms_code_resend).replace("%d", String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Any later countdown started by resendSms runs 61 seconds, whatever the
                // constructor passed.
                TIME = 61 * 1000;
                mResendView.setClickable(true);
                mResendView.setTextColor(Color.parseColor("#D21F3E"));
                mResendView.setText(ResourceUtils.getResString(R.string.igtb_sms_code_resend).replace("(%d)", ""));
            }
        }.start();
    }

    private void stopCountDown() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void resendSms() {
        // The button is locked again before the new countdown. It was clickable only because the
        // previous timer had finished.
        mResendView.setClickable(false);
        startCountDown();

        if (callBack != null) {
            callBack.resend();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.igtb_msg_close_iv) {
            // The overridden dismiss also cancels the timer.
            dismiss();
        } else if (id == R.id.igtb_resend) {
            resendSms();
        } else if (id == R.id.number_01) {
            requestFocus(1);
        } else if (id == R.id.number_02) {
            requestFocus(2);
        } else if (id == R.id.number_03) {
            requestFocus(3);
        } else if (id == R.id.number_04) {
            requestFocus(4);
        } else if (id == R.id.number_05) {
            requestFocus(5);
        } else if (id == R.id.number_06) {
            requestFocus(6);
        }
    }

    /**
     * 选择第多少位输入
     */
    private void requestFocus(int number) {
        // The number is stored even when it is outside 1 to 6. In that case no box receives focus.
        this.onFocusNumber = number;
        switch (number) {
            case 1:
                mNumber01.requestFocus();
                break;
            case 2:
                mNumber02.requestFocus();
                break;
            case 3:
                mNumber03.requestFocus();
                break;
            case 4:
                mNumber04.requestFocus();
                break;
            case 5:
                mNumber05.requestFocus();
                break;
            case 6:
                mNumber06.requestFocus();
                break;
        }
    }

    /**
     * 第多少位输入的内容
     */
    private String getCodeText() {
        // An out-of-range onFocusNumber yields "".
        String text = "";
        switch (onFocusNumber) {
            case 1:
                text = mNumber01.getText().toString();
                break;
            case 2:
                text = mNumber02.getText().toString();
                break;
            case 3:
                text = mNumber03.getText().toString();
                break;
            case 4:
                text = mNumber04.getText().toString();
                break;
            case 5:
                text = mNumber05.getText().toString();
                break;
            case 6:
                text = mNumber06.getText().toString();
                break;
        }
        return text;
    }

    private void shake(int number) {
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.ifapp_shake);//加载动画资源文件
        // Fill-after keeps the box at the animation's final position rather than snapping back.
        shake.setFillAfter(true);
        switch (number) {
            case 1:
                mNumber01.startAnimation(shake);
                break;
            case 2:
                mNumber02.startAnimation(shake);
                break;
            case 3:
                mNumber03.startAnimation(shake);
                break;
            case 4:
                mNumber04.startAnimation(shake);
                break;
            case 5:
                mNumber05.startAnimation(shake);
                break;
            case 6:
                mNumber06.startAnimation(shake);
                break;
        }
    }

    private void setCodeText(String text) {
        // Outside 1 to 6 nothing is written, so extra digits are dropped.
        switch (onFocusNumber) {
            case 1:
                smsCode[0] = text;
                mNumber01.setText(text);
                break;
            case 2:
                smsCode[1] = text;
                mNumber02.setText(text);
                break;
            case 3:
                smsCode[2] = text;
                mNumber03.setText(text);
                break;
            case 4:
                smsCode[3] = text;
                mNumber04.setText(text);
                break;
            case 5:
                smsCode[4] = text;
                mNumber05.setText(text);
                break;
            case 6:
                smsCode[5] = text;
                mNumber06.setText(text);
                break;
        }
    }

    @Override
    public void certain() {
        StringBuffer stringBuffer = new StringBuffer();
        // Stops at the first empty slot. For example, if slot 3 is empty, box 3 is focused and
        // shaken and no code is sent.
        for (int i = 0; i < smsCode.length; i++) {
            String num = smsCode[i];
            if (TextUtils.isEmpty(num)) {
                requestFocus(i + 1);
                shake(i + 1);
                return;
            } else {
                stringBuffer.append(num);
            }
        }

        if (callBack != null) {
            callBack.success(stringBuffer.toString());
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Every close path (close icon, completion, confirm) goes through here, so the timer never
        // outlives the dialog.
        super.dismiss();
        stopCountDown();
    }

    @Override
    public void number(String num) {
        // Recovers from 0, which is left after deleting in the first box.
        if (onFocusNumber < 1) onFocusNumber = 1;
        setCodeText(num);
        onFocusNumber = onFocusNumber + 1;

        requestFocus(onFocusNumber);

        // After a digit in box 6, onFocusNumber is 7. Box 6 gives up focus and the code is
        // checked. If a slot is still empty, further digits are dropped until delete or a tap
        // moves focus back.
        if (onFocusNumber > 6) {
            mNumber06.clearFocus();
            checkOver();
        }
    }

    private void checkOver() {
        StringBuffer stringBuffer = new StringBuffer();
        // Same joining as certain, but an incomplete code returns silently, without focusing or
        // shaking a box.
        for (int i = 0; i < smsCode.length; i++) {
            String num = smsCode[i];
            if (TextUtils.isEmpty(num)) {
                return;
            } else {
                stringBuffer.append(num);
            }
        }
        if (callBack != null) {
            callBack.success(stringBuffer.toString());
        }
        dismiss();
    }

    @Override
    public void delete() {
        // Brings 7 back to 6, so deleting right after the last digit clears box 6.
        if (onFocusNumber > 6) onFocusNumber = 6;
        // An empty current box steps back one first. For example, with box 4 empty and box 3
        // holding 8, box 3 and its slot are cleared and box 3 is focused.
        if (TextUtils.isEmpty(getCodeText())) {
            onFocusNumber = onFocusNumber - 1;
        }
        setCodeText(null);
        requestFocus(onFocusNumber);
        // The bounds check stops index -1 when deleting in the empty first box leaves
        // onFocusNumber at 0.
        if ((onFocusNumber - 1) >= 0 && (onFocusNumber - 1) < 6) {
            smsCode[onFocusNumber - 1] = null;
        }
    }


    /**
     * Replaces the callback given to the constructor; later success and resend calls go to the new
     * one.
     */
    public void setSMSCallBack(SMSCallBack call) {
        this.callBack = call;
    }

    /**
     * success receives the six digits joined in box order, and resend is called when another code
     * is requested.
     */
    public interface SMSCallBack {
        void success(String params);

        void resend();

        void error(Map<String, String> error);
    }
}
