/*
 * Integer codes for the four stages of the record-and-review screen.
 */
package video.bean;

/**
 * Description : 视频录制状态
 */
public class VideoStatus {
    public final static int RECORD_PREVIEW = 1;
    public final static int RECORDING = 2;
    public final static int RECORD_STOP = 3;
    public final static int VIDEO_PREVIEW = 4;
}
