package com.welmenix.bocsoft.phone.baseapp.support.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welmenix.bocsoft.phone.baseapp.support.anim.FragmentAnimator;

/**
 * Fragment side of the contract; SupportActivity calls setFragmentAnimator on SupportFragment
 * targets before adding them.
 */
public interface ISupportFragment {

	public SupportFragmentDelegate getSupportDelegate(); // 不建议复写

	/**
	 * 加载转场动画
	 * 
	 * 不建议复写
	 */
	FragmentAnimator getFragmentAnimator();

	/**
	 * 加载转场动画
	 */
	void setFragmentAnimator(FragmentAnimator fragmentAnimator);

	/**
	 * 构建Fragment转场动画
	 */
	FragmentAnimator onCreateFragmentAnimator();

	/**
	 * 入场动画结束时,会回调该方法, 可在此进行进行通信,及数据处理
	 * 
	 */
	void onEnterAnimationEnd(Bundle savedInstanceState);

	/**
	 * 接受回退结果
	 * 
	 */
	void onFragmentResult(int requestCode, int resultCode, Bundle data);

	/**
	 * 处理回退事件
	 */
	boolean onBackPress();

	/**
	 * 回调Activity的返回事件
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Called when a key up event has occurred.
	 */
	boolean onKeyUp(int keyCode, KeyEvent event);

	/**
	 * Called when a key down event has occurred.
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);
}
