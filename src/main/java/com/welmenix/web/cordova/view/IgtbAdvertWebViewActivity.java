/*
 * Shows a URL passed in the intent in one of two modes, chosen once in onCreate from the type
 * named by the title extra. Web pages go through initWeb and intWebData into the WebView. Each
 * finished page gets injected scripts that clamp image widths and can hook image taps back into
 * AndroidJS.showBigImg, which opens a pager of the page's images. Video fullscreen is handled by
 * showCustomView and hideCustomView, which share customView, fullscreenContainer,
 * customViewCallback and the saved visible flags. Document and image titles instead run
 * requestPermission, then initTbsReaderView, downLoadFile and showView, while dispatchTouchEvent
 * slides the document header on vertical swipes.
 */
package com.welmenix.web.cordova.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmenix.igtb.base.util.FileUtil;
import com.welmenix.app.http.RxUtils;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.ui.BocLoadingDialog;
import com.welmenix.igtb.base.ui.LoadingUtils;
import com.welmenix.igtb.base.util.AppManager;
import com.welmenix.igtb.base.util.DensityUtil;
import com.welmenix.igtb.base.util.DownloadUtil;
import com.welmenix.igtb.base.util.LogUtils;
import com.welmenix.igtb.base.util.MPermissionUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The mIsShowDocument flag set in onCreate separates the two modes, and onBackPressed and
 * dispatchTouchEvent both branch on it.
 */
@SuppressLint("ResourceAsColor")
public class IgtbAdvertWebViewActivity extends BaseActivity {

