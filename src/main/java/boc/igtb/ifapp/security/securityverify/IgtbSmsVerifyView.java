package boc.igtb.ifapp.security.securityverify;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welmenix.igtb.ifapp.login.R;

/**
 * The "send SMS code" button: once tapped it counts 60 seconds down on itself, then offers to
 * resend. The flag says whether the screen's inputs allow sending; the button is enabled again
 * after the countdown only if they do.
 */
public class IgtbSmsVerifyView extends TextView {
    private static final long COUNT_DOWN_MS = 60_000;

    private boolean flag;
    private SmsActionListener listener;
    private CountDownTimer timer;

    public IgtbSmsVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.igtb_sms_send);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setOnSmsActionListener(SmsActionListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stopCountDown();
            }
        }.start();
        if (listener != null) {
            listener.sendSms();
        }
    }

    public void stopCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setText(R.string.security_sms_resend_time);
        setEnabled(flag);
        if (listener != null) {
            listener.stopSms();
        }
    }

    public interface SmsActionListener {
        void sendSms();

        void stopSms();
    }
}
