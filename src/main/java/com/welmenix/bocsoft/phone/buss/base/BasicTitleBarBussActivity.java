/*
 * Base activity whose content root is a vertical LinearLayout, with the title bar from
 * generateTitleBarView at the top and content added below by addContent. The IPageTitle methods
 * forward to that title bar; with none set they do nothing or return an empty title.
 */
package com.welmenix.bocsoft.phone.buss.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welmenix.bocsoft.phone.baseapp.R;
import com.welmenix.bocsoft.phone.buss.base.view.IPageTitle;
import com.welmenix.bocsoft.phone.buss.base.view.ITitleBarView;

/**
 * 基础业务类，有标题栏的基础活动，提供对TitleBar的操作
 */
public abstract class BasicTitleBarBussActivity extends BasicBussActivity implements IPageTitle {
    private ViewGroup _rootView;
    private ITitleBarView _titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContentView() {
        // Children added without layout params default to filling both directions, instead of
        // LinearLayout's usual wrap-content height.
        LinearLayout layout = new LinearLayout(this){
            @Override
            protected LayoutParams generateDefaultLayoutParams() {
                return new  LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        };
        layout.setOrientation(LinearLayout.VERTICAL);
        // The root must be set before setTitleBarView, which only inserts the bar into an existing
        // root.
        _rootView = layout;

        setTitleBarView(generateTitleBarView());

        layout.setId(R.id.page_content);
        setContentView(_rootView);
        bindRoot(R.id.page_content);
    }

    /**
     * Requires initContentView to have run, since _rootView is null until then.
     */
    public void addContent(View contentView){
        if(contentView == null)
            return;
        _rootView.addView(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * A View title bar is inserted at index 0, above everything already in the root; a non-View
     * one is stored but not shown.
     */
    public void setTitleBarView(ITitleBarView titlebarView){
        _titleBarView = titlebarView;
        if((_rootView!=null) && (titlebarView instanceof View)){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            _rootView.addView((View)titlebarView,0,params);
        }
    }

    @Override
    public void setPageTitle(CharSequence title) {
        if(_titleBarView!=null)
            _titleBarView.title(title);
    }

    @Override
    public String getPageTitle() {
        return _titleBarView==null?"":_titleBarView.title();
    }

    @Override
    public void setTitleBarVisable(int visable) {
        if(_titleBarView instanceof View)
            ((View)_titleBarView).setVisibility(visable);
    }

    @Override
    public ITitleBarView getTitleBar() {
        return _titleBarView;
    }

    public abstract ITitleBarView generateTitleBarView();


}
