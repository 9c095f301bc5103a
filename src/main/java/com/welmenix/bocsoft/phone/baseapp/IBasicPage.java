package com.welmenix.bocsoft.phone.baseapp;

/**
 * 说明: 页面基本逻辑接口
 */
public interface IBasicPage {
	/** view控件初始化 */
	public void initView();

	/** 监听事件注册 */
	public void initListener();

	/** 初始化数据 */
	public void initData();

	/** 请求数据 */
	public void requestData();
}
