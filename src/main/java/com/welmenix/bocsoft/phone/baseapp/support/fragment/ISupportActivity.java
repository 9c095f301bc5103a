package com.welmenix.bocsoft.phone.baseapp.support.fragment;

import android.view.KeyEvent;

import com.welmenix.bocsoft.phone.baseapp.support.anim.FragmentAnimator;

/**
 * Contract for activities hosting a fragment stack; SupportActivity forwards most of these calls
 * to its delegate.
 */
public interface ISupportActivity {

	/**
	 * The super* methods reach the platform handlers that SupportActivity's overridden back and
	 * key methods otherwise bypass.
	 */
	public SupportActivityDelegate getSupportDelegate();

	/**
	 * 获取Fragment转场动画
	 */
	FragmentAnimator getFragmentAnimator();

	/**
	 * 设置Fragment内的全局动画
	 */
	void setFragmentAnimator(FragmentAnimator fragmentAnimator);

	/**
	 * 构建Fragment转场动画
	 */
	FragmentAnimator onCreateFragmentAnimator();

	/**
	 * 该方法回调时机为,Activity回退时,第一时间回调 可以根据具体业务逻辑,来决定 return的值
	 *
	 * @return true表示自己处理回退事件,不会再回调 { Activity#onBackPressed()}
	 *         <p/>
	 *         false则继续向上传递, Activity 会调用 { Activity#onBackPressed()}
	 */
	boolean onBackPressedBefore();

	/**
	 * 回退后,会回调该方法
	 *
	 * @return true 表示自己已处理,回退
	 */
	boolean onBackPressAfter();

	/**
	 * 处理回退事件
	 */
	void superOnBackPressed();

	/**
	 * Called when a key up event has occurred.
	 */
	boolean superOnKeyUp(int keyCode, KeyEvent event);

	/**
	 * Called when a key down event has occurred.
	 */
	boolean superOnKeyDown(int keyCode, KeyEvent event);

}
