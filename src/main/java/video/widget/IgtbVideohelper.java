/*
 * A process-wide singleton that owns one MediaPlayer and draws its frames onto a TextureView
 * passed in by setData. setData creates or resets the player, prepares it synchronously and links
 * it to the view's surface through surfaceTextureListener, which scales and mirrors the picture
 * with configureTransform and releases the player when the surface is destroyed. start and stop
 * resume and pause, and the position and duration getters feed the caller's progress display. Once
 * the player has been released, by surface loss or onDestroy, setData must run again before
 * playback works.
 */
package video.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class IgtbVideohelper {
    /**
     * Null before the first setData and after a release; every public method checks it.
     */
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    private String path;
    private Size mPreviewSize;
    private Context context;
    private CompletionListener completionListener;

    private IgtbVideohelper() {}

    private static IgtbVideohelper instance;

    /**
     * Creates the single shared instance on first call.
     */
    public static synchronized IgtbVideohelper getInstance() {
        if(instance == null) {
            synchronized (IgtbVideohelper.class) {
                if(instance == null) {
                    instance = new IgtbVideohelper();
                }
            }
        }
        return instance;
    }

    /**
     * Prepares the player synchronously. Frames reach the texture once its surface is available,
     * at once if it already is.
     */
    public void setData(Context context, TextureView textureView, String path, Size size, CompletionListener completionListener) {
        // A view set before no longer hears of the player, so its surface going does not release it.
        if (mTextureView != null) mTextureView.setSurfaceTextureListener(null);
        this.context = context;
        this.mTextureView = textureView;
        this.path = path;
        this.mPreviewSize = size;
        this.completionListener = completionListener;
        // The player is prepared before the listener is attached, so the surface callback always
        // finds a player to attach.
        initMediaPlayer();
        mTextureView.setSurfaceTextureListener(surfaceTextureListener);
        // TextureView only calls onSurfaceTextureAvailable when the surface appears, so an already
        // available surface is handed over directly.
        if (mTextureView.isAvailable()) {
            surfaceTextureListener.onSurfaceTextureAvailable(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
        }
    }

    public void start() {
        if(mMediaPlayer == null)
            return;
        // Starting only when not already playing lets start be called repeatedly without effect.
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void stop() {
        if(mMediaPlayer == null)
            return;
        mMediaPlayer.pause();
    }

    private void initMediaPlayer(){
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        int mRegulatorVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A reused player is reset to the idle state, which setDataSource requires.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }else {
            mMediaPlayer.reset();
        }

        mMediaPlayer.setOnPreparedListener((player) -> {

        });
        mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
            if(completionListener != null) {
                completionListener.onCompletion();
            }
        });

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setVolume(mRegulatorVolume, mRegulatorVolume);
        // An IOException is only printed, so setData still returns normally.
        try {
            mMediaPlayer.setDataSource(context, Uri.parse(path));
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if(mMediaPlayer == null)
                return;
            // The transform is set before the player draws to the new surface.
            configureTransform(width, height);
            mMediaPlayer.setSurface(new Surface(surface));
        }
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player is released with its surface; the next setData builds a new one.
            if(mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public long getDuration() {
        // Returns 100 without a player, so the view's progress division yields 0 instead of
        // failing.
        return mMediaPlayer!=null?mMediaPlayer.getDuration():100;
    }

    public long getCurrentPosition() {
        return mMediaPlayer!=null?mMediaPlayer.getCurrentPosition():0;
    }

    private void configureTransform(int viewWidth, int viewHeight) {
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // Width and height are swapped here. For a 1080x1920 view and a 1920x1080 preview the
        // buffer rect is 1080x1920, setRectToRect maps it onto itself, and scale is max(1920/1080,
        // 1080/1920) ≈ 1.78.
        RectF bufferRect = new RectF(0, 0, mPreviewSize.getHeight(), mPreviewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
        matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
        float scale = Math.max(
                (float) mPreviewSize.getWidth() / viewWidth,
                (float) mPreviewSize.getHeight() / viewHeight);
        // negative x scale mirrors the picture horizontally
        matrix.postScale(-scale, scale, centerX, centerY);
        matrix.postRotate(0, centerX, centerY);
        mTextureView.setTransform(matrix);
    }

    /**
     * Drops the context as well, so initMediaPlayer can only run again after setData supplies a
     * new one.
     */
    public void onDestroy() {
        if(mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        context = null;
        mTextureView = null;
        completionListener = null;
    }

    public interface CompletionListener {
        void onCompletion();
    }
}
