/*
 * A FrameLayout that plays a video file on a TextureView through the shared IgtbVideohelper
 * singleton, with a start/stop button, a tap-to-show control overlay, an elapsed-time label and a
 * still image shown over the video when idle. setPreView hands the path, size and texture to the
 * helper, and until then start has no player to drive. start and stop drive the helper and an Rx
 * one-second timer that advances the label and reports percent progress to a VideoViewListener.
 * The helper calls back onCompletion, which resets the UI through finish. onPause and onResume use
 * backgroundStop to pause playback and restart it across backgrounding.
 */
package video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.igtb.camera.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class IgtbVideoView extends FrameLayout implements View.OnClickListener, IgtbVideohelper.CompletionListener {
    private ImageView mStartStopView;
    private View mControlLayout;
    private TextView mTime;
    private TextureView mTextureView;

    private IgtbVideohelper helper;
    /**
     * Holds the tick timer so onDestroy can clear it; removing a disposable from it also disposes
     * it, which is how stop, finish and release end the ticking.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Elapsed milliseconds shown in the label, advanced 1000 per tick rather than read from the
     * player; stop keeps it so a later start continues counting, while finish and release zero it.
     */
    private long time = 0;
    private boolean isPlaying = false;
    private Disposable mTimeDispoable;
    /**
     * Set only when onPause actually stopped a playing video, so onResume restarts just that case.
     */
    boolean backgroundStop = false;
    private VideoViewListener videoViewListener;
    private ImageView mBgImage;

    public IgtbVideoView(Context context) {
        this(context, null);
    }

    public IgtbVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IgtbVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.igtb_video_view, this);
        mControlLayout = this.findViewById(R.id.igtb_control_layout);
        mControlLayout.setOnClickListener(this);
        mTextureView = (TextureView) this.findViewById(R.id.igtb_video_texture);
        mTextureView.setOnClickListener(this);
        mBgImage = (ImageView) this.findViewById(R.id.image_view);
        mStartStopView = (ImageView) this.findViewById(R.id.igtb_start_stop);
        mStartStopView.setOnClickListener(this);
        mTime = (TextView) this.findViewById(R.id.igtb_video_time);
        helper = IgtbVideohelper.getInstance();
    }

    public void setProgressListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    public void setPreView(String mPath, Size previewSize ,Bitmap bitmap) {
        mBgImage.setVisibility(VISIBLE);
        if(bitmap != null)
            mBgImage.setImageBitmap(bitmap);
        // The helper prepares the player synchronously and registers this view as its
        // CompletionListener, so finish runs when playback ends.
        helper.setData(getContext(), mTextureView, mPath,previewSize, this);
    }

    public void start() {
        helper.start();
        isPlaying = true;
        mControlLayout.setVisibility(GONE);
        mTime.setVisibility(VISIBLE);
        mStartStopView.setImageResource(R.drawable.igtb_video_stop);
        // First tick after one second, then one per second; each adds a second to the label, so 65
        // ticks show "01:05".
        mTimeDispoable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation())
                .subscribe((tick) -> {
                    time += 1000;
                    String dateStr = getDate(time);
                    mTime.setText(dateStr);
                    if(videoViewListener != null) {
                        // Long arithmetic multiplies before dividing: position 30000 of duration
                        // 60000 gives 3000000 / 60000 = 50. With no player the helper reports 0 of
                        // 100, giving 0 rather than a division by zero.
                        int progress = (int) (helper.getCurrentPosition() * 100 / helper.getDuration());
                        videoViewListener.videoPlayProgress(progress);
                    }
                });
        disposable.add(mTimeDispoable);
        // The still image stays over the texture for 120 ms after start before the video is
        // revealed.
        postDelayed(() -> {
            mBgImage.setVisibility(GONE);
        }, 120);
    }

    /**
     * Pauses rather than resets the player and keeps the elapsed time, so pressing start again
     * resumes both.
     */
    public void stop() {
        isPlaying = false;
        IgtbVideohelper.getInstance().stop();
        mControlLayout.setVisibility(VISIBLE);
        mTime.setVisibility(GONE);
        mStartStopView.setImageResource(R.drawable.igtb_video_start);
        if(mTimeDispoable != null) {
            disposable.remove(mTimeDispoable);
        }
    }

    /**
     * Run on playback completion: zeroes the counter and label, shows the still image again and
     * tells the listener.
     */
    public void finish() {
        mBgImage.setVisibility(VISIBLE);
        isPlaying = false;
        mControlLayout.setVisibility(VISIBLE);
        mStartStopView.setImageResource(R.drawable.igtb_video_start);
        time = 0;
        mTime.setVisibility(GONE);
        mTime.setText("00:00");
        if(mTimeDispoable != null) {
            disposable.remove(mTimeDispoable);
        }
        if(videoViewListener != null)
            videoViewListener.videoPlayFinish();
    }

    /**
     * Shows minutes and seconds of the elapsed time. 65000 gives
     * "01:05". GMT keeps the epoch from shifting by the device's zone.
     */
    public static String getDate(long time) {
        // Minutes wrap at the hour: 3660000 ms formats as "01:00".
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String times = sdf.format(new Date(time));
        return times;
    }

    @Override
    public void onClick(View view) {
        // While playing, tapping the overlay hides it and tapping the video shows it again; when
        // paused the overlay stays visible. The button toggles between start and stop.
        int id = view.getId();
        if (id == R.id.igtb_control_layout) {
            if(isPlaying)
                mControlLayout.setVisibility(GONE);
        } else if (id == R.id.igtb_video_texture) {
            if(isPlaying)
                mControlLayout.setVisibility(VISIBLE);
        } else if (id == R.id.igtb_start_stop) {
            if(isPlaying) {
                stop();
            } else {
                start();
            }
        }
    }

    public void onResume() {
        if(backgroundStop)
            start();
        // Cleared either way so a later resume without a pause does not restart playback.
        backgroundStop = false;
    }

    public void onPause() {
        if(isPlaying) {
            stop();
            backgroundStop = true;
        }
    }

    public void onDestroy() {
        // Disposes every subscription, then the helper releases the player and drops its context,
        // view and listener references.
        disposable.clear();
        helper.onDestroy();
    }

    /**
     * Resets the UI like finish but leaves the still image as it is and does not notify the
     * listener; the player is paused only if it was playing.
     */
    public void release() {
        if(isPlaying) {
            IgtbVideohelper.getInstance().stop();
        }
        isPlaying = false;
        mTime.setVisibility(GONE);
        time = 0;
        mTime.setText("00:00");
        mControlLayout.setVisibility(VISIBLE);
        mStartStopView.setImageResource(R.drawable.igtb_video_start);
        if(mTimeDispoable != null) {
            disposable.remove(mTimeDispoable);
        }
    }

    @Override
    public void onCompletion() {
        finish();
    }

    public interface VideoViewListener {

        void videoPlayProgress(int progress);

        void videoPlayFinish();
    }
}
