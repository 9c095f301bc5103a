/*
 * Wraps a six-digit SipBox and passes its events on to three optional listeners, each set by its
 * own setter and checked for null before every call. Every edit goes to the text listener. When an
 * edit makes the text exactly six long, afterTextChanged reads the SipBox value and hands the
 * complete listener the encrypted random, the encrypted code and the plain text, or the message of
 * a CodeException. Keyboard show, hide and done-key events arrive through CFCASipDelegator, which
 * the constructor installs on this view.
 */
package boc.igtb.ifapp.security.securityverify;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lorvatix.mobile.boc.mlog.CodeException;

import cfca.mobile.sip.CFCASipDelegator;
import cfca.mobile.sip.SipBox;
import cfca.mobile.sip.SipResult;

/**
 * A six-digit code field of the security dialogs over a SipBox with the number keyboard. Once six
 * digits are in, it hands on the encrypted client random and the encrypted code; it tells its
 * dialog when the keyboard shows, hides and is done, and when the text changes.
 */
public class IgtbCFCAEditTextView extends FrameLayout implements CFCASipDelegator {
    /**
     * Used both as the SipBox's maximum length and as the exact length that triggers completion,
     * so the two cannot drift apart.
     */
    private static final int CODE_LENGTH = 6;

    private final SipBox sipBox;
    /**
     * Any of these may be null; each call site checks before calling.
     */
    private SecurityKeyboardListener keyboardListener;
    private EditCompleteListener completeListener;
    private SecurityTextChangedListener textChangedListener;

    public IgtbCFCAEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated under an Activity, because SipBox takes one. Base contexts are
        // unwrapped until an Activity is reached, and the cast throws ClassCastException if the
        // chain meets a context that is not a ContextWrapper first.
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        sipBox = new SipBox((Activity) context);
        sipBox.setKeyBoardType(SipBox.NUMBER_KEYBOARD);
        sipBox.setPasswordMaxLength(CODE_LENGTH);
        // Routes keyboard show, hide and done-key events to beforeKeyboardShow,
        // afterKeyboardHidden and afterClickDown below.
        sipBox.setSipDelegator(this);
        sipBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, deletions and partial codes included, and passes the whole
                // current text rather than the changed range.
                if (textChangedListener != null) {
                    textChangedListener.securityTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses equality, not >=, so only an edit that makes the text exactly six long
                // reports. Deleting a digit and typing it again reports a second time.
                if (s.length() == CODE_LENGTH && completeListener != null) {
                    try {
                        // For the input 123456, the listener gets the two encrypted strings and
                        // "123456" as plain text. A CodeException goes to onErrorMessage instead.
                        SipResult value = sipBox.getValue();
                        completeListener.onNumCompleted(value.getEncryptRandomNum(), value.getEncryptPassword(), s.toString());
                    } catch (CodeException e) {
                        completeListener.onErrorMessage(e.getMessage());
                    }
                }
            }
        });
        // The frame holds only this child, at full width and with its own height.
        addView(sipBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCipherType(int cipherType) {
        sipBox.setCipherType(cipherType);
    }

    public void setOutputValueType(int outputValueType) {
        sipBox.setOutputValueType(outputValueType);
    }

    /**
     * An error here reaches only a complete listener that is already set. Call
     * setSecurityEditCompleListener before this method, or the message is not passed on.
     */
    public void setCFCARandom(String random) {
        try {
            sipBox.setRandomKey_S(random);
        } catch (CodeException e) {
            if (completeListener != null) {
                completeListener.onErrorMessage(e.getMessage());
            }
        }
    }

    public void hiddenCfcaKeybard() {
        sipBox.hideSecurityKeyBoard();
    }

    public void setSecurityKeyboardListener(SecurityKeyboardListener listener) {
        keyboardListener = listener;
    }

    public void setSecurityEditCompleListener(EditCompleteListener listener) {
        completeListener = listener;
    }

    public void setSecurityextChangedListener(SecurityTextChangedListener listener) {
        textChangedListener = listener;
    }

    /**
     * Only the height is forwarded; the SipBox argument is dropped.
     */
    @Override
    public void beforeKeyboardShow(SipBox box, int keyboardHeight) {
        if (keyboardListener != null) {
            keyboardListener.onKeyBoardShow(keyboardHeight);
        }
    }

    /**
     * The height this callback receives is not passed on, because onKeyBoardHidden takes no
     * arguments.
     */
    @Override
    public void afterKeyboardHidden(SipBox box, int keyboardHeight) {
        if (keyboardListener != null) {
            keyboardListener.onKeyBoardHidden();
        }
    }

    @Override
    public void afterClickDown(SipBox box) {
        if (keyboardListener != null) {
            // Reports how many digits were in when the done key was pressed. It gives 4 with four
            // of six entered, so a listener can tell an early close from a full code.
            keyboardListener.onCompleteBtn(box.getText().length());
        }
    }

    public interface SecurityKeyboardListener {
        void onKeyBoardShow(int keyBoardHeight);

        void onKeyBoardHidden();

        void onCompleteBtn(int number);
    }

    public interface EditCompleteListener {
        void onNumCompleted(String random, String cipherText, String plainText);

        void onErrorMessage(String message);
    }

    public interface SecurityTextChangedListener {
        void securityTextChanged(String text);
    }
}
