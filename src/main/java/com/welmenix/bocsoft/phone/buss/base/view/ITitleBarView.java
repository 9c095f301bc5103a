/*
 * Title bar contract; the setter returns the bar for chaining.
 */
package com.welmenix.bocsoft.phone.buss.base.view;

public interface ITitleBarView {
    ITitleBarView title(CharSequence title);

    String title();
}
