/*
 * Runs the page setup steps once in onCreate, after SupportActivity's own creation logic has
 * finished.
 */
package com.welmenix.bocsoft.phone.baseapp;

import android.os.Bundle;
import android.view.MotionEvent;

import com.welmenix.bocsoft.phone.baseapp.support.fragment.SupportActivity;

public abstract class BasicActivity extends SupportActivity implements
		IBasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set first, so the later steps run against an inflated layout.
		initContentView();
		initView();
		initListener();
		initData();
		requestData();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

}
