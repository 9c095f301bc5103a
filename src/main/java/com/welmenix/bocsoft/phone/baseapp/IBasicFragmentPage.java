/*
 * Declares the steps of a fragment page: building its root view, a hook on that view, then view,
 * listener, data and request setup.
 */
package com.welmenix.bocsoft.phone.baseapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IBasicFragmentPage {
    /**
     * BasicFragment calls this only while it has no cached root view.
     */
    View onCreateView(LayoutInflater inflater, ViewGroup container);

    /** view控件初始化 */
    public void initView();

    /** 监听事件注册 */
    public void initListener();

    /** 初始化数据 */
    public void initData();

    /** 请求数据 */
    public void requestData();

    /**
     * 初始化之前的view操作
     */
    public void initBeforeView(View rootView);
}
