package takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.welmenix.igtb.base.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import takephoto.compress.CompressConfig;
import takephoto.model.TImage;
import takephoto.model.TResult;
import takephoto.model.TakePhotoOptions;

/**
 * STAND-IN for the photo library's picker (not served), through Android's own gallery and camera
 * intents and Bitmap APIs. A gallery pick names the picked file (a content URI is copied to the
 * cache first, by the app's FileUtil); a capture writes to the caller's file through the app's file provider
 * ("<package>.fileprovider"). Each picture is then scaled down to the config's max pixels, turned
 * upright by its EXIF orientation when asked, and saved as a JPEG of at most max size bytes.
 */
class TakePhotoImpl implements TakePhoto {
    private static final int PICK = 1001;
    private static final int CAPTURE = 1002;

    private final TakePhotoActivity activity;
    private CompressConfig compressConfig;
    private TakePhotoOptions options;
    private int limit = 1;
    private Uri outPutUri;
    private Uri originalUri;

    TakePhotoImpl(TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        pick(true);
    }

    @Override
    public void onPickFromGallery() {
        pick(false);
    }

    private void pick(boolean multiple) {
        // The system gallery gets no limit here, so it may return more pictures than asked and the
        // limit only trims the returned list in onActivityResult; the library's multiple pick
        // opens its own album screen instead.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        start(intent, PICK);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        File file = new File(outPutUri.getPath());
        originalUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, originalUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, CAPTURE);
    }

    @Override
    public void onPickFromIDCapture(Uri outPutUri) {
        onPickFromCapture(outPutUri);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            activity.takeFail(new TResult(new ArrayList<TImage>()), e.getMessage());
        }
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // The showCompressDialog argument is ignored: this stub compresses inside onActivityResult
        // with no dialog, while the library shows a progress dialog during compression when the
        // argument is true.
        this.compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.options = options;
    }

    @Override
    public Uri getOriginalUri() {
        return originalUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            activity.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (requestCode == CAPTURE) {
                images.add(image(outPutUri.getPath()));
            } else if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; i < clip.getItemCount() && i < limit; i++) {
                    images.add(image(path(clip.getItemAt(i).getUri())));
                }
            } else if (data != null && data.getData() != null) {
                images.add(image(path(data.getData())));
            }
        } catch (Exception e) {
            activity.takeFail(new TResult(images), e.getMessage());
            return;
        }
        if (images.isEmpty()) {
            activity.takeFail(new TResult(images), null);
        } else {
            activity.takeSuccess(new TResult(images));
        }
    }

    /** The file behind uri: its own path, or the app's cache copy of what a content URI holds. */
    private String path(Uri uri) throws Exception {
        return "file".equals(uri.getScheme()) ? uri.getPath() : FileUtil.uriToFileApiQ(activity, uri).getPath();
    }

    private TImage image(String originalPath) throws Exception {
        if (!new File(originalPath).isFile()) {
            throw new IllegalStateException("no picture at " + originalPath);
        }
        return new TImage(originalPath, compressConfig == null ? null : compress(originalPath));
    }

    /** The compressed copy's path, or null where the file can't be decoded as a picture. */
    private String compress(String originalPath) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originalPath, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > compressConfig.getMaxPixel()) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(originalPath, decode);
        if (bitmap == null) {
            return null;
        }
        if (options != null && options.isCorrectImage()) {
            int orientation = new ExifInterface(originalPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > compressConfig.getMaxSize() && quality > 0);
        File compressed = File.createTempFile("compress_", "_" + new File(originalPath).getName(), activity.getCacheDir());
        try (OutputStream file = new FileOutputStream(compressed)) {
            out.writeTo(file);
        }
        if (!compressConfig.isEnableReserveRaw() && !originalPath.equals(compressed.getPath())) {
            new File(originalPath).delete();
        }
        return compressed.getPath();
    }
}
