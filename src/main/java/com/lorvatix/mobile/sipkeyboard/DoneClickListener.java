/*
 * Forwards clicks to SipKeyboard.onDoneClick, which queues the keyboard's dismissal and then
 * notifies its callback.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
  private SipKeyboard keyboard;

  DoneClickListener(SipKeyboard keyboard) {
    this.keyboard = keyboard;
  }

  @Override
  public final void onClick(View v) {
    keyboard.onDoneClick();
  }
}
