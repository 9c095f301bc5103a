/*
 * Turns touch events into press, repeat, cancel and release callbacks for the keys of a
 * KeyboardView2, and tracks a three-state shift mode. onTouchEvent hit-tests each event with
 * findKeyAt, which maps coordinates to an index in keyboard.keys by fixed per-layout arithmetic. A
 * new key cancels the old one before pressKey runs, and an up over any key hands currentKey to
 * completeKey. One Handler drives both key repeat and the shift double-tap window, each timed by
 * longPressDelay. Listener callbacks run while the view's monitor is held, the same lock
 * addListener and removeListener take.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorvatix.mobile.keyboard.KeyHitTester;

import java.util.ArrayList;
import java.util.List;

public final class MainKeyboardView extends KeyboardView2 {

    /**
     * pressKey changes it on shift presses; completeKey drops PARTIAL_UPPER after any key whose
     * keepsInputStatus() is false, while GLOBAL_UPPER lasts until a key whose resetsInputStatus()
     * is true.
     */
    public enum InputStatus {
        LOWER, //小写
        PARTIAL_UPPER,//局部大写
        GLOBAL_UPPER;//全局大写

        public static InputStatus[] copyValues() {
            return values().clone();
        }

        private static InputStatus fromName(String value) {
            return Enum.valueOf(InputStatus.class,value);
        }
    }

    private Handler handler = new Handler();
    /**
     * Repeat tick: marks currentKey pressed and reposts itself every longPressDelay ms until
     * cancelCurrentKey, completeKey or onDetachedFromWindow removes it; a null currentKey or a key
     * with code 32 ends the chain. onKeyRepeated fires only on ticks where needsRedraw() is true.
     */
    private final Runnable repeatPressRunnable = new Runnable() {

        @Override
        public final void run() {
            if ((currentKey != null) && (currentKey.code != 32)) {
                currentKey.pressed = true;
                if (currentKey.needsRedraw()) {
                    invalidateKey(currentKey);
                    synchronized (MainKeyboardView.this) {
                        for (KeyboardListener listener : listeners) {
                            listener.onKeyRepeated(currentKey);
                        }
                    }
                }
                handler.postDelayed(this, longPressDelay);
            }
        }
    };

    /**
     * Milliseconds; used as the first repeat delay, the repeat interval and the shift double-tap
     * window.
     */
    private int longPressDelay = 300;
    public InputStatus inputStatus = InputStatus.LOWER;
    /**
     * Set on up; ACTION_MOVE is ignored while it is true, until the next down clears it.
     */
    private boolean touchReleased;
    private Key2 currentKey;
    /**
     * True for longPressDelay ms after a first shift press; a shift press while it is true gives
     * GLOBAL_UPPER.
     */
    private boolean shiftTapPending = false;

    private final Runnable shiftResetRunnable = new Runnable() {
        @Override
        public final void run() {
            shiftTapPending = false;
        }
    };

    /**
     * Callbacks iterate this list while holding the view's monitor, which is reentrant, so a
     * listener that adds or removes listeners from inside a callback makes the ArrayList iterator
     * throw ConcurrentModificationException.
     */
    final List<KeyboardListener> listeners;

    /**
     * attrs is not forwarded; the superclass always receives null.
     */
    private MainKeyboardView(Context context, AttributeSet attrs) {
        super(context, null);
        this.listeners = new ArrayList<KeyboardListener>();
    }

    public MainKeyboardView(Context context) {
        this(context, null);
    }



    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (keyboard == null) {
            return false;
        }
        switch (event.getActionMasked()) {
// 多点触控
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:// 5
                touchReleased = false;
                final Key2 key = findKeyAt(event);
                if (key==null) return false;
                // Touching the already-current key does nothing, so repeat is not restarted; for a
                // different key, the old one (if any) gets onKeyCancelled before pressKey runs for
                // the new one.
                if (key != currentKey) {
                    cancelCurrentKey();
                    setCurrentKey(key);
                    pressKey(key);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (touchReleased) {
                    return false;
                }
                final Key2 moveKey = findKeyAt(event);
                if (moveKey==null) {
                    cancelCurrentKey();
                    return false;
                }
                // Sliding onto another key cancels the old one rather than releasing it.
                if (currentKey != moveKey) {
                    cancelCurrentKey();
                    setCurrentKey(moveKey);
                    pressKey(moveKey);
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                cancelCurrentKey();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                touchReleased = true;
                final Key2 upKey = findKeyAt(event);
                // An up off every key cancels currentKey and any pending repeat.
                if (upKey==null) {
                    cancelCurrentKey();
                    return false;
                }
                // The released key is currentKey, not upKey; upKey only chooses release over
                // cancel, and a null currentKey, as after ACTION_CANCEL, is ignored by
                // completeKey.
                completeKey(currentKey);
                setCurrentKey(null);
                break;
            }
            case MotionEvent.ACTION_OUTSIDE:
                dispatchCancel();
                return super.onTouchEvent(event);

            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the repeat chain and drops every listener, so after re-attachment nothing is
        // reported until addListener runs again.
        handler.removeCallbacks(repeatPressRunnable);
        synchronized (this) {
            listeners.clear();
        }
    }


    /**
     * Duplicates are kept: a listener added twice is called twice per event, and removeListener
     * drops one occurrence.
     */
    public final void addListener(KeyboardListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
    }

    public final void removeListener(KeyboardListener listener) {
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    private void removeAllListeners() {
        synchronized (this) {
            listeners.clear();
        }
    }

    private boolean dispatchCancel() {
        synchronized (this) {
            for (KeyboardListener listener : listeners) {
                listener.onCancelAll();
            }
        }
        return true;
    }

    //ACTION_DOWN
    private boolean handleDown(MotionEvent event) {
        touchReleased = false;
        final Key2 key = findKeyAt(event);
        if (key ==null) {
            return false;
        }
        if (key != currentKey) {
            cancelCurrentKey();
            setCurrentKey(key);
            pressKey(key);
        }
        return true;
    }

    //ACTION_MOVE
    private boolean handleMove(MotionEvent event) {
        if (touchReleased)
            return false;
        final Key2 moveKey = findKeyAt(event);
        if (moveKey == null) {
            cancelCurrentKey();
            return false;
        }
        if (currentKey != moveKey) {
            cancelCurrentKey();
            setCurrentKey(moveKey);
            pressKey(moveKey);
        }
        return true;
    }

    //ACTION_UP
    private boolean handleUp(MotionEvent event) {
        touchReleased = true;
        final Key2 upKey = findKeyAt(event);
        if (upKey == null) {
            return false;
        }
        final Key2 key = currentKey;
        setCurrentKey(null);
        handler.removeCallbacks(repeatPressRunnable);
        if (key != null && !key.isDisabled()) {
            key.pressed = false;
            if (key.needsRedraw()){
                invalidateKey(key);
            }
            if (key.resetsInputStatus()) {
                Key2 shiftKey = keyboard.getKeyByCode(-2);
                if (shiftKey != null) {
                    shiftKey.inputStatus = this.inputStatus = MainKeyboardView.InputStatus.LOWER;
                }
            }

            if (!key.keepsInputStatus() && isPartialUpper()) {
                Key2 shiftKey = keyboard.getKeyByCode(-2);
                if (shiftKey != null) {
                    shiftKey.inputStatus = MainKeyboardView.this.inputStatus = MainKeyboardView.InputStatus.LOWER;
                }
            }

            synchronized (this) {
                for (KeyboardListener listener : listeners) {
                    listener.onKeyReleased(key, uppercase);
                }
            }
        }
        return true;
    }

    private void setCurrentKey(final Key2 key) {
        currentKey = key;
    }

    /**
     * Clears currentKey and the repeat chain, then unpresses and redraws the old key and reports
     * onKeyCancelled; with no current key only the clearing happens.
     */
    private void cancelCurrentKey() {
        final Key2 key = currentKey;
        setCurrentKey(null);
        handler.removeCallbacks(repeatPressRunnable);
        if (key != null) {
            key.pressed = false;
            if (key.needsRedraw()) {
                invalidateKey(key);
            }
            synchronized (this) {
                for (KeyboardListener listener : listeners) {
                    listener.onKeyCancelled(key, uppercase);
                }
            }
        }
    }

    private void releaseKey(Key2 key) {
        handler.removeCallbacks(repeatPressRunnable);
        if (key != null) {
            key.pressed = false;
            if (key.needsRedraw()) {
                invalidateKey(key);
            }
            synchronized (this) {
            for (KeyboardListener listener : listeners) {
                listener.onKeyCancelled(key, uppercase);
            }
        }
        }
    }

    /**
     * Null or disabled keys get only the repeat removal: no redraw, status change or
     * onKeyReleased.
     */
    private void completeKey(Key2 key) {

        handler.removeCallbacks(repeatPressRunnable);
        if (key != null && !key.isDisabled()) {
            key.pressed = false;
            if (key.needsRedraw()){
                invalidateKey(key);
            }
            // Both assignments sit inside the null check, so without a key of code -2 neither the
            // view nor any key is reset. Status changes come before onKeyReleased, so a listener
            // calling getInputStatus() already sees the lowered value.
            if (key.resetsInputStatus()) {
                Key2 shiftKey = keyboard.getKeyByCode(-2);
                if (shiftKey != null) {
                    shiftKey.inputStatus= this.inputStatus = MainKeyboardView.InputStatus.LOWER;
                }
            }

            // One-shot uppercase: after a single shift press gives PARTIAL_UPPER, releasing a key
            // whose keepsInputStatus() is false returns to LOWER.
            if (!key.keepsInputStatus() && isPartialUpper()) {
                Key2 shiftKey = keyboard.getKeyByCode(-2);
                if (shiftKey != null) {
                    shiftKey.inputStatus= MainKeyboardView.this.inputStatus = MainKeyboardView.InputStatus.LOWER;
                }
            }

            synchronized (this) {
                for (KeyboardListener listener : listeners) {
                    listener.onKeyReleased(key, uppercase);
                }
            }
        }
    }

    /**
     * Disabled keys are ignored; otherwise the key is marked pressed and redrawn before repeat and
     * shift handling, and onKeyPressed comes last.
     */
    private void pressKey(Key2 key) {
        // Code -15 can be pressed only when keyboard.shifted (the keyOrderFixed of SipParams) is true.
        boolean dontPress = key.code == -15 && !keyboard.shifted;
        if (key == null || key.isDisabled() || dontPress) {
            return;
        }
        key.pressed = true;
        if (key.needsRedraw()){
            invalidateKey(key);
        }
        // onTouchEvent calls cancelCurrentKey before each pressKey, removing any queued repeat, so
        // at most one repeat chain is pending.
        if (key.isRepeatable()){
            handler.postDelayed(repeatPressRunnable, longPressDelay);
            // 设置定时重复
        }else {
            handler.removeCallbacks(repeatPressRunnable);
        }

        // Runs on press, not release. Trace from LOWER: a first press gives PARTIAL_UPPER and
        // opens the window; a second press inside it cancels shiftResetRunnable and gives
        // GLOBAL_UPPER; a later lone press from PARTIAL_UPPER or GLOBAL_UPPER returns to LOWER.
        if (key.isShift()) {
            //处理双击大写状态
            if (shiftTapPending) {
                handler.removeCallbacks(shiftResetRunnable);
                inputStatus = MainKeyboardView.InputStatus.GLOBAL_UPPER;
                shiftTapPending = false;
            } else {
                shiftTapPending = true;
                handler.postDelayed(shiftResetRunnable, longPressDelay);
                if (isPartialUpper() || inputStatus == MainKeyboardView.InputStatus.GLOBAL_UPPER) {
                    inputStatus = MainKeyboardView.InputStatus.LOWER;
                } else {
                    inputStatus = MainKeyboardView.InputStatus.PARTIAL_UPPER;
                }
            }
            key.inputStatus = inputStatus;
        }

        synchronized (this) {
            for (KeyboardListener listener : listeners) {
                listener.onKeyPressed(key, uppercase);
            }
        }
    }

    final boolean isLower() {
        return this.inputStatus == MainKeyboardView.InputStatus.LOWER;
    }

    private boolean isPartialUpper() {
        return this.inputStatus == MainKeyboardView.InputStatus.PARTIAL_UPPER;
    }

    private boolean isGlobalUpper() {
        return this.inputStatus == MainKeyboardView.InputStatus.GLOBAL_UPPER;
    }

    public final MainKeyboardView.InputStatus getInputStatus() {
        return inputStatus;
    }


    /**
     * Returns to LOWER and closes any open double-tap window before the superclass's
     * disableUppercase; pressed keys and the repeat chain are untouched.
     */
    public final void reset() {
        shiftTapPending = false;
        inputStatus = MainKeyboardView.InputStatus.LOWER;
        handler.removeCallbacks(this.shiftResetRunnable);
        disableUppercase();
    }

    /**
     * All callbacks run under the view's monitor; uppercase is the inherited uppercase field as it
     * stands at call time.
     */
    interface KeyboardListener {
        void onKeyPressed(Key2 key, boolean uppercase);

        void onKeyCancelled(Key2 key, boolean uppercase);

        void onKeyReleased(Key2 key, boolean uppercase);

        void onCancelAll();

        void onKeyRepeated(Key2 key);
    }

    /**
     * Maps a touch point to a position in keyboard.keys, so that list must be ordered as these
     * per-layout offsets assume. Rows come from KeyHitTester.getRowIndex over four rows; -1 (no
     * row matched), -10 (a side margin) or an overshoot past the list all end as null.
     */
    private Key2 findKeyAt(MotionEvent event) {
        SIPKeyboardType keyboardType = keyboard.keyboardType;
        int index = -1;
        int edgeSize;
        int firstRowLargeKeySize;
        int height = keyboard.keyboardHeight;
        int width = keyboard.keyboardWidth;
        if (keyboardType == SIPKeyboardType.QWERT_KEYBOARD) {
            edgeSize = width / 10;
            firstRowLargeKeySize = edgeSize * 3 / 2;
            // height is reused to hold the row index; rows 0 to 2 clamp the column to 9, giving
            // indexes 0 to 9, 10 to 19 and 20 to 29.
            height = KeyHitTester.getRowIndex(4,height,event);
            if (height == 0) {
                index = KeyHitTester.getColumnIndex(edgeSize,0,width,event) <= 9 ? KeyHitTester.getColumnIndex(edgeSize,0,width,event) : 9;

            } else if (height == 1) {
                int col = KeyHitTester.getColumnIndex(edgeSize,0,width,event);
                index = col <= 9 ? col : 9;
                index += 10;

            } else if (height == 2) {
                int col = KeyHitTester.getColumnIndex(edgeSize,0,width,event);
                index = col <= 9 ? col : 9;
                index += 9 + 11;

            } else if (height == 3) {
                // Bottom row with width 1080: edgeSize 108, end keys 162 wide; x=100 gives 30,
                // x=1000 (past 918) gives 38, and anything between is a column past the left key
                // plus 31.
                if (event.getX() < firstRowLargeKeySize) {
                    index = 9 + 9 + 12;

                } else if (event.getX() > width - firstRowLargeKeySize) {
                    index = 9 + 9 + 12 + 8;
                } else {
                    index = KeyHitTester.getColumnIndex(edgeSize,firstRowLargeKeySize,width,event) + 9 + 9 + 12 + 1;
                }
            }
        } else if (keyboardType == SIPKeyboardType.NUMBER_KEYBOARD) {
            // Example with width 1080, height 800: cells 360 by 200, touch (700, 450) gives col 1,
            // row 2, index 7. Columns are clamped to 2 but rows are not, so a point below the grid
            // is rejected only by the final size check.
            int colWidth = width / 3;
            int rowHeight = height / 4;
            int col = Math.min((int) (event.getX() / colWidth), 2);
            int row = (int) (event.getY() / rowHeight);
            index = (row) * 3 + col;
        } else if (keyboardType == SIPKeyboardType.SYMBOL_KEYBOARD) {
            int colWidth = width / 10;
            int row2Size = 10+9+1;
            int row = KeyHitTester.getRowIndex(4,height,event);
            if (row == 0) {
                index = KeyHitTester.getColumnIndex(colWidth,0,width,event)<=9?KeyHitTester.getColumnIndex(colWidth,0,width,event) : 9;
            } else if (row == 1) {
                // Touches in the outer 5% on each side give -10; inside, a half-column offset
                // applies and indexes run from 10 to at most 18. Width 1000: x=40 is under 50, so
                // null.
                if (event.getX() < width * 0.05 || event.getX() > width * 0.95) {
                    index = -10;
                } else {
                    int startIndex = 10;
                    int col = KeyHitTester.getColumnIndex(colWidth,colWidth/2,width,event);
                    index = startIndex + col > 18 ? 18 : startIndex + col;
                }
            } else if (row == 2) {
                // Same with 10% margins and a one-column offset, indexes 19 to at most 26.
                if (event.getX() < width*0.1 || event.getX() > width*0.9) {
                    index = -10;
                } else {
                    int startIndex = 10+9;
                    int col = KeyHitTester.getColumnIndex(colWidth, (int) (1.0 * colWidth), width, event);
                    index = startIndex + col > 26 ? 26 : startIndex + col;
                }
            } else if (row == 3) {
                // row2Size+7 is 27. End keys 1.5 columns wide give 27 and 33; between them,
                // columns 1.4 wide start at 28. Width 1000: x=900 is past 850, so 33.
                firstRowLargeKeySize = colWidth * 3 / 2;
                if (event.getX() < firstRowLargeKeySize) {
                    index = row2Size+7;
                } else if (event.getX() > width - firstRowLargeKeySize) {
                    index = row2Size+7+6;
                }else {
                    index = KeyHitTester.getColumnIndex((int) (1.4*colWidth),firstRowLargeKeySize,width,event) + row2Size+7+1;
                }
            }
        }

        if (index >= 0 && index < keyboard.keys.size()) {
            return keyboard.keys.get(index);
        }
        return null;
    }

}
