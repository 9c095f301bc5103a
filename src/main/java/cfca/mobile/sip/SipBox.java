/*
 * SipBox is a password field built on EditText that keeps the system soft keyboard closed and
 * shows a custom secure keyboard (SipKeyboard) instead. That keyboard keeps the typed characters
 * in a native cryptor, reached through a handle, while this view only displays mask characters.
 * Touch, focus and the D-pad centre key open the keyboard; losing focus and the back key close it.
 * Options are written into a SipParams object, which is passed to the keyboard when initialize
 * creates it. The keyboard reports input back through the KeyboardCallback methods, which update
 * the mask and notify the delegate. Ciphertext is read with getValue, which needs setRandomKey_S
 * to have been called first.
 */
package cfca.mobile.sip;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvatix.mobile.boc.mlog.CodeException;
import com.lorvatix.mobile.boc.mlog.MLog;
import com.lorvatix.mobile.keyboard.ScreenUtil;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;
import com.lorvatix.mobile.sipkeyboard.CFCACipherAttribute;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.EncryptResult;
import com.lorvatix.mobile.sipkeyboard.KeyboardCallback;
import com.lorvatix.mobile.sipkeyboard.KeyboardLayouts;
import com.lorvatix.mobile.sipkeyboard.KeyboardView;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SipKeyboard;
import com.lorvatix.mobile.sipkeyboard.SipParams;

/**
 * The displayed text never holds the real input: it holds mask characters plus, at most, the last
 * typed character. The real count of typed characters is read from keyboard.inputLength whenever
 * params.showKeyboard is set.
 */
