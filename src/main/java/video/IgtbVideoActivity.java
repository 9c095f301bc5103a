/*
 * Runs a record-then-review video screen for a Cordova plugin call and reports the result back
 * through that call's callback. The single mStatus field decides which views show and what the
 * record button does next: RECORD_PREVIEW, then RECORDING, then RECORD_STOP, and recorderFinish
 * moves the screen to VIDEO_PREVIEW. On confirm, upload() sends the file path, size and a list of
 * offset-based packets as JSON, without reading any file bytes. Permission checks gate both the
 * first camera preview and each record tap. Refusing permissions or leaving through the back
 * dialog reports ERROR_003 and closes the screen.
 */
package video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Size;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmenix.igtb.base.util.FileUtil;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.NetUtils;
import com.welmenix.igtb.base.util.ResourceUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.base.util.ViewUtils;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;
import com.welmenix.igtb.camera.R;
import com.welmenix.igtb.config.constant.PluginErrorCodeListConstant;
import com.welmenix.web.cordova.CordovaCallBackManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

import video.bean.VideoSizeBean;
import video.bean.VideoStatus;
import video.widget.IgtbRecorderButton;
import video.widget.IgtbRecorderView;
import video.widget.IgtbVideoView;

/**
 * Description: 视频上传Activity
 */

public class IgtbVideoActivity extends BaseActivity implements View.OnClickListener, IgtbRecorderView.RecorderListener, IgtbVideoView.VideoViewListener {
    /**
     * Current stage. It starts at RECORD_PREVIEW, but the camera preview only starts once
     * setStatus runs after permissions pass. onResume and onPause read it.
     */
    private int mStatus = VideoStatus.RECORD_PREVIEW;

    private IgtbRecorderView mRecordView;
    private TextView mRecorderTextView;
    private IgtbRecorderButton recorderButton;
    private View mTipView;
    private View mVideoLayoutView;
    private View mRecordButtonLayout;
    private View mUploadLayout;

    private IgtbVideoView mVideoView;
    private ProgressBar mVideoProgress;
    private TextView mUpLoadView;
    private TextView mVideodes;

    /**
     * Bytes per packet, read from the intent. upload() uses it as the divisor for the packet count
     * and as each packet's stated size.
     */
    private long packetSize;
    /**
     * Height in pixels of the recording and preview area, derived from the screen width in
     * initView.
     */
    private int mHeight;//视频录制view 屏幕的比例
    /**
     * Regenerated each time RECORD_PREVIEW is entered, so every packet of one recording shares it
     * and a re-record gets a new one.
     */
    private String UUID;
    /**
     * Looked up by key from the intent. When it is null, upload and keepCallback send nothing.
     */
    private CallbackContext callbackContext;
    private String path;//视频地址

    /**
     * Preview size and first-frame bitmap handed over by recorderFinish and passed on to the
     * playback view.
     */
    private Size mPreviewSize;
    private Bitmap mPreviewBitmap;

