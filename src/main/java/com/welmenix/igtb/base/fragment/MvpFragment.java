/*
 * Binds a presenter to the fragment lifecycle: onResume calls its onStart, onStop calls its onStop
 * and onDestroy calls its onDestory, each skipped when there is no presenter. getPresenter creates
 * the presenter through initPresenter on first use and caches it; if initPresenter returns null,
 * it is called again on every later call.
 */
package com.welmenix.igtb.base.fragment;

import com.welmenix.igtb.base.presenter.IBasicPresenter;

public abstract class MvpFragment<T extends IBasicPresenter> extends BaseFragment {

    private T mPresenter;

    @Override
    public void onResume() {
        super.onResume();
        // Dispatched from onResume, so the presenter starts again each time the fragment resumes.
        dispatchPresentStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchPresentStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 执行销毁方法
        dispatchPresentDestory();
    }

    @Override
    public void dispatchPresentStart() {
        if (getPresenter() != null) {
            getPresenter().onStart();
        }
    }

    public void dispatchPresentStop() {
        if (getPresenter() != null) {
            getPresenter().onStop();
        }
    }

    public void dispatchPresentDestory() {
        if (getPresenter() != null) {
            getPresenter().onDestory();
        }
    }

    @Override
    public void dispatchPresentCancel() {
        if (getPresenter() != null) {
            getPresenter().onCancel();
        }
    }

    public final T getPresenter() {
        if (mPresenter == null) {
            mPresenter = initPresenter();
        }
        return mPresenter;
    }

    protected abstract T initPresenter();
}
