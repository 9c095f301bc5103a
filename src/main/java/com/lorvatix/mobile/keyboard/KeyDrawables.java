/*
 * Builds key background drawables: plain colour fills, backgrounds that switch with the pressed
 * state, and bitmaps decoded from Base64 image strings. The state helpers wrap two drawables into
 * a StateListDrawable, and the colour helpers feed ColorDrawables into them. The scaled loaders
 * decode an image twice: first only to read its size, then with a sample size from
 * calculateInSampleSize that is a power of two or a multiple of eight. Large images are therefore
 * held in memory at reduced resolution.
 */
package com.lorvatix.mobile.keyboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;
import android.util.StateSet;

import com.lorvatix.mobile.sipkeyboard.KeyLabels;

/**
 * 按键元素的背景工具类
 */
public final class KeyDrawables {



    /**
     * 生成可选择的背景（通过触摸事件区分背景）
     *
     * @param pressedDrawable    触摸或选中时的背景
     * @param unpressedDrawable 未触摸或未选中时的背景
     * @return 最终背景
     */
    private static Drawable createStateDrawable(Drawable pressedDrawable, Drawable unpressedDrawable) {

        // A StateListDrawable uses the first added state set that matches the view's current
        // state. The wildcard matches every state, so the pressed entry must be added before it or
        // it would never be chosen.
        StateListDrawable final_bg = new StateListDrawable();

        // 加入压下状态
        final_bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);

        // 加入默认状态
        final_bg.addState(StateSet.WILD_CARD, unpressedDrawable);

        return final_bg;

    }

    /**
     * 生成可选择的背景（通过触摸事件区分背景）
     *
     * @param pressedColor    触摸或选中时的背景
     * @param unpressedColor 未触摸或未选中时的背景
     * @return 最终背景
     */
    private static Drawable createColorStateDrawable(int pressedColor, int unpressedColor) {

        Drawable pressedDrawable = new ColorDrawable(pressedColor);
        Drawable unpressedDrawable = new ColorDrawable(unpressedColor);

        return createStateDrawable(pressedDrawable, unpressedDrawable);
    }

    /**
     * 生成主要的背景颜色
     *
     * @return 主要的背景
     */
    private static Drawable createPrimaryColorDrawable() {
        return new ColorDrawable(KeyLabels.colorPureWhite);
    }

    /**
     * 生成次要的背景颜色
     *
     * @return 次要的背景
     */
    private static Drawable createSecondaryColorDrawable() {
        return new ColorDrawable(KeyLabels.colorKeyGray);
    }

    /**
     * 生成可选择的次要背景（主要背景）
     *
     * @return 最终背景
     */
    private static Drawable createPressedSecondaryDrawable() {

        // Pressed shows the KeyLabels.colorKeyGray fill and the idle state shows the
        // KeyLabels.colorPureWhite fill; createPressedPrimaryDrawable below uses the reverse
        // pairing.
        return createStateDrawable(createSecondaryColorDrawable(), createPrimaryColorDrawable());
    }

    /**
     * 生成可选择的主要背景（次要背景）
     *
     * @return 最终背景
     */
    private static Drawable createPressedPrimaryDrawable() {

        return createStateDrawable(createPrimaryColorDrawable(), createSecondaryColorDrawable());
    }



    /**
     * 把使用Base64编码的图片字符串转换为Drawable
     *
     * @param imgStr Base64编码
     * @return 背景
     */
    private static Drawable decodeBase64Drawable(String imgStr) {
        // Base64.decode throws IllegalArgumentException on malformed input, and
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
        byte[] buffer = Base64.decode(imgStr, Base64.DEFAULT);
        return new BitmapDrawable(BitmapFactory.decodeByteArray(buffer, 0, buffer.length));
    }

    /**
     * 把使用Base64编码的图片字符串转换为Bitmap
     *
     * @param imgStr Base64编码
     * @return 背景
     */
    private static Bitmap decodeBase64Bitmap(String imgStr) {
        byte[] buffer = Base64.decode(imgStr, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

    }



    /**
     * 重设图片大小
     *
     * @param imgStr    图片base64代码
     * @param reqWidth  最大宽度
     * @param reqHeight 最大高度
     * @return
     */
    public static Drawable loadScaledDrawable(String imgStr, int reqWidth, int reqHeight) {
        byte[] buffer = Base64.decode(imgStr, Base64.DEFAULT);
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        // With inJustDecodeBounds set, this first pass only fills outWidth and outHeight and
        // allocates no pixels. The flag must be cleared before the second pass, or no bitmap is
        // returned.
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
        return new BitmapDrawable(bitmap);
    }

    /**
     * 按最大宽高缩小解码Base64图片
     *
     * @param imgStr    图片base64代码
     * @param reqWidth  最大宽度
     * @param reqHeight 最大高度
     * @return
     */
    private static Bitmap loadScaledBitmap(String imgStr, int reqWidth, int reqHeight) {
        byte[] buffer = Base64.decode(imgStr, Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
    }

    /**
     * Takes the ratio of the smaller side to its request: a landscape image compares height with
     * reqHeight, otherwise width is compared with reqWidth, and only when a side exceeds its
     * request. Example 800x1000 with request 100x100: r = round(800/100) = 8, doubled 1, 2, 4, 8,
     * giving 8. Example 2000x1500: r = round(1500/100) = 15, which is above 8, so ((15+7)/8)*8 =
     * 16. An image within bounds keeps r = 1 and returns 1; a ratio that rounds to 0 also yields
     * 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        int r = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                r = Math.round((float) height / (float) reqHeight);
            } else {
                r = Math.round((float) width / (float) reqWidth);
            }
        }
        // 不超过8时取不小于比例的2的幂，否则向上取8的倍数
        if (r <= 8) {
            inSampleSize = 1;
            while (inSampleSize < r) {
                inSampleSize <<= 1;
            }
        } else {
            inSampleSize = ((r + 7) / 8) * 8;
        }

        return inSampleSize;
    }

    /**
     * 返回单一颜色的背景（生成颜色背景）
     *
     * @param color 颜色值
     * @return 单一颜色背景
     */
    public static Drawable createColorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /**
     * 返回纯色背景色
     *
     * @param color 颜色值
     * @return 背景色
     */
    private static Drawable createSolidColorDrawable(int color) {
        return KeyDrawables.createColorDrawable(color);
    }
}
