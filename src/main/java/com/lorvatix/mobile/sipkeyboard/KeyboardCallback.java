package com.lorvatix.mobile.sipkeyboard;

/**
 * What SipKeyboard tells the input box it serves.
 */
public interface KeyboardCallback {
    void onInsertCharacters(String text);

    void onLastCharacterDeleted();

    void afterClickDown();

    void onKeyboardShown();

    void onKeyboardDismiss();
}
