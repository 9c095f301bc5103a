package cn.lansatec.libproject.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * STAND-IN for the liveness kit's image helper (not served).
 */
public class ImageViewUtil {

    /** Stretches the image over the whole view (the camera mask over the preview). */
    public static void matchAll(Context context, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