public class SipBox extends EditText implements KeyboardCallback {
    /**
     * With params.randomized on, the last typed character stays readable for this many
     * milliseconds before maskRunnable turns it into a mask character.
     */
    private static final int MASK_DELAY_MS = 1_000;
    /**
     * One copy of this string stands for each hidden character, so the field shows
     * getInputLength() copies once masking is done.
     */
    private static final String MASK_CHAR = "\u2022";
    /**
     * Appended to the activity's files directory to form the path that initialize passes to
     * MLog.init.
     */
    private static final String LOG_FILE_NAME = "/cfcalog.log";
    /**
     * 100 * 1024 = 102400, passed to MLog.init together with the log path.
     */
    private static final int LOG_MAX_SIZE = 100 * 1024;
    /**
     * One static handler serves every SipBox. The no-argument Handler constructor binds it to the
     * looper of whichever thread first initializes this class. showKeyboard's delay thread posts
     * to it, and so do the mask tasks.
     */
    static Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Only what == 1 is handled, and msg.obj must then be the SipBox whose cursor is
            // switched back on. Every other message goes straight to the default handling.
            if (msg.what == 1)
                ((SipBox) msg.obj).setCursorVisible(true);
            super.handleMessage(msg);
        }
    };
    /**
     * These three codes are accepted by setKeyBoardType. getKeyBoardType only returns
     * NUMBER_KEYBOARD or COMPLETE_KEYBOARD, so a box set to LOGIN_KEYBOARD reads back as
     * COMPLETE_KEYBOARD.
     */
    public static final int NUMBER_KEYBOARD = 1;
    public static final int COMPLETE_KEYBOARD = 0;
    public static final int LOGIN_KEYBOARD = 2;
    /**
     * Cipher type codes stored in params.cipherType by setCipherType and passed on to
     * keyboard.setKeyAlgType. initialize and resetParams start from the SM4 value, 0.
     */
    public static final int SIPKIT_SERVER_RANDOM_CIPHER_TYPE_3DES = 1;
    public static final int SIPKIT_SERVER_RANDOM_CIPHER_TYPE_SM4 = 0;
    public static final int SIPKIT_SERVER_RANDOM_CIPHER_TYPE_3DES_EXT = 4;
    public static final int SIPKIT_SERVER_RANDOM_CIPHER_TYPE_SM4_EXT = 3;
    public static final int SIPKIT_SERVER_RANDOM_CIPHER_TYPE_SM4_OPEN_PLATFORM = 5;
    public static final int SIPKIT_SERVER_RANDOM_CIPHER_TYPE_NONE = -1;
    public static final int ACCESSIBILITY_TYPE_SUPPORT_HEADPHONE_ONLY = 0;
    public static final int ACCESSIBILITY_TYPE_DEFAULT = 1;
    /**
     * Algorithm codes that setRandomKey_S(String) compares against params.cipherType. Some of them
     * share a value: RSA and RSA2048 are both 1, and RSA1024_OPEN_PLATFORM and RSA_OPEN_PLATFORM
     * are both 2, so a check against one also matches the other.
     */
    public static final int Algorithm_SM2 = 0;
    public static final int Algorithm_RSA = 1;
    public static final int Algorithm_RSA2048 = 1;
    public static final int Algorithm_RSA1024_OPEN_PLATFORM = 2;
    public static final int Algorithm_SM2_EXT = 3;
    public static final int Algorithm_SM2_OPEN_PLATFORM = 5;
    public static final int Algorithm_RSA_EXT = 4;
    public static final int Algorithm_RSA_OPEN_PLATFORM = 2;
    /**
     * Set by computeKeyboardSize and passed to the SipKeyboard constructor. keyboardWidth and
     * keyboardHeight are also copied into the keyboard's screenWidth and screenHeight when the
     * configuration changes.
     */
    private int keyboardWidth;
    /**
     * keyboardHeight plus 45dp. This value is handed to the delegate in beforeKeyboardShow and
     * afterKeyboardHidden so the host can make room for the keyboard.
     */
    private int keyboardBottom;
    private int keyboardHeight;
    /**
     * Set only when initialize receives an Activity. It is used for the log path, for dp
     * conversion, for the input-method service and for every runOnUiThread call in this class.
     */
    private Activity activity;
    private CFCASipDelegator delegate;
    private SipKeyboard keyboard;
    /**
     * Created only in initialize's Activity branch. Every getter and setter that reads params
     * depends on that branch having run.
     */
    private SipParams params;
    /**
     * Posted on the static handler after MASK_DELAY_MS by onInsertCharacters. Both clearText and
     * the next insert remove it, so a pending task cannot re-mask text that has since been cleared
     * or replaced.
     */
    private Runnable maskRunnable = new Runnable() {
        @Override
        public void run() {
            maskText();
        }
    };
    // 输入相关
    private static final int DEFAULT_VALUE = 0;
    /**
     * Static, so it is shared by every instance. It is the input type restored after each touch
     * and each D-pad centre release.
     */
    private static int sInputType = InputType.TYPE_CLASS_TEXT;
    // 版本号
    private static final int version = 405002011;

    /**
     * The superclass gets the application context, but initialize gets the Activity itself, so the
     * Activity branch that creates params and the keyboard always runs on this path.
     */
    public SipBox(Activity activity) {
        super(activity.getApplicationContext());
        this.initialize(activity);
    }

    /**
     * When inflated with a context that is not an Activity, initialize only applies the click and
     * accessibility settings, and activity, params and keyboard stay null.
     */
    public SipBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context);
    }

    /**
     * <h1>功能:设置键盘“完成”按钮的标题</h1>
     *
     * @param inputBoxTitle  外层标题
     * @param keyboardButton 键盘完成按钮标题
     */
    public static void setTitleAndDoneKey(String inputBoxTitle, String keyboardButton) {
        // Static, so the title and done-key labels are set on SipKeyboard itself rather than on
        // this instance.
        SipKeyboard.setTitleAndDoneKey(inputBoxTitle, keyboardButton);
    }

    /**
     * <h1>功能:设置键盘是否乱序</h1>
     *
     * @param isOrder {@link Boolean} 键盘是否乱序 乱序-true, 非乱序-false
     */
    public static void setKeyboardDisorder(boolean isOrder) {
        // A true argument installs ONLY_DIGITAL as the static SipKeyboard disorder type. That type
        // is used by every box whose own params.disorderType is null, both in showKeyboard and in
        // onConfigurationChanged.
        if (isOrder) {
            SipKeyboard.setDisorderType(DisorderType.ONLY_DIGITAL);
        } else {
            SipKeyboard.setDisorderType(DisorderType.NONE);
        }
    }

    /**
     * <h1>功能: 初始化 SipBox</h1>
     *
     * @param context 初始化时 传递的参数
     */
    private void initialize(Context context) {
        // Only an Activity enables the keyboard setup, because later steps need it for files,
        // services and UI-thread posts.
        if (context instanceof Activity) {
            activity = (Activity) context;
            String logPath = activity.getFilesDir().getAbsolutePath() + LOG_FILE_NAME;
            MLog.init(logPath, LOG_MAX_SIZE);

            //将EditText的输入类型设置为普通文本
            this.setInputType(sInputType);
            //替换掉EditText的默认触摸监听器
            this.setOnTouchListener(new TouchListener());
            //替换掉EditText的默认点击监听器
            this.setOnClickListener(new ClickListener());
            //替换掉EditText的默认焦点改变监听器
            this.setOnFocusChangeListener(new FocusChangeListener());

            // This must come before ensureKeyboard, because the SipKeyboard constructor takes
            // keyboardWidth and keyboardHeight. params must also exist before ensureKeyboard,
            // which passes it to that constructor.
            this.computeKeyboardSize(context);
            this.params = new SipParams();
            this.params.secureMode = true;
            this.params.accepted = true;
            this.params.cipherType = SipBox.SIPKIT_SERVER_RANDOM_CIPHER_TYPE_SM4;
            this.ensureKeyboard();
        }
        //禁用长按复制弹窗
        this.setLongClickable(false);
        this.setClickable(false);

        // View.AccessibilityDelegate exists from API 14 on, so older devices keep the default
        // accessibility behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.setAccessibilityDelegate(new AccessibilityDelegate() {
                //播放逻辑回调
                @Override
                public void sendAccessibilityEvent(View host, int eventType) {
                    // Events of type 8192 are dropped unless a keyboard exists and reports its
                    // accessibility mode as on. Every other event type takes the default path
                    // unchanged.
                    if (eventType == 8192) {
                        if (keyboard != null && keyboard.isAccessibilityOn()) {
                            super.sendAccessibilityEvent(host, eventType);
                        }
                    } else {//其他时候执行原流程
                        super.sendAccessibilityEvent(host, eventType);
                    }
                }

                @Override
                public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                    // The same rule as sendAccessibilityEvent, applied to events of type 16 on the
                    // unchecked path.
                    if (event.getEventType() == 16) {
                        if (keyboard != null && keyboard.isAccessibilityOn()) {
                            super.sendAccessibilityEventUnchecked(host, event);
                        }
                    } else {
                        super.sendAccessibilityEventUnchecked(host, event);
                    }

                }

            });
        }

    }

    /**
     * <h1>功能: 计算布局的宽高</h1>
     *
     * @param context 初始化时 传递的参数
     */
    private void computeKeyboardSize(Context context) {
        // Worked example: a portrait screen 1080 px wide gives a width of (int)(1080 * 0.988) =
        // 1067 and a height of (int)(1080 * 0.6) = 648. In landscape with a screen height of 1080,
        // the height is 1080 / 2 = 540 instead. In portrait the height is derived from the screen
        // width, not from the screen height.
        int[] screenSize = {ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context)};
        int keyboardWidth = (int) ((float) screenSize[0] * 0.988F);
        int keyboardHeight;
        Configuration config = context.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyboardHeight = (int) ((float) screenSize[0] * 0.6F);
        } else {
            keyboardHeight = screenSize[1] / 2;
        }

        this.keyboardWidth = keyboardWidth;
        this.keyboardBottom = this.keyboardHeight = keyboardHeight;
        // dp2px uses the activity field, not the context argument, so this step needs activity to
        // be set, even when called from onConfigurationChanged.
        this.keyboardBottom += ScreenUtil.dp2px(activity, 45);
    }

    /**
     * Creates the keyboard once and never replaces it. Setters call this first so they can touch
     * keyboard fields without a null check, provided activity and params were set in initialize.
     */
    private void ensureKeyboard() {
        if (this.keyboard == null) {
            this.keyboard = new SipKeyboard(this.activity, this, this.keyboardWidth, this.keyboardHeight, this.params);
        }
    }

    /**
     * Restores the same three defaults that initialize sets. An existing keyboard is kept, not
     * rebuilt.
     */
    private void resetParams() {
        this.params.secureMode = true;
        this.params.accepted = true;
        this.params.cipherType = SipBox.SIPKIT_SERVER_RANDOM_CIPHER_TYPE_SM4;
        this.ensureKeyboard();
    }

    /**
     * 设置加密类型
     *
     * @param cipherType 加密类型
     */
    public void setCipherType(int cipherType) {
        // The value is written to params and also pushed to the keyboard, so the change takes
        // effect on a keyboard that already exists.
        this.params.cipherType = cipherType;
        this.ensureKeyboard();
        this.keyboard.setKeyAlgType(cipherType);
    }

    public int getCipherType() {
        return this.params.cipherType;
    }

    /**
     * get 加密输出的编码格式
     *
     * @return the outputValueType
     */
    public int getOutputValueType() {
        return this.params.outputValueType;
    }

    /**
     * set 加密输出的编码格式
     *
     * @param outputValueType 加密输出的编码格式
     */
    public void setOutputValueType(int outputValueType) {
        this.params.outputValueType = outputValueType;
    }

    /**
     * get 密码输入框最少位数
     *
     * @return the minLength
     */
    public int getPasswordMinLength() {
        return this.params.minLength;
    }

    /**
     * set 密码输入框最少位数
     *
     * @param passwordMinLength 密码输入框最少位数
     */
    public void setPasswordMinLength(int passwordMinLength) {
        this.params.minLength = passwordMinLength;
    }

    /**
     * get 密码输入框最大位数
     *
     * @return the maxLength
     */
    public int getPasswordMaxLength() {
        return this.params.maxLength;
    }

    /**
     * set 密码输入框最大位数
     *
     * @param passwordMaxLength 密码输入框最大位数
     */
    public void setPasswordMaxLength(int passwordMaxLength) {
        // This replaces any input filters already on the view with a single length filter.
        // onInsertCharacters also stops updating the display once the displayed text reaches this
        // length.
        this.params.maxLength = passwordMaxLength;
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordMaxLength)});
    }

    /**
     * get键盘的类型
     *
     * @return the keyboardType
     */
    public int getKeyBoardType() {
        // Any keyboard type other than NUMBER_KEYBOARD, including the login layout, reports
        // COMPLETE_KEYBOARD.
        if (this.params.keyboardType == SIPKeyboardType.NUMBER_KEYBOARD) {
            return NUMBER_KEYBOARD;
        }
        return COMPLETE_KEYBOARD;
    }

    /**
     * set键盘的类型
     *
     * @param keyboardType 键盘的类型
     */
    public void setKeyBoardType(int keyboardType) {
        // The previous type is saved before it is overwritten, so that the visible layout is
        // swapped only when the type really changes.
        SIPKeyboardType prevKeyboardType = this.params.keyboardType;
        this.params.keyboardType = keyboardType == NUMBER_KEYBOARD ? SIPKeyboardType.NUMBER_KEYBOARD
                : SIPKeyboardType.QWERT_KEYBOARD;
        // LOGIN_KEYBOARD gives the qwerty layout with keyOrderFixed set. showKeyboard then also
        // builds the number layout and applies disorder to it.
        if (keyboardType == LOGIN_KEYBOARD) {
            this.params.keyOrderFixed = true;
        } else {
            this.params.keyOrderFixed = false;
        }
        // An open keyboard is dismissed before its layout changes, so the new layout takes effect
        // the next time the keyboard is shown.
        this.hideSecurityKeyBoard();
        this.ensureKeyboard();
        SipKeyboard keyboard = this.keyboard;
        SIPKeyboardType newKeyboardType = keyboardType == NUMBER_KEYBOARD ? SIPKeyboardType.NUMBER_KEYBOARD
                : SIPKeyboardType.QWERT_KEYBOARD;
        // Example: going from NUMBER_KEYBOARD to LOGIN_KEYBOARD (2) maps to QWERT_KEYBOARD, which
        // differs, so the qwerty layout becomes current. Going from COMPLETE_KEYBOARD to
        // LOGIN_KEYBOARD only changes keyOrderFixed and keeps the same layout.
        if (prevKeyboardType != newKeyboardType) {
            if (newKeyboardType == SIPKeyboardType.NUMBER_KEYBOARD) {
                keyboard.currentKeyboard = keyboard.getNumberKeyboard();
            } else {
                keyboard.currentKeyboard = keyboard.getQwertyKeyboard();
            }
            keyboard.applyKeyboardState();
        }
    }

    /**
     * get 设置密码强度输入提示信息文本框
     *
     * @return the matchRegex
     */
    public String getPasswordRegularExpression() {
        return this.params.matchRegex;
    }

    /**
     * set 设置密码强度输入提示信息文本框
     *
     * @param passwordRegularExpression 密码强度输入提示信息文本框
     */
    public void setPasswordRegularExpression(String passwordRegularExpression) {
        // The pattern is stored even when no keyboard exists. A CodeException from the keyboard is
        // logged and swallowed, unlike in setRandomKey_S.
        this.params.matchRegex = passwordRegularExpression;
        if (this.keyboard != null) {
            try {
                this.keyboard.setMatchRegex(passwordRegularExpression);
            } catch (CodeException e) {
                MLog.traceError("error in SipBox.setPasswordRegularExpression(): CodeException:"
                        + e.getCode() + e.getMessage());
            }
        }
    }

    /**
     * set 服务器下发的随机数, "\n"分割的批量操作
     *
     * @param s_Base64RandomKey 服务器下发的随机数, "\n"分割的批量操作
     */
    public void setRandomKey_S(String s_Base64RandomKey) throws CodeException {
        // The stored cipher type selects the second argument. Value 2 passes -1, value 5 passes 5,
        // and every other value passes 0. For example,
        // SIPKIT_SERVER_RANDOM_CIPHER_TYPE_SM4_OPEN_PLATFORM (5) matches
        // Algorithm_SM2_OPEN_PLATFORM and passes 5.
        if (getCipherType() == Algorithm_RSA_OPEN_PLATFORM) {
            setRandomKey_S(s_Base64RandomKey, -1);
        } else if (getCipherType() == Algorithm_SM2_OPEN_PLATFORM) {
            setRandomKey_S(s_Base64RandomKey, 5);
        } else {
            setRandomKey_S(s_Base64RandomKey, 0);
        }
    }

    /**
     * 设置服务器下发的随机数, "\n"分割的批量操作，传入加密算法
     *
     * @param s_Base64RandomKey 服务器下发的随机数
     * @param sipkit_cipher     加密算法
     * @throws CodeException
     */
    public void setRandomKey_S(String s_Base64RandomKey, int sipkit_cipher) throws CodeException {
        // A null or empty server random throws. Otherwise it is stored in params.serverRandom,
        // which getValue checks, before the keyboard is updated. A keyboard error here is logged
        // and rethrown.
        if (s_Base64RandomKey == null || s_Base64RandomKey.length() <= 0) {
            throw new CodeException(-536805372, "serverRandom can not be null");
        }
        this.params.serverRandom = s_Base64RandomKey;
        // The cipher type is stored next to the random value, so params holds both even when no
        // keyboard exists to receive them.
        this.params.serverRandomCipherType = sipkit_cipher; // 加密算法类型
        if (this.keyboard != null) {
            try {
                this.keyboard.setServerRandom(s_Base64RandomKey, sipkit_cipher);
            } catch (CodeException e) {
                MLog.traceError("error in SipBox.setRandomKey_S(): CodeException:" + e.getCode()
                        + e.getMessage());
                throw e;
            }
        }
    }

    public CFCASipDelegator getSipDelegator() {
        return this.delegate;
    }

    /**
     * set 设置信安委托类
     *
     * @param sipDelegator 设置信安委托类
     */
    public void setSipDelegator(CFCASipDelegator sipDelegator) {
        // The delegate may stay null. The keyboard callbacks below check for that, but
        // clickDoneButton calls it directly.
        this.delegate = sipDelegator;
    }

    /**
     * get 控制源码是否随距显示
     *
     * @return the isRandomized
     */
    public boolean getSourceTextSwitcher() {
        return this.params.randomized;
    }

    /**
     * set 控制源码是否随距显示
     *
     * @param isRandomized 控制源码是否随距显示
     */
    public void setSourceTextSwitcher(boolean isRandomized) {
        // When false, each typed character is shown only as a mask character. When true,
        // onInsertCharacters shows the character itself for MASK_DELAY_MS before masking it.
        this.params.randomized = isRandomized;
    }

    /**
     * get 控制键盘是否支持动画效果
     *
     * @return the isSecureMode
     */
    public boolean getKeyAnimationSwitcher() {
        return this.params.secureMode;
    }

    /**
     * The flag goes to keyboard.setRandomizeKeys, and it is also passed as secureMode when
     * onConfigurationChanged rebuilds the layouts.
     */
    public void setKeyAnimationSwitcher(boolean isSecureMode) {
        this.params.secureMode = isSecureMode;
        this.ensureKeyboard();
        this.keyboard.setRandomizeKeys(isSecureMode);
    }

    /**
     * 判断输入框中的值是否相等
     *
     * @param sipBox The another SipBox
     * @return The boolean result of compare
     * @throws CodeException Get the inner encrypt message error
     */
    public boolean isInputEqualToAnother(SipBox sipBox) throws CodeException {
        // Returns false unless both boxes' params, and this box's keyboard params, have
        // showKeyboard set. The comparison runs in native code on the two cryptor handles, so no
        // plaintext reaches Java. A non-zero native error code throws.
        boolean eq = false;
        if (this.params.showKeyboard && sipBox.params.showKeyboard) {
            SipKeyboard keyboard = this.keyboard;
            SipKeyboard otherKeyboard = sipBox.keyboard;
            if (keyboard.sipParams.showKeyboard) {
                SipCryptor cryptor = keyboard.cryptor;
                SipCryptor otherCryptor = otherKeyboard.sipParams.showKeyboard ? otherKeyboard.cryptor : null;
                long otherHandle = otherCryptor.handle;
                JniResult jniResult = SipCryptorJni.CheckInputValueMatch(cryptor.handle, otherHandle);
                if (jniResult.getErrorCode() != 0) {
                    throw new CodeException(jniResult.getErrorCode(),
                            "error in SipCryptor.CheckInputValueMatch()");
                }
                eq = jniResult.getBoolResult();
            }
        }
        return eq;
    }

    /**
     * Clear the input text
     */
    public void clearText() {
        if (this.keyboard != null) {
            try {
                // The native buffer is cleared only when showKeyboard is set. If that call fails,
                // the exception skips the reset of inputLength and is then only logged.
                if (this.keyboard.sipParams.showKeyboard) {
                    JniResult jniResult = SipCryptorJni.ClearAllCharacters(this.keyboard.cryptor.handle);
                    if (jniResult.getErrorCode() != 0) {
                        throw new CodeException(jniResult.getErrorCode(),
                                "error in SipCryptor.ClearAllCharacters()");
                    }
                }
                this.keyboard.inputLength = 0;
            } catch (CodeException e) {
                MLog.traceError("error in SipBox.clearText(): CodeException:" + e.getCode()
                        + e.getMessage());
            }
        }

        // The displayed mask text is cleared in every case, even when no keyboard exists or the
        // native clear failed.
        Editable editable = this.getText();
        int len = this.getText().toString().length();
        if (editable.length() > 0) {
            editable.delete(0, len);
        }
        // Remove last character mask task
        handler.removeCallbacks(this.maskRunnable);
    }

    /**
     * 显示键盘
     *
     * @return 是否执行了显示
     */
    private boolean showKeyboard() {
        // Returns false and does nothing when the keyboard is already visible. Otherwise it closes
        // the system input method, builds any missing layouts, applies disorder and asks the
        // keyboard to update.
        final SipBox box = this;
        if ((this.keyboard == null) || (!keyboard.visible)) {
            this.setCursorVisible(true);
            this.hideSecurityKeyBoard();
            this.ensureKeyboard();
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(box.getWindowToken(), 0);
            }
            SipKeyboard keyboard = this.keyboard;
            keyboard.updateSwitchLabel();
            if (!keyboard.visible) {
                // For the qwerty path, both the qwerty and the symbol layouts are built, because
                // the user can switch between them. The disorder type used is the box's own
                // params.disorderType, or the static SipKeyboard.sDisorderType when that is null.
                if (keyboard.sipParams.keyboardType != SIPKeyboardType.NUMBER_KEYBOARD) {
                    if (keyboard.qwertyKeyboard == null) {
                        keyboard.getQwertyKeyboard();
                    }
                    if (keyboard.symbolKeyboard == null) {
                        keyboard.getSymbolKeyboard();
                    }
                    keyboard.qwertyKeyboard.applyDisorder(keyboard.sipParams.disorderType == null
                            ? SipKeyboard.sDisorderType : keyboard.sipParams.disorderType);
                    keyboard.symbolKeyboard.applyDisorder(keyboard.sipParams.disorderType == null
                            ? SipKeyboard.sDisorderType : keyboard.sipParams.disorderType);
                    // In login mode the number layout also gets disorder applied, even though the
                    // current layout is qwerty.
                    if (keyboard.sipParams.keyOrderFixed) {
                        if (keyboard.numberKeyboard == null) {
                            keyboard.getNumberKeyboard();
                        }
                        keyboard.numberKeyboard.applyDisorder(keyboard.sipParams.disorderType == null
                                ? SipKeyboard.sDisorderType : keyboard.sipParams.disorderType);
                    }
                } else {
                    if (keyboard.numberKeyboard == null) {
                        keyboard.getNumberKeyboard();
                    }
                    keyboard.numberKeyboard.applyDisorder(keyboard.sipParams.disorderType == null
                            ? SipKeyboard.sDisorderType : keyboard.sipParams.disorderType);
                }
                keyboard.sendUpdateMessage();
            }
            // The cursor is hidden now and turned back on 500 ms later. A background thread
            // sleeps, then posts message what = 1 carrying this box to the static handler, which
            // calls setCursorVisible(true) on the UI thread. An interrupt skips that message.
            this.setCursorVisible(false);
            // 延迟显示光标
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = box;
                        handler.sendMessage(msg);
                    } catch (InterruptedException ex) {
                    }
                }
            }).start();

            return true;
        }
        return false;
    }

    /**
     * 重写onCreateInputConnection 主动隐藏软键盘
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The input connection from EditText is kept, but the system soft keyboard is hidden each
        // time a connection is created, so only the secure keyboard appears. This is skipped when
        // activity is null.
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) this.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
            }
        }
        return ic;
    }

    /**
     * 隐藏安全键盘
     */
    public void hideSecurityKeyBoard() {
        // Does nothing when the keyboard was never created or is already hidden.
        if (this.keyboard != null && this.keyboard.visible) {
            this.keyboard.requestDismiss();
        }
    }

    /**
     * 点击完成
     */
    public void clickDoneButton() {
        // Needs setSipDelegator to have been called first, because the delegate is used here
        // without a null check.
        this.delegate.afterClickDown(this);
    }

    /**
     * get键盘加密后密文和随机数
     */
    public SipResult getValue() throws CodeException {
        // The server random must have been set through setRandomKey_S, or this throws. It also
        // throws when keyboard.inputLength is below the minimum stored by setPasswordMinLength,
        // and it returns null when no keyboard exists or its showKeyboard flag is unset.
        if (this.params.serverRandom == null || this.params.serverRandom.length() <= 0) {
            throw new CodeException(-536805372, "serverRandom can not be null");
        }
        EncryptResult result = null;
        if (this.keyboard != null) {
            SipKeyboard keyboard = this.keyboard;
            if (keyboard.sipParams.showKeyboard) {
                if (keyboard.sipParams.minLength > keyboard.inputLength) {
                    throw new CodeException(-1342111737, "input is shorter than minLength");
                }
                result = new EncryptResult();
                // The ciphertext comes from the native cryptor, encoded according to the
                // keyboard's outputValueType. It is followed by the encrypted client random, and
                // the returned SipResult carries both.
                JniResult jniResult = SipCryptorJni.GetEncryptedValue(keyboard.cryptor.handle, keyboard.sipParams.outputValueType);
                if (jniResult.getErrorCode() != 0) {
                    throw new CodeException(jniResult.getErrorCode(),
                            "error in SipCryptor.getEncryptedValue()");
                }
                result.encryptValue = jniResult.getStringResult();
                jniResult = SipCryptorJni.GetEncryptedClientRandom(keyboard.cryptor.handle);
                if (jniResult.getErrorCode() != 0) {
                    throw new CodeException(jniResult.getErrorCode(),
                            "error in SipCryptor.getEncryptedClientRandom()");
                }
                result.encryptRandomNum = jniResult.getStringResult();
            }
            if (result == null) {
                return null;
            }
            SipResult re = new SipResult();
            re.encryptedValue = result.encryptValue;
            re.encryptedClientRandom = result.encryptRandomNum;
            return re;
        }
        return null;
    }

    /**
     * Maps each byte to one char in the range 0 to 255. For example, the byte 0xE4 is -28 as a
     * Java byte, and -28 & 0xFF gives 228, which becomes char U+00E4.
     */
    public String bytesToString(byte[] bArray) {
        StringBuffer strBuf = new StringBuffer();
        for (byte b : bArray) {
            // 先做位于 0xFF 的"与"操作,消除负数提升位数的影响.
            strBuf.append((char) (b & 0xFF));
        }
        return strBuf.toString();
    }

    @Override
    // 响应Keydown事件
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The centre key sets input type 0 while it is down, and onKeyUp restores it. The back key
        // is consumed only while the secure keyboard is visible, so that press closes the keyboard
        // instead of reaching the activity.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                this.setInputType(DEFAULT_VALUE);
                this.setSelection(this.getText().length());
                break;
            case KeyEvent.KEYCODE_BACK:
                if (this.keyboard != null && this.keyboard.visible) {
                    this.hideSecurityKeyBoard();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 方向键中间确认键抬起时显示安全键盘
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        // When the centre key is released, the keyboard opens, sInputType is restored and the
        // caret moves to the end of the text.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            this.showKeyboard();
            this.setInputType(sInputType);
            this.setSelection(this.getText().length());
        }
        return super.onKeyUp(keyCode, msg);

    }

    // 复写这个方法 屏蔽掉菜单键的长按事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Long presses of the menu key are consumed and never reach EditText.
        if (event.isLongPress() && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 键盘输入
     */
    @Override
    public void onInsertCharacters(String newText) {
        // The length check uses the displayed text, not keyboard.inputLength, so the display stops
        // growing once it holds maxLength characters.
        int currentLength = this.getText().length();
        if (currentLength >= this.params.maxLength) {
            return;
        }
        if (!this.params.randomized) {
            this.appendMaskedText(MASK_CHAR);
        } else {
            // Remove last delay task
            handler.removeCallbacks(this.maskRunnable);
            // Mask all characters
            this.maskText();
            // instead of a mask text
            this.appendMaskedText(newText);
            // Start mask char job
            handler.postDelayed(this.maskRunnable, MASK_DELAY_MS);
        }
    }

    /**
     * 删除最后一个字符
     */
    @Override
    public void onLastCharacterDeleted() {
        // The length check happens on the caller's thread, while the deletion runs on the UI
        // thread against the Editable captured here.
        final Editable editable = this.getText();
        if (editable.length() > 0) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editable.delete(editable.length() - 1, editable.length());
                }
            });
        }
    }

    /**
     * Keyboard callback, forwarded to the delegate with this box when one is set.
     */
    @Override
    public void afterClickDown() {
        if (this.delegate != null) {
            this.delegate.afterClickDown(this);
        }
    }

    /**
     * keyboardBottom, which is the keyboard height plus 45dp, lets the delegate make room before
     * the keyboard appears.
     */
    @Override
    public void onKeyboardShown() {
        if (this.delegate != null) {
            this.delegate.beforeKeyboardShow(this, this.keyboardBottom);
        }
    }

    /**
     * Does nothing when the field is empty. Otherwise it replaces all displayed text with
     * getInputLength() mask characters and puts the caret at the end.
     */
    private void maskText() {
        if (this.getText().length() <= 0) {
            return;
        }

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mask all characters
                SipBox.this.setText(repeatString(
                        SipBox.this.getInputLength(),
                        MASK_CHAR));
                SipBox.this.setSafeSelection(SipBox.this.getInputLength());
            }
        });
    }

    /**
     * Uses keyboard.inputLength, which requires a keyboard, when params.showKeyboard is set.
     * Otherwise it uses the length of the displayed text.
     */
    private int getInputLength() {
        return this.params.showKeyboard ? this.keyboard.inputLength : this.getText().length();
    }

    /**
     * Builds getInputLength() - 1 mask characters followed by newText, so the total length matches
     * the input only if the new character is already counted. With an input length of 0 or less,
     * nothing is changed.
     */
    private void appendMaskedText(final String newText) {
        final SipBox box = this;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SipBox.this.getInputLength() <= 0) {
                    return;
                }
                // The last char input is shown, and the other characters are
                // masked
                String maskedText = String.format("%s%s",
                        repeatString(box.getInputLength() - 1, MASK_CHAR),
                        newText);
                SipBox.this.setText(maskedText);
                SipBox.this.setSafeSelection(SipBox.this.getInputLength());
            }
        });
    }

    /**
     * A count of 0 or less yields an empty string. repeatString(3, MASK_CHAR) yields three mask
     * characters.
     */
    private static String repeatString(int count, String with) {
        StringBuilder sbuf = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sbuf.append(with);
        }
        return sbuf.toString();
    }

    /**
     * Clamps the position to the range from 0 to the text length. For example, 5 with a
     * three-character text becomes 3, and -1 becomes 0. Any IndexOutOfBoundsException that still
     * occurs is logged rather than thrown.
     */
    private void setSafeSelection(int selection) {
        // avoid Exception: Selection out of range
        int position = Math.min(Math.max(selection, 0),
                this.getText().length());
        try {
            this.setSelection(position);
        } catch (IndexOutOfBoundsException e) {
            MLog.traceError(String.format("setSelection %d failed: %s",
                    position, e.getLocalizedMessage()), SipBox.class);
        }
    }

    @Override
    public void onKeyboardDismiss() {
        if (this.delegate != null) {
            this.delegate.afterKeyboardHidden(this, this.keyboardBottom);
        }
    }

    /**
     * One of the three listeners that initialize installs in place of the EditText defaults.
     */
    class ClickListener implements View.OnClickListener {
        private SipBox owner = SipBox.this;

        @Override
        public void onClick(View v) {
            if (this.owner.isShown()) {
                return;
            }
            this.owner.showKeyboard();
        }
    }

    /**
     * Gaining focus shows this box's keyboard and losing it hides the keyboard, so moving focus
     * between two SipBoxes hands the keyboard from one to the other.
     */
    class FocusChangeListener implements View.OnFocusChangeListener {
        private SipBox owner = SipBox.this;

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                this.owner.hideSecurityKeyBoard();
            } else {
                this.owner.showKeyboard();
            }
        }
    }

    /**
     * Returns true, which consumes every touch, so EditText's own touch handling such as caret
     * placement and text selection never runs. The caret is always forced to the end.
     */
    class TouchListener implements View.OnTouchListener {
        private SipBox owner = SipBox.this;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            this.owner.setInputType(DEFAULT_VALUE);
            // An unfocused box only requests focus here, and the focus listener then shows the
            // keyboard. A box that already has focus shows the keyboard directly.
            if (!v.isFocused()) {
                v.requestFocus();
            } else {
                this.owner.showKeyboard();
            }
            this.owner.setInputType(sInputType);
            this.owner.setSelection(this.owner.getText().length());
            return true;
        }
    }

    /**
     * <h1>功能：设置键盘背景颜色</h1>
     *
     * @param nKeyboardBackgroundColor 键盘背景颜色
     */
    public void setKeyboardBackgroundColor(int nKeyboardBackgroundColor) {
        // The colour is stored in params. The keyboard's views are recoloured only when its
        // titleBar exists.
        this.params.keyboardBackgroundColor = nKeyboardBackgroundColor;
        this.ensureKeyboard();
        if (null != keyboard.titleBar) {
            keyboard.keyboardView.setBackgroundColor(nKeyboardBackgroundColor);
            keyboard.keyboardContainer.setBackgroundColor(nKeyboardBackgroundColor);
        }
    }

    /**
     * <h1>功能：设置普通按键背景颜色及字体颜色</h1>
     *
     * @param nBackgroundColorId 普通按键背景颜色
     * @param nLabelColorId      普通按键字体颜色
     */
    public void setNormalKeyBackgroundColor(int nBackgroundColorId, int nLabelColorId) {
        // Only layouts that are already built are recoloured. The colours are also kept in params,
        // and onConfigurationChanged passes them to the layouts it rebuilds. reset() is then
        // called on the keyboard view.
        this.params.keyBackgroundColor = nBackgroundColorId;
        this.params.keyTextColor = nLabelColorId;
        this.ensureKeyboard();
        if (null != this.keyboard.qwertyKeyboard) {
            this.keyboard.qwertyKeyboard.setNormalIcons(nBackgroundColorId, nLabelColorId);
        }
        if (null != this.keyboard.symbolKeyboard) {
            this.keyboard.symbolKeyboard.setNormalIcons(nBackgroundColorId, nLabelColorId);
        }
        if (null != this.keyboard.numberKeyboard) {
            this.keyboard.numberKeyboard.setNormalIcons(nBackgroundColorId, nLabelColorId);
        }
        this.keyboard.keyboardView.reset();
    }

    /**
     * <h1>功能：设置功能按键背景颜色及字体颜色</h1>
     *
     * @param nBackgroundColorId 功能按键背景颜色
     * @param nLabelColorId      功能按键字体颜色
     */
    public void setFunctionKeyBackgroundColor(int nBackgroundColorId, int nLabelColorId) {
        // These colours are stored as keyPressedColor and keyLabelColor. They are the third and
        // fourth colour arguments when onConfigurationChanged rebuilds the layouts.
        this.params.keyPressedColor = nBackgroundColorId;
        this.params.keyLabelColor = nLabelColorId;
        this.ensureKeyboard();
        if (null != this.keyboard.qwertyKeyboard) {
            this.keyboard.qwertyKeyboard.setShiftedIcons(nBackgroundColorId, nLabelColorId);
        }
        if (null != this.keyboard.symbolKeyboard) {
            this.keyboard.symbolKeyboard.setShiftedIcons(nBackgroundColorId, nLabelColorId);
        }
        if (null != this.keyboard.numberKeyboard) {
            this.keyboard.numberKeyboard.setShiftedIcons(nBackgroundColorId, nLabelColorId);
        }
        this.keyboard.keyboardView.reset();
    }

    /**
     * <h1>功能：设置键盘标题颜色</h1>
     *
     * @param szTitle          键盘标题
     * @param nKeyboadTitleRes 标题颜色
     */
    public void setKeyboardTitle(String szTitle, int nKeyboadTitleRes) {
        // A null title leaves the current text in place, but the colour is still applied when the
        // title view exists.
        this.ensureKeyboard();
        if (null != this.keyboard.titleView) {
            if (null != szTitle) {
                this.keyboard.titleView.setText(szTitle);
            }
            this.keyboard.titleView.setTextColor(nKeyboadTitleRes);
        }
    }

    /**
     * <h1>功能：设置完成按键title</h1>
     *
     * @param szDoneTitle 完成按键title
     */
    public void setDoneKeyTitle(String szDoneTitle) {
        this.ensureKeyboard();
        if (null != this.keyboard.doneButton) {
            if (null != szDoneTitle) {
                this.keyboard.doneButton.setText(szDoneTitle);
            }
        }
    }

    /**
     * <h1>功能：设置完成按键title的颜色</h1>
     *
     * @param nDoneKeyTitleColor 完成按键title的颜色
     */
    public void setDoneKeyTitleColor(int nDoneKeyTitleColor) {
        // The same colour is applied to both the done button and the switch button, each only when
        // it exists.
        this.ensureKeyboard();
        if (null != this.keyboard.doneButton) {
            this.keyboard.doneButton.setTextColor(nDoneKeyTitleColor);
        }
        if (null != this.keyboard.switchButton) {
            this.keyboard.switchButton.setTextColor(nDoneKeyTitleColor);
        }

    }

    /**
     * <h1>功能：字符弹窗背景色</h1>
     *
     * @param nPopViewBgColor 字符弹窗背景色
     */
    public void setPopViewBackgroundColor(int nPopViewBgColor) {
        // The colour is stored in params and also applied directly to the key preview popup when
        // it exists.
        this.params.popViewBackgroundColor = nPopViewBgColor;
        this.ensureKeyboard();
        if (null != this.keyboard.keyPreview) {
            this.keyboard.keyPreview.setBackgroundColor(nPopViewBgColor);
        }
    }

    /**
     * <h1>功能：设置是否需要数字乱序</h1>
     *
     * @param isDisOrderNumber 是否数字乱序
     */
    public void setIsDisorderNumber(boolean isDisOrderNumber) {

        // This per-box setting takes priority over the static type from setKeyboardDisorder. It is
        // read by showKeyboard and by onConfigurationChanged.
        if (isDisOrderNumber) {
            this.params.disorderType = DisorderType.ONLY_DIGITAL;
        } else {
            this.params.disorderType = DisorderType.NONE;
        }
        this.ensureKeyboard();
    }

    /**
     * <h1>功能：设置键盘动画效果是否显示</h1>
     *
     * @param isShowWithSecurity 是否显示键盘动画
     */
    public void setIsKeyBoardShowWithSecurity(boolean isShowWithSecurity) {
        // The keyboard's window parameters are rebuilt here so the new touchFeedback value is used
        // by the window objects the keyboard holds from now on.
        this.params.touchFeedback = isShowWithSecurity;
        this.ensureKeyboard();
        this.keyboard.keyboardWindowParams = this.keyboard.createKeyboardWindowParams();
        this.keyboard.coverWindowParams = this.keyboard.createCoverWindowParams();
    }

    /**
     * <h1>功能：设置键盘外点击是否会取消键盘</h1>
     *
     * @param isOutSideDisappear 是否键盘外点击会取消键盘
     */
    public void setOutsideDisappear(boolean isOutSideDisappear) {
        this.params.disappearOutside = isOutSideDisappear;
        this.ensureKeyboard();
    }

    /**
     * <h1>功能：是否需要开启键盘播放功能</h1>
     *
     * @param isAccessibilityEnable 是否开启辅助功能
     */
    public void setIsAccessibilityEnable(boolean isAccessibilityEnable) {
        this.params.autoHide = isAccessibilityEnable;
    }

    /**
     * <h1>功能：配置键盘可以访问性功能的类型</h1>
     * <p>
     * ACCESSIBILITY_TYPE_SUPPORT_HEADPHONE_ONLY 链接耳机可使用播放功能
     * ACCESSIBILITY_TYPE_DEFAULT 键盘按键播放功能
     *
     * @see SipBox#setIsAccessibilityEnable(boolean) 键盘播放功能的开关方法
     */
    public void setAccessibilityType(int type) {
        // Takes ACCESSIBILITY_TYPE_SUPPORT_HEADPHONE_ONLY (0) or ACCESSIBILITY_TYPE_DEFAULT (1),
        // and only stores it in params.
        this.params.accessibilityType = type;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // 得到屏幕尺寸
        Context context = getContext();
        // Recomputes the sizes from the new orientation. If the keyboard is visible, the delegate
        // hears the new keyboardBottom before the layouts are rebuilt.
        this.computeKeyboardSize(context);
        int screenWidth = this.keyboardWidth;
        int screenHeight = this.keyboardHeight;
        if (null != keyboard) {
            if (null != this.delegate && keyboard.visible) {
                delegate.beforeKeyboardShow(this, keyboardBottom);
            }
            this.keyboard.screenWidth = screenWidth;
            this.keyboard.screenHeight = screenHeight;
            // The qwerty input status is saved before the layouts are replaced, so it can be
            // restored on the rebuilt qwerty layout.
            this.keyboard.lastInputStatus = this.keyboard.keyboardView.inputStatus;

            // Only layouts that were already built are recreated, using the new size, secureMode
            // and the four stored colours. Layouts never built stay null.
            if (null != keyboard.qwertyKeyboard) {// 全键盘
                keyboard.qwertyKeyboard = new KeyboardView(SIPKeyboardType.QWERT_KEYBOARD,
                        keyboard.screenWidth, keyboard.screenHeight,
                        keyboard.sipParams.secureMode, KeyboardLayouts.createQwertyLayout(
                        keyboard.screenWidth, keyboard.screenHeight),
                        keyboard.sipParams.keyBackgroundColor, keyboard.sipParams.keyTextColor,
                        keyboard.sipParams.keyPressedColor, keyboard.sipParams.keyLabelColor);
            }
            if (null != keyboard.symbolKeyboard) {// 符号键盘
                keyboard.symbolKeyboard = new KeyboardView(SIPKeyboardType.SYMBOL_KEYBOARD,
                        keyboard.screenWidth, keyboard.screenHeight,
                        keyboard.sipParams.secureMode, KeyboardLayouts.createSymbolLayout(
                        keyboard.screenWidth, keyboard.screenHeight),
                        keyboard.sipParams.keyBackgroundColor, keyboard.sipParams.keyTextColor,
                        keyboard.sipParams.keyPressedColor, keyboard.sipParams.keyLabelColor);
            }
            if (null != keyboard.numberKeyboard) {// 数字键盘
                keyboard.numberKeyboard = new KeyboardView(SIPKeyboardType.NUMBER_KEYBOARD,
                        keyboard.screenWidth, keyboard.screenHeight,
                        keyboard.sipParams.secureMode, KeyboardLayouts.createNumberLayout(
                        keyboard.screenWidth, keyboard.screenHeight),
                        keyboard.sipParams.keyBackgroundColor, keyboard.sipParams.keyTextColor,
                        keyboard.sipParams.keyPressedColor, keyboard.sipParams.keyLabelColor);
            }

            // The type is read from the old current layout and then used to select the rebuilt
            // layout of the same type. Only the qwerty layout gets its saved input status back.
            SIPKeyboardType curType = keyboard.currentKeyboard.keyboardType;
            if (curType == SIPKeyboardType.QWERT_KEYBOARD) {// 全键盘
                keyboard.currentKeyboard = keyboard.getQwertyKeyboard();
                keyboard.currentKeyboard.setInputStatus(keyboard.lastInputStatus);
            } else if (curType == SIPKeyboardType.NUMBER_KEYBOARD) {// 数字键盘
                keyboard.currentKeyboard = keyboard.getNumberKeyboard();
            } else if (curType == SIPKeyboardType.SYMBOL_KEYBOARD) {// 符号键盘
                keyboard.currentKeyboard = keyboard.getSymbolKeyboard();
            }

            // Any resolved disorder type other than NONE is applied as ONLY_DIGITAL. The box's own
            // type is used when set, and the static type otherwise.
            if ((null != keyboard.sipParams.disorderType && DisorderType.NONE != keyboard.sipParams.disorderType)
                    || (null == keyboard.sipParams.disorderType && DisorderType.NONE != SipKeyboard.sDisorderType)) {// 乱序
                keyboard.currentKeyboard.applyDisorder(DisorderType.ONLY_DIGITAL);
            } else {
                keyboard.currentKeyboard.applyDisorder(DisorderType.NONE);
            }
            keyboard.keyboardView.setKeyboard(keyboard.currentKeyboard);
        }
    }

    /**
     * 根据关键字，获取控件可输入的最短和最长值
     *
     * @param keyWords A string array contain keywords
     * @return The arrays of int contain the minLengthFlags, minInputLen and maxInputLen
     */
    public CFCACipherAttribute getCipherAttributeWithKeyWords(
            String[] keyWords) throws CodeException {
        JniResult jniResult;
        // Needs a keyboard, because its cryptor handle is used without a null check. A non-zero
        // native error code throws.
        jniResult = SipCryptorJni.GetCipherAttributeWithKeyWords(keyboard.cryptor.handle, keyWords);
        if (jniResult.getErrorCode() != 0) {
            throw new CodeException(jniResult.getErrorCode(),
                    "error in SipCryptor.getCipherAttributeWithKeyWords()");
        }

        int[] cipherRs = jniResult.getIntArrayResult();
        // The native int array holds a flag, a minimum and a maximum length. For example, {1, 6,
        // 20} gives (true, 6, 20), and a flag of 0 gives false.
        return new CFCACipherAttribute(cipherRs[0] != 0 ? true : false, cipherRs[1], cipherRs[2]);
    }

    public static int getVersion() {
        return version;
    }

}
