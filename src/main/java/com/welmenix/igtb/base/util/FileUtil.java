package com.welmenix.igtb.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Files: names, blocks, the cache folder and content URIs.
 */
public class FileUtil {

    /** The extension of a file name, lower case, without the dot ("" if none). */
    public static String getFileType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase();
    }

    public static String getRandomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Up to size bytes of file from offset, Base64 (no line breaks). */
    public static String getBlock(long offset, File file, int size) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long length = Math.max(0, Math.min(size, in.length() - offset));
            byte[] block = new byte[(int) length];
            in.seek(offset);
            in.readFully(block);
            return Base64.encodeToString(block, Base64.NO_WRAP);
        }
    }

    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return dir.getAbsolutePath();
    }

    /** The file at path, which must lie in the cache folder, where the recorder and the file picker put theirs. */
    public static File getCacheFile(Context context, String path) throws IOException {
        File file = new File(path).getCanonicalFile();
        if (!file.getPath().startsWith(new File(getCachePath(context)).getCanonicalPath() + File.separator)) {
            throw new IOException("not in the cache folder: " + path);
        }
        return file;
    }

    /** The file path behind a file or media URI. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** A copy, in a folder of its own in the cache folder, of what a content URI holds (Android 10 and later). */
    public static File uriToFileApiQ(Context context, Uri uri) throws IOException {
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : getRandomUUID();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = new File(cursor.getString(0)).getName();
            }
        }
        File file = new File(getCachePath(context) + File.separator + getRandomUUID(), name);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }

    public static void mkDir(String path) {
        new File(path).mkdirs();
    }

    /** A write that fails is logged; callers look for the file afterwards. */
    public static void writeByteArrayToFile(byte[] data, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            LogUtils.e("writeByteArrayToFile " + path + ": " + e.getMessage());
        }
    }
}
