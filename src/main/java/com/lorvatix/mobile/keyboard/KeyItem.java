package com.lorvatix.mobile.keyboard;

/**
 * A key of a keyboard layout, which shuffling can move.
 */
public abstract class KeyItem {

    /** Exchanges this key's place on the keyboard with other's. */
    public abstract void swapPosition(KeyItem other);
}
