/*
 * Abstract base for company screens that own a BocToolBar. Subclasses supply the toolbar id.
 * initOwnView looks up the toolbar by that id, and initOwnListener registers this fragment as the
 * toolbar's action handler. performAction maps each toolbar child id to one of five overridable
 * hooks; only the left hook has a default, going back, and the other four do nothing. The
 * lifecycle overrides only delegate to the superclass.
 */
package com.welmenix.igtb.ifapp.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocToolBar;

public abstract class CompanyBaseFragment extends BaseFragment implements View.OnClickListener, BocToolBar.BocToolBarOnclickListener {

    protected BocToolBar toolBar;


    /**
     * Must be an id inside the layout from attachLayoutRes; otherwise toolBar stays null and
     * initOwnListener throws.
     */
    protected abstract int attachToolBarId();

    @Override
    protected void initOwnData() {

    }

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    /**
     * Subclasses that override this must call super first so the toolbar is found.
     */
    @Override
    protected void initOwnView() {
        toolBar = rootView.findViewById(attachToolBarId());
    }

    /**
     * Needs the toolBar set by initOwnView, so the view hook must run before this one.
     */
    @Override
    protected void initOwnListener() {
        toolBar.setAction(this);
    }

    @Override
    public void performAction(View view) {
        int resId = view.getId();
        // Debounces before dispatching; ids that match none of the five toolbar slots are ignored.
        if (ViewUtils.isFastDoubleClick(view)) {
            return;
        } else if (R.id.tool_bar_left_tv == resId) {
            toolBarLeftViewClick();
        } else if (R.id.tool_bar_left_second_tv == resId) {
            toolBarLeftSecondViewClick();
        } else if (R.id.tool_bar_right_tv == resId) {
            toolBarRightViewClick();
        } else if (R.id.tool_bar_right_second_tv == resId) {
            toolBarRightSecondViewClick();
        } else if (R.id.tool_bar_right_third_tv == resId) {
            toolBarRightThirdViewClick();
        }
    }

    /**
     * Default back action, which subclasses can extend or replace.
     */
    protected void toolBarLeftViewClick() {
        goBack();
    }

    protected void toolBarLeftSecondViewClick() {

    }

    protected void toolBarRightViewClick() {

    }

    protected void toolBarRightSecondViewClick() {

    }

    protected void toolBarRightThirdViewClick() {

    }

    @Override
    protected void refreshUIAfterLogin() {

    }

    @Override
    protected void refreshUIAfterLogout() {

    }

    /**
     * Returns null until initOwnView has run.
     */
    public BocToolBar getToolBar() {
        return toolBar;
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
}
