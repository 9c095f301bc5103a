/*
 * Key shuffle modes; SipParams parcels them by ordinal and decodes through copyValues, so constant
 * order matters.
 */
package com.lorvatix.mobile.sipkeyboard;

public enum DisorderType {
    NONE,
    ONLY_DIGITAL,
    ALL;

    public static DisorderType[] copyValues() {
        return values().clone();
    }

    private static DisorderType fromName(String value) {
        return Enum.valueOf(DisorderType.class, value);
    }
}
