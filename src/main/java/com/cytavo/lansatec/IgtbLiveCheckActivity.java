/*
 * Gathers the values a caller passes in as intent extras, makes sure camera and storage
 * permissions are granted, and then hands control to the Lansatec SDK builder, which opens
 * IgtbLiveActivity for a front-camera liveness check. The permission check runs first from
 * onCreate. When a permission is missing, the flow resumes in onRequestPermissionsResult, which
 * either starts the check or shows a dialog leading to system settings. The liveness outcome comes
 * back through a FrontLiveCheckCallback, which turns the returned face data and pass flag into a
 * face result on the same builder. Once the SDK screen is launched, this activity finishes itself,
 * so it does not remain underneath it.
 */
package com.cytavo.lansatec;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import cn.lansatec.LansatecSDK;
import cn.lansatec.libproject.Bulider;

import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.MPermissionUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.cytavo.lansatec.callback.FrontLiveCheckCallback;
import com.welmenix.igtb.base.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IgtbLiveCheckActivity extends BaseActivity {

    private static final String[] LIVE_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};//相机及存储权限
    private static final String TAG = IgtbLiveCheckActivity.class.getSimpleName();

    private static String licence = "YOUR_LANSATEC_LICENCE";
    private LansatecSDK lansatecSDK;
    /**
     * Request code that ties permission results back to requestPermission;
     * onRequestPermissionsResult ignores results carrying any other code.
     */
    private int requestId = 1001;
    private boolean isGranted;
    private String publicFilePath;
    /**
     * errorNum and errorMaxNum arrive as strings but are parsed with Integer.valueOf when the
     * builder is configured, so they must hold decimal integers by the time startLiveFront runs.
     */
    private String errorNum;
    private String errorMaxNum;
    private String authTransId;
    private String authTransIdHmac;
    private String timeoutControl;
    /**
     * Filled from the "pluginCallBackKey" extra and forwarded unchanged to the builder through
     * setCordovaCallbackId.
     */
    private String cordovaCallbackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lansatecSDK = new LansatecSDK();
        // initData must run before requestPermission because requestPermission can call
        // startLiveFront directly, and that method reads every field initData fills.
        initData();
        requestPermission();
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reads the five dictionary keys plus the plugin callback key from the launching intent; each
     * field stays null when its key is absent.
     */
    private void initData() {
        if (getIntent() != null) {
            errorNum = getIntent().getExtras().getString(IgtbDIctConstants.ERROR_NUM);
            errorMaxNum = getIntent().getExtras().getString(IgtbDIctConstants.ERROR_MAX_NUM);
            authTransId = getIntent().getExtras().getString(IgtbDIctConstants.AUTH_TRANS_ID);
            authTransIdHmac = getIntent().getExtras().getString(IgtbDIctConstants.AUTH_TRANS_ID_HMAC);
            timeoutControl = getIntent().getExtras().getString(IgtbDIctConstants.TIMEOUT_CONTROL);
            cordovaCallbackId = getIntent().getExtras().getString("pluginCallBackKey");
        }
    }



    /**
     * Below Android 6.0 (API 23), permissions are granted at install time, so the check is
     * skipped. On newer versions only the denied subset is requested; when nothing is denied, the
     * liveness check starts at once.
     */
    public void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = MPermissionUtils.checkMorePermissions(this, LIVE_PERMISSIONS);
            if (!StringUtils.isNullOrEmpty(deniedPermissions)) {
                MPermissionUtils.requestMorePermissions(this, deniedPermissions, requestId);
            } else {
                startLiveFront();

            }
        } else {
            startLiveFront();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are accepted only if every requested permission was granted. For example,
        // results {GRANTED, DENIED, GRANTED} leave isGranted false and lead to showSettings.
        if (requestId == requestCode) {
            // An empty grantResults array, as happens when the request is interrupted, counts as
            // not granted.
            isGranted = grantResults.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                }
            }
            if (isGranted) {
                startLiveFront();
            } else {
                showSettings();
            }
        }

    }


    /**
     * The dialog cannot be cancelled, so the user has to press confirm. Confirm re-runs the
     * permission check and then opens the system Settings screen.
     */
    private void showSettings() {
        new IgtbStyledDialog.Builder(this)
                .setTitle(R.string.permissio_setting)
                .setMessage(R.string.lansatec_set_permissions)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new IgtbStyledDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        requestPermission();
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);

                    }
                })
                .show();
    }

    private void getFaceInfo(byte[] bestFace, String bestFaceInfo,
                             byte[] nextFace, String nextFaceInfo, byte[] clipedBestFace) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss");
        publicFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "lansatec" + File.separator + simpleDateFormat.format(new Date()) + "_live";
        FileUtil.mkDir(publicFilePath);
        Bulider.publicFilePath = publicFilePath;
        List<String> imageList = new ArrayList<>();
        if (bestFace != null && bestFace.length > 0) {
            FileUtil.writeByteArrayToFile(bestFace, publicFilePath + File.separator + "bestface.jpg");
            if (new File(publicFilePath + File.separator + "bestface.jpg").exists()){
                imageList.add(publicFilePath + File.separator + "bestface.jpg");
            }
            if (!TextUtils.isEmpty(bestFaceInfo)) {
                FileUtil.writeByteArrayToFile(bestFaceInfo.getBytes(), publicFilePath + File.separator + "bestfaceInfo.txt");
            }
        }

        if (nextFace != null && nextFace.length > 0) {
            FileUtil.writeByteArrayToFile(nextFace, publicFilePath + File.separator + "nextface.jpg");
            if (new File(publicFilePath + File.separator + "nextface.jpg").exists()){
                imageList.add(publicFilePath + File.separator + "nextface.jpg");
            }
            if (!TextUtils.isEmpty(nextFaceInfo)) {
                FileUtil.writeByteArrayToFile(nextFaceInfo.getBytes(), publicFilePath + File.separator + "nextfaceInfo.txt");
            }
        }

        if (clipedBestFace != null && clipedBestFace.length > 0) {
            FileUtil.writeByteArrayToFile(clipedBestFace, publicFilePath + File.separator + "clipedbestface.jpg");
            if (new File(publicFilePath + File.separator + "clipedbestface.jpg").exists()){
                imageList.add(publicFilePath + File.separator + "clipedbestface.jpg");
            }
        }

        if (!imageList.isEmpty()){
            String[] paths = new String[imageList.size()];
            for (int i=0;i<imageList.size();i++){
                paths[i] = new File(imageList.get(i)).getAbsolutePath();
            }
            MediaScannerConnection.scanFile((BaseApplication.getInstance()), paths, null, null);
        }


        Uri uri = Uri.fromFile(new File(publicFilePath));
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

    }

    /**
     * Configures the SDK in one builder chain and starts IgtbLiveActivity. The four integer codes
     * in frontLiveTypes are passed to setLives unchanged, together with 3, true, false and the
     * builder's static liveLevel.
     */
    private void startLiveFront() {
        ArrayList<Integer> frontLiveTypes = new ArrayList<>();
        frontLiveTypes.add(1005);
        frontLiveTypes.add(1000);
        frontLiveTypes.add(1001);
        frontLiveTypes.add(1004);

        final Bulider bulider = new Bulider();

        bulider.setLicence(licence)
                .setFrontLiveFace(new FrontLiveCheckCallback() {
                    @Override
                    public void onFrontLivessFinished(byte[] bestFace, String bestFaceInfo, byte[] nextFace, String nextFaceInfo, byte[] clipedBestFace, boolean passed) {
                        // Code 5 is reported only when both face images are non-null, both info
                        // strings are non-empty and passed is true. A missing image or empty info
                        // string reports 6 even when passed is true, for example nextFace null
                        // with passed true gives 6.
                        if (bestFace != null && bestFaceInfo != null&&!TextUtils.isEmpty(bestFaceInfo)&&nextFace != null&&nextFaceInfo != null&&!TextUtils.isEmpty(nextFaceInfo)) {
                            if (passed) {
                                //活体检测通过
                                bulider.setFaceResult(BaseApplication.getInstance(), 5, 0.0, "", "");
                            } else {
                                //活体检测未通过
                                bulider.setFaceResult(BaseApplication.getInstance(), 6, 0.0, "", "");
                            }
                        } else {
                            //活体检测未通过
                            bulider.setFaceResult(BaseApplication.getInstance(), 6, 0.0, "", "");
                        }
                    }
                })
                .isFrontHack(true)
                .isServerLive(false)
                .setCordovaCallbackId(cordovaCallbackId)
                .setErrorNum(Integer.valueOf(errorNum))
                .setErrorMaxNum(Integer.valueOf(errorMaxNum))
                .setTimeoutControl(timeoutControl)
                .setAuthTransId(authTransId)
                .setAuthTransIdHmac(authTransIdHmac)
                .isResultPage(true)
                .setPublicFilePath(publicFilePath)
                .setLives(frontLiveTypes, 3, true, false, Bulider.liveLevel)
                .setLiveTime(8)
                .startActivity(IgtbLiveCheckActivity.this, IgtbLiveActivity.class);

        // Finishing right after launching the SDK screen means that backing out of the check does
        // not return to this permission-handling screen.
        AppManager.getAppManager().finishActivity(this);


    }

}
