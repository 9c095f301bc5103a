/*
 * Helpers around Android bitmaps: drawing a view into a bitmap, cropping, encoding to Base64 JPEG,
 * saving a Base64 picture or a bitmap into the media store, reading a file's bytes, and deleting
 * by content URI. saveImageToAlbum relies on BitmapUtils to decode, and saveBitmapToCamera turns
 * both a failed decode and a refused insert into one IllegalArgumentException.
 */
package com.welmenix.igtb.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures: from views and Base64 to the album and back.
 */
public class ImageUtils {

    public static void saveImageToAlbum(Activity activity, String base64) {
        saveBitmapToCamera(activity, BitmapUtils.convertStringToIcon(base64));
    }

    /** Throws when there is no picture (a failed decode) or the album does not take it. */
    public static void saveBitmapToCamera(Activity activity, Bitmap bitmap) {
        // insertImage returns null when the media store does not accept the picture. The title
        // uses the current time in milliseconds, so names differ between saves.
        if (bitmap == null || MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "IGTB_" + System.currentTimeMillis(), null) == null) {
            throw new IllegalArgumentException("picture not saved");
        }
    }

    public static Bitmap viewToBitmap(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The part of bitmap between left, top, right and bottom. */
    public static Bitmap bitmapToBitmap(Bitmap bitmap, int left, int top, int right, int bottom) {
        // right and bottom are exclusive, so cropping with (10, 20, 110, 70) gives a bitmap 100
        // wide and 50 high.
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    /** JPEG, Base64 without line breaks. */
    public static String encodeImageToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static byte[] readStream(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static void deleteByUri(Context context, Uri uri) {
        context.getContentResolver().delete(uri, null, null);
    }
}
