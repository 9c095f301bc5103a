package com.welmenix.igtb.base.presenter;

/**
 * 基础的Presenter
 * */

public interface IBasePresenter {
}
