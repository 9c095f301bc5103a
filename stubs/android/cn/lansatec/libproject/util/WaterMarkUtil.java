package cn.lansatec.libproject.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * STAND-IN for the liveness kit's watermark (not served): the time the photo was taken, drawn in
 * its lower left corner.
 */
public class WaterMarkUtil {

    public static Bitmap drawTextToBitmap(Bitmap bitmap) {
        Bitmap marked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12, marked.getWidth() / 20f));
        new Canvas(marked).drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), paint.getTextSize() / 2,
                marked.getHeight() - paint.getTextSize() / 2, paint);
        return marked;
    }
}
