package cn.lansatec.libproject.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * STAND-IN for the liveness kit's image helper (not served): NV21 turning, and JPEG bytes to and
 * from bitmaps.
 */
public class ImgUtil {

    /** An NV21 frame of width x height turned 270 degrees and mirrored: height x width. */
    public static byte[] rotateYUVDegree270AndMirror(byte[] data, int width, int height) {
        byte[] out = new byte[width * height * 3 / 2];
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                out[y * height + x] = data[(height - 1 - x) * width + (width - 1 - y)];
            }
        }
        int uv = width * height;
        for (int y = 0; y < width / 2; y++) {
            for (int x = 0; x < height / 2; x++) {
                int from = uv + (height / 2 - 1 - x) * width + (width / 2 - 1 - y) * 2;
                int to = uv + y * height + x * 2;
                out[to] = data[from];
                out[to + 1] = data[from + 1];
            }
        }
        return out;
    }

    public static Bitmap jpgByteArrayToBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static byte[] bitmapToByte(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
