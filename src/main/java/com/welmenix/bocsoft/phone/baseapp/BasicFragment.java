/*
 * Builds a fragment page whose root view is created once and then reused, and whose setup chain
 * runs once per instance after the activity is created: initView, initListener, initData, then
 * requestData.
 */
package com.welmenix.bocsoft.phone.baseapp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenix.bocsoft.phone.baseapp.support.fragment.SupportFragment;

public abstract class BasicFragment extends SupportFragment implements
		IBasicFragmentPage {
	private View _fragmentRootView;
	private boolean _hasInit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Later onCreateView calls return the cached view and do not call initBeforeView again.
		if (_fragmentRootView == null) {
			_fragmentRootView = onCreateView(inflater, container);
			initBeforeView(_fragmentRootView);
		}
		return _fragmentRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!_hasInit) {
			_hasInit = true;
			initView();
			initListener();
			initData();
			requestData();
		}
	}

	/**
	 * Resolves the host through the support delegate rather than through getActivity().
	 */
	public FragmentActivity activity() {
		return getSupportDelegate().getActivity();
	}
}