    /**
     * Shared by both addView calls in showCustomView, so the holder fills the decor view and the
     * video fills the holder.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * Non-null exactly while a fullscreen video view is attached, which lets both showCustomView
     * and hideCustomView ignore repeated calls.
     */
    private View customView;
    private FullscreenHolder fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View mBackView;
    private boolean mIsShowDocument;
    private boolean mIsShowBigImage;
    /**
     * Assigned in initTbsReaderView; while true, dispatchTouchEvent skips the header-sliding
     * gesture.
     */
    private boolean mIsShowImg;
    private String mFileType;
    /**
     * System UI flags captured in intWebData before any fullscreen change, then written back by
     * hideCustomView.
     */
    private int visible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_web_igtb);

        // Views are looked up and wired before the URL check because onBackPressed and the close
        // button use them even when nothing is loaded.
        mWeblayout = findViewById(R.id.igtb_web_layout);
        mBackView = findViewById(R.id.igtb_back);
        mCloseView = findViewById(R.id.ifapp_close);
        mTitleView = findViewById(R.id.igtb_title);
        mWebView = findViewById(R.id.igtb_web_view);
        mErrorView = findViewById(R.id.igtb_load_error);

        mBackView.setOnClickListener(view -> {
            onBackPressed();
        });

        mCloseView.setOnClickListener(view -> {
            AppManager.getAppManager().finishActivity(this);
        });

        mPdfTitleView = findViewById(R.id.igtb_pdf_title);
        findViewById(R.id.igtb_pdf_back).setOnClickListener(v -> onBackPressed());

        mPdflayout = findViewById(R.id.pdf_layout);
        mPdfPager = findViewById(R.id.pdf_pager);

        mTitle = getIntent().getStringExtra("igtbWebViewTitle");
        mUrl = getIntent().getStringExtra("igtbWebViewUrl");

        LogUtils.e("AdverWebTitle:" + mTitle);
        LogUtils.e("AdverWebUrl:" + mUrl);

        // With no URL the web layout is shown empty and no clients are set, so the back button
        // finishes the activity because the WebView has no history.
        if (StringUtils.isEmptyOrNull(mUrl)) {
            mWeblayout.setVisibility(View.VISIBLE);
            return;
        }

        // The mode comes from the title, not the URL: a title of "report.PDF" gives type "pdf", so
        // the document path is taken.
        mIsShowDocument = isLoad(mTitle);
        if (mIsShowDocument) {
            requestPermission();
        } else {
            initWeb();
            intWebData();
        }
    }

    /**
     * Also stores the lowercased type in mFileType as a side effect; a null or empty type, or any
     * type not listed, yields false.
     */
    private boolean isLoad(String fileName) {
        mFileType = FileUtil.getFileType(fileName);
        if (StringUtils.isEmptyOrNull(mFileType)) {
            return false;
        }
        mFileType = mFileType.toLowerCase();
        switch (mFileType) {
            case "pdf":
            case "doc":
            case "docx":
            case "ppt":
            case "pptx":
            case "xlsx":
            case "xls":
            case "txt":
            case "jpg":
            case "png":
            case "bmp":
            case "gif":
            case "jpeg":
                return true;
        }
        return false;
    }

    /**
     * The index only records which image type matched and is then tested for membership:
     * "photo.JPEG" becomes "jpeg", giving 4 and true, while "pdf" leaves -1 and gives false.
     */
    private boolean getIsShowImg(String fileName) {
        String type = FileUtil.getFileType(fileName);
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        type = type.toLowerCase();
        int i = -1;
        switch (type) {
            case "jpg":
                i = 0;
                break;
            case "png":
                i = 1;
                break;
            case "bmp":
                i = 2;
                break;
            case "gif":
                i = 3;
                break;
            case "jpeg":
                i = 4;
                break;
        }
        return i == 0
                || i == 1
                || i == 2
                || i == 3
                || i == 4;
    }

    /**
     * 初始化web
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWeb() {
        // Makes the web layout visible before the settings are applied; intWebData must be called
        // after this method so the page loads with these settings.
        mWeblayout.setVisibility(View.VISIBLE);
        WebSettings webSettings = mWebView.getSettings();
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        // 关闭手势缩放
        webSettings.setSupportZoom(false);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // 扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Lets an https page load http subresources instead of blocking them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        //开启自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 默认
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 可以开启DOM storge API默认是关闭
        webSettings.setDomStorageEnabled(true);
        // 开启数据库存储API，但是这个API只有在开启DOM storage API之后才有效，默认是关闭的
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setNeedInitialFocus(true);
        // 禁止保存表单数据
        webSettings.setSaveFormData(false);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //支持js脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        //作用：是否从网络加载数据以显示
        webSettings.setBlockNetworkImage(false);
    }

    /**
     * 配置web 参数
     */
    private void intWebData() {
        // Read before the page loads because onPageFinished checks it on every finished page.
        mIsShowBigImage = getIntent().getBooleanExtra("webviewIsShowBigImage", false);
        // Saved here, before any video can go fullscreen, so hideCustomView can restore the
        // window's original flags.
        visible = getWindow().getDecorView().getSystemUiVisibility();
        mWebView.setWebChromeClient(chromeClient);
        // The name "android" must match window.android in the script injected by setWebImageClick.
        mWebView.addJavascriptInterface(new AndroidJS(), "android");
        mWebView.setWebViewClient(viewClient);
        /**
         * 加载外链时，加载动画
         */
        LoadingUtils.showWaitDialog(this, true, null);
        mWebView.loadUrl(mUrl);
    }

    private WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The close button appears only when there is history to step back through, so it
            // gives a way to leave the whole activity in one tap.
            if (null != mWebView && mWebView.canGoBack()) {
                mCloseView.setVisibility(View.VISIBLE);
            } else {
                mCloseView.setVisibility(View.GONE);
            }
            if (mIsShowBigImage) {
                setWebImageClick(view);
            }
            // Runs on every finished page, so images on pages reached by links are clamped too.
            setWebImageWidth();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http and https URLs are loaded; returning true for any other scheme stops the
            // WebView from loading it, and nothing else here handles it, so such a link does
            // nothing.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }


        @SuppressLint("NewApi")
        @TargetApi(21)
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }


        @SuppressLint("NewApi")
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The overlay stays until tapped; a tap reloads the WebView's current URL and hides
            // the overlay again.
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setOnClickListener(v -> {
                view.loadUrl(view.getUrl());
                mErrorView.setVisibility(View.GONE);
            });
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // 控制关闭按钮显示
            if (null != mWebView && mWebView.canGoBack()) {
                mCloseView.setVisibility(View.VISIBLE);
            } else {
                mCloseView.setVisibility(View.GONE);
            }
            if (null != title) {
                mTitleView.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Intermediate progress values are ignored; only 100 dismisses the dialog opened in
            // intWebData.
            if (newProgress == 100) {
                LoadingUtils.closeDialog();
            }
        }


        @SuppressLint("NewApi")
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame (-1 is MATCH_PARENT), so nothing visible is drawn while a
            // video buffers.
            FrameLayout frameLayout = new FrameLayout(IgtbAdvertWebViewActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            return frameLayout;
        }


        @SuppressLint("NewApi")
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @SuppressLint("NewApi")
        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    };


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // 开启全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        // The holder goes on the decor view rather than the content layout, so it covers the title
        // bar and web layout too.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // Kept so hideCustomView can tell the WebView that the custom view was dismissed.
        customViewCallback = callback;
    }


    /**
     * Black backdrop for fullscreen video; onTouchEvent returns true so touches that the video
     * view does not handle stop here instead of reaching the page beneath.
     */
    public class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Undoes showCustomView: it restores the window flags and orientation, shows the status bar,
     * detaches the holder and clears the state. Only then does it notify the WebView through the
     * stored callback.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        // Hide the custom view.
        // 关闭全屏
        getWindow().getDecorView().setSystemUiVisibility(visible);

        //退出全屏前把屏幕方向改为竖屏,
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置全屏显示
     *
     * @param show 显示
     */
    private void setStatusBarVisibility(boolean show) {
        // The mask is always FLAG_FULLSCREEN: show=true passes 0 to clear it, and show=false
        // passes the flag to set it.
        int bits = show ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(bits, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The script collects every img src into urls and gives each image an onclick that passes the
     * whole list and the tapped src to window.android.showBigImg.
     */
    private void setWebImageClick(WebView webView) {
        String javascript = "javascript:"
                + "(function(){var imgs=document.getElementsByTagName(\"img\");"
                + "var urls=[];"
                + "for(var i=0;i<imgs.length;i++){"
                + "urls.push(imgs[i].src);"
                + "imgs[i].onclick=function(){window.android.showBigImg(urls,this.src);}"
                + "}})()";
        mWebView.loadUrl(javascript);
    }

    /**
     * The first loadUrl defines ResizeImages in the page and the second calls it, so their order
     * matters. For example, a 1200px-wide image in a 360px-wide body is set to 360.
     */
    private void setWebImageWidth() {
        /**
         * web图片宽度不超过页面宽度
         */
        String webImgWidth = "javascript:"
                + "function ResizeImages() {" +
                "var myimg,oldwidth;" +
                "var maxwidth = document.body.clientWidth;" +
                "for(i=0;i <document.images.length;i++){" +
                "myimg = document.images[i];" +
                "if(myimg.width > maxwidth){" +
                "oldwidth = myimg.width;" +
                "myimg.width = maxwidth;" +
                "}" +
                "}" +
                "}";
        mWebView.loadUrl(webImgWidth);
        mWebView.loadUrl("javascript:ResizeImages();");
    }

    public class AndroidJS {
        @JavascriptInterface
        public void showBigImg(final String[] imgs, final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (imgs == null || imgs.length == 0) {
                        return;
                    }
                    ArrayList<String> imgList = new ArrayList<String>();
                    int imgIndex = 0;
                    // If the tapped src appears more than once, the last match wins; if it never
                    // appears, the pager opens at index 0.
                    for (int i = 0; i < imgs.length; i++) {
                        if (imgs[i].equals(url)) {
                            imgIndex = i;
                        }
                        imgList.add(imgs[i]);
                    }
                    // These extra keys are the ones IgtbImgPagerActivity reads for its list and
                    // start index.
                    BocRouter.getInstance()
                            .build("/component_web_engine/IgtbImgPager")
                            .withStringArrayList("igtbImageUrls", imgList)
                            .withInt("igtbImageIndex", imgIndex)
                            .navigation();
                }
            });
        }
    }

    private TextView mTitleView;
    private WebView mWebView;
    private View mErrorView;
    private ViewGroup mPdfPager;
    private View mPdflayout;
    private TextView mPdfTitleView;

    private String mTitle;
    private ObjectAnimator mAnimationContent;
    private String mUrl;
    /**
     * Touch positions saved by dispatchTouchEvent between ACTION_DOWN and ACTION_MOVE.
     */
    float mCurrentY;
    float mFirstY;
    float mFirstX;
    /**
     * Holds the last argument to showOrHide, so true means the header is at its shown position, as
     * it is initially.
     */
    private boolean isTitleHide = true;
    /**
     * Stays 0 until initTbsReaderView sets it to 50dp in pixels; it is both the swipe threshold
     * and the slide distance.
     */
    int dp50 = 0;
    private BocLoadingDialog loading;
    private DownloadUtil downloadUtil;
    private String footPath;
    /**
     * Request code passed to requestMorePermissions and matched in onRequestPermissionsResult.
     */
    private int requestId = 101;
    private View mWeblayout;
    private View mCloseView;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture applies only in document mode for non-image files; other cases go straight
        // to normal dispatch.
        if (mIsShowDocument == false || mIsShowImg == true) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mFirstX = ev.getX();
                mFirstY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentY = ev.getY();
                // Horizontal drift must stay under dp50 and vertical travel must exceed it. With
                // dp50 = 150, a drag from y = 400 to y = 600 with 20px drift slides the header
                // back if it is hidden. Events still reach super, so content keeps scrolling.
                if (Math.abs(ev.getX() - mFirstX) < dp50) {
                    if (mCurrentY - mFirstY > dp50) {
                        if (!isTitleHide) {
                            showOrHide(true);
                        }
                    } else if (mFirstY - mCurrentY > dp50) {
                        if (isTitleHide) {
                            showOrHide(false);
                        }
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 显示或隐藏文档标题栏
     *
     * @param value true 显示标题栏，false 上移隐藏
     */
    private void showOrHide(boolean value) {
        // A running animation is cancelled first, and the new one starts from the current
        // translation, so reversing mid-slide does not jump.
        isTitleHide = value;
        if (mAnimationContent != null && mAnimationContent.isRunning()) {
            mAnimationContent.cancel();
        }
        if (value) {
            mAnimationContent = ObjectAnimator.ofFloat(mPdflayout, "translationY", mPdflayout.getTranslationY(), 0);
        } else {
            mAnimationContent = ObjectAnimator.ofFloat(mPdflayout, "translationY", mPdflayout.getTranslationY(), -dp50);
        }
        mAnimationContent.start();
    }

    private void downLoadFile() {
        try {
            final String officeUrl = mUrl;
            // The title doubles as the file name under which the download is saved.
            final String officeSaveName = mTitle;
            if (StringUtils.isEmptyOrNull(officeUrl)) {
                return;
            }
            // 判断是网络地址
            if (officeUrl.startsWith("http")) {
                // 下载
                downloadUtil = DownloadUtil.get();
                footPath = FileUtil.getCachePath(this);
                // The download runs on the io scheduler. Success emits the file and reports 200,
                // while failure calls showView(-1) directly from the listener.
                Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        downloadUtil.download(officeUrl, footPath, officeSaveName, new DownloadUtil.OnDownloadListener() {

                            @Override
                            public void onDownloadSuccess(File mFile) {
                                emitter.onNext(mFile);
                            }

                            @Override
                            public void onDownloading(int progress) {
                            }

                            @Override
                            public void onDownloadFailed(Exception e) {
                                showView(-1, null);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        showView(200, file);
                    }
                });
            } else {
                // 本地地址
                File file = null;
                // On Android Q and above, content URIs are converted through uriToFileApiQ; below
                // it through a resolved path. Any other string is treated as a plain file path.
                if (officeUrl.startsWith("content://")) {
                    // 判断是否是 content Uri 格式
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Android Q
                        file = FileUtil.uriToFileApiQ(this, Uri.parse(officeUrl));
                    } else {
                        // 选择文件
                        String path = FileUtil.getPath(this, Uri.parse(officeUrl));
                        file = new File(path);
                    }
                } else {
                    file = new File(officeUrl);
                }
                // A local file counts as success whenever a File object exists; whether the file
                // exists on disk is not checked here.
                showView(file == null ? 0 : 200, file);
            }
        } catch (Exception e) {
            // Any step that throws, such as the URI conversion, ends in the error state with
            // status 0.
            showView(0, null);
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * The first argument is a status: 200 for success, -1 for a failed download, 0 for other
     * errors. On success it only dismisses the loading dialog. The activity check skips results
     * that arrive after the screen has closed.
     */
    private void showView(int pageCount, final File mFile) {
        Observable.just(pageCount).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (count == -1 || count == 0) {
                    showError();
                }
            }
        });
    }

    /**
     * 预览失败
     */
    private void showError() {
        // The error layout lives inside mPdfPager; tapping the retry view opens a new loading
        // dialog and runs downLoadFile again.
        mPdfPager.findViewById(R.id.igtb_error_layout).setVisibility(View.VISIBLE);
        mPdfPager.findViewById(R.id.igtb_office_error).setOnClickListener(v -> {
            loading = new BocLoadingDialog(this, getString(R.string.loading_msg), true, null);
            if (loading != null) {
                loading.show();
            }
            downLoadFile();
        });
    }

    private static String[] needScardPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 申请存储权限
     */
    public void requestPermission() {
        // Below API 23 storage permissions are granted at install time, so loading starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> noPermission = MPermissionUtils.checkMorePermissions(this, needScardPermissions);
            if (!StringUtils.isNullOrEmpty(noPermission)) {
                MPermissionUtils.requestMorePermissions(this, noPermission, requestId);
            } else {
                initTbsReaderView();
            }
        } else {
            initTbsReaderView();
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestId == requestCode) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED. Any other result sends the
            // user to the settings dialog. Empty arrays, as from a cancelled request, leave the
            // flag true and proceed.
            boolean hasPermissionDismiss = true; // 权限是否全部通过
            for (int i1 = 0; i1 < permissions.length; i1++) {
                if (grantResults[i1] != 0) {
                    hasPermissionDismiss = false;
                }
            }
            if (hasPermissionDismiss) {
                //到这里就表示已经将所有的权限都授过了
                initTbsReaderView();
            } else {
                showSettings(R.string.igtb_permissio_sdcard, "android.settings.SETTINGS");
            }
        }
    }


    /**
     * Confirming opens the given system settings page and finishes this activity.
     */
    private void showSettings(int contentRes, final String settingsPage) {
        new IgtbStyledDialog.Builder(IgtbAdvertWebViewActivity.this).setTitle(R.string.permissio_setting).setMessage(contentRes)
                .setPositiveButton(R.string.confirm, () -> {
                    Intent intent = new Intent(settingsPage);
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity(IgtbAdvertWebViewActivity.this);
                }).show();
    }

    /**
     * 初始化控件
     */
    private void initTbsReaderView() {

        // Document mode replaces the web layout with the document layout for the rest of the
        // activity's life.
        mPdflayout.setVisibility(View.VISIBLE);
        mWeblayout.setVisibility(View.GONE);
        mPdfTitleView.setText(mTitle);

        dp50 = DensityUtil.dip2px(50, this);
        int height = DensityUtil.getHeight(this);
        // The extra dp50 of height equals the distance showOrHide slides the layout up, unless
        // mIsShowImg is set.
        mPdflayout.setLayoutParams(new FrameLayout.LayoutParams(-1, height + (mIsShowImg ? 0 : dp50)));
        loading = new BocLoadingDialog(this, getString(R.string.loading_msg), true, null);
        if (loading != null) {
            loading.show();
        }
        // Both branches call downLoadFile, so images and documents are fetched the same way.
        mIsShowImg = getIsShowImg(mTitle);
        if (mIsShowImg) {

            downLoadFile();
            return;
        }
        downLoadFile();
    }

    @Override
    public void onBackPressed() {
        // Document mode finishes at once; web mode steps back through page history first and
        // finishes only when none is left.
        if (mIsShowDocument || !mWebView.canGoBack()) {
            AppManager.getAppManager().finishActivity(IgtbAdvertWebViewActivity.this);
        } else {
            mWebView.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, and the dialog reference is dropped with
        // it.
        if (mWebView != null) {
            mWebView.destroy();
        }
        loading = null;
    }
}
