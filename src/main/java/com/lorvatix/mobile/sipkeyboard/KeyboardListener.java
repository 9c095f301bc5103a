/*
 * Declares two boolean state queries and two show/dismiss callbacks.
 */
package com.lorvatix.mobile.sipkeyboard;

public interface KeyboardListener {
    boolean isEnabled();
    boolean isCapsLocked();
    void onKeyboardShow();
    void onKeyboardDismiss();
}
