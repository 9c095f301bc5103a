/*
 * Base fragment for pages with a BocToolBar. initOwnView looks up the toolbar in rootView by the
 * id a subclass returns from attachToolBarId, and initOwnListener registers this fragment as its
 * click listener. Clicks arrive at performAction, which drops fast double clicks and routes the
 * left, right, second-right and third-right views to overridable hooks. The left hook goes back by
 * default. showCommonDialog builds and shows a titled two-button dialog.
 */
package com.welmenix.web.cordova.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.fragment.BaseFragment;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.view.BocDialogWithTitleAndBtn;
import com.welmenix.igtb.base.view.BocToolBar;

/**
 * 自定义 导航条 fragment
 */
public abstract class IgtbToolBarCommonFragment extends BaseFragment implements BocToolBar.BocToolBarOnclickListener {
    protected abstract int attachToolBarId();
    protected BocToolBar toolBar;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected void initOwnView() {
        // attachToolBarId must name a BocToolBar inside rootView; otherwise toolBar stays null and
        // setAction in initOwnListener fails.
        toolBar = (BocToolBar) rootView.findViewById(attachToolBarId());
    }

    @Override
    protected void initOwnData() {
    }

    @Override
    protected void initOwnListener() {
        // Relies on initOwnView having assigned toolBar first.
        toolBar.setAction(this);
    }

    /**
     * 登录成功后 刷新不需要登录就能访问的页面
     */
    @Override
    protected void refreshUIAfterLogin() {
    }

    /**
     * 退出登录后 刷新不需要登录就能访问的页面
     */
    @Override
    protected void refreshUIAfterLogout() {
    }

    @Override
    public void performAction(View view) {
        int id = view.getId();

        // 快速双击，直接返回，不做处理
        if (ViewUtils.isFastDoubleClick(view)) {
            return;
        }
        // The ids come from the base module's R, so the toolbar layout must use these exact ids;
        // any other view id falls through without action.
        if (R.id.tool_bar_left_tv == id) {
            toolBarLeftViewClick();
        } else if (R.id.tool_bar_right_tv == id) {
            toolBarRightViewClick();
        } else if (R.id.tool_bar_right_second_tv == id) {
            toolBarRightSecondViewClick();
        }
        else if (R.id.tool_bar_right_third_tv == id) {
            toolBarRightThirdViewClick();
        }
    }


    protected void toolBarLeftViewClick() {
        // The default left action; subclasses override it to intercept the back button.
        // IgtbToolBarCordovaFragment's left hook, by contrast, is empty.
        goBack();
    }

    protected void toolBarRightSecondViewClick() {
        
    }

    protected void toolBarRightThirdViewClick() {

    }

    public BocToolBar getToolBar() {
        return toolBar;
    }

    protected void toolBarRightViewClick() {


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



    /**
     * 公共弹框
     *
     * @param title            标题
     * @param leftBtnName      左侧按钮的文字
     * @param rightBtnName     右侧按钮的文字
     * @param notice           通知内容
     * @param clickCallback    点击事件回调
     */
    protected void showCommonDialog( String title, String leftBtnName, String rightBtnName, String notice, final BocDialogWithTitleAndBtn.DialogBtnClickCallBack clickCallback) {
        BocDialogWithTitleAndBtn dialog = new BocDialogWithTitleAndBtn(getActivity()) ;
        dialog.getBtnLeft().setText(leftBtnName); //左侧文字
        dialog.getBtnRight().setText(rightBtnName);//右侧文字
        dialog.setDialogTitle(title);            //对话框标题
        dialog.setNoticeContent(notice); //文内容

        // The title is shown only for a non-empty string; the button row is hidden only when both
        // button labels are null or empty.
        if (!StringUtils.isNullOrEmpty(title)) {
            dialog.isShowTitle(true);
        } else {
            dialog.isShowTitle(false);
        }
        if (StringUtils.isNullOrEmpty(leftBtnName) && StringUtils.isNullOrEmpty(rightBtnName)) {
            dialog.isShowBottomBtn(false);
        } else {
            dialog.isShowBottomBtn(true);
        }

        // The callback is attached only when present, so passing null sets no listener on the
        // dialog.
        if (!StringUtils.isNullOrEmpty(clickCallback)) {
            dialog.setDialogBtnClickListener(clickCallback);
        }

        dialog.show();
    }

}
