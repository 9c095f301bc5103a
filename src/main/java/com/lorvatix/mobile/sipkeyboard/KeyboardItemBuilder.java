/*
 * Turns the parallel arrays of a KeyboardLayouts table into a list of Key2 objects, one per entry
 * of keyCodes, each read by the same index. Position, size, icon and flags come straight from the
 * arrays, while labels, text size, text colour and background drawables are picked by switching on
 * the key's code. The two drawable pairs are made from colours in the constructor and can be
 * replaced through the setters, which only affect keys built afterwards; get() exposes the same
 * build as a ValueSupplier.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.graphics.drawable.Drawable;

import com.lorvatix.mobile.keyboard.KeyDrawables;
import com.lorvatix.mobile.keyboard.ValueSupplier;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘构建器，通过{@link KeyboardLayouts}构建键盘项
 *
 * @see KeyboardLayouts
 */
public class KeyboardItemBuilder implements ValueSupplier {
    /**
     * Table whose arrays are read in parallel at every index below keyCodes.length, so each array
     * must be at least that long.
     */
    private final KeyboardLayouts keyData;
    /**
     * Pressed-colour drawable at index 0 and normal-colour drawable at index 1; the same array is
     * handed to each key built with it.
     */
    Drawable[] shiftedIcons;
    /**
     * Same pressed/normal layout as shiftedIcons, used for every code not listed in getKeyIcons.
     */
    Drawable[] normalIcons;
    private static final String TAG = KeyboardItemBuilder.class.getSimpleName();

    public KeyboardItemBuilder(KeyboardLayouts keyData, int normalStatusPressedBg, int normalStatusNormalBg, int shiftedStatusPressedBg, int shiftedStatusNormalBg) {
        this.keyData = keyData;
        shiftedIcons = new Drawable[]{KeyDrawables.createColorDrawable(shiftedStatusPressedBg), KeyDrawables.createColorDrawable(shiftedStatusNormalBg)};
        normalIcons = new Drawable[]{KeyDrawables.createColorDrawable(normalStatusPressedBg), KeyDrawables.createColorDrawable(normalStatusNormalBg)};
    }

    public final void setNormalIcons(int pressedColor, int normalColor) {
        normalIcons = new Drawable[]{KeyDrawables.createColorDrawable(pressedColor), KeyDrawables.createColorDrawable(normalColor)};
    }

    public final void setShiftedIcons(int pressedColor, int normalColor) {
        shiftedIcons = new Drawable[]{KeyDrawables.createColorDrawable(pressedColor), KeyDrawables.createColorDrawable(normalColor)};
    }

    @Override
    public final Object get() {
        // Builds a fresh list of new keys on each call.
        return buildKeys();
    }

    /**
     * 构建键盘项
     *
     * @return 键盘项列表
     */
    public final List<Key2> buildKeys() {
        List<Key2> keys = new ArrayList<>();
        // Keys come out in table order, which KeyboardView relies on when it restores layouts.
        for (int i = 0; i < keyData.keyCodes.length; i++) {
            Key2 key = new Key2(getKeyX(i), getKeyY(i), getKeyWidth(i), getKeyHeight(i),
                    getKeyIcon(i), getKeyFlags(i), getKeyLabel(i),
                    getTopLabel(i), getBottomLabel(i), getTextSize(i), getTextColor(i),
                    getDefaultPadding(), getCode(i), getKeyIcons(i));
            keys.add(key);
            // The code -2 key also gets the third changeKeyboardLabels entry as extraLabel, set
            // after construction.
            if (getCode(i) == -2) {
                key.extraLabel = KeyLayoutData.changeKeyboardLabels[2];
            }
        }
        return keys;
    }

    int getCode(int index) {
        return keyData.keyCodes[index];
    }

    private float getKeyX(int index) {
        return keyData.keyXs[index];
    }

    private float getKeyY(int index) {
        return keyData.keyYs[index];
    }

    private float getKeyWidth(int index) {
        return keyData.keyWidths[index];
    }

    private float getKeyHeight(int index) {
        return keyData.keyHeights[index];
    }

    private int getKeyIcon(int index) {
        return keyData.keyIcons[index];
    }

    private int getKeyFlags(int index) {
        return keyData.keyFlags[index];
    }

    private String getKeyLabel(int index) {
        // The main label depends only on the code, through KeyboardLayouts.labelFor.
        return KeyboardLayouts.labelFor(getCode(index));
    }

    private String getTopLabel(int index) {
        // Only codes -5 and -2 get a top label, taken from the first entry of shiftLabels or
        // changeKeyboardLabels; every other code gets null.
        switch (keyData.keyCodes[index]) {
            case -5:
                return KeyLayoutData.shiftLabels[0];
            case -2:
                return KeyLayoutData.changeKeyboardLabels[0];
            default:
                return null;
        }
    }

    private Drawable[] getKeyIcons(int index) {
        // For example, code -13 gets shiftedIcons, while a key with code 97 falls to default and
        // gets normalIcons.
        switch (keyData.keyCodes[index]) {
            case -15:
            case -13:
            case -5:
            case -3:
            case -2:
                return shiftedIcons;
            default:
                return normalIcons;
        }
    }

    private String getBottomLabel(int index) {
        // Mirrors getTopLabel, using the second entry of each label array.
        switch (keyData.keyCodes[index]) {
            case -5:
                return KeyLayoutData.shiftLabels[1];
            case -2:
                return KeyLayoutData.changeKeyboardLabels[1];
            default:
                return null;
        }
    }

    private static int getDefaultPadding() {
        // The same padding of 7 is used for every key.
        return 7;
    }

    private int getTextSize(int i) {
        // Codes 10, -13 and -3 get size 20; all others get 24.
        switch (getCode(i)) {
            case 10:
            case -13:
            case -3:
                return 20;
            default:
                return 24;
        }
    }

    private int getTextColor(int i) {
        // Only code 10 gets 0xFFFFFFFF; every other code gets the second colour value.
        switch (getCode(i)) {
            case 10:
                return 0xFFFFFFFF;
            default:
                return 0xFF38415D;
        }
    }
}
