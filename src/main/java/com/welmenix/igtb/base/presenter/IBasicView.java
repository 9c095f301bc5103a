/*
 * View callbacks receiving a response object on success or failure.
 */
package com.welmenix.igtb.base.presenter;

public interface IBasicView {

	void onResponseSuccess(Object obj);
	
	void onResponseFail(Object ojb);
}
