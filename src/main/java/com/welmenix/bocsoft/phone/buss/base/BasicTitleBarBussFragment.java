/*
 * Base fragment that wraps its content in a new vertical LinearLayout, with the title bar from
 * generateTitleBarView(Context) on top and the inflated layout or inflaterRootView below. The
 * title, visibility and title-bar getters forward to the stored title bar and return an empty
 * title when there is none.
 */
package com.welmenix.bocsoft.phone.buss.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welmenix.bocsoft.phone.buss.base.view.IPageTitle;
import com.welmenix.bocsoft.phone.buss.base.view.ITitleBarView;

/**
 * 业务基础Fragment，带有自定义的TitleBarView
 */
public abstract class BasicTitleBarBussFragment extends BasicBussFragment implements IPageTitle{
    private ITitleBarView titleBarView;

    private LinearLayout ll_root;

    private View contentView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup _container) {

        // Uses the container's context only when the fragment has no activity yet and a container
        // exists; otherwise the inflater's context is used.
        Context context =
                (getActivity() == null && _container != null)
                        ? _container.getContext()
                        : inflater.getContext();
        ll_root = new LinearLayout(context);
        ll_root.setOrientation(LinearLayout.VERTICAL);

        setTitleBarView(generateTitleBarView(context));

        int layout = inflaterRootLayout();
        // Inflated against ll_root without attaching, so it gets LinearLayout parameters and is
        // then added once below the title bar. A null view leaves only the title bar.
        contentView = layout<=0?inflaterRootView():inflater.inflate(layout, ll_root, false);
        if(contentView!=null)
            ll_root.addView(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);



        return ll_root;
    }

    /**
     * Stores the bar even before onCreateView, but only inserts it at index 0 when the root
     * already exists and the bar is a View.
     */
    public void setTitleBarView(ITitleBarView _titleBarView){
        titleBarView = _titleBarView;
        if((ll_root!=null) && (_titleBarView instanceof View)){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_root.addView((View)_titleBarView,0,params);
        }
    }
    @Override
    public void setTitleBarVisable(int visable) {
        if((titleBarView!=null) && (titleBarView instanceof View))
            ((View)titleBarView).setVisibility(visable);
    }

    @Override
    public String getPageTitle() {
        return titleBarView==null?"":titleBarView.title();
    }

    @Override
    public void setPageTitle(CharSequence title) {
        if(titleBarView!=null)
            titleBarView.title(title);
    }

    @Override
    public ITitleBarView getTitleBar(){
        return titleBarView;
    }

    public abstract ITitleBarView generateTitleBarView(Context context);

    @Override
    public void initBeforeView(View root) {

    }
}
