/*
 * Adds a content-view setup step to the page lifecycle contract.
 */
package com.welmenix.bocsoft.phone.baseapp;

public interface IBasicActivity extends IBasicPage {
	/** activity的内容view控件初始化 */
	public void initContentView();
}
