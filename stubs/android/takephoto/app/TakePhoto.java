package takephoto.app;

import android.content.Intent;
import android.net.Uri;

import takephoto.compress.CompressConfig;
import takephoto.model.TakePhotoOptions;

/**
 * STAND-IN for the photo library's picker (not served): picks from the system gallery or takes a
 * picture with the system camera, compresses as configured and answers the TakePhotoActivity.
 */
public interface TakePhoto {

    void onPickMultiple(int limit);

    void onPickFromGallery();

    void onPickFromCapture(Uri outPutUri);

    /** The ID-card capture: a picture taken to outPutUri, as onPickFromCapture. */
    void onPickFromIDCapture(Uri outPutUri);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    /** Where the camera wrote its picture (a content URI of the app's file provider). */
    Uri getOriginalUri();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
