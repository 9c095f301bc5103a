/*
 * Callback contract for key presses forwarded by a host component.
 */
package com.welmenix.igtb.base.interfc;

import android.view.KeyEvent;

public interface OnKeyDownListenter {
	/**返回用户的按键事件，如果处理了返回true，如果没有处理返回false，配置下次按键事件的触发*/
	boolean onKeyDown(int keyCode, KeyEvent event);
}
