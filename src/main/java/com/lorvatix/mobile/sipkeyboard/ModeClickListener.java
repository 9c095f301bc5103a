/*
 * On click, toggles the keyboard between the letter or symbol layouts and the number layout, then
 * clears accessibility focus from the switch button.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {
  private SipKeyboard keyboard;

  ModeClickListener(SipKeyboard keyboard) {
    this.keyboard = keyboard;
  }

  @Override
  public final void onClick(View v) {
    keyboard.toggleKeyboardMode();
    keyboard.performAccessibilityClick(keyboard.switchButton);
  }
}
