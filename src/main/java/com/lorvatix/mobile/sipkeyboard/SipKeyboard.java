/*
 * Builds and drives an on-screen keyboard that lives in its own application windows: a vertical
 * container with a title bar (title, done and switch buttons) above a MainKeyboardView, plus a
 * full-screen, untouchable cover window that hosts the key preview popup. Key events arrive
 * through the MainKeyboardView.KeyboardListener callbacks. Typed characters go to the native
 * SipCryptor through its handle when sipParams.showKeyboard is set, are counted in inputLength and
 * are reported to the KeyboardCallback. Three KeyboardView layouts are created lazily and swapped
 * into currentKeyboard, and applyKeyboardState reapplies disorder, enabled state and the switch
 * label after each swap. Showing and hiding are posted as messages 1 and 2 to a handler built on
 * the main looper, and accessibility output is sent only while isAccessibilityActive allows it.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatix.mobile.boc.mlog.CodeException;
import com.lorvatix.mobile.boc.mlog.MLog;
import com.lorvatix.mobile.keyboard.ScreenSizes;
import com.lorvatix.mobile.keyboard.ScreenUtil;
import com.lorvatix.mobile.keyboard.WeakHandler;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;

import java.util.Locale;

public class SipKeyboard implements MainKeyboardView.KeyboardListener {
  private static final String TAG = SipKeyboard.class.getSimpleName();
  /**
   * Gap in dp left between the bottom of the key preview and the top of the pressed key.
   */
  private static final int POPUP_MARGIN_DP = 3;
  private static final int DONE_BUTTON_SIZE_DP = 44;
  private static final int SWITCH_BUTTON_SIZE_DP = 44;
  private static final int DEFAULT_FLAG_ONE = 1;
  /**
   * Used as the divisor 2 when the preview is centred over a key, and as a multiplier of the
   * scaled unit near the right screen edge.
   */
  private static final int DEFAULT_FLAG_TWO = 2;
  private static boolean sInitialized;
  private static final int DONE_TEXT_COLOR = 0xFF2D70ED;
  private static int sCounter;
  private static int sKeyboardCount = 1;
  private static final int TIP_WEAR_HEADSET = 0;
  private static final int TIP_KEYBOARD_HIDDEN = 1;
  private static final int TIP_INPUT_OK = 2;
  private static final int TIP_DELETED = 3;
  private static final int TIP_KEYBOARD_SWITCHED = 4;
  private static final int TIP_UPPERCASE_SWITCHED = 5;
  private static final int TIP_LOWERCASE_SWITCHED = 6;
  private static final int TIP_CLEARED = 7;
  /**
   * Height in dp of the title bar row above the keys.
   */
  private static int TOP_BAR_HEIGHT_DP = 45;
  private static final int SIDE_MARGIN_DP = 15;
  /**
   * These four titles are shared by all instances and are read only when the buttons and title
   * view are built, so changing them later does not relabel views that already exist.
   */
  private static String sKeyboardTitle = "示例安全键盘";
  private static String sDoneKeyTitle = "完成";
  private static String sDigitSwitchTitle = "数字";
  private static String sLetterSwitchTitle = "字母";
  /**
   * Fallback disorder type, used wherever sipParams.disorderType is null.
   */
  public static DisorderType sDisorderType = DisorderType.NONE;
  /**
   * Spoken announcement texts keyed by the TIP_ constants, filled once in the static initializer.
   */
  private static final SparseArray<String> sTipTexts;
  /**
   * Created on the first press that qualifies for a preview, then reused for every later press and
   * hidden with GONE rather than removed.
   */
  public KeyPreview keyPreview;
  private final WindowManager windowManager;
  public final MainKeyboardView keyboardView;
  public final SipParams sipParams;
  public WindowManager.LayoutParams keyboardWindowParams;
  /**
   * Set only by showWindow and hideWindow; each of them checks it first, so a repeated show or
   * hide message never adds or removes the windows twice.
   */
  public boolean visible = false;
  /**
   * Count of characters accepted so far, kept between zero and sipParams.maxLength by the insert
   * and delete paths; it is the only length the Java side knows, because the characters themselves
   * go to the native cryptor.
   */
  public int inputLength = 0;
  /**
   * The three layouts stay null until their getter first runs; currentKeyboard always points at
   * one of them.
   */
  public KeyboardView qwertyKeyboard = null;
  public KeyboardView symbolKeyboard = null;
  public KeyboardView numberKeyboard = null;
  public KeyboardView currentKeyboard;
  public SipCryptor cryptor;
  public int screenWidth;
  public int screenHeight;
  public TextView titleView;
  public LinearLayout keyboardContainer;
  public TextView doneButton;
  public TextView switchButton;
  public RelativeLayout titleBar;
  public WindowManager.LayoutParams coverWindowParams;
  /**
   * Saved by resize so that the rebuilt letter layout keeps its upper or lower case state.
   */
  public MainKeyboardView.InputStatus lastInputStatus = MainKeyboardView.InputStatus.LOWER;
  private final Handler handler;
  private final Context context;
  /**
   * Root of the cover window; it holds the key preview and a placeholder view.
   */
  private final RelativeLayout popupContainer;
  private View placeholderView;
  private AccessibilityManager accessibilityManager;
  private final KeyboardCallback callback;

  /**
   * Builds the views and the cryptor in a fixed order; sipParams must be stored before
   * createKeyboardWindowParams runs, because that method reads sipParams.touchFeedback.
   */
  public SipKeyboard(Context context, KeyboardCallback callback, int screenWidth, int screenHeight, SipParams sipParams) {
    this.context = context;
    accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    this.sipParams = sipParams;
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    keyboardWindowParams = createKeyboardWindowParams();
    keyboardView = new MainKeyboardView(context);
    this.callback = callback;
    // Picks the starting layout from sipParams.keyboardType; each getter builds its layout on
    // first use.
    SIPKeyboardType keyboardType = sipParams.keyboardType;
    if (keyboardType == SIPKeyboardType.QWERT_KEYBOARD) {
      currentKeyboard = getQwertyKeyboard();
    } else if (keyboardType == SIPKeyboardType.NUMBER_KEYBOARD) {
      currentKeyboard = getNumberKeyboard();
    } else if (keyboardType == SIPKeyboardType.SYMBOL_KEYBOARD) {
      currentKeyboard = getSymbolKeyboard();
    }
    // At this point switchButton is still null, so the updateSwitchLabel call inside
    // applyKeyboardState returns early; the label is set later, when prepareAndShow calls
    // updateSwitchLabel.
    applyKeyboardState();
    keyboardContainer = new LinearLayout(this.context);
    keyboardContainer.setOrientation(LinearLayout.VERTICAL);
    keyboardContainer.setBackgroundColor(this.sipParams.keyboardBackgroundColor);
    RelativeLayout titleBar = new RelativeLayout(this.context);
    titleView = new TextView(this.context);
    titleView.setText(sKeyboardTitle);
    titleView.setTextColor(Color.BLACK);
    titleView.setFocusable(false);
    // setImportantForAccessibility needs API 16, so on older devices the title can still be read
    // out.
    if (Build.VERSION.SDK_INT >= 16) {
      titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
    {
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(/*width*/ViewGroup.LayoutParams.WRAP_CONTENT,/*height*/ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
      titleBar.addView(titleView,lp);
    };
    doneButton = new TextView(this.context);
    doneButton.setGravity(Gravity.CENTER);
    doneButton.setText(sDoneKeyTitle);
    doneButton.setClickable(true);
    doneButton.setOnClickListener(new DoneClickListener(this));
    doneButton.setTextColor(DONE_TEXT_COLOR);
    {
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(/*width*/ScreenUtil.dp2px(this.context, DONE_BUTTON_SIZE_DP),/*height*/ScreenUtil.dp2px(this.context, DONE_BUTTON_SIZE_DP));
      lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      lp.setMargins(0, 0, ScreenUtil.dp2px(this.context, SIDE_MARGIN_DP), 0);
      titleBar.addView(doneButton,lp);
    };
    switchButton = new TextView(this.context);
    switchButton.setGravity(Gravity.CENTER);
    switchButton.setText(sDigitSwitchTitle);
    switchButton.setClickable(true);
    switchButton.setOnClickListener(new ModeClickListener(this));
    switchButton.setTextColor(DONE_TEXT_COLOR);
    // Stays invisible until updateSwitchLabel finds sipParams.keyOrderFixed set.
    switchButton.setVisibility(View.INVISIBLE);
    {
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(/*width*/ScreenUtil.dp2px(this.context, DONE_BUTTON_SIZE_DP),/*height*/ScreenUtil.dp2px(this.context, DONE_BUTTON_SIZE_DP));
      lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      lp.setMargins(ScreenUtil.dp2px(this.context, SIDE_MARGIN_DP), 0, 0, 0);
      titleBar.addView(switchButton,lp);
    };
    this.titleBar = titleBar;
    if(this.titleBar.getParent() == null){
      keyboardContainer.addView(this.titleBar, new LinearLayout.LayoutParams(/*width*/ViewGroup.LayoutParams.MATCH_PARENT,/*height*/ScreenUtil.dp2px(this.context, TOP_BAR_HEIGHT_DP)));
    }
    // Gives the keys a margin of one scaled unit on the left, right and bottom, and none on top,
    // so they sit directly below the title bar.
    if(keyboardView.getParent() == null){
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.setMargins((int) ScreenSizes.getScaledUnit(this.context), 0, (int) ScreenSizes.getScaledUnit(this.context), (int) ScreenSizes.getScaledUnit(this.context));
      keyboardContainer.addView(keyboardView, lp);
    }
    // ACTION_OUTSIDE reaches this listener only because the keyboard window is added with
    // FLAG_WATCH_OUTSIDE_TOUCH.
    keyboardContainer.setOnTouchListener(new OuterTouchListener(this));
    handler = new KeyboardHandler(this, Looper.getMainLooper());
    popupContainer = new RelativeLayout(context);
    coverWindowParams = createCoverWindowParams();
    try {
      // initCryptor below leaves an existing cryptor untouched, so the cryptor is created only
      // once per construction.
      if (sipParams.showKeyboard) {
        cryptor = SipCryptor.createInstance();
      }
      initCryptor(this.sipParams.showKeyboard);
      // setRandomizeKeys sets currentKeyboard.enabled from secureMode, which is the same value
      // applyKeyboardState has already written.
      setRandomizeKeys(this.sipParams.secureMode);
      // This call has no effect when no cryptor exists, and a native error here is logged rather
      // than thrown.
      setKeyAlgType(this.sipParams.cipherType);
      // The server random goes to the cryptor with its cipher type.
      setServerRandom(this.sipParams.serverRandom, this.sipParams.serverRandomCipherType);
      // A non-empty space label is put on both the letter and symbol layouts, creating them if
      // needed, and the space key (code 32) of the current layout is redrawn.
      String config = this.sipParams.spaceLabel;
      if (config != null && !config.equals("")) {
        getQwertyKeyboard().setSpaceLabel(config);
        getSymbolKeyboard().setSpaceLabel(config);
        keyboardView.invalidateKey(currentKeyboard.getKeyByCode(32));
      }
      setMatchRegex(this.sipParams.matchRegex);
    } catch (CodeException e) {
      MLog.traceError(e.getLocalizedMessage());
    }
  }

  private SIPKeyboardType getKeyboardType() {
    return currentKeyboard.keyboardType;
  }

  /**
   * Affects only title and done views built after this call, because existing views keep the text
   * they were given.
   */
  public static void setTitleAndDoneKey(String title, String doneKey){
    sKeyboardTitle = title;
    sDoneKeyTitle = doneKey;
  }

  public static void setDisorderType(DisorderType type){
    sDisorderType = type;
  }

  /**
   * Repeats the constructor's cryptor and configuration steps with the current sipParams. When
   * showKeyboard is now false it releases the cryptor; Throwables from creating or releasing it
   * are only logged, while CodeExceptions from the later native setters reach the caller.
   */
  private void reloadConfig() throws CodeException{
    boolean visible = sipParams.showKeyboard;
    try {
      if (visible) {
        if(cryptor==null){
          cryptor = SipCryptor.createInstance();
        }
      } else {
        if(cryptor!=null){
          cryptor.release();
          cryptor = null;
        }
      }
    } catch (Throwable e) {
      MLog.traceError(e.getLocalizedMessage());
    }
    setRandomizeKeys(sipParams.secureMode);
    setKeyAlgType(sipParams.cipherType);
    setServerRandom(sipParams.serverRandom, sipParams.serverRandomCipherType);
    String config = sipParams.spaceLabel;
    if (config != null && !config.equals("")) {
      getQwertyKeyboard().setSpaceLabel(config);
      getSymbolKeyboard().setSpaceLabel(config);
      keyboardView.invalidateKey(currentKeyboard.getKeyByCode(32));
    }
    setMatchRegex(sipParams.matchRegex);
  }

  /**
   * The window sits at the bottom of the screen, full width and as tall as its content.
   * NOT_FOCUSABLE keeps input focus in the app window, NOT_TOUCH_MODAL lets touches outside reach
   * the windows behind, and WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE. FLAG_SECURE,
   * which blocks screenshots and display on non-secure screens, is added only when
   * sipParams.touchFeedback is true.
   */
  public WindowManager.LayoutParams createKeyboardWindowParams(){
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    if(sipParams.touchFeedback){
      layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
              | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
              | WindowManager.LayoutParams.FLAG_SECURE
              | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    }else{
      layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
              | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
              | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
    }
    layoutParams.format = PixelFormat.RGBA_8888;
    return layoutParams;
  }

  /**
   * The cover window fills the screen but is NOT_TOUCHABLE and uses a transparent format, so it
   * can draw the key preview above the keyboard without taking any touches.
   */
  public WindowManager.LayoutParams createCoverWindowParams(){
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    if(sipParams.touchFeedback){
      layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
              | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
              | WindowManager.LayoutParams.FLAG_SECURE;
    }else{
      layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
              | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }
    layoutParams.format = PixelFormat.TRANSPARENT;
    return layoutParams;
  }

  /**
   * Every disorder type other than NONE is collapsed to ONLY_DIGITAL here. For example, a null
   * sipParams.disorderType with sDisorderType NONE gives NONE, while any non-NONE sipParams value
   * gives ONLY_DIGITAL whatever sDisorderType holds. prepareAndShow, by contrast, passes the raw
   * type on.
   */
  public void applyKeyboardState() {
    keyboardView.setBackgroundColor(sipParams.keyboardBackgroundColor);
    if ((sipParams.disorderType != null && DisorderType.NONE != sipParams.disorderType) || sipParams.disorderType == null && sDisorderType != DisorderType.NONE) {
      currentKeyboard.applyDisorder(DisorderType.ONLY_DIGITAL);
    } else {
      currentKeyboard.applyDisorder(DisorderType.NONE);
    }
    keyboardView.setKeyboard(currentKeyboard);
    // disableUppercase is called each time the letter layout is applied, including on every switch
    // back to it.
    if (currentKeyboard.keyboardType == SIPKeyboardType.QWERT_KEYBOARD) {
      keyboardView.disableUppercase();
    }
    // Only the layout being shown gets the secureMode flag; the others get it when they are
    // applied later.
    currentKeyboard.enabled = sipParams.secureMode;
    updateSwitchLabel();
  }

  public void updateSwitchLabel() {
    // This null check lets the method run from the constructor before the title bar exists.
    if (switchButton == null) {
      return;
    }
    if (sipParams.keyOrderFixed) {
      switchButton.setVisibility(View.VISIBLE);
      // Symbol falls through to the letter case, so both show the digit title, matching
      // toggleKeyboardMode, which sends both of them to the number layout.
      switch (currentKeyboard.keyboardType) {
        case SYMBOL_KEYBOARD: {
        }
        case QWERT_KEYBOARD: {
          switchButton.setText(sDigitSwitchTitle);
          break;
        }
        case NUMBER_KEYBOARD: {
          switchButton.setText(sLetterSwitchTitle);
          break;
        }
      }
    } else {
      switchButton.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Builds a new container and title bar the same way the constructor does and replaces the field
   * references to them. keyboardView is added only if it has no parent, so it must first be
   * detached from any earlier container or the new container is left without keys.
   */
  private void buildViews(){
    keyboardContainer = new LinearLayout(context);
    keyboardContainer.setOrientation(LinearLayout.VERTICAL);
    keyboardContainer.setBackgroundColor(sipParams.keyboardBackgroundColor);
    RelativeLayout titleBar = new RelativeLayout(context);
    titleView = new TextView(context);
    titleView.setText(sKeyboardTitle);
    titleView.setTextColor(Color.BLACK);
    titleView.setFocusable(false);
    if (Build.VERSION.SDK_INT >= 16) {
      titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
    {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(/*width*/ViewGroup.LayoutParams.WRAP_CONTENT,/*height*/ViewGroup.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      titleBar.addView(titleView,params);
    };
    doneButton = new TextView(context);
    doneButton.setGravity(Gravity.CENTER);
    doneButton.setText(sDoneKeyTitle);
    doneButton.setClickable(true);
    doneButton.setOnClickListener(new DoneClickListener(this));
    doneButton.setTextColor(DONE_TEXT_COLOR);
    {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(/*width*/ScreenUtil.dp2px(context, DONE_BUTTON_SIZE_DP),/*height*/ScreenUtil.dp2px(context, DONE_BUTTON_SIZE_DP));
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.setMargins(0, 0, ScreenUtil.dp2px(context, SIDE_MARGIN_DP), 0);
      titleBar.addView(doneButton,params);
    };
    switchButton = new TextView(context);
    switchButton.setGravity(Gravity.CENTER);
    switchButton.setText(sDigitSwitchTitle);
    switchButton.setClickable(true);
    switchButton.setOnClickListener(new ModeClickListener(this));
    switchButton.setTextColor(DONE_TEXT_COLOR);
    switchButton.setVisibility(View.INVISIBLE);
    {
      RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(/*width*/ScreenUtil.dp2px(context, DONE_BUTTON_SIZE_DP),/*height*/ScreenUtil.dp2px(context, DONE_BUTTON_SIZE_DP));
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params.setMargins(ScreenUtil.dp2px(context, SIDE_MARGIN_DP), 0, 0, 0);
      titleBar.addView(switchButton,params);
    };
    this.titleBar = titleBar;
    if(this.titleBar.getParent() == null){
      LinearLayout.LayoutParams lp = createTopBarParams();
      keyboardContainer.addView(this.titleBar, lp);
    }
    if(keyboardView.getParent() == null){
      keyboardContainer.addView(keyboardView, createKeyboardParams());
    }
    keyboardContainer.setOnTouchListener(new OuterTouchListener(this));
  }

  private LinearLayout.LayoutParams createTopBarParams()
  {
    return new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context,TOP_BAR_HEIGHT_DP));
  }

  private LinearLayout.LayoutParams createKeyboardParams()
  {
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.setMargins((int) ScreenSizes.getScaledUnit(context), 0, (int) ScreenSizes.getScaledUnit(context), (int) ScreenSizes.getScaledUnit(context));
    return lp;
  }

  /**
   * Clears accessibility focus from both title buttons first. Then it shows the preview if the key
   * qualifies, plays the click sound when sipParams.accepted is set, updates the shift state for
   * keys that affect it, and sends a hover-enter event with the spoken key label.
   */
  @Override
  public final void onKeyPressed(Key2 key, boolean uppercase) {
    performAccessibilityClick(doneButton);
    performAccessibilityClick(switchButton);
    int[] location = new int[2];
    // The keyboard view's screen position is used below to turn key coordinates into cover-window
    // coordinates.
    keyboardView.getLocationOnScreen(location);
    if (isPopupPreviewEnabled(key)) {
      int[] targetLoc = new int[2];
      popupContainer.getLocationOnScreen(targetLoc);
      int keyWidth = key.width;
      int keyHeight = key.height;
      if (keyPreview == null) {
        keyPreview = new KeyPreview(context, sipParams.popViewBackgroundColor, key, keyboardView.uppercase);
      }
      if (!keyPreview.isShown()) {
        keyPreview.setVisibility(View.VISIBLE);
      }
      KeyPreview preview = keyPreview;
      if (keyboardView.uppercase){
        preview.setText(key.label.toUpperCase());
      }else{
        preview.setText(key.label);
      }
      // The preview is sized at 1.7 times the key, for example 80 by 60 px becomes 136 by 102 px.
      preview.width = (int) (keyWidth * 1.7);
      preview.height = (int) (keyHeight * 1.7);
      KeyPreview keyPreview = preview;
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(/*width*/ViewGroup.LayoutParams.WRAP_CONTENT,/*height*/ViewGroup.LayoutParams.WRAP_CONTENT);
      // makeMeasureSpec(0, 0) is an UNSPECIFIED spec, so the preview measures at its natural size
      // before it is positioned.
      int spec = View.MeasureSpec.makeMeasureSpec(0, 0);
      keyPreview.measure(spec, spec);
      // Three positions are possible. A preview that would pass the right screen edge is pushed
      // left to fit, a key at rect.left 0 gets the preview shifted left by one scaled unit, and
      // any other key gets it centred. Example: key.x 100, keyWidth 80, measured width 136 and a
      // unit of 3 give 100 + 3 + 40 - 68 = 75.
      if (location[0] + key.x + keyPreview.getMeasuredWidth() > screenWidth) {
        params.leftMargin = (int) (screenWidth - keyPreview.getMeasuredWidth() - key.horizontalGap / DEFAULT_FLAG_TWO + ScreenSizes.getScaledUnit(context) * DEFAULT_FLAG_TWO);
      } else if (key.rect.left == 0){
        params.leftMargin = (int) (key.x - ScreenSizes.getScaledUnit(context));
      } else {
        params.leftMargin = (int) (key.x + ScreenSizes.getScaledUnit(context) + keyWidth / (float)DEFAULT_FLAG_TWO - keyPreview.getMeasuredWidth() / DEFAULT_FLAG_TWO);
      }
      // Converts the key's top edge from screen coordinates into cover coordinates and lifts the
      // preview above it. Example: keyboard at y 1500, key.y 20, a 9 px margin, cover at y 0 and a
      // preview height of 200 give 1500 + 20 - 9 - 0 - 200 = 1311.
      params.topMargin = (int) (location[1] + key.y - ScreenUtil.dp2px(context,POPUP_MARGIN_DP) - targetLoc[1] - keyPreview.getMeasuredHeight());
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      keyPreview.setLayoutParams(params);
      // The preview is the first child ever added, because it is created in this block, so later
      // presses only need a relayout.
      if (popupContainer.getChildCount() > 0) {
        popupContainer.requestLayout();
      } else {
        popupContainer.addView(keyPreview);
      }
    }
    if (sipParams.accepted) {
      playClickSound();
    }
    if(key.affectsShiftState()){
      updateShiftState();
    }
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, getKeyLabelForAccessibility(key, uppercase));
  }

  /**
   * Hides the preview and sends a hover-exit event for the key.
   */
  @Override
  public final void onKeyCancelled(Key2 key, boolean uppercase) {
    hidePopupPreview();
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_EXIT, getKeyLabelForAccessibility(key, uppercase));
  }

  @Override
  public final void onCancelAll() {
    if (sipParams.disappearOutside && visible) {
      requestDismiss();
    }
  }

  @Override
  public final void onKeyRepeated(Key2 k) {
    // Repeats are ignored entirely while accessibility output is active.
    if(isAccessibilityOn()){
      return;
    }
    int primaryCode = k.code;
    // Only code -5 repeats: each repeat deletes one character and may click.
    if (primaryCode == -5) {
      onDeleteKey();
      if (sipParams.accepted) {
        playClickSound();
      }
    }
  }

  /**
   * Runs the key's action and always hides the preview at the end, including after a logged native
   * error.
   */
  @Override
  public final void onKeyReleased(Key2 k, boolean uppercase) {
    int primaryCode = k.code;
    switch (primaryCode) {
      case -15: {
        // Code -15 switches to the symbol layout only when keyOrderFixed is set; otherwise it does
        // nothing.
        if (sipParams.keyOrderFixed) {
          currentKeyboard = getSymbolKeyboard();
          applyKeyboardState();
          sendUpdateMessage();
          sendAccessibilityAnnounce(getTipText(TIP_KEYBOARD_SWITCHED));
        }
        break;
      }
      case -13: {
        // Code -13 acts only from the symbol layout, returning to the letter layout.
        if (currentKeyboard.keyboardType == SIPKeyboardType.SYMBOL_KEYBOARD) {
          currentKeyboard = getQwertyKeyboard();
          applyKeyboardState();
          sendUpdateMessage();
          sendAccessibilityAnnounce(getTipText(TIP_KEYBOARD_SWITCHED));
        }
        break;
      }
      case -5: {
        onDeleteKey();
        break;
      }
      case 10: {
        onDoneClick();
        break;
      }
      case -3: {
        // From the letter layout code -3 moves to symbols; from any other layout it re-applies the
        // current one and still announces a switch.
        if (currentKeyboard.keyboardType == SIPKeyboardType.QWERT_KEYBOARD) {
          currentKeyboard = getSymbolKeyboard();
        }
        applyKeyboardState();
        sendUpdateMessage();
        sendAccessibilityAnnounce(getTipText(TIP_KEYBOARD_SWITCHED));
        break;
      }
      // Code -2 has no release action here; shift changes come from updateShiftState in
      // onKeyPressed.
      case -2: {
        break;
      }
      default :{
        try{
          // The label is forced to the requested case. Once inputLength reaches maxLength (for
          // example 6 of 6) the character is dropped silently, but the shift state and hover exit
          // still run.
          String label = uppercase ? k.label.toUpperCase() : k.label.toLowerCase();
          if (inputLength < sipParams.maxLength) {
            if (sipParams.showKeyboard){
              // If the native insert fails, the exception skips the count, the callback, the shift
              // update and the hover exit, and the text is only logged.
              JniResult jniResult = SipCryptorJni.InsertCharacter(cryptor.handle, label);
              if (jniResult.getErrorCode() != 0) {
                throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.InsertCharacter()");
              }
            }
            inputLength++;
            callback.onInsertCharacters(label);
            sendAccessibilityAnnounce(getTipText(TIP_INPUT_OK));
          }
          updateShiftState();
          sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_EXIT, getKeyLabelForAccessibility(k, uppercase));
          break;
        } catch(CodeException e){
          MLog.traceError("error in SipKeyboard.onCharsPressed(): CodeException:" + e.getCode() + e.getMessage());
        }
      }
    }
    hidePopupPreview();
  }

  /**
   * Returns an empty string for a null key or an unknown function code. A character key is spoken
   * in the requested case, and a function key gets a fixed phrase by its code; for -2 the phrase
   * depends on keyboardView.inputStatus.
   */
  private String getKeyLabelForAccessibility(Key2 k, boolean uppercase) {
    if(k == null){
      return "";
    }
    if(!k.isFunctionKey()){
      return uppercase?k.label.toUpperCase():k.label.toLowerCase();
    }
    int code = k.code;
    MainKeyboardView.InputStatus status = keyboardView.inputStatus;
    switch (code) {
      case -13: {
        return "切换英文字母";
      }
      case -15:
      case -3: {
        return "切换特殊符号";
      }
      case -2 :{
        return status!=MainKeyboardView.InputStatus.LOWER?"切换至大写键盘":"切换至小写键盘";
      }
      case -5 :{
        return "删除";
      }
    }
    return "";
  }

  public final boolean isShowing() {
    return visible;
  }

  /**
   * Message 1 runs showWindow on the handler. If the keyboard is already visible, showWindow
   * returns at once, so after a layout switch the message leaves the windows as they are.
   */
  public void sendUpdateMessage() {
    handler.obtainMessage(1).sendToTarget();
  }

  /**
   * Refreshes the switch label even when the keyboard is already showing, then prepares the
   * layouts the user can reach and passes each one the raw disorder type. The number layout is
   * prepared for non-number types only when keyOrderFixed makes the switch button reachable.
   */
  public final void prepareAndShow() {
    updateSwitchLabel();
    if (visible) {
      return;
    }
    if (sipParams.keyboardType != SIPKeyboardType.NUMBER_KEYBOARD) {
      if(qwertyKeyboard==null){
        getQwertyKeyboard();
      }
      if(symbolKeyboard==null){
        getSymbolKeyboard();
      }
      (qwertyKeyboard).applyDisorder(sipParams.disorderType==null?sDisorderType:sipParams.disorderType);
      (symbolKeyboard).applyDisorder(sipParams.disorderType==null?sDisorderType:sipParams.disorderType);
      if (sipParams.keyOrderFixed) {
        if(numberKeyboard==null){
          getNumberKeyboard();
        }
        (numberKeyboard).applyDisorder(sipParams.disorderType==null?sDisorderType:sipParams.disorderType);
      }
    } else {
      if(numberKeyboard==null){
        getNumberKeyboard();
      }
      (numberKeyboard).applyDisorder(sipParams.disorderType==null?sDisorderType:sipParams.disorderType);
    }
    sendUpdateMessage();
  }

  /**
   * The preview is hidden at once, while window removal waits for message 2 on the handler.
   */
  public final void requestDismiss() {
    hidePopupPreview();
    handler.obtainMessage(2).sendToTarget();
  }

  /**
   * Any earlier attachment is removed first, because WindowManager refuses to add a view that
   * already has a parent. The listener is registered while holding the keyboardView lock, so
   * changes to the listener list are serialised with any other code that locks it. The headset tip
   * is dispatched with necessary false, so it is read even without a headset.
   */
  private void showWindow() {
    if (visible) {
      return;
    }
    visible = true;
    if(keyboardContainer!=null){
      if(keyboardContainer.getParent()!=null){
        windowManager.removeViewImmediate(keyboardContainer);
      }
      synchronized (keyboardView) {
        keyboardView.listeners.add(this);
      }
      windowManager.addView(keyboardContainer,keyboardWindowParams);
    }
    if(popupContainer.getParent()!=null){
      windowManager.removeViewImmediate(popupContainer);
    }
    windowManager.addView(popupContainer,coverWindowParams);
    callback.onKeyboardShown();
    if (!isHeadsetConnected() && sipParams.accessibilityType == 0) {
      String tip = getTipText(TIP_WEAR_HEADSET);
      if (Build.VERSION.SDK_INT >= 16) {
        dispatchAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT, tip, false);
      }
    }
  }

  /**
   * The listener is removed only while the container is attached, keeping it in step with
   * showWindow's add. Then the cover is removed, the callback notified and the hidden tip
   * announced.
   */
  private void hideWindow() {
    if (!visible) {
      return;
    }
    visible = false;
    if(keyboardContainer!=null && keyboardContainer.getParent()!=null){
      synchronized (keyboardView) {
        keyboardView.listeners.remove(this);
      }
      windowManager.removeViewImmediate(keyboardContainer);
    }
    if(popupContainer.getParent()!=null){
      windowManager.removeViewImmediate(popupContainer);
    }
    callback.onKeyboardDismiss();
    sendAccessibilityAnnounce(getTipText(TIP_KEYBOARD_HIDDEN));
  }

  /**
   * Places the preview using the same sizing and three-way positioning as the block inside
   * onKeyPressed.
   */
  private void showPopupPreview(Key2 key, int[] location) {
    int[] targetLoc = new int[2];
    popupContainer.getLocationOnScreen(targetLoc);
    int keyWidth = key.width;
    int keyHeight = key.height;
    if (keyPreview == null) {
      keyPreview = new KeyPreview(context, sipParams.popViewBackgroundColor, key, keyboardView.uppercase);
    }
    if (!keyPreview.isShown()) {
      keyPreview.setVisibility(View.VISIBLE);
    }
    KeyPreview preview = keyPreview;
    if (keyboardView.uppercase){
      preview.setText(key.label.toUpperCase());
    }else{
      preview.setText(key.label);
    }
    preview.width = (int) (keyWidth * 1.7);
    preview.height = (int) (keyHeight * 1.7);
    KeyPreview keyPreview = preview;
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(/*width*/ViewGroup.LayoutParams.WRAP_CONTENT,/*height*/ViewGroup.LayoutParams.WRAP_CONTENT);
    int spec = View.MeasureSpec.makeMeasureSpec(0, 0);
    keyPreview.measure(spec, spec);
    if (location[0] + key.x + keyPreview.getMeasuredWidth() > screenWidth) {
      params.leftMargin = (int) (screenWidth - keyPreview.getMeasuredWidth() - key.horizontalGap / DEFAULT_FLAG_TWO + ScreenSizes.getScaledUnit(context) * DEFAULT_FLAG_TWO);
    } else if (key.rect.left == 0){
      params.leftMargin = (int) (key.x - ScreenSizes.getScaledUnit(context));
    } else {
      params.leftMargin = (int) (key.x + ScreenSizes.getScaledUnit(context) + keyWidth / (float)DEFAULT_FLAG_TWO - keyPreview.getMeasuredWidth() / DEFAULT_FLAG_TWO);
    }
    params.topMargin = (int) (location[1] + key.y - ScreenUtil.dp2px(context,POPUP_MARGIN_DP) - targetLoc[1] - keyPreview.getMeasuredHeight());
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    keyPreview.setLayoutParams(params);
    if (popupContainer.getChildCount() > 0) {
      popupContainer.requestLayout();
    } else {
      popupContainer.addView(keyPreview);
    }
  }

  /**
   * Does nothing before the first preview exists. The placeholder is removed and re-added, so the
   * container holds exactly one placeholder, always as its last child, and the add forces a layout
   * pass.
   */
  private void hidePopupPreview() {
    if (keyPreview != null) {
      keyPreview.setVisibility(View.GONE);
      if(placeholderView==null){
        placeholderView = new View(context);
      }
      popupContainer.removeView(placeholderView);
      popupContainer.addView(placeholderView);
    }
  }

  /**
   * Previews appear only on non-number layouts, in secureMode, in portrait or square orientation,
   * and for codes of 0 or above or below -15, minus enter (10), tab and space. Examples: -15 gets
   * none, -16 gets one, 'a' gets one and ' ' gets none.
   */
  private boolean isPopupPreviewEnabled(Key2 k) {
    return currentKeyboard.keyboardType != SIPKeyboardType.NUMBER_KEYBOARD
            && sipParams.secureMode
            && ScreenUtil.getScreenWidth(context) <= ScreenUtil.getScreenHeight(context)
            && (k.code >= 0 || k.code < -15)
            && k.code != 10
            && k.code != '\t'
            && k.code != ' ';
  }

  private void playClickSound() {
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // Plays the standard keypress effect at volume 0.3.
    am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.3f);
  }

  /**
   * Acts only on the letter layout. A LOWER status turns upper case off, and any other status
   * turns it on, redrawing all keys only when it actually changes.
   */
  private void updateShiftState() {
    if (currentKeyboard.keyboardType == SIPKeyboardType.QWERT_KEYBOARD){
      boolean isLower = keyboardView.inputStatus == MainKeyboardView.InputStatus.LOWER;
      if (isLower) {
        keyboardView.disableUppercase();
      } else if (!keyboardView.uppercase) {
        keyboardView.uppercase = true;
        keyboardView.invalidateAllKeys();
      }
    }
  }

  /**
   * The callback runs before the window is actually removed, because removal is queued on the
   * handler.
   */
  final void onDoneClick() {
    requestDismiss();
    callback.afterClickDown();
  }

  /**
   * Same steps as the code -3 case in onKeyReleased.
   */
  private void switchQwertyToSymbols() {
    if (currentKeyboard.keyboardType == SIPKeyboardType.QWERT_KEYBOARD) {
      currentKeyboard = getSymbolKeyboard();
    }
    applyKeyboardState();
    sendUpdateMessage();
    sendAccessibilityAnnounce(getTipText(TIP_KEYBOARD_SWITCHED));
  }

  /**
   * Same steps as the code -13 case in onKeyReleased.
   */
  private void switchSymbolsToQwerty() {
    if (currentKeyboard.keyboardType == SIPKeyboardType.SYMBOL_KEYBOARD) {
      currentKeyboard = getQwertyKeyboard();
      applyKeyboardState();
      sendUpdateMessage();
      sendAccessibilityAnnounce(getTipText(TIP_KEYBOARD_SWITCHED));
    }
  }

  private void forceSymbolKeyboard() {
    currentKeyboard = getSymbolKeyboard();
    applyKeyboardState();
    sendUpdateMessage();
    sendAccessibilityAnnounce(getTipText(TIP_KEYBOARD_SWITCHED));
  }

  /**
   * Leaving the letter layout first resets it to LOWER and resets keyboardView. Symbol and letter
   * layouts then go to numbers, and numbers go to letters.
   */
  void toggleKeyboardMode() {
    if (currentKeyboard.keyboardType == SIPKeyboardType.QWERT_KEYBOARD) {
      currentKeyboard.setInputStatus(MainKeyboardView.InputStatus.LOWER);
      keyboardView.reset();
    }
    switch (currentKeyboard.keyboardType) {
      case SYMBOL_KEYBOARD: {
      }
      case QWERT_KEYBOARD: {
        currentKeyboard = getNumberKeyboard();
        break;
      }
      case NUMBER_KEYBOARD: {
        currentKeyboard = getQwertyKeyboard();
        break;
      }
    }
    applyKeyboardState();
    sendUpdateMessage();
    sendAccessibilityAnnounce(getTipText(TIP_KEYBOARD_SWITCHED));
  }

  /**
   * Does nothing when inputLength is 0. A native failure is logged and leaves the count, callback
   * and announcement untouched.
   */
  private void onDeleteKey() {
    try{
      if (inputLength > 0) {
        if (sipParams.showKeyboard) {
          JniResult jniResult = SipCryptorJni.DeleteCharacter(cryptor.handle);
          if (jniResult.getErrorCode() != 0) {
            throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.DeleteCharacter()");
          }
        }
        inputLength--;
        callback.onLastCharacterDeleted();
        sendAccessibilityAnnounce(getTipText(TIP_DELETED));
      }
    } catch (CodeException e){
      MLog.traceError("error in SipKeyboard.onDeleKeyPressed(): CodeException:" + e.getCode() + e.getMessage());
    }
  }

  /**
   * Same insert as the default case of onKeyReleased, except that native errors are thrown to the
   * caller.
   */
  private void insertCharacter(Key2 key, boolean uppercase) throws CodeException {
    String label = uppercase ? key.label.toUpperCase() : key.label.toLowerCase();
    if (inputLength < sipParams.maxLength) {
      if (sipParams.showKeyboard){
        JniResult jniResult = SipCryptorJni.InsertCharacter(cryptor.handle, label);
        if (jniResult.getErrorCode() != 0) {
          throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.InsertCharacter()");
        }
      }
      inputLength++;
      callback.onInsertCharacters(label);
      sendAccessibilityAnnounce(getTipText(TIP_INPUT_OK));
    }
    updateShiftState();
  }

  private void setKeyWords(String config) {
    if (config != null && !config.equals("")) {
      getQwertyKeyboard().setSpaceLabel(config);
      getSymbolKeyboard().setSpaceLabel(config);
      keyboardView.invalidateKey(currentKeyboard.getKeyByCode(32));
    }
  }

  /**
   * Returns null whenever showKeyboard is off, even if a cryptor object still exists.
   */
  private SipCryptor getCryptorOrNull() {
    if (!sipParams.showKeyboard) {
      return null;
    }
    return cryptor;
  }

  /**
   * A null random is sent as an empty string, and nothing is sent when showKeyboard is off.
   */
  public final void setServerRandom(String random, int cipherType) throws CodeException {
    if (random == null) {
      random = "";
    }
    if (sipParams.showKeyboard){
      JniResult jniResult = SipCryptorJni.SetServerRandom(cryptor.handle, random, cipherType);
      if (jniResult.getErrorCode() != 0) {
        throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.SetServerRandom()");
      }
    }
  }

  /**
   * inputLength is reset even when no native call is made; no callback or announcement is sent.
   */
  public final void clear() throws CodeException {
    if (sipParams.showKeyboard){
      JniResult jniResult = SipCryptorJni.ClearAllCharacters(cryptor.handle);
      if (jniResult.getErrorCode() != 0) {
        throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.ClearAllCharacters()");
      }
    }
    inputLength = 0;
  }

  /**
   * Same as onDeleteKey, but throws instead of logging.
   */
  private void deleteLastCharacter() throws CodeException {
    if (inputLength > 0) {
      if (sipParams.showKeyboard) {
        JniResult jniResult = SipCryptorJni.DeleteCharacter(cryptor.handle);
        if (jniResult.getErrorCode() != 0) {
          throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.DeleteCharacter()");
        }
      }
      inputLength--;
      callback.onLastCharacterDeleted();
      sendAccessibilityAnnounce(getTipText(TIP_DELETED));
    }
  }

  /**
   * Returns null when showKeyboard is off. Otherwise it needs inputLength of at least minLength
   * and makes two native calls, the value in outputValueType and then the encrypted client random;
   * if either fails it throws, and no partial result is returned.
   */
  public final EncryptResult getEncryptedResult() throws CodeException {
    if (!sipParams.showKeyboard) {
      return null;
    }
    // For example, a minLength of 6 with 5 characters entered throws.
    if (sipParams.minLength > inputLength) {
      throw new CodeException(-1342111737, "input is shorter than minLength");
    }
    EncryptResult result = new EncryptResult();
    JniResult jniResult = SipCryptorJni.GetEncryptedValue(
            cryptor.handle,
            sipParams.outputValueType);
    if (jniResult.getErrorCode() != 0) {
      throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.getEncryptedValue()");
    }
    result.encryptValue = jniResult.getStringResult();
    jniResult = SipCryptorJni.GetEncryptedClientRandom(cryptor.handle);
    if (jniResult.getErrorCode() != 0) {
      throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.getEncryptedClientRandom()");
    }
    result.encryptRandomNum = jniResult.getStringResult();
    return result;
  }

  /**
   * Compares this keyboard's native input with another's and returns false when this one has
   * showKeyboard off. The other keyboard must have showKeyboard set, since its getCryptorOrNull
   * result is dereferenced directly.
   */
  public final boolean checkInputMatch(SipKeyboard otherKeyboard) throws CodeException {
    if (!sipParams.showKeyboard) {
      return false;
    }
    long otherHandle = otherKeyboard.getCryptorOrNull().handle;
    JniResult jniResult = SipCryptorJni.CheckInputValueMatch(
            cryptor.handle,
            otherHandle);
    if (jniResult.getErrorCode() != 0) {
      throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.CheckInputValueMatch()");
    }
    return jniResult.getBoolResult();
  }

  /**
   * Creates a missing cryptor when the flag is true, or releases and clears it when false; any
   * Throwable is only logged.
   */
  private void initCryptor(boolean visible) {
    try {
      if (visible) {
        if(cryptor==null){
          cryptor = SipCryptor.createInstance();
        }
      } else {
        if(cryptor!=null){
          cryptor.release();
          cryptor = null;
        }
      }
    } catch (Throwable e) {
      MLog.traceError(e.getLocalizedMessage());
    }
  }

  /**
   * Sets only the current layout's flag; the others pick up secureMode from applyKeyboardState
   * when they are shown.
   */
  public final void setRandomizeKeys(boolean needRandom) {
    currentKeyboard.enabled = needRandom;
  }

  private int getHeight() {
    return keyboardView.getHeight();
  }

  /**
   * Equal types do nothing, and every non-number target, symbol included, goes to the letter
   * layout.
   */
  public final void onKeyboardTypeChanged(SIPKeyboardType priType, SIPKeyboardType newType) {
    if (priType == newType) {
      return;
    }
    if (newType == SIPKeyboardType.NUMBER_KEYBOARD) {
      currentKeyboard = getNumberKeyboard();
    } else {
      currentKeyboard = getQwertyKeyboard();
    }
    this.applyKeyboardState();
  }

  /**
   * Unlike the other native setters, a failure here is logged and not thrown.
   */
  public final void setKeyAlgType(int keyAlgType) {
    if (cryptor != null) {
      JniResult jniResult = SipCryptorJni.SetKeyAlgType(cryptor.handle, keyAlgType);
      if (jniResult.getErrorCode() != 0) {
        MLog.traceError("error in SipCryptor.setKeyAlgType(): jniResult errorCode: " + jniResult.getErrorCode());
      }
    }
  }

  /**
   * Saves the count under "currentlength" and the cryptor under "SipCryptor";
   * onRestoreInstanceState reads back the same keys.
   */
  private void onSaveInstanceState(Bundle outState) {
    outState.putInt("currentlength", inputLength);
    outState.putParcelable("SipCryptor", cryptor);
  }

  private void onRestoreInstanceState(Bundle savedInstanceState) {
    inputLength = savedInstanceState.getInt("currentlength");
    cryptor = savedInstanceState.getParcelable("SipCryptor");
  }

  /**
   * The three getters each build their layout once from the current screen size, secureMode and
   * key colours in sipParams.
   */
  public KeyboardView getQwertyKeyboard() {
    if (qwertyKeyboard == null) {
      qwertyKeyboard = new KeyboardView(SIPKeyboardType.QWERT_KEYBOARD, screenWidth, screenHeight, sipParams.secureMode, KeyboardLayouts.createQwertyLayout(screenWidth, screenHeight), sipParams.keyBackgroundColor, sipParams.keyTextColor, sipParams.keyPressedColor, sipParams.keyLabelColor);
    }
    return qwertyKeyboard;
  }

  public KeyboardView getSymbolKeyboard() {
    if (symbolKeyboard == null) {
      symbolKeyboard = new KeyboardView(SIPKeyboardType.SYMBOL_KEYBOARD, screenWidth, screenHeight, sipParams.secureMode, KeyboardLayouts.createSymbolLayout(screenWidth, screenHeight), sipParams.keyBackgroundColor, sipParams.keyTextColor, sipParams.keyPressedColor, sipParams.keyLabelColor);
    }
    return symbolKeyboard;
  }

  public KeyboardView getNumberKeyboard() {
    if (numberKeyboard == null) {
      numberKeyboard = new KeyboardView(SIPKeyboardType.NUMBER_KEYBOARD, screenWidth, screenHeight, sipParams.secureMode, KeyboardLayouts.createNumberLayout(screenWidth, screenHeight), sipParams.keyBackgroundColor, sipParams.keyTextColor, sipParams.keyPressedColor, sipParams.keyLabelColor);
    }
    // Runs on every call, so the number layout's shifted flag always follows the current
    // keyOrderFixed.
    numberKeyboard.shifted = sipParams.keyOrderFixed;
    return numberKeyboard;
  }

  /**
   * Rebuilds only layouts that already exist, and does not update currentKeyboard, which still
   * refers to the old object.
   */
  private void rebuildKeyboards() {
    if (qwertyKeyboard != null) {
      qwertyKeyboard= new KeyboardView(SIPKeyboardType.QWERT_KEYBOARD, screenWidth, screenHeight, sipParams.secureMode, KeyboardLayouts.createQwertyLayout(screenWidth, screenHeight), sipParams.keyBackgroundColor, sipParams.keyTextColor, sipParams.keyPressedColor, sipParams.keyLabelColor);
    }
    if (symbolKeyboard != null) {
      symbolKeyboard = new KeyboardView(SIPKeyboardType.SYMBOL_KEYBOARD, screenWidth, screenHeight, sipParams.secureMode, KeyboardLayouts.createSymbolLayout(screenWidth, screenHeight), sipParams.keyBackgroundColor, sipParams.keyTextColor, sipParams.keyPressedColor, sipParams.keyLabelColor);
    }
    if (numberKeyboard != null) {
      numberKeyboard = new KeyboardView(SIPKeyboardType.NUMBER_KEYBOARD, screenWidth, screenHeight, sipParams.secureMode, KeyboardLayouts.createNumberLayout(screenWidth, screenHeight), sipParams.keyBackgroundColor, sipParams.keyTextColor, sipParams.keyPressedColor, sipParams.keyLabelColor);
    }
  }

  /**
   * Prepares layouts the same way as prepareAndShow, but without refreshing the label or sending a
   * show message.
   */
  private void updateKeyboardStates() {
    if (sipParams.keyboardType != SIPKeyboardType.NUMBER_KEYBOARD) {
      if(qwertyKeyboard==null){
        getQwertyKeyboard();
      }
      if(symbolKeyboard==null){
        getSymbolKeyboard();
      }
      qwertyKeyboard.applyDisorder(sipParams.disorderType==null?sDisorderType:sipParams.disorderType);
      symbolKeyboard.applyDisorder(sipParams.disorderType==null?sDisorderType:sipParams.disorderType);
      if (sipParams.keyOrderFixed) {
        if(numberKeyboard==null){
          getNumberKeyboard();
        }
        numberKeyboard.applyDisorder(sipParams.disorderType==null?sDisorderType:sipParams.disorderType);
      }
    } else {
      if(numberKeyboard==null){
        getNumberKeyboard();
      }
      numberKeyboard.applyDisorder(sipParams.disorderType==null?sDisorderType:sipParams.disorderType);
    }
  }

  public final void setMatchRegex(String matchRegex) throws CodeException {
    if (!sipParams.showKeyboard){
      return;
    }
    // A null or empty regex leaves the cryptor unchanged.
    if (TextUtils.isEmpty(matchRegex))  {
      return;
    }
    JniResult jniResult = SipCryptorJni.SetMatchReg(cryptor.handle, matchRegex);
    if (jniResult.getErrorCode() != 0) {
      throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.SetMatchReg()");
    }
  }

  /**
   * Builds a title bar like the constructor's and also replaces the titleView, doneButton and
   * switchButton fields with the new views.
   */
  private RelativeLayout createTitleBar() {
    RelativeLayout bar = new RelativeLayout(context);
    titleView = new TextView(context);
    titleView.setText(sKeyboardTitle);
    titleView.setTextColor(Color.BLACK);
    titleView.setFocusable(false);
    if (Build.VERSION.SDK_INT >= 16) {
      titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
    RelativeLayout.LayoutParams centerParams = createCenteredParams();
    bar.addView(titleView, centerParams);
    doneButton = new TextView(context);
    doneButton.setGravity(Gravity.CENTER);
    doneButton.setText(sDoneKeyTitle);
    doneButton.setClickable(true);
    doneButton.setOnClickListener(new DoneClickListener(this));
    doneButton.setTextColor(DONE_TEXT_COLOR);
    RelativeLayout.LayoutParams doneParams = createDoneParams();
    bar.addView(doneButton, doneParams);
    switchButton = new TextView(context);
    switchButton.setGravity(Gravity.CENTER);
    switchButton.setText(sDigitSwitchTitle);
    switchButton.setClickable(true);
    switchButton.setOnClickListener(new ModeClickListener(this));
    switchButton.setTextColor(DONE_TEXT_COLOR);
    switchButton.setVisibility(View.INVISIBLE);
    RelativeLayout.LayoutParams switchParams = createSwitchParams();
    bar.addView(switchButton, switchParams);
    return bar;
  }

  /**
   * These three builders each replace the matching field with a freshly configured view and return
   * it.
   */
  private TextView createTitleView() {
    titleView = new TextView(context);
    titleView.setText(sKeyboardTitle);
    titleView.setTextColor(Color.BLACK);
    titleView.setFocusable(false);
    if (Build.VERSION.SDK_INT >= 16) {
      titleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
    return titleView;
  }

  private TextView createDoneView() {
    doneButton = new TextView(context);
    doneButton.setGravity(Gravity.CENTER);
    doneButton.setText(sDoneKeyTitle);
    doneButton.setClickable(true);
    doneButton.setOnClickListener(new DoneClickListener(this));
    doneButton.setTextColor(DONE_TEXT_COLOR);
    return doneButton;
  }

  private TextView createSwitchView() {
    switchButton = new TextView(context);
    switchButton.setGravity(Gravity.CENTER);
    switchButton.setText(sDigitSwitchTitle);
    switchButton.setClickable(true);
    switchButton.setOnClickListener(new ModeClickListener(this));
    switchButton.setTextColor(DONE_TEXT_COLOR);
    switchButton.setVisibility(View.INVISIBLE);
    return switchButton;
  }

  // Drops accessibility focus from the view while accessibility output is active.
  void performAccessibilityClick(View view) {
    if (!isAccessibilityOn()) {
      return;
    }
    if (view == null) {
      return;
    }
    // Before API 16 nothing happens. isAccessibilityFocused needs API 21, so on API 16 to 20 focus
    // is cleared unconditionally.
    if (Build.VERSION.SDK_INT >= 16) {
      if (Build.VERSION.SDK_INT >= 21) {
        if (view.isAccessibilityFocused()) {
          view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        }
      } else {
        view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
      }
    }
  }

  /**
   * Centres a wrap-content child in the title bar.
   */
  private static RelativeLayout.LayoutParams createCenteredParams() {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(/*width*/ViewGroup.LayoutParams.WRAP_CONTENT,/*height*/ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    return params;
  }

  /**
   * The done and switch params are both 44 dp squares, pinned to the right and left edges with a
   * 15 dp side margin.
   */
  private RelativeLayout.LayoutParams createDoneParams() {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(/*width*/ScreenUtil.dp2px(context, DONE_BUTTON_SIZE_DP),/*height*/ScreenUtil.dp2px(context, DONE_BUTTON_SIZE_DP));
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    params.setMargins(0, 0, ScreenUtil.dp2px(context, SIDE_MARGIN_DP), 0);
    return params;
  }

  private RelativeLayout.LayoutParams createSwitchParams() {
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(/*width*/ScreenUtil.dp2px(context, DONE_BUTTON_SIZE_DP),/*height*/ScreenUtil.dp2px(context, DONE_BUTTON_SIZE_DP));
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    params.setMargins(ScreenUtil.dp2px(context, SIDE_MARGIN_DP), 0, 0, 0);
    return params;
  }

  /**
   * Before the first preview exists this has no effect, and the preview will later use
   * sipParams.popViewBackgroundColor.
   */
  public final void setPopViewBackgroundColor(int color) {
    if (keyPreview != null) {
      keyPreview.setBackgroundColor(color);
    }
  }

  public final void setDoneKeyTitle(String title) {
    // A null title leaves the current text unchanged.
    if (doneButton != null && title != null) {
      doneButton.setText(title);
    }
  }

  /**
   * Colours both title buttons.
   */
  public final void setDoneKeyTitleColor(int colorValue) {
    if (doneButton != null) {
      doneButton.setTextColor(colorValue);
    }
    if (switchButton != null) {
      switchButton.setTextColor(colorValue);
    }
  }

  public final void setKeyboardTitle(String title, int colorValue) {
    if (titleView != null) {
      // A null title keeps the old text, but the colour is still applied.
      if (title != null) {
        titleView.setText(title);
      }
      titleView.setTextColor(colorValue);
    }
  }

  public final int getInputLength() {
    return inputLength;
  }

  /**
   * Applies the colours only to layouts that already exist, then resets keyboardView to redraw;
   * layouts built later take their colours from sipParams.
   */
  public final void setNormalKeyBackgroundColor(int pressedColor, int unPressedColor) {
    if (qwertyKeyboard != null) {
      qwertyKeyboard.setNormalIcons(pressedColor, unPressedColor);
    }
    if (symbolKeyboard != null) {
      symbolKeyboard.setNormalIcons(pressedColor, unPressedColor);
    }
    if (numberKeyboard != null) {
      numberKeyboard.setNormalIcons(pressedColor, unPressedColor);
    }
    keyboardView.reset();
  }

  /**
   * Same as the normal-key variant, using the shifted icon set.
   */
  public final void setFunctionKeyBackgroundColor(int pressedColor, int unPressedColor) {
    if (qwertyKeyboard != null) {
      qwertyKeyboard.setShiftedIcons(pressedColor, unPressedColor);
    }
    if (symbolKeyboard != null) {
      symbolKeyboard.setShiftedIcons(pressedColor, unPressedColor);
    }
    if (numberKeyboard != null) {
      numberKeyboard.setShiftedIcons(pressedColor, unPressedColor);
    }
    keyboardView.reset();
  }

  public final void setKeyboardBackgroundColor(int colorId) {
    // titleBar is null only before the title bar is built; after that the colour goes to both the
    // key area and the container.
    if (titleBar == null) {
      return;
    }
    keyboardView.setBackgroundColor(colorId);
    keyboardContainer.setBackgroundColor(colorId);
  }

  /**
   * Rebuilds both window parameter sets, for example after touchFeedback changes; they take effect
   * the next time showWindow adds the windows.
   */
  public final void refreshLayoutParams(){
    keyboardWindowParams = createKeyboardWindowParams();
    coverWindowParams = createCoverWindowParams();
  }

  /**
   * Rebuilds every existing layout at the new size and points currentKeyboard at the new object of
   * the same type. Only the letter layout gets its saved input status back. Disorder is collapsed
   * as in applyKeyboardState, and the space label is re-applied, which also creates the letter and
   * symbol layouts if they were missing.
   */
  public final void resize(int screenWidth, int screenHeight) {
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    lastInputStatus = keyboardView.inputStatus;
    if (qwertyKeyboard != null) {
      qwertyKeyboard = new KeyboardView(SIPKeyboardType.QWERT_KEYBOARD, this.screenWidth, this.screenHeight, sipParams.secureMode, KeyboardLayouts.createQwertyLayout(this.screenWidth, this.screenHeight), sipParams.keyBackgroundColor, sipParams.keyTextColor, sipParams.keyPressedColor, sipParams.keyLabelColor);
    }
    if (symbolKeyboard != null) {
      symbolKeyboard = new KeyboardView(SIPKeyboardType.SYMBOL_KEYBOARD, this.screenWidth, this.screenHeight, sipParams.secureMode, KeyboardLayouts.createSymbolLayout(this.screenWidth, this.screenHeight), sipParams.keyBackgroundColor, sipParams.keyTextColor, sipParams.keyPressedColor, sipParams.keyLabelColor);
    }
    if (numberKeyboard != null) {
      numberKeyboard = new KeyboardView(SIPKeyboardType.NUMBER_KEYBOARD, this.screenWidth, this.screenHeight, sipParams.secureMode, KeyboardLayouts.createNumberLayout(this.screenWidth, this.screenHeight), sipParams.keyBackgroundColor, sipParams.keyTextColor, sipParams.keyPressedColor, sipParams.keyLabelColor);
    }
    SIPKeyboardType type = currentKeyboard.keyboardType;
    if (type == SIPKeyboardType.QWERT_KEYBOARD) {
      currentKeyboard = getQwertyKeyboard();
      currentKeyboard.setInputStatus(lastInputStatus);
    } else if (type == SIPKeyboardType.NUMBER_KEYBOARD) {
      currentKeyboard = getNumberKeyboard();
    } else if (type == SIPKeyboardType.SYMBOL_KEYBOARD) {
      currentKeyboard = getSymbolKeyboard();
    }
    if ((sipParams.disorderType != null && DisorderType.NONE != sipParams.disorderType) || sipParams.disorderType == null && sDisorderType != DisorderType.NONE) {
      currentKeyboard.applyDisorder(DisorderType.ONLY_DIGITAL);
    } else {
      currentKeyboard.applyDisorder(DisorderType.NONE);
    }
    keyboardView.assignKeyboard(currentKeyboard);
    setKeyWords(sipParams.spaceLabel);
  }

  /**
   * Needs a live cryptor, since showKeyboard is not checked here. The native result holds three
   * ints: any non-zero first value becomes true, and the other two are passed on unchanged.
   */
  public final CFCACipherAttribute getCipherAttributeWithKeyWords(String[] keywords) throws CodeException {
    JniResult jniResult = SipCryptorJni.GetCipherAttributeWithKeyWords(cryptor.handle, keywords);
    if (jniResult.getErrorCode() != 0) {
      throw new CodeException(jniResult.getErrorCode(), "error in SipCryptor.getCipherAttributeWithKeyWords()");
    }
    int[] result = jniResult.getIntArrayResult();
    return new CFCACipherAttribute(result[0]==0?false:true,result[1],result[2]);
  }

  /**
   * accessibilityType 0 makes accessibility output also depend on a connected headset.
   */
  public final boolean isAccessibilityOn(){
    return isAccessibilityActive(sipParams.accessibilityType == 0);
  }

  /**
   * Returns false below API 14 or when accessibility is off. Otherwise it returns autoHide, but
   * with needHeadset true and no headset connected it returns false. Example: accessibility on,
   * needHeadset true and a wired headset present gives sipParams.autoHide.
   */
  private boolean isAccessibilityActive(boolean needHeadset) {
    if (Build.VERSION.SDK_INT < 14) {
      return false;
    } else if (!accessibilityManager.isEnabled()) {
      return false;
    } else if (!needHeadset) {
      return sipParams.autoHide;
    } else if (!isHeadsetConnected()) {
      return false;
    } else {
      return sipParams.autoHide;
    }
  }

  final void sendAccessibilityAnnounce(String text) {
    // TYPE_ANNOUNCEMENT exists only from API 16.
    if (Build.VERSION.SDK_INT >= 16) {
      sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT, text);
    }
  }

  /**
   * Passes necessary false, so the announcement does not depend on a headset.
   */
  private void sendAccessibilityAnnounceForced(String text) {
    if (Build.VERSION.SDK_INT >= 16) {
      dispatchAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT, text, false);
    }
  }

  private void sendAccessibilityEvent(int type, String text) {
    // Requires a headset only when accessibilityType is 0.
    dispatchAccessibilityEvent(type, text, sipParams.accessibilityType == 0);
  }

  private void dispatchAccessibilityEvent(int type, String text, boolean necessary) {
    // Sends nothing when accessibility is inactive. Otherwise it takes a pooled event, tags it
    // with this class and the app package, and adds the text.
    if (isAccessibilityActive(necessary)) {
      AccessibilityEvent event = AccessibilityEvent.obtain(type);
      event.setEnabled(true);
      event.setClassName(this.getClass().getName());
      event.setPackageName(context.getPackageName());
      event.getText().add(text);
      accessibilityManager.sendAccessibilityEvent(event);
    }
  }

  /**
   * Returns 0 for a null locale or any language starting with "zh", and 1 otherwise. On API 24 and
   * later only the first locale in the list is checked.
   */
  private int getSystemLanguageCode() {
    Locale locale;
    if(Build.VERSION.SDK_INT>=24){
      LocaleList localeList = context.getResources().getConfiguration().getLocales();
      locale = !localeList.isEmpty()?localeList.get(0):null;
    } else {
      locale = context.getResources().getConfiguration().locale;
    }
    if (locale == null) {
      return 0;
    } else if (locale.getLanguage().startsWith("zh")) {
      return 0;
    } else {
      return 1;
    }
  }

  static String getTipText(int id) {
    // SparseArray.get returns null for an id that is not listed.
    return sTipTexts.get(id);
  }

  static {
    sTipTexts = new SparseArray<String>();
    sTipTexts.put(TIP_WEAR_HEADSET, "为了保护您的密码安全，请您戴上耳机进行操作");
    sTipTexts.put(TIP_KEYBOARD_HIDDEN, "安全键盘已隐藏");
    sTipTexts.put(TIP_INPUT_OK, "输入成功");
    sTipTexts.put(TIP_DELETED, "删除成功");
    sTipTexts.put(TIP_KEYBOARD_SWITCHED, "切换键盘成功");
    sTipTexts.put(TIP_UPPERCASE_SWITCHED, "切换大写字符键盘成功");
    sTipTexts.put(TIP_LOWERCASE_SWITCHED, "切换小写字符键盘成功");
    sTipTexts.put(TIP_CLEARED, "输入已清空");
  }

  /**
   * On API 23 and later it scans output devices for a wired headset, wired headphones, Bluetooth
   * A2DP or Bluetooth SCO. Older versions use the AudioManager state queries instead.
   */
  private boolean isHeadsetConnected() {
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (Build.VERSION.SDK_INT >= 23) {
      AudioDeviceInfo[] devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
      for (AudioDeviceInfo device : devices) {
        int type = device.getType();
        if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
          return true;
        }
      }
      return false;
    } else {
      return am.isWiredHeadsetOn() || am.isBluetoothScoOn() || am.isBluetoothA2dpOn();
    }
  }

  /**
   * Routes message 1 to showWindow and message 2 to hideWindow; other codes are ignored. Both run
   * on the looper given to the constructor.
   */
  static final class KeyboardHandler extends WeakHandler<SipKeyboard> {
    @Override
    protected final void onMessageReceived(Message msg, SipKeyboard referent) {
      dispatchMessage(msg, referent);
    }

    private KeyboardHandler(SipKeyboard ref) {
      super(ref);
    }

    public KeyboardHandler(SipKeyboard ref, Looper looper) {
      super(ref, looper);
    }

    private static void dispatchMessage(Message msg, SipKeyboard delegate) {
      switch (msg.what) {
        case 1: {
          delegate.showWindow();
          break;
        }
        case 2: {
          delegate.hideWindow();
          break;
        }
      }
    }
  }
}
