/*
 * Layouts by which MainKeyboardView.findKeyAt picks its hit-test arithmetic; SipParams parcels
 * them by ordinal, so constant order matters.
 */
package com.lorvatix.mobile.sipkeyboard;

public enum SIPKeyboardType {
    QWERT_KEYBOARD,
    NUMBER_KEYBOARD,
    SYMBOL_KEYBOARD;

    public static SIPKeyboardType[] copyValues() {
        return values().clone();
    }
    private static SIPKeyboardType fromName(String value) {
        return Enum.valueOf(SIPKeyboardType.class, value);
    }
}
