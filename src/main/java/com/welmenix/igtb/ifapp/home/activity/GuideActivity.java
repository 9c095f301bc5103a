/*
 * Shows three guide images in a ViewPager with a matching row of dots, and on first launch a
 * privacy-policy dialog over them. initData must run before initpoint because the number of dots
 * comes from imgList. Both adapter callbacks lead to showMainActivity, which routes to the main
 * page, stores the guide flag and finishes this activity. The privacy state lives in the
 * PRIVACY_FLAG setting: accepting writes the not-first value, while declining ends the process
 * without writing it.
 */
package com.welmenix.igtb.ifapp.home.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmenix.app.http.CommonLoadUrlDialog;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.SPUtils;
import com.welmenix.igtb.base.util.StatusBarUtil;
import com.welmenix.igtb.base.view.BocDialogWithTitleAndBtn;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.config.constant.SPConstants;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.adpter.WelcomeAdpter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页，展示引导图并在首次进入时弹出隐私政策提示框
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    private ViewPager mViewPager;
    private WelcomeAdpter mPagerAdpter;
    private LinearLayout mLayout;
    private ArrayList<Integer> imgList;
    /**
     * One dot per image, index-aligned with the pages, so onPageScrolled can select a dot by page
     * position.
     */
    private List<ImageView> mImageViews = new ArrayList<>();

    private void initData() {
       imgList = new ArrayList<>();
       imgList.add(R.drawable.guideone);
       imgList.add(R.drawable.guidetwo);
       imgList.add(R.drawable.guidethree);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initData();
        // Must follow initData, which fills the imgList that this loop sizes from.
        initpoint();
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mPagerAdpter = new WelcomeAdpter(this,imgList);
        mViewPager.setAdapter(mPagerAdpter);

        mViewPager.addOnPageChangeListener(this);
        // Both adapter events do the same thing, entering the app.
        mPagerAdpter.setListener(new WelcomeAdpter.OnListener() {
            @Override
            public void OnListener() {
                showMainActivity();
            }
             @Override
            public void onRegisterListener() {
                showMainActivity();
            }
        });
        // Called after the pager is set up so the dialog appears over the guide.
        showPrivacy();
        StatusBarUtil.setViewFromStatusBar(this);
    }

    /**
     * 进入APP
     */
    private void showMainActivity() {
            //跳转至首页
            BocRouter.getInstance().build("/component_home/main").navigation();
        // Stores IGTB_GUIDE_SHOW (1) under IGTB_GUIDE before this activity finishes.
        SPUtils.saveSpInt(getBaseContext(), SPConstants.IGTB_GUIDE, SPConstants.IGTB_GUIDE_SHOW);
        AppManager.getAppManager().finishActivity(this);
        // The fade animation applies to this activity's exit.
        overridePendingTransition(R.anim.page_fade_in,
                R.anim.page_fade_out);
    }

    /**
     * 首次进入app，弹出隐私政策提示框
     */
    private void showPrivacy() {
        // The dialog shows only when both checks pass. On a fresh install the flag defaults to 0
        // (first) and "is_agree_permission" defaults to false, so the dialog appears; after
        // acceptance the flag is 1 and it is skipped.
        boolean isAgree = SPUtils.getSpBoolean(this, "is_agree_permission", false);
        boolean isFirst = SPUtils.getSpInt(getBaseContext(), SPConstants.PRIVACY_FLAG, SPConstants.PRIVACY_FLAG_FIRST) == SPConstants.PRIVACY_FLAG_FIRST;
        if (isFirst)
            if(!isAgree){
                showPrivacyDialog();
            }
    }

    public void showPrivacyDialog() {
        CommonLoadUrlDialog dialog = new CommonLoadUrlDialog(this, AppConstants.DIALOG_TYPE.PERMISSION_DIALOG);
        dialog.getBtnLeft().setText(getResources().getString(R.string.igtb_privacy_policy_exit));
        dialog.getBtnLeft().setTextColor(getResources().getColor(R.color.igtb_btn_pressedTextColor));
        dialog.getBtnRight().setText(getResources().getString(R.string.igtb_privacy_policy_is_ok));
        dialog.getBtnRight().setTextColor(getResources().getColor(R.color.igtb_btn_normalTextColor));
        dialog.getViewEmpty().setVisibility(View.VISIBLE);
        dialog.isShowTitle(true);
        dialog.setDialogTitle(getResources().getString(R.string.igtb_permission_policy_desc));
        // Neither back nor an outside tap can close the dialog, so the user must press one of its
        // two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDialogBtnClickListener(new BocDialogWithTitleAndBtn.DialogBtnClickCallBack() {
            @Override
            public void onLeftBtnClick(View v) {
                // Declining opens a second non-cancelable dialog whose only button calls
                // System.exit(0); PRIVACY_FLAG is not updated, so the policy dialog returns on the
                // next launch.
                new IgtbStyledDialog.Builder(GuideActivity.this)
                        .setTitle(R.string.dialog_tip)
                        .setCancelable(false)
                        .setMessage(R.string.igtb_permission_msg)
                        .setPositiveButton(R.string.dialog_know, () -> {
                            dialog.dismiss();
                            System.exit(0);
                        }).show();

            }

            @Override
            public void onRightBtnClick(View v) {
                // Only PRIVACY_FLAG is written; "is_agree_permission" is not set here.
                SPUtils.saveSpInt(getBaseContext(),SPConstants.PRIVACY_FLAG,SPConstants.PRIVACY_FLAG_NO_FIRST);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
//动画下方点
    private void initpoint() {
        // 圆点
        mLayout = (LinearLayout) findViewById(R.id.point_ly);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, and this one params object is shared by every dot.
        params.setMargins(15, 0, 0, 0);
        for (int i = 0; i < imgList.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Every dot uses the same drawable; only the selected flag differs between them.
            imageView.setImageResource(R.drawable.dot_select);
            imageView.setLayoutParams(params);
            if (i == 0){
                imageView.setSelected(true);

            }
            else{
                imageView.setSelected(false);
            }

            mLayout.addView(imageView);
            mImageViews.add(imageView);
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager calls this repeatedly while scrolling, with position set to the leftmost
        // visible page. Swiping from page 0 toward page 1 keeps dot 0 selected until page 1
        // settles, then selects dot 1.
        for (int i = 0; i < mImageViews.size(); i++) {
            if (i == position){
                mImageViews.get(i).setSelected(true);
            }
            else{
                mImageViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * Dot updates happen in onPageScrolled, so this callback is left empty.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


}
