package cn.lansatec.libproject.camera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * STAND-IN for the liveness kit's camera preview (not served), over the kit's BaseSurfacePreview:
 * it chooses the camera and the screen orientation, and while frames are pushed hands each NV21
 * preview frame, numbered, to its callback.
 */
public class CameraPreview extends BaseSurfacePreview {
    private boolean pushFrame;
    private CWPreviewCallback previewCallback;
    private int frameIndex;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCameraCallback(new CameraCallback() {
            @Override
            public void onCameraStart() {
            }

            @Override
            public void onCameraError(Exception e) {
            }

            @Override
            public void onCameraPreview(byte[] data, int dataWidth, int dataHeight, int dataFormat, int dataAngle, int dataMirror) {
                if (pushFrame && previewCallback != null) {
                    previewCallback.onCWPreviewFrame(data, dataWidth, dataHeight, dataAngle, dataMirror, frameIndex++);
                }
            }

            @Override
            public void onCameraClose() {
            }
        });
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setCaremaId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setPushFrame(boolean pushFrame) {
        this.pushFrame = pushFrame;
    }

    public void setCWPreviewCallback(CWPreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    /** Opens the camera where the preview's surface is there; otherwise its creation does. */
    public void cwStartCamera() {
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            start();
        }
    }

    public void cwStopCamera() {
        stop();
    }

    public interface CWPreviewCallback {
        void onCWPreviewFrame(byte[] nv21, int width, int height, int orientation, int direction, int frameIndex);
    }
}
