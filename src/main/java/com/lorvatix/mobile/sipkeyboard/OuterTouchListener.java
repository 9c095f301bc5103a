/*
 * Dismisses the keyboard when a touch lands outside its window, but only if
 * sipParams.disappearOutside is set and the keyboard is showing; returning false leaves every
 * event unconsumed.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.view.MotionEvent;
import android.view.View;

final class OuterTouchListener implements View.OnTouchListener {
  private SipKeyboard keyboard;

  OuterTouchListener(SipKeyboard keyboard) {
    this.keyboard = keyboard;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
      if (keyboard.sipParams.disappearOutside && keyboard.visible) {
        keyboard.requestDismiss();
      }
    }
    return false;
  }
}
