package com.welmenix.igtb.base.presenter;

/**
 * 约定好View中对应实现的功能弄啊和你呢个
 * */
public interface IIGTBContract {

}
