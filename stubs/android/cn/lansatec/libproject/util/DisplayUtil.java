package cn.lansatec.libproject.util;

import android.content.Context;

/**
 * STAND-IN for the liveness kit's display helper (not served).
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
