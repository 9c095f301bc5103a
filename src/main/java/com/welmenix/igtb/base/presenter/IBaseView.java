/*
 * View callbacks receiving response data, or an error code and message.
 */
package com.welmenix.igtb.base.presenter;

/**通用的BaseView*/
public interface IBaseView {

	void onResponseSuccess(Object data);
	
	void onResponseFail(String errorCode,String errorMsg);
	
	
}
