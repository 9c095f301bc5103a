/*
 * Contract for a page exposing its title, title bar view and visibility.
 */
package com.welmenix.bocsoft.phone.buss.base.view;

public interface IPageTitle {
    String getPageTitle();

    void setPageTitle(CharSequence pageTitle);

    void setTitleBarVisable(int visable);

    ITitleBarView getTitleBar();
}
