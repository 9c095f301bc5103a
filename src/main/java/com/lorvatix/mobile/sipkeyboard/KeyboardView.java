/*
 * Holds one keyboard's list of Key2 objects, built from a KeyboardLayouts table through
 * KeyboardItemBuilder, and rearranges them according to a DisorderType. applyDisorder either
 * shuffles ranges of keys with SecureRandom and the KeyboardLayout helpers or puts them back in
 * table order, and on a QWERT keyboard it handles the first ten keys apart from the rest.
 * getKeyByCode caches both hits and misses in keyCache. The icon setters clear that cache because
 * they rebuild the whole key list. The label and status setters then edit keys found by code.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.lorvatix.mobile.keyboard.KeyDrawables;
import com.lorvatix.mobile.keyboard.KeyboardLayout;
import com.lorvatix.mobile.keyboard.Swappable;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class KeyboardView {
    private DisorderType disorderType;
    /**
     * Only stored and returned here; nothing in this class reads it to change keys.
     */
    boolean shifted = false;
    private final KeyboardItemBuilder keyBuilder;
    /**
     * Replaced by the icon setters with a freshly built list in table order, so any order that
     * applyDisorder produced is dropped.
     */
    List<Key2> keys;
    /**
     * Maps a key code to its Key2 in the current list, or to null for a code known to be absent;
     * it must be cleared whenever keys is replaced.
     */
    final SparseArray<Key2> keyCache = new SparseArray<>();
    public final SIPKeyboardType keyboardType;
    final int keyboardWidth, keyboardHeight;
    boolean enabled;
    /**
     * Handed, with keyCodeMatcher, to the KeyboardLayout shuffle helpers in applyDisorder.
     */
    private static final Set<Integer> specialKeyCodes = new HashSet<>(Arrays.asList(-5, 10, 32, -2, -3, -13, -15));
    private static final KeyboardLayout.PairMatcher<Key2, Integer> keyCodeMatcher = new KeyboardLayout.PairMatcher<Key2, Integer>() {
        @Override
        public boolean matchesPair(Key2 itemKey, Integer itemValue) {
            return itemKey.code == itemValue;
        }
    };

    public KeyboardView(SIPKeyboardType sipKeyboardType, int keyboardWidth, int keyboardHeight, boolean enabled, KeyboardLayouts keyData, int normalStatusPressedBg, int normalStatusNormalBg, int shiftedStatusPressedBg, int shiftedStatusNormalBg) {
        this.keyboardWidth = keyboardWidth;
        this.keyboardHeight = keyboardHeight;
        keyBuilder = new KeyboardItemBuilder(keyData, normalStatusPressedBg, normalStatusNormalBg, shiftedStatusPressedBg, shiftedStatusNormalBg);
        keys = keyBuilder.buildKeys();
        this.keyboardType = sipKeyboardType;
        this.enabled = enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setNormalIcons(int normalStatusPressedBg, int normalStatusNormalBg) {
        keyBuilder.normalIcons = new Drawable[]{KeyDrawables.createColorDrawable(normalStatusPressedBg), KeyDrawables.createColorDrawable(normalStatusNormalBg)};
        keys = keyBuilder.buildKeys();
        // Cached entries still point at the old key objects, so the cache is emptied after the
        // rebuild.
        keyCache.clear();
    }

    public final void setShiftedIcons(int shiftedStatusPressedBg, int shiftedStatusNormalBg) {
        keyBuilder.shiftedIcons = new Drawable[]{KeyDrawables.createColorDrawable(shiftedStatusPressedBg), KeyDrawables.createColorDrawable(shiftedStatusNormalBg)};
        keys = keyBuilder.buildKeys();
        keyCache.clear();
    }

    public final boolean isShifted() {
        return shifted;
    }

    public final void setShifted(boolean shifted) {
        this.shifted = shifted;
    }

    public final void setDisorder(DisorderType disorderType) {
        applyDisorder(disorderType);
    }

    public final List<Key2> getKeys() {
        return keys;
    }

    public final boolean registerKey(Key2 key) {
        // A key already in the cache counts as registered without scanning the list.
        if (keyCache.indexOfValue(key) >= 0) {
            return true;
        }
        // Matches by identity, so a separate Key2 with the same code is not cached and false is
        // returned.
        for (Key2 k : keys) {
            if (key == k) {
                keyCache.put(key.code, key);
                return true;
            }
        }
        return false;
    }

    public final Key2 getKeyByCode(int keyCode) {
        // Locks keyCache so concurrent lookups do not interleave puts into the SparseArray.
        synchronized (keyCache) {
            int index = keyCache.indexOfKey(keyCode);
            if (index >= 0) {
                return keyCache.valueAt(index);
            }

            for (Key2 key : keys) {
                if (key.code == keyCode) {
                    keyCache.put(keyCode, key);
                    return key;
                }
            }

            // Stores null for an unknown code, so a later lookup of that code returns null from
            // the cache instead of scanning again.
            keyCache.put(keyCode, null);
            return null;
        }
    }

    public final void setDisorderType(DisorderType disorderType) {
        applyDisorder(disorderType);
    }

    /**
     * A null type throws NullPointerException at the switch. In ONLY_DIGITAL, the symbol keyboard
     * is left unchanged.
     */
    public void applyDisorder(DisorderType it) {
        switch (it) {
            case NONE:
                // On QWERT, digits go back to the first ten slots and keys from index 10 on return
                // to table order; number keyboards only reorder digits, and other types reorder
                // from index 0.
                if (keyboardType == SIPKeyboardType.QWERT_KEYBOARD) {
                    placeDigits(false, 0);
                    placeInTableOrder(10);
                } else if (keyboardType == SIPKeyboardType.NUMBER_KEYBOARD) {
                    placeDigits(true, 0);
                } else {
                    placeInTableOrder(0);
                }
                break;
            case ALL:
                if (keyboardType == SIPKeyboardType.QWERT_KEYBOARD) {
                    // 随机交换前十个键的位置
                    Random random = new SecureRandom();
                    // Fisher-Yates shuffle of indices 0 to 9, which needs at least ten keys: i
                    // runs from 10 down to 2 and j is drawn from 0 to i-1, so with i = 10 and j =
                    // 3 the key at index 9 swaps with the key at index 3.
                    for (int i = 10; i > 1; i--) {
                        int j = random.nextInt(i);
                        ((Swappable) keys.get(i - 1)).swapWith(keys.get(j));
                    }
                    // Keys from index 10 on are shuffled separately, with a filter built from the
                    // special codes.
                    KeyboardLayout.shuffleFromIndex(keys, 10, new FixedKeyFilter(specialKeyCodes, keyCodeMatcher));
                } else {
                    KeyboardLayout.shuffle(keys, specialKeyCodes, keyCodeMatcher);
                }
                break;
            case ONLY_DIGITAL:
                if (keyboardType == SIPKeyboardType.QWERT_KEYBOARD) {
                    // In digit-only mode a QWERT keyboard shuffles only its first ten keys.
                    KeyboardLayout.shuffleFirstTen(keys, 10);
                } else if (keyboardType == SIPKeyboardType.NUMBER_KEYBOARD) {
                    KeyboardLayout.shuffle(keys, specialKeyCodes, keyCodeMatcher);
                }
                break;
        }
    }

    private void placeDigits(boolean isNumberKeyboard, int firstIndex) {
        // Walks indices 0 to 8 so each ends up holding digit index+1, which is code index + 49;
        // '0' belongs at index 9 on a QWERT keyboard and at index 10 on a number keyboard.
        while (firstIndex <= 8) {
            int index = isNumberKeyboard ? 10 : 9;
            // A '0' is sent to its own slot first, and then the same index is checked again.
            if ((keys.get(firstIndex)).code == '0') {
                (keys.get(firstIndex)).swapPosition(keys.get(index));
                placeDigits(isNumberKeyboard, firstIndex);
                return;
            }
            if ((keys.get(firstIndex)).code == firstIndex + 1 + 48) {
                placeDigits(isNumberKeyboard, firstIndex + 1);
                return;
            }
            // Otherwise swaps with the slot of the key's digit, then the loop rechecks the same
            // index; code '3' (51) gives 51 - 1 - 48 = 2.
            keys.get(firstIndex).swapPosition(keys.get(((keys.get(firstIndex)).code - 1 - 48)));
        }
    }

    /**
     * Puts the keys from firstIndex on, which only ALL shuffles, back in the order of the layout
     * table.
     */
    private void placeInTableOrder(int firstIndex) {
        for (int i = firstIndex; i < keys.size(); i++) {
            for (int j = i; j < keys.size(); j++) {
                // keyBuilder.getCode(i) gives the table's code for slot i, and the search from i
                // onward finds the key that belongs in that slot.
                if (keys.get(j).code == keyBuilder.getCode(i)) {
                    keys.get(i).swapPosition(keys.get(j));
                    break;
                }
            }
        }
    }

    public final SIPKeyboardType getKeyboardType() {
        return keyboardType;
    }

    private void setDoneKeyTitle(String doneKeyLabel) {
        // Requires a key with code 10; if there is none, getKeyByCode returns null and this
        // assignment throws NullPointerException.
        getKeyByCode(10).label = doneKeyLabel;
    }

    public final void setSpaceLabel(String spaceKeyLabel) {
        // Number keyboards keep their space caption, and a null or empty label leaves the current
        // caption in place.
        if (keyboardType != SIPKeyboardType.NUMBER_KEYBOARD && spaceKeyLabel != null && !(spaceKeyLabel.equals(""))) {
            getKeyByCode(32).caption = spaceKeyLabel;
        }
    }

    public final void setInputStatus(MainKeyboardView.InputStatus inputStatus) {
        Key2 mKey = getKeyByCode(-2);
        // Keyboards without a code -2 key ignore the status.
        if (mKey != null) {
            mKey.inputStatus = inputStatus;
        }
    }
}
