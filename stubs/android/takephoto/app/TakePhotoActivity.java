package takephoto.app;

import android.app.Activity;
import android.content.Intent;

import takephoto.model.TResult;

/**
 * STAND-IN for the photo library's base screen (not served): it hands its activity results to its
 * TakePhoto, which answers through takeSuccess, takeFail or takeCancel.
 */
public class TakePhotoActivity extends Activity {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }
}
