/*
 * Prepares a TakePhoto instance for one pick or capture request and then starts it. onClick builds
 * a JPEG path in a temp folder on external storage, turns on compression, applies the option
 * settings, and then branches on the type and option strings. The size limits come from static
 * string defaults, which are parsed again on every call.
 */
package takephoto;

import android.net.Uri;
import android.os.Environment;

import com.welmenix.igtb.base.util.StringUtils;

import java.io.File;

import takephoto.app.TakePhoto;
import takephoto.compress.CompressConfig;
import takephoto.model.CropOptions;
import takephoto.model.TakePhotoOptions;

public class CustomHelper {

    private Uri imageUri;

    private static String maxSizeiInit = "10485760";//默认值,10M
    private static String heightInit = "1024";//默认值
    private static String widthInit = "1600";//默认值


    public static CustomHelper of() {
        return new CustomHelper();
    }

    private CustomHelper() {
        init();
    }

    private void init() {

    }

    public void onClick(String type, String option, TakePhoto takePhoto) {

        // The millisecond timestamp gives each capture its own file name. The parent folder is
        // created first if it is missing, and then the Uri is built.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);

        configCompress(true, takePhoto);
        configTakePhotoOption(takePhoto);

        // Multi-pick needs type "0" together with option "1". Any other "0" opens the gallery and
        // "2" opens ID capture. Every other value, including null, falls through to plain camera
        // capture. The multi-pick limit is fixed at 9.
        if (!StringUtils.isNullOrEmpty(option) && "1".equals(option)
                && "0".equals(type)) {//多选图片
            takePhoto.onPickMultiple(9);

        } else if ("0".equals(type)) {//访问手机相册
            takePhoto.onPickFromGallery();

        } else if ("2".equals(type)) {//身份证拍照
            takePhoto.onPickFromIDCapture(imageUri);

        } else {
            takePhoto.onPickFromCapture(imageUri);
        }
    }


    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();

        //true为使用我们提供的界面，否则使用系统界面
        builder.setWithOwnGallery(false);
        //是否纠正旋转的图片
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * When iscompress is false, compression is turned off by passing a null config, and the method
     * returns early.
     */
    private void configCompress(Boolean iscompress, TakePhoto takePhoto) {
        if (!iscompress) {
            takePhoto.onEnableCompress(null, false);
            return;
        }
        // With the defaults, maxSize is 10485760 and the max pixel is the larger of 1600 and 1024,
        // which is 1600. A non-numeric default would make parseInt throw.
        int maxSize = Integer.parseInt(maxSizeiInit);
        int width = Integer.parseInt(widthInit);
        int height = Integer.parseInt(heightInit);

        boolean enableRawFile = true;
        CompressConfig config;
        config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(enableRawFile)
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * Returns null when cropping is off. Otherwise it builds crop options with a width:height
     * aspect from the defaults, 1600:1024, and setWithOwnCrop enabled.
     */
    private CropOptions getCropOptions(Boolean iscropper) {
        if (!iscropper) {
            return null;
        }
        int height = Integer.parseInt(heightInit);
        int width = Integer.parseInt(widthInit);

        CropOptions.Builder builder = new CropOptions.Builder();

        builder.setAspectX(width).setAspectY(height);

        builder.setWithOwnCrop(true);

        return builder.create();
    }

}
