/*
 * Builds a dialog that cannot be cancelled by touching outside it, from a shared base layout, and
 * lets a subclass supply the inner view and its setup. Each constructor applies the dialog style,
 * stores the context and inflater, sets the base layout, inserts the subclass view, then calls
 * initView, initData and setListener in that order. These hooks run inside the superclass
 * constructor. A subclass field assigned in them keeps its value only if it has no initializer of
 * its own, because field initializers run after super returns.
 */
package com.welmenix.igtb.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.welmenix.igtb.base.R;

/**
 * 应用程序自定义基础Dialog，该Dialog在构造时直接向一个空容器中填充已经准备好的View，进行Dialog样式的定制
 */
public abstract class BocBaseDialog extends Dialog{
    /**
     * 获取上下文对象引用
     */
    protected Context mContext;
    /**
     * 转化View的工具类
     */
    protected LayoutInflater inflater;
    /**
     * 供子类添加视图的父类View容器
     */
    protected LinearLayout mContentLayout;
    /**
     * 底部控制内容视图高度的View
     */
    protected LinearLayout mViewBottomContentHeight;

    /**
     * 添加内容视图
     * @return 返回添加的视图
     */
    protected abstract View onAddContentView();

    /**
     * 初始化内容视图中的控件
     */
    protected abstract void initView();

    /**
     * 初始化数据源
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 初始化Base View
     */
    private void initBaseView() {
        setCanceledOnTouchOutside(false);

        // The base layout must already be set by setContentView or these lookups find nothing. The
        // view from onAddContentView is added before initView runs, so subclasses can look up
        // their widgets in it.
        mContentLayout = (LinearLayout) findViewById(R.id.ll_dialog_base_content_igtb);
        mContentLayout.addView(onAddContentView());
        mViewBottomContentHeight =  (LinearLayout) findViewById(R.id.view_bottom_content_height_igtb);
    }

    /**
     * 实例化一个新的Dialog
     * @param context 传递一个上下文
     */
    public BocBaseDialog(Context context) {
        super(context, R.style.dialog_normal);
        mContext = context;
        // Set before the hooks run so that onAddContentView can already call inflateView.
        inflater = LayoutInflater.from(mContext);
        setContentView(R.layout.dialog_base_igtb);

        initBaseView();
        initView();
        initData();
        setListener();
    }

    /**
     * 实例化一个新的Dialog
     * @param context 上下文
     * @param isBottomHeight  未使用
     */
    public BocBaseDialog(Context context, int isBottomHeight) {
        super(context, R.style.dialog_normal);
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        setContentView(R.layout.dialog_base_igtb);

        initBaseView();
        initView();
        initData();
        setListener();
    }

    /**
     * 转化视图资源文件
     * @param layoutId 传递一个 layout视图资源文件 id
     * @return layout id 对应的 layout 视图
     */
    protected View inflateView(int layoutId){
        // With no parent, the root's layout_ attributes produce no LayoutParams, so the content
        // container applies its own defaults when the view is added.
        return inflater.inflate(layoutId, null);
    }
}
