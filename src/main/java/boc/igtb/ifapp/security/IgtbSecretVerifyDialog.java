/*
 * Bottom dialog that collects a six-digit secret through the secure input field. Passing any
 * content other than "01" swaps the title and tip for the credit strings. The secure field reports
 * a finished entry or an error to this class, which passes it to the caller's listener and then
 * dismisses. Pressing complete with fewer than six digits shows an error tip, and any typing
 * clears it. Tapping the close icon is reported to the listener as an error carrying the
 * dialog-close flag.
 */
package boc.igtb.ifapp.security;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import boc.igtb.ifapp.security.securityverify.IgtbCFCAEditTextView;

import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.config.constant.AppConstants;
import com.bocsoft.app.security.R;

public class IgtbSecretVerifyDialog extends IgtbBaseSecurityVerifyDialog implements IgtbCFCAEditTextView.EditCompleteListener, View.OnClickListener, IgtbCFCAEditTextView.SecurityTextChangedListener {

    private IgtbCFCAEditTextView.EditCompleteListener mCompleteListener;

    private IgtbCFCAEditTextView editCode;
    private TextView secretTip;
    private TextView secretialog;
    private TextView errorTip;
    private ImageView closeImage;

    public IgtbSecretVerifyDialog(Activity activity, String content, IgtbCFCAEditTextView.EditCompleteListener mcompleteLister) {
        super(activity);
        this.activity = activity;
        this.mCompleteListener = mcompleteLister;
        // secretialog and secretTip are used right after super(activity), so initView must already
        // have bound them during the superclass constructor.
        mViewBottomContentHeight.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        if (!"01".equals(content)) {
            secretialog.setText(R.string.igtb_credit_dialog);
            secretTip.setText(R.string.igtb_credit_tip);
        }
    }

    @Override
    protected View onAddContentView() {
        rootView = inflater.inflate(R.layout.dialog_secret_security, null);
        return rootView;
    }

    @Override
    protected void initView() {
        closeImage = (ImageView) findViewById(R.id.igtb_msg_close_iv);
        editCode = (IgtbCFCAEditTextView) findViewById(R.id.igtb_msg_inputview);
        // Cipher and output modes are passed to the secure field as plain codes. The SMS dialog
        // uses cipher type 2 with the same output type.
        editCode.setCipherType(5);
        editCode.setOutputValueType(2);
        secretialog = (TextView) findViewById(R.id.igtb_secret_dialog);
        secretTip = (TextView) findViewById(R.id.igtb_secret_tip);
        errorTip = (TextView) findViewById(R.id.igtb_error_tip);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        super.setListener();
        // Whatever dismisses the dialog (completion, error or close), the secure keyboard is
        // hidden with it.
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
    }


    @Override
    public void onNumCompleted(String random, String cipherText, String plainText) {
        LogUtils.e("onNumCompleted");
        // Passes random, ciphertext and plaintext to the caller unchanged, then closes the dialog.
        mCompleteListener.onNumCompleted(random, cipherText, plainText);
        dismiss();
    }


    @Override
    public void onErrorMessage(String message) {
        mCompleteListener.onErrorMessage(message);
        LogUtils.e("onErrorMessage");
        dismiss();
    }

    @Override
    public void onCompleteBtn(int number) {
        super.onCompleteBtn(number);
        // number is the count the field reports on complete. For example, 4 shows the "enter six
        // digits" tip, while 6 hides it with INVISIBLE so its space stays reserved.
        if (number < 6) {
            errorTip.setVisibility(View.VISIBLE);
            errorTip.setText(com.welmenix.igtb.base.R.string.please_put_six_number);
        } else {
            errorTip.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Ignores a second tap that follows too quickly, so the close event is not reported twice.
        if (ViewUtils.isFastDoubleClick(v)) {
            return;
        }
        int viewId = v.getId();
        if (R.id.igtb_msg_close_iv == viewId) {
            // Closing is reported through the error path, so the listener gets the close flag as
            // its message.
            this.onErrorMessage(AppConstants.SECURITY_FLAG.SMS_DIALOG_CLOSE);
            this.dismiss();
        }
    }


    /**
     * Gives the server random to the secure field for encryption. It returns this so calls can be
     * chained after construction, once editCode is bound.
     */
    public IgtbSecretVerifyDialog setRandom(String random) {
        editCode.setCFCARandom(random);
        return this;
    }

    @Override
    public void securityTextChanged(String text) {
        errorTip.setText("");
        // GONE collapses the tip's space, unlike the INVISIBLE used when six digits are entered.
        errorTip.setVisibility(View.GONE);
    }

    @Override
    public void onKeyBoardShow(int keyBoardHeight) {
        super.onKeyBoardShow(keyBoardHeight);
    }

}
