/*
 * Runs a camera-based liveness check. Camera frames go to LansatecSDK, which reports face
 * readiness, completed actions and frame rates back through the callback interfaces this activity
 * implements. After a spoken intro, the activity walks through a random list of head or face
 * actions, with one ViewPager page per action and a countdown for each. Step changes and UI
 * updates are funnelled through MainHandler messages, using currentStep and totalStep as the
 * shared progress state. After the last step, the best face images are copied into Bulider and
 * handed to a callback, a broadcast-driven result path, or a result activity.
 */
package cn.lansatec.libproject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera.CameraInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.lansatec.LansatecSDK;
import cn.lansatec.callback.FaceInfoCallback;
import cn.lansatec.callback.FrameInfoCallback;
import cn.lansatec.callback.LivessCallBack;
import cn.lansatec.jni.FaceInfo;
import cn.lansatec.libproject.camera.CameraPreview;
import cn.lansatec.libproject.progressHUD.CwProgressHUD;
import cn.lansatec.libproject.util.CameraUtil;
import cn.lansatec.libproject.util.DisplayUtil;
import cn.lansatec.libproject.util.ImageViewUtil;
import cn.lansatec.libproject.util.ImgUtil;
import cn.lansatec.libproject.util.LogUtils;
import cn.lansatec.libproject.util.NullUtils;
import cn.lansatec.libproject.util.RootUtil;
import cn.lansatec.libproject.util.Util;
import cn.lansatec.libproject.util.WaterMarkUtil;
import cn.lansatec.libproject.view.CustomViewPager;
import cn.lansatec.libproject.view.RoundProgressBarWidthNumber;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveSmartCounterActivity extends TemplatedActivity implements LivessCallBack, FaceInfoCallback,
        CameraPreview.CWPreviewCallback, FrameInfoCallback {

    /**
     * Spinner shown while a server or face-verification result is pending. Its label depends on
     * Bulider.isServerLive, and whichever result path runs dismisses it.
     */
    public CwProgressHUD processDialog;
    /**
     * Set once a result has been delivered. setFaceResult and setFaceLiveResult check it so only
     * the first result opens a page or calls back; resetLive clears it again.
     */
    protected boolean isSetResult = false;
    /**
     * Pager pages. Index 0 is the start page and index n holds the prompt for action n, so a page
     * index equals currentStep.
     */
    ArrayList<View> viewList;
    public LansatecSDK lansatecSDK;
    public SoundPool sndPool;
    /**
     * Maps prompt names to the SoundPool sample IDs returned by load.
     */
    public Map<String, Integer> poolMap;
    TextView mTv_stepToast;
    RoundProgressBarWidthNumber mPb_step;
    /**
     * currentStep counts passed stages: 0 before the face is ready, 1 after detectReady, then one
     * more per action passed or timed out. totalStep is the page count, 1 plus the number of
     * actions, so currentStep == totalStep marks the end. Example: 2 actions gives totalStep 3,
     * and the run ends when currentStep reaches 3.
     */
    int currentStep, totalStep;
    final static int SET_RESULT = 122;
    final static int UPDATE_STEP_PROCRESS = 106;
    static final int NEXT_STEP = 101;
    final static int SOUND_AGAIN = 200;
    final static int PLAYMAIN_END = 125;
    final static int FRAME_INFO = 201;// 帧率
    final static int DURATION_PREPARE_INFO = 1000; // 触发移动光脸反馈的时间间隔(毫秒)
    final static int UPDATESTEPLAYOUT = 124;
    final static int DETECT_READY = 126;
    final static int DETECT_WAIT = 127;
    final static int PREPARE_RESET_INFO = 128;
    /**
     * Time of the last prepare hint forwarded by detectInfo. While it is 0, a hint code of 0 is
     * ignored, so the first forwarded hint is always a non-zero code.
     */
    long mLastPrepareInfoTime = 0;
    // 模型文件目录名
    private static final String MODULES = "modules";
    private String modulePath;
    ViewPagerAdapter viewPagerAdapter;
    MainHandler mMainHandler;
    final static int READYINFO = 129;
    /**
     * Sample ID of the prompt currently in use. onStop stops it, and onResume replays it when it
     * is non-zero.
     */
    int currentStreamID;
    CameraPreview mPreview;
    DetectRunnable mDetectRunnable;
    CustomViewPager mViewPager;
    ImageView mIv_top;
    RelativeLayout mRl_bottom;
    private View cameraLayout;
    private Button btnConfirm, btnCancel;
    public int initRet;
    private View lyMobileBank, lySmartCounter;
    private View lyClipedBestFace;
    private ImageView ivClipedBestFace;
    int orientation;
    private Drawable[] tvHintCompoundDrawables;
    private TextView tvHint;
    private AnimationDrawable animationDrawable;
    private final String TAG = LogUtils.makeLogTag("LiveSmartCounterActivity");
    /**
     * MainHandler writes the frame rate into this view directly when it handles FRAME_INFO.
     */
    public static TextView txtFrame;
    Bundle bundle = new Bundle();
    /**
     * Actions picked for this run by getExecLive, read by index currentStep - 1.
     */
    public List<Integer> execLiveList;
    LocalBroadcastManager localBroadcastManager;
    LiveBroadcastReceiver liveBroadcastReceiver;
    LiveServerBroadcastReceiver liveServerBroadcastReceiver;
    TimerRunnable faceTimerRunnable;
    /**
     * Becomes true when the intro prompt ends. detectReady starts the first action only once this
     * is set; until then it retries through DETECT_READY.
     */
    volatile boolean isStartDetectFace;
    /**
     * Set when the last action passes in doNextStep, or by doFaceLiveResult. Every result sends it
     * as the liveness flag.
     */
    boolean isLivePass;
    int caremaId;
    /**
     * Action code being checked (1000, 1001, 1004 or 1005), or 0 when none. TimerRunnable stops
     * ticking while it is 0.
     */
    private int currentLivessType;
    /**
     * isPlayMain allows the intro to play once per reset, and isLoadmain records that its sample
     * has loaded. playMain needs both, so whichever comes last, the load or resetLive, starts the
     * intro.
     */
    boolean isPlayMain = true, isLoadmain;
    protected boolean isStop; //标志 onStop

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on at full brightness for the whole check.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setWindowBrightness(1f);
        setContentView(R.layout.lansatec_activity_facedect);
        setTitle(R.string.lansatec_live_title);
        setRightBtnIcon(R.drawable.btn_switch);
        mMainHandler = new MainHandler(this);
        mDetectRunnable = new DetectRunnable(this);
        modulePath = getFilesDir().getAbsolutePath() + File.separator
                + MODULES;

        // Order matters: initView finds mPreview, which initCallBack uses, and initcloudwalkSDK
        // must create lansatecSDK first.
        registerBroadcast();
        checkRoot();

        initSoundPool(this);
        initView();
        initStepViews();
        initcloudwalkSDK();
        initCallBack();
        // The spinner label differs for server liveness and for local face verification; both
        // spinners are cancellable.
        if (Bulider.isServerLive) {
            processDialog = CwProgressHUD.create(this).setStyle(CwProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.lansatec_faceserver_live))
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        } else {
            processDialog = CwProgressHUD.create(this).setStyle(CwProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.lansatec_faceverifying))
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
    }

    /**
     * On a rooted device, the result callback receives a failed liveness and failed comparison
     * with type code 30000. onCreate still continues setup afterwards.
     */
    private void checkRoot() {
        boolean isRoot = RootUtil.isDeviceRooted();
        if (isRoot && Bulider.mResultCallBack != null) {
            Bulider.mResultCallBack.result(false, false, null, 0.0, 30000, null,
                    null, null);
        }
    }

    /**
     * Registers exactly one receiver on the app-local broadcast bus, chosen by
     * Bulider.isServerLive. onDestroy unregisters whichever receiver is non-null.
     */
    private void registerBroadcast() {
        if (Bulider.isServerLive) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.broadcast.server");
            liveServerBroadcastReceiver = new LiveServerBroadcastReceiver();
            localBroadcastManager.registerReceiver(liveServerBroadcastReceiver, filter);
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.broadcast.live");
            liveBroadcastReceiver = new LiveBroadcastReceiver();
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            localBroadcastManager.registerReceiver(liveBroadcastReceiver, filter);
        }
    }

    /**
     * Carries the server liveness result. Missing extras default to 9, which setFaceLiveResult
     * treats as a failure.
     */
    public class LiveServerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int extInfo = intent.getIntExtra("extInfo", 9);
            int result = intent.getIntExtra("result", 9);
            setFaceLiveResult(extInfo, result);
        }
    }

    /**
     * Carries a comparison result. A missing pass flag defaults to 6, which setFaceResult maps to
     * a failed comparison with type 6; a missing score becomes 0.0.
     */
    public class LiveBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int isFacePass = intent.getIntExtra("isFaceComparePass", 6);
            String faceSessionId = intent.getStringExtra("faceSessionId");
            String faceMatchingTipMsg = intent.getStringExtra("faceCompareTipMsg");
            double faceScore = intent.getDoubleExtra("faceCompareScore", 0.0);
            setFaceResult(isFacePass, faceScore, faceSessionId, faceMatchingTipMsg);
            return;
        }
    }

    /**
     * 设置活体检测结果回调
     *
     * @param extInfo 附加信息，1 表示通过
     * @param result  检测结果，10 表示活体通过
     */
    private void setFaceLiveResult(int extInfo,
                                   int result) {
        // Success needs both result 10 and extInfo 1. For example, result 10 with extInfo 0 still
        // fails.
        boolean isSuccess = false;
        if (result == 10) {
            if (extInfo == 1)
                isSuccess = true;
        }

        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }

        // Only the first result that arrives while the activity is not stopped is delivered; later
        // ones only dismiss the spinner. It either opens LiveServerActivity or calls the result
        // callback with an empty session and score 0, then finishes.
        if (!isSetResult && !isStop) {
            isSetResult = true;
            if (Bulider.isResultPage) {
                Intent intent = new Intent(LiveSmartCounterActivity.this, LiveServerActivity.class);
                intent.putExtra("facedect_result_type", isSuccess);
                startmIntent(intent);
            } else if (Bulider.mResultCallBack != null) {
                Bulider.mResultCallBack.result(isSuccess, isSuccess, "", 0, 0, Bulider.bestFaceData,
                        Bulider.clipedBestFaceData, Bulider.liveDatas);
            }
            finish();
        }
    }

    /**
     * Sets the liveness level before init. initRet 0 means init succeeded; resetLive checks it and
     * posts SET_RESULT with 720 otherwise. Logging and image saving are enabled only when a log
     * path is set and init succeeded.
     */
    private void initcloudwalkSDK() {
        lansatecSDK = new LansatecSDK();
        lansatecSDK.cwSetLivessLevel(Bulider.liveLevel);
        initRet = lansatecSDK.cwInit(this, Bulider.licence);
        if (!TextUtils.isEmpty(Bulider.logPath) && (initRet == 0)) {
            lansatecSDK.setLogAndSaveImage(true, Bulider.logPath, true);
        }
    }

    /**
     * Also refreshes orientation as a side effect. The action bar is shown only outside
     * smart-counter mode.
     */
    @Override
    protected boolean hasActionBar() {
        orientation = getResources()
                .getConfiguration().orientation;
        return !Bulider.isSmartCounter;
    }

    /**
     * Plays sample 1 once both flags are set, then clears isPlayMain so it plays only once per
     * reset. After 3000 ms it sends PLAYMAIN_END, which allows detection to begin.
     */
    private void playMain() {
        if (isPlayMain && isLoadmain) {
            isPlayMain = false;
            currentStreamID = 1;
            sndPool.play(currentStreamID, 1, 1, 0, 0, 1);
            mMainHandler.sendEmptyMessageDelayed(PLAYMAIN_END, 3000);
        }
    }

    /**
     * Loads every prompt into a pool limited to one stream. Loading is asynchronous, so the
     * listener starts the intro only when sample 1 reports completion. startLivessDetect,
     * doNextStep and TimerRunnable look sounds up by the keys stored here.
     */
    public void initSoundPool(final Context context) {
        poolMap = new HashMap<String, Integer>();
        // 初始化声音
        sndPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        WeakReference<SoundPool.OnLoadCompleteListener> mLiteners = new WeakReference<>(
                new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId,
                                               int status) {
                        if (1 == sampleId) {
                            isLoadmain = true;
                            playMain();
                        }
                    }
                }
        );
        sndPool.setOnLoadCompleteListener(mLiteners.get());
        poolMap.put("main", sndPool.load(context, R.raw.lansatec_main_new, 1));
        poolMap.put("mouth_open",
                sndPool.load(context, R.raw.lansatec_live_mouth, 1));
        poolMap.put("head_up", sndPool.load(context, R.raw.lansatec_live_top, 1));
        poolMap.put("head_down",
                sndPool.load(context, R.raw.lansatec_live_down, 1));
        poolMap.put("head_left",
                sndPool.load(context, R.raw.lansatec_live_left, 1));
        poolMap.put("head_right",
                sndPool.load(context, R.raw.lansatec_live_right, 1));
        poolMap.put("eye_blink", sndPool.load(context, R.raw.lansatec_live_eye, 1));
        poolMap.put("good", sndPool.load(context, R.raw.lansatec_good, 1));
        poolMap.put("try_again",
                sndPool.load(context, R.raw.lansatec_again, 1));
        poolMap.put("open_mouth_widely",
                sndPool.load(context, R.raw.lansatec_open_widely, 1));
    }

    /**
     * The listener is removed before release so no load completion reaches playMain afterwards.
     * The field is nulled so later checks skip playback.
     */
    public void releaseSoundPool() {
        if (sndPool != null) {
            sndPool.setOnLoadCompleteListener(null);
            sndPool.release();
            sndPool = null;
        }
    }

    /**
     * Registers this activity as the SDK's face, liveness and frame-rate listener and as the
     * camera frame listener. lansatecSDK and mPreview must already exist.
     */
    private void initCallBack() {
        lansatecSDK.cwFaceInfoCallback(this);
        lansatecSDK.cwLivessInfoCallback(this);
        mPreview.setCWPreviewCallback(this);
        lansatecSDK.setFrameInfoCallback(this);
    }

    /**
     * Chooses the smart-counter or mobile-bank layout, then sizes the preview, the mask and the
     * bottom panel for the current orientation.
     */
    private void initView() {
        lyMobileBank = findViewById(R.id.layout_mobilebank);
        lySmartCounter = findViewById(R.id.layout_smartcounter);
        lyClipedBestFace = findViewById(R.id.ly_cliped_best_face);
        lyClipedBestFace.setVisibility(View.GONE);

        // In smart-counter mode, cancel behaves like back. Confirm stays hidden until
        // showWaterMarkImg shows it, and it then sends the result through doFaceLiveResult.
        if (Bulider.isSmartCounter) {

            lyMobileBank.setVisibility(View.GONE);
            lySmartCounter.setVisibility(View.VISIBLE);

            ivClipedBestFace = findViewById(R.id.ivClipedBestFace);
            tvHint = findViewById(R.id.lansatec_tv_hint);
            tvHintCompoundDrawables = tvHint.getCompoundDrawables();
            btnConfirm = findViewById(R.id.lansatec_btn_confirm);
            btnCancel = findViewById(R.id.lansatec_btn_cancel);
            btnConfirm.setVisibility(View.GONE);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doFaceLiveResult();
                }
            });
        } else {
            lyClipedBestFace.setVisibility(View.GONE);

            lyMobileBank.setVisibility(View.VISIBLE);
            lySmartCounter.setVisibility(View.GONE);
        }
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        mPreview = (CameraPreview) findViewById(R.id.preview);
        mIv_top = (ImageView) findViewById(R.id.top_iv);
        mRl_bottom = (RelativeLayout) findViewById(R.id.bottom_rl);
        mPb_step = (RoundProgressBarWidthNumber) findViewById(R.id.lansatec_face_step_procress);
        txtFrame = (TextView) findViewById(R.id.tv_frame_info);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）
        // A positive Bulider.pageWidth overrides the screen width for all sizing below.
        if (Bulider.pageWidth > 0) {
            width = Bulider.pageWidth;
        }
        orientation = getResources()
                .getConfiguration().orientation;
        mPreview.setScreenOrientation(orientation);
        // The front camera is preferred and the back camera is the fallback; caremaId records
        // which one was chosen.
        if (CameraUtil.isHasCamera(CameraInfo.CAMERA_FACING_FRONT)) {
            caremaId = CameraInfo.CAMERA_FACING_FRONT;
            mPreview.setCaremaId(CameraInfo.CAMERA_FACING_FRONT);
        } else {
            caremaId = CameraInfo.CAMERA_FACING_BACK;
            mPreview.setCaremaId(CameraInfo.CAMERA_FACING_BACK);
        }
        int previewHeight = 0;
        // In portrait, the preview keeps a 480:640 ratio across the width, so a width of 1080
        // gives 1080 x 1440. The mask is a square of the width aligned to the top.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            previewHeight = width;
            LayoutParams layoutParams = new LayoutParams(width,
                    (int) (previewHeight * 1.0 * 640 / 480));
            mPreview.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams ivLayoutParams = new LayoutParams(
                    width, previewHeight);
            ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // A difference above 5 px is taken as a navigation bar, and the mask is then placed
            // above the bottom panel.
            if (getBottomHeight() > 5) {
                // 底部存在虚拟按键时
                ivLayoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_rl);
            }
            mIv_top.setLayoutParams(ivLayoutParams);
            mIv_top.setImageResource(R.drawable.lansatec_camera_mask);
            ImageViewUtil.matchAll(this, mIv_top);
            // tipHeight starts at minus previewHeight, so for any positive preview height the 185
            // dp floor applies. The bottom panel gets that floor plus 150 px.
            int tipHeight = 0 - previewHeight;
            if (tipHeight < DisplayUtil.dip2px(this, 185)) {
                tipHeight = DisplayUtil.dip2px(this, 185);
            }
            RelativeLayout.LayoutParams llParams = new LayoutParams(width,
                    tipHeight + 150);
            llParams.addRule(RelativeLayout.BELOW, R.id.top_iv);
            mRl_bottom.setLayoutParams(llParams);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && !Bulider.isSmartCounter) {
            int previewWight = metric.heightPixels - Util.getStatusBarHeight(this);
            previewHeight = (int) (previewWight * 1.0 * 640 / 480);

            LayoutParams layoutParams = new LayoutParams(previewHeight, previewWight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mPreview.setLayoutParams(layoutParams);

            LayoutParams ivLayoutParams = new LayoutParams(previewHeight,
                    previewWight);
            ivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mIv_top.setLayoutParams(ivLayoutParams);
            mIv_top.setImageResource(R.drawable.lansatec_camera_mask);

            LayoutParams llParams = new LayoutParams(width - previewHeight, previewWight);
            llParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mRl_bottom.setLayoutParams(llParams);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as a rotation, ends the activity instead of laying it out
        // again.
        finish();
    }

    private void initStepViews() {
        // Must run before the pages are built, because the page count depends on execLiveList.
        getExecLive();
        LayoutInflater inflater = LayoutInflater.from(this);
        viewList = new ArrayList<View>();
        // Each addView call raises totalStep, so after this loop totalStep equals 1 plus the
        // action count.
        addView(inflater.inflate(R.layout.lansatec_layout_facedect_start1, null));
        int execLiveCount = execLiveList.size();
        for (int i = 0; i < execLiveCount; i++) {
            View view = inflater.inflate(R.layout.lansatec_layout_facedect_step1, null);
            addView(view);
        }

        viewPagerAdapter = new ViewPagerAdapter(viewList);//构造适配器
        mViewPager.setAdapter(viewPagerAdapter);//设置适配器
    }

    // 动作类型：1000 左转头，1001 右转头，1004 眨眼，1005 张嘴
    protected void getExecLive() {
        if (Bulider.execLiveCount > 1 && Bulider.execLiveCount <= 4) {
            boolean isHeadSite = false; // 左转头、右转头
            if (Bulider.totalLiveList.contains(1000) || Bulider.totalLiveList.contains(1001)) {
                isHeadSite = true;
            }
            boolean isFaceMotion = false;  // 眨眼、张嘴
            if (Bulider.totalLiveList.contains(1005) || Bulider.totalLiveList.contains(1004)) {
                isFaceMotion = true;
            }
            boolean isExecuted;
            if (isHeadSite && isFaceMotion) {
                isExecuted = false;
                while (!isExecuted) {
                    Collections.shuffle(Bulider.totalLiveList);
                    // subList is only a view of the shared list. Copying it keeps later shuffles
                    // from changing this run's actions.
                    execLiveList = new CopyOnWriteArrayList<>(Bulider.totalLiveList.subList(0, Bulider.execLiveCount));
                    if ((execLiveList.contains(1000) || execLiveList.contains(1001))
                            && (execLiveList.contains(1005) || execLiveList.contains(1004))
                            ) {
                        isExecuted = true;
                    }
                }
            } else if (isHeadSite) {
                isExecuted = false;
                while (!isExecuted) {
                    Collections.shuffle(Bulider.totalLiveList);
                    execLiveList = new CopyOnWriteArrayList<>(Bulider.totalLiveList.subList(0, Bulider.execLiveCount));
                    if (execLiveList.contains(1000) || execLiveList.contains(1001)) {
                        isExecuted = true;
                    }
                }
            } else if (isFaceMotion) {
                isExecuted = false;
                while (!isExecuted) {
                    Collections.shuffle(Bulider.totalLiveList);
                    execLiveList = new CopyOnWriteArrayList<>(Bulider.totalLiveList.subList(0, Bulider.execLiveCount));
                    if (execLiveList.contains(1005) || execLiveList.contains(1004)) {
                        isExecuted = true;
                    }
                }
            } else {
                Collections.shuffle(Bulider.totalLiveList);
                execLiveList = new CopyOnWriteArrayList<Integer>(Bulider.totalLiveList.subList(0, Bulider.execLiveCount));
            }
        } else {
            // Counts outside 2 to 4 skip the mix check, and a count of 0 gives an empty list. The
            // count must not exceed the pool size, or subList throws.
            Collections.shuffle(Bulider.totalLiveList);
            execLiveList = new CopyOnWriteArrayList<Integer>(Bulider.totalLiveList.subList(0, Bulider.execLiveCount));
        }
    }

    private void addView(View view) {
        viewList.add(view);
        totalStep++;
    }

    /**
     * Keeps every page alive and re-adds the same View objects. isViewFromObject can compare by
     * identity because instantiateItem returns the view itself.
     */
    private class ViewPagerAdapter extends PagerAdapter {


        private List<View> mListViews;

        public ViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));//删除页卡
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
            container.addView(mListViews.get(position), 0);//添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Created on the main thread in onCreate, so every step transition and UI change handled here
     * runs on that thread. The weak reference lets a finished activity be collected; messages for
     * it are then dropped.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<LiveSmartCounterActivity> mActivity;
        /**
         * A separate once-only guard for SET_RESULT, distinct from the activity's field. No method
         * here clears it, so one handler instance handles SET_RESULT at most once.
         */
        boolean isSetResult;

        public MainHandler(LiveSmartCounterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveSmartCounterActivity activity = mActivity.get();
            if (activity == null)
                return;
            switch (msg.what) {
                // When the intro ends, detection is allowed and DETECT_WAIT starts a 15 s reminder
                // loop.
                case PLAYMAIN_END:
                    activity.isStartDetectFace = true;
                    sendEmptyMessageDelayed(DETECT_WAIT, 15000);
                    break;
                // Every 15 s without progress, this restores the centring hint, replays the intro
                // sample and reschedules itself. NEXT_STEP removes it.
                case DETECT_WAIT:
                    if (activity.viewList != null && activity.viewList.get(0) != null) {
                        ((TextView) activity.viewList.get(0).findViewById(R.id.toast)).setText(activity.getString(R.string.lansatec_tip_not_center_new));
                        if (activity.tvHint != null) {
                            activity.tvHint.setText(activity.getString(R.string.lansatec_tip_not_center_new));
                        }
                    }
                    activity.sndPool.play(1, 1, 1, 0, 0, 1);
                    sendEmptyMessageDelayed(DETECT_WAIT, 15000);
                    break;
                // Retries every 400 ms until the intro has ended, dropping any queued duplicate
                // first.
                case DETECT_READY:
                    removeMessages(DETECT_READY);
                    if (activity.isStartDetectFace) {
                        activity.doNextStep();
                    } else {
                        sendEmptyMessageDelayed(DETECT_READY, 400);
                    }
                    break;
                // At the end, it stops pushing frames to the preview and the SDK and copies the
                // best faces. Smart-counter mode then shows the watermarked photo and waits for
                // confirm; other modes send the result at once. Otherwise it starts the action at
                // index currentStep - 1.
                case NEXT_STEP:
                    removeMessages(DETECT_WAIT);
                    if (activity.totalStep == activity.currentStep) {
                        if (activity.mPreview != null) {
                            activity.mPreview.setPushFrame(false);
                        }
                        activity.lansatecSDK.setPushFrame(false);

                        activity.getBestFace();
                        if (Bulider.isSmartCounter) {
                            activity.showWaterMarkImg();
                        } else {
                            activity.doFaceLiveResult();
                        }
                    } else {
                        if (activity.execLiveList.size() >= activity.currentStep - 1) {
                            activity.startLivessDetect(activity.execLiveList.get(activity.currentStep - 1));
                        }
                    }
                    break;
                case UPDATESTEPLAYOUT:
                    if (activity.execLiveList.size() > activity.currentStep - 1) {
                        activity.updateStepLayout(activity.execLiveList.get(activity.currentStep - 1));
                    }
                    break;
                // msg.obj is the Integer failure code: 720, 618, 6 or 700 from this activity. The
                // code is reported as a failed action and then delivered as the failure type of
                // the result.
                case SET_RESULT:
                    if (isSetResult) {
                        return;
                    }
                    isSetResult = true;
                    Integer code500 = (Integer) msg.obj;
                    if (Bulider.liveActionResultCallback != null) {
                        Bulider.liveActionResultCallback.onActionFinished(activity.currentLivessType, false, null, code500);
                    }
                    activity.setFaceResult(false, 0, "", code500,
                            null);
                    break;
                case FRAME_INFO:
                    txtFrame.setText(msg.getData().getInt("frame", 0)
                            + "fps");
                    break;
                // msg.obj holds the countdown value for the progress bar.
                case UPDATE_STEP_PROCRESS:
                    Integer djsCount = (Integer) msg.obj;
                    activity.mPb_step.setProgress(djsCount);
                    break;
                case READYINFO:
                    Integer prepareInfo = (Integer) msg.obj;
                    activity.showReadyInfo(prepareInfo);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 设置光脸结果
     *
     * @param faceCompareResult 比对结果，5 通过，6 不通过，其他为失败
     */
    public void setFaceResult(int faceCompareResult, double score,
                              String sessionId, String failedTipMsg) {
        // Maps the comparison code: 5 passes with type 5, 6 fails with type 6, and any other value
        // fails with type 7.
        boolean isFacePass;
        int failedTipType;
        if (5 == faceCompareResult) {
            isFacePass = true;
            failedTipType = 5;
        } else if (6 == faceCompareResult) {
            isFacePass = false;
            failedTipType = 6;
        } else {
            isFacePass = false;
            failedTipType = 7;
        }
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        setFaceResult(isFacePass, score, sessionId, failedTipType, failedTipMsg);
    }

    /**
     * Delivers only the first result while not stopped. It sends either an intent to
     * LiveResultActivity or a callback call, always with the current isLivePass, and then
     * finishes.
     */
    protected void setFaceResult(boolean isFacePass, double score,
                                 String sessionId, int failedTipType, String failedTipMsg) {
        if (!isSetResult && !isStop) {
            isSetResult = true;
            if (Bulider.isResultPage) {
                Intent intent = new Intent(LiveSmartCounterActivity.this, LiveResultActivity.class);
                intent.putExtra("facedect_result_type", failedTipType);
                if (NullUtils.isNotEmpty(failedTipMsg)) {
                    intent.putExtra("facedect_result_msg", failedTipMsg);
                }
                intent.putExtra("islivepass", isLivePass);
                intent.putExtra("isverfypass", isFacePass);
                intent.putExtra("facescore", score);
                intent.putExtra("sessionid", sessionId);
                startmIntent(intent);
                finish();
            } else {
                if (Bulider.mResultCallBack != null) {
                    Bulider.mResultCallBack.result(isLivePass, isFacePass, sessionId, score, failedTipType, Bulider.bestFaceData,
                            Bulider.clipedBestFaceData, Bulider.liveDatas);
                }
                finish();
            }
        }
    }

    /**
     * Schedules the next transition based on currentStep. At step 1 it shows the first action page
     * at 250 ms and starts that action at 500 ms. At the final step it marks liveness passed and
     * plays "good", ending at 500 ms. In between it plays "good", switches the page at 500 ms and
     * starts the next action at 1000 ms.
     */
    private void doNextStep() {
        int timeLater;
        if (currentStep == 1) {
            timeLater = 500;
            mMainHandler.sendEmptyMessageDelayed(UPDATESTEPLAYOUT, 250);
        } else if (totalStep == currentStep) {
            isLivePass = true;
            currentStreamID = poolMap.get("good");
            if (sndPool != null) {
                sndPool.play(currentStreamID, 1, 1, 0, 0, 1);
            }
            timeLater = 500;
        } else {
            currentStreamID = poolMap.get("good");
            if (sndPool != null) {
                sndPool.play(currentStreamID, 1, 1, 0, 0, 1);
            }
            timeLater = 1000;
            mMainHandler.sendEmptyMessageDelayed(UPDATESTEPLAYOUT, 500);
        }
        mMainHandler.sendEmptyMessageDelayed(NEXT_STEP, timeLater);
    }

    /**
     * Returns the run to its start state: drops pending messages, clears best faces and action
     * pictures, picks new actions, replays the intro, and zeroes step state. It then resets the
     * SDK into live-detect stage 1 and resumes frames. If SDK init failed, it posts SET_RESULT
     * with 720 instead.
     */
    public void resetLive() {
        // 防止有遗留消息未处理
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }

        isPlayMain = true;
        clearBestFace();
        if (Bulider.isLivesPicReturn) {
            Bulider.liveDatas = new HashMap<>();
        }
        isLivePass = false;
        getExecLive();
        playMain();
        isSetResult = false;
        // currentStep is written under the class lock, like every other increment of it.
        synchronized (cn.lansatec.libproject.LiveSmartCounterActivity.class) {
            currentStep = 0;
        }
        currentLivessType = 0;

        // Restores the head icon on the right of the hint, sized as a square of the original right
        // drawable's minimum width (index 2 is the right drawable).
        if (Bulider.isSmartCounter) {
            this.tvHint.setText(R.string.lansatec_tip_not_center_new);
            Drawable drawableLeft0 = this.getResources().getDrawable(R.drawable.head);
            drawableLeft0.setBounds(0, 0,
                    this.tvHintCompoundDrawables[2].getMinimumWidth(),
                    this.tvHintCompoundDrawables[2].getMinimumWidth());
            this.tvHint.setCompoundDrawables(null, null, drawableLeft0, null);
        } else {
            mViewPager.setCurrentItem(currentStep);
        }
        // The progress bar stays hidden until updateStepLayout shows it for an action.
        mPb_step.setVisibility(View.GONE);
        isStartDetectFace = false;

        if (initRet == 0) {
            lansatecSDK.setActionCount(Bulider.execLiveCount);
            lansatecSDK.cwClearBestFace();
            lansatecSDK.setWorkType(LansatecSDK.DetectType.LIVE_DETECT);
            lansatecSDK.cwResetLivenessTarget();
            lansatecSDK.setStageflag(1);
            mPreview.setPushFrame(true);
        } else {
            mMainHandler.obtainMessage(SET_RESULT, 720).sendToTarget();
        }
    }

    /**
     * Restarts the whole check on every resume. If a prompt was in use, it re-enables both
     * runnables, replays the prompt and reposts DetectRunnable, which starts a new countdown and
     * calls cwStartLivess for currentLivessType.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        getExecLive();
        resetLive();
        mPreview.cwStartCamera();
        if (currentStreamID != 0) {
            resumeDetectSoundRunable();
            resumeTimerRunnable();
            playDetectSound(currentStreamID);
        }
    }

    /**
     * Forwards each camera frame to the SDK unchanged.
     */
    @Override
    public void onCWPreviewFrame(byte[] nv21, int width, int height,
                                 int orientation, int direction, int frameIndex) {
        if (lansatecSDK != null)
            lansatecSDK.cwPushFrame(nv21, width, height, orientation,
                    direction, frameIndex);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: detaches the frame callback, drops messages, destroys the SDK,
        // releases sounds, dismisses the spinner, unregisters receivers and stops the hint
        // animation.
        super.onDestroy();

        if (mPreview != null) {
            mPreview.setCWPreviewCallback(null);
        }

        // 防止有遗留消息未处理
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }

        if (lansatecSDK != null) {
            lansatecSDK.cwDestory();
        }
        releaseSoundPool();
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }

        if (localBroadcastManager != null) {
            if (liveBroadcastReceiver != null) {
                localBroadcastManager.unregisterReceiver(liveBroadcastReceiver);
            }
            if (liveServerBroadcastReceiver != null) {
                localBroadcastManager.unregisterReceiver(liveServerBroadcastReceiver);
            }
        }
        if (animationDrawable != null)
            animationDrawable.stop();
    }

    @Override
    protected void onStop() {
        // Stops the camera and pauses both runnables through their flags. isStop blocks result
        // delivery while stopped, and removing messages also drops pending reposts of the
        // runnables.
        super.onStop();

        if (mPreview != null) {
            mPreview.cwStopCamera();
        }
        // 移除timer倒计时
        stopTimerRunnable();
        stopDetectSoundRunable();
        isStop = true;
        // 防止有遗留消息未处理
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (sndPool != null) {
            sndPool.stop(currentStreamID);
        }
    }

    /**
     * After the prompt starts, DetectRunnable runs 100 ms later to begin the countdown and the
     * SDK's action detection.
     */
    private void playDetectSound(int soundStreamId) {
        sndPool.play(soundStreamId, 1, 1, 0, 0, 1);
        mMainHandler.postDelayed(mDetectRunnable, 100);
    }

    /**
     * An unknown code only records currentLivessType; no prompt plays, so no countdown or SDK
     * start follows.
     */
    private void startLivessDetect(int livessType) {
        currentLivessType = livessType;
        switch (livessType) {
            case 1000:
                currentStreamID = poolMap.get("head_left");
                playDetectSound(currentStreamID);
                break;
            case 1001:
                currentStreamID = poolMap.get("head_right");
                playDetectSound(currentStreamID);
                break;
            case 1005:
                currentStreamID = poolMap.get("mouth_open");
                playDetectSound(currentStreamID);
                break;
            case 1004:
                currentStreamID = poolMap.get("eye_blink");
                playDetectSound(currentStreamID);
                break;
            default:
                break;
        }
    }

    /**
     * Uses page index currentStep and refills the progress bar to Bulider.timerCount. In
     * smart-counter mode the hint also gets the action text and an animated icon sized like the
     * original right drawable.
     */
    private void updateStepLayout(int livessType) {
        mTv_stepToast = (TextView) viewList.get(currentStep).findViewById(
                R.id.toast);
        mTv_stepToast.setVisibility(View.GONE);
        mPb_step.setVisibility(View.VISIBLE);
        mPb_step.setMax(Bulider.timerCount);
        mPb_step.setProgress(Bulider.timerCount);
        int resId = 0;
        int drawableId = 0;
        switch (livessType) {
            case 1000:
                resId = R.string.lansatec_live_headleft;
                drawableId = R.drawable.lansatec_left_anim;
                break;
            case 1001:
                resId = R.string.lansatec_live_headright;
                drawableId = R.drawable.lansatec_right_anim;
                break;
            case 1005:
                resId = R.string.lansatec_live_mouth;
                drawableId = R.drawable.lansatec_mouth_anim;
                break;
            case 1004:
                resId = R.string.lansatec_live_eye;
                drawableId = R.drawable.lansatec_eye_anim;
                break;
            default:
                break;
        }

        mTv_stepToast.setVisibility(View.VISIBLE);

        mTv_stepToast.setText(resId);

        if (Bulider.isSmartCounter) {
            this.tvHint.setText(resId);
            this.animationDrawable = (AnimationDrawable) this.getResources().getDrawable(drawableId);
            this.animationDrawable.setBounds(0, 0, this.tvHintCompoundDrawables[2].getMinimumWidth(), this.tvHintCompoundDrawables[2].getMinimumWidth());
            this.tvHint.setCompoundDrawables(null, null, this.animationDrawable, null);
            this.animationDrawable.start();
        }

        mViewPager.setCurrentItem(currentStep, true);

    }

    /**
     * A once-per-second countdown on the main handler for the current action. When it runs out, it
     * reports timeout code 703 and advances a step, just as a pass would.
     */
    static class TimerRunnable implements Runnable {

        int djsCount;
        private final int oriCount;
        boolean flag = true;
        private final WeakReference<LiveSmartCounterActivity> mActivity;
        private final SoundPool sndPool;
        private final Map<String, Integer> poolMap;
        private final int currentStreamID;

        public TimerRunnable(int djsCount, LiveSmartCounterActivity activity, SoundPool pool, Map<String, Integer> poolMap, int currentStreamID) {
            this.djsCount = djsCount;
            this.oriCount = djsCount;
            this.mActivity = new WeakReference<>(activity);
            this.sndPool = pool;
            this.poolMap = poolMap;
            this.currentStreamID = currentStreamID;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        @Override
        public void run() {
            LiveSmartCounterActivity activity = mActivity.get();
            // Ticks only while enabled and while an action is active. Otherwise it does not
            // repost, so the chain stops.
            if (flag && activity != null && activity.currentLivessType != 0) {

                // Example with timerCount 10: runs show 10 down to 0 one second apart. The run
                // showing 0 drops the count to -1 and takes the timeout branch about 10 s after
                // the start.
                activity.mMainHandler.obtainMessage(UPDATE_STEP_PROCRESS, djsCount).sendToTarget();
                djsCount--;
                if (djsCount >= 0) {
                    // Reposts whichever runnable is currently stored in the activity, not
                    // necessarily this instance.
                    activity.mMainHandler.postDelayed(
                            activity.faceTimerRunnable, 1000);

                    // 倒计时过半时提醒
                    if (Bulider.timerCount >= 7
                            && oriCount / 2 - 1 == djsCount) {
                        if (currentStreamID == poolMap.get("mouth_open")) {
                            sndPool.play(poolMap.get("open_mouth_widely"), 1, 1,
                                    0, 0, 1);
                        } else {
                            sndPool.play(poolMap.get("try_again"), 1, 1, 0, 0, 1);
                        }

                    }
                } else {
                    // current actionType execute timeout
                    if (Bulider.liveActionResultCallback != null) {
                        Bulider.liveActionResultCallback.onActionFinished(activity.currentLivessType, false, null, 703);
                    }

                    synchronized (cn.lansatec.libproject.LiveSmartCounterActivity.class) {
                        activity.currentStep = activity.currentStep + 1;
                    }
                    if (activity.currentStep != activity.totalStep) {
                        activity.mMainHandler.sendEmptyMessageDelayed(UPDATESTEPLAYOUT,
                                300);
                    }
                    activity.mMainHandler.sendEmptyMessageDelayed(
                            NEXT_STEP, 500);
                }
            }

        }
    }

    /**
     * Replaces the stored timer and posts it immediately. The captured stream ID decides which
     * reminder sound the timer plays.
     */
    private void startTimerRunnable(int djsCount) {
        faceTimerRunnable = new TimerRunnable(djsCount, this, sndPool, poolMap, currentStreamID);
        mMainHandler.postDelayed(faceTimerRunnable, 0);
    }

    /**
     * Only clears the flag; the instance is kept so resumeTimerRunnable can enable it again.
     */
    private void stopTimerRunnable() {
        if (faceTimerRunnable != null)
            faceTimerRunnable.setFlag(false);
    }

    void stopDetectSoundRunable() {
        if (mDetectRunnable != null)
            mDetectRunnable.setFlag(false);
    }

    void resumeTimerRunnable() {
        if (faceTimerRunnable != null)
            faceTimerRunnable.setFlag(true);
    }

    void resumeDetectSoundRunable() {
        if (mDetectRunnable != null)
            mDetectRunnable.setFlag(true);
    }

    /**
     * A single instance is reused for every action. Its flag lets onStop suppress a run that is
     * already queued.
     */
    public static class DetectRunnable implements Runnable {
        private boolean flag = true;
        private final WeakReference<LiveSmartCounterActivity> mActivity;

        public DetectRunnable(LiveSmartCounterActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        @Override
        public void run() {
            if (!flag)
                return;
            LiveSmartCounterActivity activity = mActivity.get();
            // The countdown starts before the SDK begins detecting the current action.
            activity.startTimerRunnable(Bulider.timerCount);

            activity.lansatecSDK.cwStartLivess(activity.currentLivessType);
        }
    }

    @Override
    public void OnActionNotStandard(int actionCode) {
        // Code 700 is ignored past the end, on the start stage, or after liveness has passed.
        // Otherwise it stops SDK liveness and fails the run with 700 through SET_RESULT. Other
        // codes are ignored.
        switch (actionCode) {
            case 700:
                if (currentStep > totalStep) {
                    return;
                }
                if (currentStep != 0) {
                    if (isLivePass) {
                        return;
                    }
                    if (lansatecSDK != null)
                        lansatecSDK.cwStopLivess();
                    mMainHandler.obtainMessage(SET_RESULT,
                            actionCode).sendToTarget();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on the start stage. Smart-counter mode writes to the hint view and other modes
     * write to the info text on page 0. Codes not listed leave the text unchanged.
     */
    private void showReadyInfo(int prepareInfo) {
        TextView mTv_Info;
        if (prepareInfo == 0 && mLastPrepareInfoTime == 0)
            return;
        if (currentStep == 0) {
            if (viewList == null || viewList.get(0) == null) {
                return;
            }
            if (Bulider.isSmartCounter) {
                mTv_Info = findViewById(R.id.lansatec_tv_hint);
            } else {
                mTv_Info = (TextView) viewList.get(0).findViewById(
                        R.id.lansatec_face_info_txt);
            }
            if (mTv_Info == null) {
                return;
            }
            switch (prepareInfo) {
                case 0:
                    mTv_Info.setText(R.string.lansatec_tip_not_center_new);
                    break;
                case 2:
                    mTv_Info.setText(R.string.lansatec_tip_too_far);
                    break;
                case 3:
                    mTv_Info.setText(R.string.lansatec_tip_too_close);
                    break;
                case 4:
                    mTv_Info.setText(R.string.lansatec_tip_not_frontal);
                    break;
                case 5:
                    mTv_Info.setText(R.string.lansatec_tip_not_stable);
                    break;
                case 6:
                    mTv_Info.setText(R.string.lansatec_tip_too_dark);
                    break;
                case 7:
                    mTv_Info.setText(R.string.lansatec_tip_too_bright);
                    break;
                case 8:
                    mTv_Info.setText(R.string.lansatec_tip_not_center_new);
                    break;
                case 10:
                    mTv_Info.setText(R.string.lansatec_tip_face_shield);
                    break;
                case 15:
                    mTv_Info.setText(R.string.lansatec_tip_glass);
                    break;
                case 20002:
                    mTv_Info.setText(R.string.lansatec_tip_no_face);
                    break;
                case 20007:
                    mTv_Info.setText(R.string.facedectfail_appid);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Stops the countdown, notifies the cancel callback and finishes.
        super.onBackPressed();

        stopTimerRunnable();
        if (Bulider.liveCancelCallback != null) {
            Bulider.liveCancelCallback.onCancel();
        }
        this.finish();
    }

    @Override
    public void onLeftClick(View view) {
        // The left title button behaves exactly like back.
        this.onBackPressed();
    }

    /**
     * Builds the confirmation photo: it decodes the clipped face, or the full best face if there
     * is none, mirrors it, stamps a watermark, and then shows it with the confirm button.
     */
    private void showWaterMarkImg() {
        this.tvHint.setText("拍照成功");
        this.tvHint.setCompoundDrawables(null, null, null, null);
        Bitmap scaledBitmap = ImgUtil
                .jpgByteArrayToBitmap(Bulider.clipedBestFaceData == null ? Bulider.bestFaceData : Bulider.clipedBestFaceData);
        if (scaledBitmap != null) {
            Matrix matrix = new Matrix();
            // setScale(-1, 1) mirrors the image horizontally. createBitmap with this matrix
            // returns the flipped image at the same size.
            matrix.setScale(-1, 1);
            Bitmap flippedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
            Bitmap waterMarkBitmap = WaterMarkUtil.drawTextToBitmap(flippedBitmap);
            if (waterMarkBitmap != null) {
                this.ivClipedBestFace.setImageBitmap(waterMarkBitmap);
                // The watermarked PNG replaces the clipped face, so the result sent on confirm
                // carries it. If decoding or watermarking fails, the original bytes stay.
                Bulider.clipedBestFaceData = ImgUtil.bitmapToByte(
                        waterMarkBitmap, CompressFormat.PNG, 100);
            }
        }
        this.lyClipedBestFace.setVisibility(View.VISIBLE);
        this.btnConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the SDK's best and next face images and their info strings into Bulider statics.
     * doFaceLiveResult and the result callbacks read them from there.
     */
    private void getBestFace() {
        byte[] clipedBestFaceData = lansatecSDK.cwGetClipedBestFace();
        byte[] bestFaceData = lansatecSDK.cwGetOriBestFace();
        byte[] nextFaceData = lansatecSDK.cwGetNextFace();
        String bestInfo = lansatecSDK.cwGetBestInfo();
        String nextInfo = lansatecSDK.cwGetNextInfo();
        Bulider.clipedBestFaceData = clipedBestFaceData;
        Bulider.bestFaceData = bestFaceData;
        Bulider.nextFaceData = nextFaceData;
        Bulider.bestInfo = bestInfo;
        Bulider.nextInfo = nextInfo;
    }

    /**
     * Clears the SDK's best face and the Bulider copies, so a new run cannot report the previous
     * run's images.
     */
    private void clearBestFace() {
        lansatecSDK.cwClearBestFace();
        Bulider.clipedBestFaceData = null;
        Bulider.bestFaceData = null;
        Bulider.nextFaceData = null;
        Bulider.bestInfo = null;
        Bulider.nextInfo = null;
    }

    /**
     * Without a front callback, the run fails with 618. Server mode marks liveness passed, shows
     * the spinner and hands the images to the callback; the answer later arrives as a broadcast.
     * Local mode sets isLivePass from cwVerifyBestImg, where 0 means pass, then checks the data.
     */
    private void doFaceLiveResult() {
        if (Bulider.mFrontLiveCallback == null) {
            mMainHandler.obtainMessage(SET_RESULT, 618).sendToTarget();
        } else if (Bulider.isServerLive) {
            isLivePass = true;
            processDialog.show();
            Bulider.mFrontLiveCallback.onFrontLivessFinished(Bulider.bestFaceData, Bulider.bestInfo, Bulider.nextFaceData, Bulider.nextInfo,
                    Bulider.clipedBestFaceData, isLivePass);
        } else {
            int ret = lansatecSDK.cwVerifyBestImg();
            isLivePass = ret == 0 ? true : false;
            // All four pieces are required. If any is null or empty, the run fails through
            // SET_RESULT with type 6.
            if (Bulider.bestFaceData == null || Bulider.bestInfo == null
                    || TextUtils.isEmpty(Bulider.bestInfo) || Bulider.nextFaceData == null
                    || Bulider.nextInfo == null || TextUtils.isEmpty(Bulider.nextInfo)) {
                mMainHandler.obtainMessage(SET_RESULT, 6).sendToTarget();
            } else {
                Bulider.mFrontLiveCallback.onFrontLivessFinished(Bulider.bestFaceData, Bulider.bestInfo,
                        Bulider.nextFaceData, Bulider.nextInfo, Bulider.clipedBestFaceData, isLivePass);
            }
        }
    }

    @Override
    public void detectFaceInfo(FaceInfo[] faceInfos, int timeForDetect, int frameSize) {

    }

    /**
     * Stops SDK liveness and the countdown first, so the countdown cannot time out an action that
     * already passed. The image is stored under its type when pictures are requested.
     */
    @Override
    public void detectLivess(int typeLive, byte[] imageData) {
        lansatecSDK.cwStopLivess();
        stopTimerRunnable();
        if (Bulider.isLivesPicReturn)
            Bulider.liveDatas.put(typeLive, imageData);
        if (!isSetResult && !isStop) {
            // A passed action is reported only when both the front callback and the action
            // callback are set.
            if (Bulider.mFrontLiveCallback != null && Bulider.liveActionResultCallback != null)
                Bulider.liveActionResultCallback.onActionFinished(currentLivessType, true, imageData, 0);

            switch (typeLive) {
                // 动作检测通过
                case 600:
                // Codes 600 to 605 count as a pass and advance the step; any other code leaves the
                // step as it is.
                case 601:
                case 602:
                case 603:
                case 604:
                case 605:
                    synchronized (cn.lansatec.libproject.LiveSmartCounterActivity.class) {
                        currentStep++;
                    }

                    doNextStep();
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void detectInfo(int prepareInfo) {
        // Forwards at most one hint per 1000 ms. Example: hints at 0, 400 and 1200 ms forward the
        // first and third. mLastPrepareInfoTime is not reset by resetLive.
        long curTime = System.currentTimeMillis();
        if (prepareInfo == 0 && mLastPrepareInfoTime == 0)
            return;
        // No hints are forwarded once the final step has been reached.
        if (currentStep == totalStep)
            return;
        if ((curTime - mLastPrepareInfoTime) > DURATION_PREPARE_INFO) {
            mLastPrepareInfoTime = curTime;
            mMainHandler.obtainMessage(cn.lansatec.libproject.LiveSmartCounterActivity.READYINFO, prepareInfo).sendToTarget();
        }
    }

    @Override
    public void detectFinished() {

    }

    @Override
    public void detectReady() {
        // Counts the start stage as passed and stops SDK liveness before any action is started.
        synchronized (cn.lansatec.libproject.LiveSmartCounterActivity.class) {
            currentStep++;
        }
        lansatecSDK.cwStopLivess();

        if (isStartDetectFace) {
            // With no actions, both counters become 0, so doNextStep sees totalStep ==
            // currentStep. It marks liveness passed and ends the run without prompting for any
            // action.
            if (Bulider.execLiveCount == 0) {
                currentStep = 0;
                totalStep = 0;
            }
            doNextStep();
        } else {
            // The intro is still playing, so DETECT_READY retries every 400 ms until it ends.
            mMainHandler.sendEmptyMessageDelayed(DETECT_READY, 400);
        }
    }

    @Override
    public void detectFrameInfo(int frame) {
        Log.i("frame", frame + "");
        // The same bundle object is reused for every frame message.
        Message msg = Message.obtain();
        msg.what = FRAME_INFO;
        if (null != bundle) {
            bundle.putInt("frame", frame);
            msg.setData(bundle);
            mMainHandler.sendMessage(msg);
        }
    }

    /**
     * Returns the real display height, read through reflection, minus the usable height. Example:
     * 2340 real and 2214 usable gives 126, which means a navigation bar. If reflection fails it
     * returns the negative screen height, so the caller's check for more than 5 never passes.
     */
    public float getBottomHeight() {
        // 屏幕高度
        float screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // 获取包含虚拟按键的真实高度
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class c;
        float surplusHeight;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);

            // 距离bottom的高度，有虚拟时>0
            surplusHeight = dm.heightPixels - screenHeight;
        } catch (Exception e) {
            e.printStackTrace();
            surplusHeight = 0 - screenHeight;
        }
        return surplusHeight;
    }
}
