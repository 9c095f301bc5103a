/*
 * Shows a live Android camera preview on a SurfaceView and passes each frame to an optional
 * CameraCallback. The surface callbacks drive the camera: creation opens and starts it, any change
 * stops and reopens it, and destruction releases it. openCamera has CameraConfigurationManager
 * apply preview settings, then reads back the real size and derives an angle and mirror code from
 * the camera id and the screen orientation. onPreviewFrame uses these shared fields and itself
 * rotates and mirrors front-camera portrait frames before handing them on.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.lansatec.libproject.util.ImgUtil;

import java.io.IOException;

/**
 * 相机预览
 */
@SuppressWarnings("deprecation")
public class BaseSurfacePreview extends SurfaceView implements SurfaceHolder.Callback,Camera.PreviewCallback {
    //预览变量
    protected Camera                           camera;

    //相机参数
    protected int                              cameraId = 1;
    /**
     * Built in init from the view's context; adjustCameraParameters uses it on every open to apply
     * the preview settings.
     */
    protected CameraConfigurationManager       cameraConfigurationManager;

    /**
     * These are the requested size only: adjustCameraParameters replaces both values with the size
     * the camera accepted, and later frames use those.
     */
    protected int previewWidth = 640;
    protected int previewHeight = 480;
    /**
     * These codes are sent with each frame; adjustCameraParameters sets them per camera and
     * orientation, and onPreviewFrame may reset them to 0.
     */
    protected int previewAngle = 0;
    protected int previewMirror = 0;

    /**
     * This default holds until onAttachedToWindow reads the real configuration; the later checks
     * compare it with 1, which is ORIENTATION_PORTRAIT.
     */
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * 构造
     * @param context
     */
    public BaseSurfacePreview(Context context) {
        super(context);
        init();
    }

    public BaseSurfacePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        cameraConfigurationManager = new CameraConfigurationManager(getContext());
        // Registering the holder callback is what starts the camera, since nothing opens it until
        // surfaceCreated fires.
        getHolder().addCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read here, before the surface exists, so the first adjustCameraParameters sees the
        // current orientation; this class does not read it again when the orientation changes.
        orientation = getContext().getResources().getConfiguration().orientation;
    }

    protected void start() {
        // The camera must be open and configured before the holder and frame callback are
        // attached. onCameraStart fires only after startPreview succeeds, and an IOException goes
        // to onCameraError instead.
        openCamera();
        try {
            camera.setPreviewDisplay(getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            if (mCameraCallback != null) {
                mCameraCallback.onCameraStart();
            }
        } catch (IOException e) {
            if (mCameraCallback != null) {
                mCameraCallback.onCameraError(e);
            }
            e.printStackTrace();
        }
    }

    protected void stop() {
        if (camera != null) {
            // The frame callback is cleared before stopping, so no onPreviewFrame arrives for a
            // released camera. Setting camera to null makes a second stop do nothing, so
            // onCameraClose fires once per open.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            if (mCameraCallback != null) {
                mCameraCallback.onCameraClose();
            }
        }
    }

    private void openCamera() {
        // Releases any camera still held, so reopening does not leave the old one locked.
        if (camera != null) {
            camera.release();
        }
        camera = Camera.open(cameraId);
        adjustCameraParameters();
    }

    private void adjustCameraParameters() {
        cameraConfigurationManager.setCameraParametersForPreviewCallBack(camera, cameraId, previewWidth, previewHeight);
        // Reads back the size the manager chose, which may differ from the requested 640x480; all
        // frame sizes later use this value.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;

        // cameraId is compared with the facing constants (back is 0, front is 1); for any other
        // id, both codes keep their earlier values.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            if (orientation == 1) {
                previewAngle = 1;
                previewMirror = 0;
            } else {
                previewAngle = 0;
                previewMirror = 0;
            }
        } else if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (orientation == 1) {
                previewAngle = 3;
                previewMirror = 1;
            } else {
                previewAngle = 0;
                previewMirror = 1;
            }
        }
    }


    /**
     * surface回调
     * @param surfaceHolder
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Any surface change fully closes and reopens the camera, so listeners see onCameraClose
        // and then onCameraStart.
        stop();
        start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        stop();
    }


    /**
     * 相机回调
     * @param data
     * @param camera
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        int dataWidth = previewWidth;
        int dataHeight = previewHeight;
        byte[] pictureData = data;
        // For the front camera in portrait, the frame is turned 270 degrees and mirrored here, so
        // a 640x480 buffer becomes 480x640. Angle and mirror are then sent as 0 because no further
        // turn is needed, and these zeros stay in the fields until the next open.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT && orientation == Configuration.ORIENTATION_PORTRAIT) {
            pictureData = ImgUtil.rotateYUVDegree270AndMirror(pictureData, previewWidth, previewHeight);
            previewAngle = 0;
            previewMirror = 0;
            int temp = dataWidth;
            dataWidth = dataHeight;
            dataHeight = temp;
        }

        // Frames are dropped silently when no callback is set.
        if (mCameraCallback != null) {
            // 5: 图像数据格式
            mCameraCallback.onCameraPreview(pictureData, dataWidth, dataHeight, 5, previewAngle, previewMirror);
        }
    }


    /**
     * 相机回调
     */
    private CameraCallback mCameraCallback;
    /**
     * The callback can be set or replaced at any time and later events go to the new one; setting
     * it before the surface is created catches the first onCameraStart, and null stops delivery.
     */
    public void setCameraCallback(CameraCallback cameraCallback) {
        mCameraCallback = cameraCallback;
    }

    /**
     * Receives lifecycle events and frames; onCameraPreview gets the possibly rotated buffer with
     * the width, height, format code, angle and mirror computed in onPreviewFrame.
     */
    public interface CameraCallback {
        void onCameraStart();
        void onCameraError(Exception e);
        void onCameraPreview(byte[] data, int dataWidth, int dataHeight, int dataFormat, int dataAngle, int dataMirror);
        void onCameraClose();
    }

}
