/*
 * One Camera and a MediaRecorder are shared by the preview and the recording. Calls go onPreview,
 * then startRecord, then finish (or the recorder's own stop at the length limit), then onDestroy
 * to let the camera go. startRecord needs the camera that onPreview opened. Progress comes from an
 * Rx timer on the main thread, not from the recorder. releaseRecorder stops that timer, frees the
 * recorder and locks the camera back for the preview.
 */
package video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welmenix.igtb.base.util.FileUtil;
import com.welmenix.igtb.base.util.LogUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The front camera's preview, and its recording with sound to one file in the cache folder. While
 * recording it reports the progress (0 to 100) towards the longest recording; when the recording
 * ends, by finish() or at that length, it hands on the file, the preview size and the file's
 * first frame.
 */
public class IgtbRecorderView extends SurfaceView implements SurfaceHolder.Callback {
    /** The longest recording: the player's clock (IgtbVideoView) shows seconds only. */
    private static final int MAX_DURATION_MS = 59_000;
    private static final int TICK_MS = 100;

    private Camera camera;
    private MediaRecorder recorder;
    private Disposable ticks;
    private RecorderListener listener;
    private String path;

    public IgtbRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setFinishListener(RecorderListener listener) {
        this.listener = listener;
    }

    /** Opens the front camera (the first one where there is none) and shows its preview. */
    public void onPreview() {
        if (camera == null) {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The loop keeps the last front-facing camera it finds. With none, id stays 0.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                }
            }
            camera = Camera.open(id);
        }
        // Failures here are only logged, and the camera stays open.
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception e) {
            LogUtils.e("IgtbRecorderView preview error " + e.getMessage());
        }
    }

    public void startRecord() {
        // The file name is the same every time, so each recording replaces the previous one.
        path = new File(FileUtil.getCachePath(getContext()), "igtb_video.mp4").getPath();
        // Unlocked so MediaRecorder can use the camera; releaseRecorder locks it again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder requires the sources before the output format, and the format before the
        // encoders, the size and the file, so this order must be kept.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // The video size equals the preview size, which is the same size finish hands on.
        Camera.Size preview = camera.getParameters().getPreviewSize();
        recorder.setVideoSize(preview.width, preview.height);
        recorder.setOutputFile(path);
        recorder.setMaxDuration(MAX_DURATION_MS);
        recorder.setPreviewDisplay(getHolder().getSurface());
        // At MAX_DURATION_MS the recorder stops itself, and finish runs from this listener.
        recorder.setOnInfoListener((mr, what, extra) -> {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                finish();
            }
        });
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // After a failed prepare or start, the recorder is freed and the camera relocked. No
            // timer is started, and the listener hears nothing.
            LogUtils.e("IgtbRecorderView record error " + e.getMessage());
            releaseRecorder();
            return;
        }
        ticks = Observable.interval(TICK_MS, TICK_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (listener != null) {
                        // tick counts from 0. The first report, after 100 ms, is 1·100·100/59000 =
                        // 0. It reaches 1 at the sixth tick and 100 at the 590th, and min keeps it
                        // at 100 if the timer runs past the recorder. The arithmetic is done in
                        // long.
                        listener.recorderProgress((int) Math.min(100, (tick + 1) * TICK_MS * 100 / MAX_DURATION_MS));
                    }
                });
    }

    /** Ends the recording and hands on the file, the preview size and the first frame. */
    public void finish() {
        // Without a recording, as after a failed start or a second finish, nothing happens.
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            LogUtils.e("IgtbRecorderView stop error " + e.getMessage());
            releaseRecorder();
            return;
        }
        releaseRecorder();
        // The preview stops after a recording. onPreview starts it again on the same camera.
        camera.stopPreview();
        Camera.Size preview = camera.getParameters().getPreviewSize();
        if (listener != null) {
            listener.recorderFinish(path, new Size(preview.width, preview.height), firstFrame());
        }
    }

    private Bitmap firstFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The frame is taken near time 0. Any failure returns null, so the listener may get a
            // null first frame.
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Can be called repeatedly. Disposing an already disposed timer does nothing, and the null
     * check skips the recorder part.
     */
    private void releaseRecorder() {
        if (ticks != null) {
            ticks.dispose();
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
            camera.lock();
        }
    }

    /**
     * The recorder is freed first so the camera is locked again, then the camera is stopped and
     * released. After this, onPreview opens a camera anew.
     */
    public void onDestroy() {
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only restarts the preview of a camera that is already open. On first creation the camera
        // stays closed until onPreview is called.
        if (camera != null) {
            onPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public interface RecorderListener {
        void recorderFinish(String path, Size previewSize, Bitmap firstFrame);

        void recorderProgress(int magnitude);
    }
}