    /**
     * Request code matched in onRequestPermissionsResult to tell this request from others.
     */
    private final static int REQUEST_VIDEO_PERMISSIONS = 0x01;
    private static final String[] VIDEO_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_igtb);
        // initView must run first, because initData sets mVideodes and may call setStatus, and
        // both use the views bound there.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.igtb_back).setOnClickListener(this);
        findViewById(R.id.igtb_recorder_rep).setOnClickListener(this);
        mUpLoadView = findViewById(R.id.igtb_upload);
        mUpLoadView.setOnClickListener(this);
        mVideodes = findViewById(R.id.igtb_videodes);

        recorderButton = findViewById(R.id.igtb_recorder_image);
        //录制按钮
        recorderButton.setOnClickListener(this);
        mTipView = findViewById(R.id.igtb_layout_tip);
        mVideoLayoutView = findViewById(R.id.igtb_video_layout);
        mRecorderTextView = findViewById(R.id.igtb_recorder_text);
        mVideoProgress = findViewById(R.id.igtb_video_progress);
        //视频录制View
        mRecordView = findViewById(R.id.igtb_record_view);
        //视频录制监听
        mRecordView.setFinishListener(this);
        //视频预览View
        mVideoView = findViewById(R.id.igtb_video_view);
        //视频播放监听
        mVideoView.setProgressListener(this);
        mRecordButtonLayout = findViewById(R.id.record_button_layout);
        //上传使用Layout
        mUploadLayout = findViewById(R.id.igtb_layout_upload);


        //根据屏幕设置预览view高度
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Keeps a 375:282 width-to-height ratio, multiplying before dividing to keep precision.
        // For example, a width of 1080 gives 1080*282/375 = 812 px after integer truncation.
        mHeight = point.x * 282 / 375;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        mVideoLayoutView.setLayoutParams(params);
    }

    private void initData() {
        //每次切割的大小
        packetSize = getIntent().getExtras().getLong("packetSize");
        String videodes = getIntent().getExtras().getString("videodes");
        mVideodes.setText(videodes);

        String callBackKey = getIntent().getExtras().getString("pluginCallBackKey");
        // The plugin registers the callback under this key before starting the screen. Results go
        // back on it with keepCallback set.
        callbackContext = CordovaCallBackManager.getInstance().getCallBack(callBackKey);

        // Starts the camera preview only when all four permissions are held. Otherwise
        // onRequestPermissionsResult enters RECORD_PREVIEW once the user grants them.
        if (hasPermissionsGranted(VIDEO_PERMISSIONS)) {
            setStatus(VideoStatus.RECORD_PREVIEW);
        } else {
            requestVideoPermissions();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only the playback view is resumed or paused here, and only while it is showing. The
        // recorder view is left alone in the other stages.
        if (mStatus == VideoStatus.VIDEO_PREVIEW) {
            mVideoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mStatus == VideoStatus.VIDEO_PREVIEW) {
            mVideoView.onPause();
        }
    }

    //开关录制
    private void setStatus(int status) {

        // The status is stored before the switch, so an unknown value is still recorded but
        // changes nothing on screen.
        mStatus = status;
        switch (status) {
            case VideoStatus.RECORD_PREVIEW:
                // A fresh id is made on first entry and on every re-record, so packets from
                // different recordings never share one.
                UUID = FileUtil.getRandomUUID();
                //录制预览状态
                mRecorderTextView.setText(ResourceUtils.getResString(R.string.igtb_recorder));
                mVideoView.setVisibility(View.GONE);
                mUploadLayout.setVisibility(View.GONE);
                mTipView.setVisibility(View.VISIBLE);
                mRecordView.setVisibility(View.VISIBLE);
                mRecordButtonLayout.setVisibility(View.VISIBLE);
                mVideoProgress.setVisibility(View.GONE);
                // Clears the ring left over from the previous recording.
                recorderButton.setProgress(0);
                mRecordView.onPreview();
                break;
            case VideoStatus.RECORDING:
                //开始录制
                mRecorderTextView.setText(ResourceUtils.getResString(R.string.igtb_recorder_stop));
                mTipView.setVisibility(View.GONE);
                // RECORDING only hides the tip and starts capture. The other views keep the state
                // RECORD_PREVIEW gave them.
                mRecordView.startRecord();
                break;
            case VideoStatus.RECORD_STOP:
                //录制结束
                mRecorderTextView.setText(ResourceUtils.getResString(R.string.igtb_recorder));
                // From RECORD_STOP, the next button tap starts a new recording, and recorderFinish
                // switches to VIDEO_PREVIEW.
                mRecordView.finish();
                break;
            case VideoStatus.VIDEO_PREVIEW:
                //视频预览
                mRecordView.setVisibility(View.GONE);
                mRecordButtonLayout.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                mUploadLayout.setVisibility(View.VISIBLE);
                mVideoProgress.setVisibility(View.VISIBLE);
                mVideoProgress.setProgress(0);
                // Depends on path, mPreviewSize and mPreviewBitmap, which recorderFinish assigns
                // just before switching here.
                mVideoView.setPreView(path, mPreviewSize, mPreviewBitmap);
                break;
            default:
                break;
        }
    }

    @Override
    public void recorderFinish(String path, Size previewSize, Bitmap mPreviewBitmap) {
        //录制结束，重置状态
        this.path = path;
        this.mPreviewSize = previewSize;
        this.mPreviewBitmap=mPreviewBitmap;
        setStatus(VideoStatus.VIDEO_PREVIEW);
        File file = new File(path);
        //计算文件大小
        float length = (float) file.length() / (1024 * 1024);
        //设置文件大小显示
        DecimalFormat decimalFormat = new DecimalFormat("0.00MB");
        String format = String.format(ResourceUtils.getResString(R.string.igtb_video_confirm),
                decimalFormat.format(length));
        mUpLoadView.setText(format);
    }

    @Override
    public void recorderProgress(int magnitude) {
        // Passes the recorder's progress value straight to the ring on the record button.
        recorderButton.setProgress(magnitude);
    }

    /**
     * Returns false at the first permission not granted. An empty array would yield true.
     */
    private boolean hasPermissionsGranted(String[] permissions) {
        // permissions granted.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestVideoPermissions() {
        // If the system would show a rationale for any permission, it goes straight to the
        // settings dialog instead of asking again.
        if (shouldShowRequestPermissionRationale(VIDEO_PERMISSIONS)) {
            showSettings();
        } else {
            ActivityCompat.requestPermissions(this, VIDEO_PERMISSIONS, REQUEST_VIDEO_PERMISSIONS);
        }
    }

    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_VIDEO_PERMISSIONS) {
            // Grants only when the result count equals the request count and every entry is
            // granted. An interrupted request returns empty arrays, so it counts as denied.
            boolean granted = grantResults.length == VIDEO_PERMISSIONS.length;
            if (granted) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            if (granted) {
                setStatus(VideoStatus.RECORD_PREVIEW);
            } else {
                showSettings();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showSettings() {
        // The dialog cannot be cancelled. Confirming reports ERROR_003, opens system settings and
        // closes this screen, so the flow must be restarted after granting.
        new IgtbStyledDialog
                .Builder(this)
                .setTitle(R.string.permissio_setting)
                .setMessage(R.string.igtb_video_permissions)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, () -> {
                    keepCallback(PluginResult.Status.ERROR, GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_003));
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                    AppManager.getAppManager().finishActivity(this);
                })
                .show();
    }


    @Override
    public void videoPlayProgress(int magnitude) {
        // Mirrors the playback position on the progress bar under the video.
        mVideoProgress.setProgress(magnitude);
    }

    @Override
    public void videoPlayFinish() {
        //播放完成 重置进度条
        mVideoProgress.setProgress(0);
    }

    /**
     * 拦截返回键，确认退出
     */
    private void back() {
        // Closing reports ERROR_003, releases both media views and finishes the screen. Cancel
        // only dismisses the dialog.
        new IgtbStyledDialog
                .Builder(this)
                .setTitle(R.string.dialog_tip)
                .setMessage(R.string.igtb_video_back_tips)
                .setCancelable(false)
                .setPositiveButton(R.string.update_app_btn_close, () -> {
                    keepCallback(PluginResult.Status.ERROR, GsonUtil.beanToJson(PluginErrorCodeListConstant.ERROR_003));
                    mVideoView.onDestroy();
                    mRecordView.onDestroy();
                    AppManager.getAppManager().finishActivity(this);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void upload() {

        // Does nothing when there is no callback to answer or no recording yet.
        if (callbackContext == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        long length = file.length();
        // File.length() is 0 both for an empty file and for a missing one. Either way the user is
        // asked to record again.
        if (length == 0) {
            ToastUtil.show(this, ResourceUtils.getResString(R.string.igtb_video_del_rep));
            return;
        }
        // 按分包大小切割文件
        int packetCount = (int) Math.ceil((double) length / packetSize);
        List<VideoSizeBean.PacketsBean> list = new ArrayList<>();
        for (int i = 0; i < packetCount; i++) {
            VideoSizeBean.PacketsBean packetsBean = new VideoSizeBean.PacketsBean();
            // packetSize is a long, so the multiplication is done in long arithmetic and large
            // offsets do not overflow int.
            packetsBean.setFileOffset(i * packetSize);
            packetsBean.setPacketSize(packetSize);
            packetsBean.setUuid(UUID);
            list.add(packetsBean);
        }
        VideoSizeBean videoSizeBean = new VideoSizeBean();
        videoSizeBean.setFilePath(path);
        videoSizeBean.setFileSize(length);
        videoSizeBean.setPackets(list);
        // Only the description is sent. The file itself stays at filePath for the receiver to read
        // by offset.
        keepCallback(PluginResult.Status.OK, GsonUtil.beanToJson(videoSizeBean));
    }

    private void keepCallback(PluginResult.Status status, String result) {
        // The log line is written even when no callback exists.
        LogUtils.i("path:" + path + "upload_bean:" + result);
        if (callbackContext == null) {
            return;
        }
        PluginResult pluginResult = new PluginResult(status, result);
        // Keeping the callback lets the same plugin call receive later results, such as an error
        // after an earlier upload result.
        pluginResult.setKeepCallback(true);
        callbackContext.sendPluginResult(pluginResult);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the confirmation dialog instead of closing the screen at
        // once.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases both media views when the screen goes away, whichever stage it was in.
        super.onDestroy();
        mRecordView.onDestroy();
        mVideoView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        //防止2次点击
        if (ViewUtils.isFastDoubleClick(v, 1500)) {
            return;
        }
        int i = v.getId();
        if (i == R.id.igtb_back) {
            back();

        } else if (i == R.id.igtb_recorder_rep) {
            // Releases playback before the camera preview is set up again.
            mVideoView.release();
            setStatus(VideoStatus.RECORD_PREVIEW);

        } else if (i == R.id.igtb_upload) {
            // When offline, only a toast is shown and nothing is sent.
            if (NetUtils.isNetConnected(this)) {
                upload();
            } else {
                ToastUtil.show(this, R.string.error_toast1);
            }

        } else if (i == R.id.igtb_recorder_image) {
            // Permissions are checked on every tap, because they can be revoked while the screen
            // is open.
            if (!hasPermissionsGranted(VIDEO_PERMISSIONS)) {
                requestVideoPermissions();
                return;
            }
            // From RECORD_STOP or RECORD_PREVIEW, a tap starts recording. In any other stage,
            // including RECORDING, it stops.
            setStatus(mStatus == VideoStatus.RECORD_STOP || mStatus == VideoStatus.RECORD_PREVIEW ? VideoStatus.RECORDING : VideoStatus.RECORD_STOP);

        }
    }

}
