/*
 * Checks saveToPhotos with native image decoding. A 4 by 4 PNG, compressed by the native graphics
 * and sent as Base64 without line breaks, must be answered with success. Base64 of plain text must
 * be answered with error code 000.
 */
package com.welmenix.igtb.plugin;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.welmenix.igtb.config.buildvalue.AppUrl;

import org.apache.cordova.engine.PageBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

/** Real image decoding (native graphics), which the other tests' legacy graphics fake; needs no bank server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveToPhotosTest {

    @Test
    public void aPictureIsSavedAndTextThatIsNoPictureIsAnError() throws Exception {
        PageBridge page = WebPluginTest.open(AppUrl.WEB_URL + "me");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument of 100.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        page.exec("IFAPPNative", "saveToPhotos", "[\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"]");
        // Answers end with " s" followed by the payload, here success.
        assertTrue(page.answers().endsWith(" ssuccess"));
        page.exec("IFAPPNative", "saveToPhotos", "[\"" + Base64.encodeToString("not a picture".getBytes("UTF-8"), Base64.NO_WRAP) + "\"]");
        assertTrue(page.answers().contains("\"code\":\"000\""));
    }
}
