/*
 * Hosts one of three card-certification fragments, chosen from the "target_Path" intent extra, and
 * forwards back presses and activity results to that fragment. Only the bind-card path runs
 * initData, which builds the scan image paths and the CCREngine. From there, openOCR requests
 * permissions and then useCamare launches the scanner with those paths. The fragment field is the
 * shared state: onBackPressed and onActivityResult both cast it to the expected type before
 * delegating. onActivityResult routes by result code first, so codes 102 and 103 coming back from
 * child activities reach the fragments without a request-code check.
 */
package com.welmenix.igtb.ifapp.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.PermissionUtils;
import com.welmenix.igtb.base.util.SettingUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;
import com.welmenix.igtb.config.buildvalue.AppCommonConfig;
import com.welmenix.igtb.config.constant.SPConstants;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.home.fragment.IgtbBindCardFragment;
import com.welmenix.igtb.ifapp.home.fragment.IgtbCardInfoFragment;
import com.welmenix.igtb.ifapp.home.fragment.IgtbCardPhoneCodeFragment;
import com.intsig.ccrengine.CCREngine;
import com.intsig.ccrengine.CommonUtil;
import com.intsig.ccrengine.ISCardScanActivity;

import java.io.File;

/**
 * 银行卡认证页面，根据目标路径加载对应的绑卡流程Fragment
 */
public class CertifyActivity extends BaseActivity {

    private final static String TAG = "CertifyActivity";
    private String targetPath;
    /**
     * Request code for the card scanner; onActivityResult checks it inside the RESULT_OK branch
     * and again in the cancel check.
     */
    private static final int REQ_CODE_CAPTURE = 100;
    /**
     * Used as a result code: onActivityResult switches on resultCode, so any child activity
     * finishing with 102 triggers IgtbBindCardFragment.SUCCESS().
     */
    private static final int BINDING_SUCCESS = 102;
    /**
     * Also compared against resultCode; a child finishing with 103 passes its BOCOP_SELECTED_CODE
     * extra to IgtbCardInfoFragment.selected.
     */
    private static final int SELECT_CODE = 103;
    /**
     * Created only in initData, so it stays null on the other two paths, hence the null check in
     * onDestroy.
     */
    private CCREngine mCCREngine;

