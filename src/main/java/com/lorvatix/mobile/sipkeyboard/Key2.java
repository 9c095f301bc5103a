package com.lorvatix.mobile.sipkeyboard;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.lorvatix.mobile.keyboard.KeyItem;
import com.lorvatix.mobile.keyboard.Swappable;

/**
 * One key of a keyboard: its place (x, y, width, height), and what stands there (code, labels,
 * icons, backgrounds). Codes are the characters' own for character keys; -5 delete, -2 shift,
 * -3 and -15 to symbols, -13 to letters, 10 done.
 */
public class Key2 extends KeyItem implements Swappable {
    public final float x, y;
    public final int width, height;
    public final int horizontalGap;
    public final Rect rect;
    public int code;
    public String label, caption, extraLabel;
    public String lowerIcon, partialUpperIcon, globalUpperIcon;
    public int keyTextSize, keyTextColor;
    public Drawable[] backgrounds;
    public boolean pressed;
    public MainKeyboardView.InputStatus inputStatus = MainKeyboardView.InputStatus.LOWER;

    public Key2(float x, float y, float width, float height, int icon, int flags, String label, String topLabel,
                String bottomLabel, int textSize, int textColor, int padding, int code, Drawable[] backgrounds) {
        this.x = x;
        this.y = y;
        this.width = (int) width;
        this.height = (int) height;
        this.rect = new Rect((int) x, (int) y, (int) (x + width), (int) (y + height));
        this.horizontalGap = padding;
        this.label = label;
        this.caption = topLabel;
        this.extraLabel = bottomLabel;
        this.keyTextSize = textSize;
        this.keyTextColor = textColor;
        this.code = code;
        this.backgrounds = backgrounds;
        String[] icons = KeyLayoutData.icons[icon];
        lowerIcon = icons[0];
        partialUpperIcon = icons[1];
        globalUpperIcon = icons[2];
    }

    /** Shuffling moves what stands on a key, so that the key at each index of the list changes. */
    @Override
    public void swapPosition(KeyItem item) {
        Key2 other = (Key2) item;
        int otherCode = other.code;
        String otherLabel = other.label, otherCaption = other.caption;
        other.code = code;
        other.label = label;
        other.caption = caption;
        code = otherCode;
        label = otherLabel;
        caption = otherCaption;
    }

    @Override
    public void swapWith(Object other) {
        swapPosition((KeyItem) other);
    }

    public boolean isPressable() {
        return true;
    }

    public boolean needsRedraw() {
        return true;
    }

    public boolean isDisabled() {
        return false;
    }

    /** Held down, only delete repeats. */
    public boolean isRepeatable() {
        return code == -5;
    }

    public boolean isShift() {
        return code == -2;
    }

    public boolean isFunctionKey() {
        return code < 0 || code == 10;
    }

    public boolean affectsShiftState() {
        return isShift();
    }

    /** Leaving the letter board ends any upper case. */
    public boolean resetsInputStatus() {
        return code == -3 || code == -15;
    }

    /** Shift and delete don't use up a one-shot upper case. */
    public boolean keepsInputStatus() {
        return code == -2 || code == -5;
    }
}