    /**
     * Both image paths stay null until initData runs on the bind-card path; useCamare passes them
     * to the scanner as they are.
     */
    public String BANKCARD_TRIM_DIR = null;//裁切图片保存路径，如果需要开启原图识别才需要传
    public String BANKCARD_ORG_DIR = null;// 裁切原始图片的保存路径
    // 设置路径
    private String DIR_STORAGE = null;
    private String DIR_ICR = null;
    /**
     * Kept as a field so onBackPressed and onActivityResult can reach the fragment that
     * switchFragment installed.
     */
    Fragment fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_company);
        // Stored in the field because onBackPressed branches on the same path later.
        targetPath = getIntent().getStringExtra("target_Path");
        switchFragment(targetPath);
    }

    private void initData() {
        // All scan files live under the app's external cache directory; the trimmed and original
        // image paths are handed to the scanner as extras.
        BANKCARD_TRIM_DIR = getExternalCacheDir() + "/trimedcard.jpg";//裁切图片保存路径，如果需要开启原图识别才需要传
        BANKCARD_ORG_DIR = getExternalCacheDir() + "/origianlcard.jpg";// 裁切原始图片的保存路径
        DIR_STORAGE = getExternalCacheDir().getAbsolutePath();//设置路径
        DIR_ICR = DIR_STORAGE + "/BankCardCaller/";
        mCCREngine = new CCREngine();
        File file = new File(DIR_ICR);
        // Creates the scanner folder, including any missing parents, only when it is absent or is
        // a plain file; the mkdirs result is not checked.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();//创建文件
        }

    }

    private void switchFragment(String targetPath) {

        // A null path is turned into "" because a switch on a null String throws
        // NullPointerException.
        if (StringUtils.isEmpty(targetPath)) {
            targetPath = "";
        }
        switch (targetPath) {
            // Only this path calls initData, so the OCR engine and scan paths exist only for the
            // bind-card flow.
            case "/component_home/ccomponent_certify_bind_card":
                fragment = new IgtbBindCardFragment();
                initData();
                break;
            case "/component_home/ccomponent_certify_card_info":
                fragment = new IgtbCardInfoFragment();
                break;
            case "/component_home/ccomponent_certify_select_code":
                fragment = new IgtbCardPhoneCodeFragment();
                break;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.my_company_frame_layout, fragment);
        // onBackPressed never calls super, so a back press does not pop this entry; the fragments
        // handle back themselves.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragment = null;
        // Release happens only when initData created the engine.
        if (mCCREngine != null)
            mCCREngine.release();
    }

    @Override
    public void onBackPressed() {
        // On the bind-card and card-info paths the fragment decides what back does; on any other
        // path the activity finishes through AppManager.
        if (targetPath.equals("/component_home/ccomponent_certify_bind_card")) {
            if (fragment != null && fragment instanceof IgtbBindCardFragment) {
                ((IgtbBindCardFragment) fragment).onBackPressed();
            }
        } else if (targetPath.equals("/component_home/ccomponent_certify_card_info")) {
            if (fragment != null && fragment instanceof IgtbCardInfoFragment) {
                ((IgtbCardInfoFragment) fragment).onBackPressed();
            }
        }else{
            AppManager.getAppManager().finishActivity();
        }
    }

    /**
     * 调用相机
     */
    public void openOCR() {
        // Camera and both storage permissions are requested together. If granted, the scanner
        // opens. If denied, a non-cancelable dialog appears whose confirm button opens the app's
        // settings page.
        PermissionUtils.requirePermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionUtils.CallBack() {
                    @Override
                    public void onPermissionsGranted() {
                        useCamare();
                    }

                    @Override
                    public void onPermissionsDenied() {
                        new IgtbStyledDialog.Builder(CertifyActivity.this)
                                .setCancelable(false).setTitle(R.string.permissio_setting).setMessage(R.string.igtb_permissio_sdcard_ocr)
                                .setPositiveButton(R.string.confirm, () -> {
                                    //无权限时弹出提示框，点击确定按钮进入权限设置页面让用户自己开启相关权限
                                    SettingUtils.toSelfSetting(CertifyActivity.this);
                                }).setNegativeButton(R.string.cancel, null).show();


                    }
                });
    }

    /**
     * 调用相机
     */
    public void useCamare() {

        // The extras are keyed by the string names ISCardScanActivity reads; the app key from
        // AppCommonConfig is marked required, and EXTRA_KEY_GET_NUMBER_IMG is false, so the
        // original image is not recognized.
        Intent i = new Intent(this, ISCardScanActivity.class);
        i.putExtra("EXTRA_KEY_TIPS_FONT_SIZE", 23);//识别提示字符串字体大小
        i.putExtra("EXTRA_KEY_TIPS_FONT_COLOR", 0xffffffff);//识别提示字符串字体颜色
        i.putExtra("EXTRA_KEY_SHOW_CLOSE", true);//是否显示关闭按钮
        i.putExtra("EXTRA_KEY_ORIENTATION", "ORIENTATION_HORIZONTAL");//设置摄像头显示方向 设置方式 ORIENTATION_HORIZONTAL   横方方式
        i.putExtra("EXTRA_KEY_COLOR_MATCH", 0xFFFFFFFF);//识别框匹配时的颜色
        i.putExtra("EXTRA_KEY_COLOR_NORMAL", 0xFF01D2FF);//识别框默认颜色
        i.putExtra("EXTRA_KEY_TIPS", getResources().getString(R.string.igtb_ocr_tip));//设置识别界面右上角显示文字
        i.putExtra("EXTRA_KEY_APP_KEY", AppCommonConfig.APP_OCR_PWD);//传递授权编号参数，必须
        i.putExtra("EXTRA_KEY_GET_NUMBER_IMG", false);//是否识别原图，传true则识别，
        i.putExtra("EXTRA_KEY_GET_TRIMED_IMG", BANKCARD_TRIM_DIR);//裁切图片保存路径
        i.putExtra("EXTRA_KEY_GET_ORIGINAL_IMG", BANKCARD_ORG_DIR);// 原始图片的保存路径
        // The result comes back in onActivityResult with requestCode 100.
        startActivityForResult(i, REQ_CODE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, a successful scan returns RESULT_OK with request 100, and the card number
        // from the serialized EXTRA_KEY_RESULT goes to IgtbBindCardFragment.setCardInfo; result
        // 103 instead goes to IgtbCardInfoFragment.selected.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQ_CODE_CAPTURE:
                        CCREngine.ResultData mResult = (CCREngine.ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
                        if (fragment != null && fragment instanceof IgtbBindCardFragment) {
                            ((IgtbBindCardFragment) fragment).setCardInfo(mResult.getCardNumber());
                        }
                        break;

                    default:
                        break;
                }
                break;

            case BINDING_SUCCESS:
                if (fragment != null && fragment instanceof IgtbBindCardFragment) {
                    ((IgtbBindCardFragment) fragment).SUCCESS();
                }
                break;
            case SELECT_CODE:
                //手机验证码验证完成跳转过来
                if (fragment != null && fragment instanceof IgtbCardInfoFragment) {
                    ((IgtbCardInfoFragment) fragment).selected(data.getStringExtra(SPConstants.BOCOP_SELECTED_CODE));
                }
                break;
            default:
                break;
        }


        // resultCode 0 is Android's RESULT_CANCELED. When the scanner is closed or fails and
        // returns data, the user sees a toast and the error code, defaulting to 0 if absent, is
        // logged with CommonUtil's message for it.
        if (resultCode == 0 && requestCode == REQ_CODE_CAPTURE) {
            if (data != null) {
                ToastUtil.show(getApplicationContext(), R.string.get_ocr_cardinfo_error);
                int iErrorCode = data.getIntExtra("EXTRA_KEY_RESULT_ERROR_CODE", 0);
                LogUtils.e(TAG + "识别失败或取消，请参考返回错误码说明 Error >>> " + iErrorCode + "MSG:" + CommonUtil.commentMsg(iErrorCode));
            }
        }
        // super runs after the routing above, so the base class still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
