/*
 * Drives the page's picture and video actions end to end under Robolectric. Each test opens a web
 * screen through WebPluginTest.open and sends an IFAPPNative action through the PageBridge. It
 * then builds the screen that action started from TestSupport.nextStarted, plays the system's
 * reply and reads what the page is answered. Gallery and camera replies go in through
 * receiveResult. The camera's file is written through the content resolver at the URI the screen
 * asked for. The recorder's file is written straight to its cache path between taps.
 * TestSupport.rebindRouter is called before each action that opens a screen.
 */
package com.welmenix.igtb.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.welmenix.igtb.TestSupport;
import com.welmenix.igtb.base.util.FileUtil;
import com.welmenix.igtb.camera.R;
import com.welmenix.igtb.config.buildvalue.AppUrl;

import org.apache.cordova.engine.PageBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import takephoto.GetImageInfoActivity;
import video.IgtbVideoActivity;

/** Pictures and video for the page; the test plays the gallery, the camera and what the recorder writes. */
@RunWith(RobolectricTestRunner.class)
public class CameraPluginTest {
    /**
     * The four permissions the recorder lists. The recording test grants all of them up front and
     * the refusal test refuses the same set.
     */
    private static final String[] VIDEO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Content written as the picked or photographed file. The tests check paths and answer fields,
     * never these bytes.
     */
    private final byte[] picture = "picture bytes".getBytes();

    /** Asks for pictures as a page does; returns the picking screen, which has asked the system for them. */
    private static Activity getImageInfo(PageBridge page, String args) throws Exception {
        // Runs before every exec that starts a screen, so nextStarted below reads the screen this
        // action started.
        TestSupport.rebindRouter();
        page.exec("IFAPPNative", "getImageInfo", args);
        // setup takes the screen through create, start and resume. By then it has started its own
        // request for a result, which asked reads.
        return Robolectric.buildActivity(GetImageInfoActivity.class, TestSupport.nextStarted()).setup().get();
    }

    private static Intent asked(Activity screen) {
        // Takes the oldest request the screen started for a result and removes it from the
        // shadow's list, so each request is read once.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    private Uri pictureFile(String name) throws Exception {
        // The file goes in the app cache folder. The answer's imagePath is expected to equal the
        // returned URI's path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), picture);
        return Uri.fromFile(file);
    }

    /** A gallery picture named IMG_0001.jpg behind a content URI, width pixels wide. */
    private static Uri sameName(String folder, int width) throws Exception {
        Uri uri = Uri.parse("content://media/external/" + folder + "/IMG_0001.jpg");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A PNG of width by 1 pixels, so the two gallery picks differ in content as well as in
        // folder, while both are named IMG_0001.jpg.
        ImageIO.write(new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB), "png", png);
        // Opening the content URI then reads this PNG, with no media provider behind it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    @Test
    public void galleryPicksComeBackToThePageAndACancelIsAnError() throws Exception {
        PageBridge page = WebPluginTest.open(AppUrl.WEB_URL + "me");
        // imageType 0 with no option asks the gallery for one picture.
        Activity screen = getImageInfo(page, "[{\"imageType\":\"0\"}]");
        Intent asked = asked(screen);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // With a default of true, the assertion passes only if the extra is present and set to
        // false.
        assertFalse(asked.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        Uri one = pictureFile("one.png");
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(one));
        String answer = page.answers();
        // A single pick, carried as the reply's data URI, comes back with its file path and a
        // fileOffset of 0.
        assertTrue(answer, answer.contains("\"imagePath\":\"" + one.getPath() + "\"") && answer.contains("\"fileOffset\":\"0\""));

        // option 1 asks for several pictures; the default of false below means the extra must be
        // present and true.
        screen = getImageInfo(page, "[{\"imageType\":\"0\",\"option\":\"1\"}]");
        asked = asked(screen);
        assertTrue(asked.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Two picks named IMG_0001.jpg in folders a and b, widths 1 and 2, come back as clip data,
        // not as data. The loop needs two different values, so answers keyed by file name alone
        // would fail it.
        ClipData several = ClipData.newRawUri("", sameName("a", 1));
        several.addItem(new ClipData.Item(sameName("b", 2)));
        Intent picked = new Intent();
        picked.setClipData(several);
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, picked);
        answer = page.answers();
        for (String key : new String[]{"imagePath", "imageInfo"}) {
            // For each key, the first two matches must exist and differ; any further matches are
            // not checked.
            Matcher value = Pattern.compile("\"" + key + "\":\"([^\"]+)\"").matcher(answer);
            assertTrue(answer, value.find());
            String first = value.group(1);
            assertTrue(answer, value.find() && !first.equals(value.group(1)));
        }

        screen = getImageInfo(page, "[{\"imageType\":\"0\"}]");
        // A cancel with no data intent must still answer the page.
        shadowOf(screen).receiveResult(asked(screen), Activity.RESULT_CANCELED, null);
        assertTrue(page.answers().contains("\"code\":\"003\""));
    }

    @Test
    public void cameraAndIdCardPicturesComeBackAndTheOriginalIsDeleted() throws Exception {
        PageBridge page = WebPluginTest.open(AppUrl.WEB_URL + "me");
        // Types 1 and 2 take the same camera path, and the same checks hold for both.
        for (String type : new String[]{"1", "2"}) {
            Activity screen = getImageInfo(page, "[{\"imageType\":\"" + type + "\"}]");
            Intent asked = asked(screen);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            // The screen names where the camera should write. The test writes the picture there
            // through the content resolver.
            Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream camera = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                camera.write(picture);
            }
            // The reply carries no data, so the picture can only come from the output URI.
            shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
            String answer = page.answers();
            Matcher path = Pattern.compile("\"imagePath\":\"([^\"]+)\"").matcher(answer);
            // The returned path lies under a temp folder, and imageInfo must start with /9j/.
            assertTrue(answer, path.find() && path.group(1).contains("/temp/") && answer.contains("\"imageInfo\":\"/9j/"));
            File original = new File(path.group(1));
            // The original may be removed after the answer is sent, so the check polls up to 100
            // times at 20 ms, about 2 seconds, before asserting it is gone.
            for (int i = 0; i < 100 && original.exists(); i++) {
                Thread.sleep(20);
            }
            assertFalse(original.exists());
        }
    }

    @Test
    public void videoIsRecordedPlayedBackReRecordedAndHandedToThePageInPackets() throws Exception {
        PageBridge page = WebPluginTest.open(AppUrl.WEB_URL + "me");
        // Granted before the recorder is built, so it starts with every permission it lists
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(VIDEO_PERMISSIONS);
        TestSupport.rebindRouter();
        // The returned callback id must appear in the upload answer. packetSize 1000 sets the
        // packet length used below, and videodes is the text the recorder shows.
        String callback = page.exec("IFAPPNative", "getVideoRecorderList", "[{\"packetSize\":1000,\"videodes\":\"请面对镜头朗读\"}]");
        IgtbVideoActivity recorder = Robolectric.buildActivity(IgtbVideoActivity.class, TestSupport.nextStarted()).setup().get();
        assertEquals("请面对镜头朗读", ((TextView) recorder.findViewById(R.id.igtb_videodes)).getText().toString());

        // The test writes this file's content itself, between the start and stop taps.
        File video = new File(FileUtil.getCachePath(recorder), "igtb_video.mp4");
        // 2500 bytes of 7, with a 1 at index 1000, the first byte of the second packet. A buffer
        // read from the wrong offset then gives a different Base64 string.
        byte[] recorded = new byte[2500];
        Arrays.fill(recorded, (byte) 7);
        recorded[1000] = 1;
        // Registers the file's data source with the MediaPlayer shadow as 3000 ms long with no
        // preparation delay, so playback of the recording can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder, Uri.parse(video.getPath())), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The first take is recorded, played and then discarded with igtb_recorder_rep. The second
        // take is kept and uploaded.
        for (int take = 0; take < 2; take++) {
            // The first tap starts recording and the label switches to the stop text.
            tap(recorder, R.id.igtb_recorder_image);
            assertEquals("停止录制", ((TextView) recorder.findViewById(R.id.igtb_recorder_text)).getText().toString());
            // Written while recording is on, as the recorder's output.
            Files.write(video.toPath(), recorded);
            // The second tap stops recording, shows the playback view and hides the record view.
            tap(recorder, R.id.igtb_recorder_image);
            assertEquals(View.VISIBLE, recorder.findViewById(R.id.igtb_video_view).getVisibility());
            assertEquals(View.GONE, recorder.findViewById(R.id.igtb_record_view).getVisibility());
            // igtb_start_stop plays the take back, and the time display appears.
            tap(recorder, R.id.igtb_start_stop);
            assertEquals(View.VISIBLE, recorder.findViewById(R.id.igtb_video_time).getVisibility());
            if (take == 0) {
                // Only on the first take: re-record brings the record view back.
                tap(recorder, R.id.igtb_recorder_rep);
                assertEquals(View.VISIBLE, recorder.findViewById(R.id.igtb_record_view).getVisibility());
            }
        }
        TextView upload = recorder.findViewById(R.id.igtb_upload);
        // 2500 bytes is about 0.0024 MB (or 0.0025 with 1000-based units), which two decimals show
        // as 0.00.
        assertEquals("确认上传（0.00MB）", upload.getText().toString());
        tap(recorder, R.id.igtb_upload);
        String plan = page.answers();
        // The plan goes out under the recorder's callback with fileSize 2500. fileOffset 2000 is
        // where the third and last 1000-byte packet of 2500 bytes starts (0, 1000, 2000).
        assertTrue(plan, plan.contains(callback) && plan.contains("\"fileSize\":2500") && plan.contains("\"fileOffset\":2000"));

        // Reading 1000 bytes at offset 1000 must answer bytes 1000 to 1999, starting with the 1
        // set above, as Base64 without line breaks.
        page.exec("IFAPPNative", "getVideoRecorderBuffer", "[{\"filePath\":\"" + video.getPath() + "\",\"fileOffset\":1000,\"packetSize\":1000}]");
        assertTrue(page.answers().endsWith(" s" + Base64.encodeToString(Arrays.copyOfRange(recorded, 1000, 2000), Base64.NO_WRAP)));
        // A file outside the cache folder, where the recorder and the picker put theirs, is not handed out.
        File outside = new File(recorder.getFilesDir(), "igtb_video.mp4");
        // Same name and content as the recorded file, so only the folder differs.
        Files.write(outside.toPath(), recorded);
        for (String plugin : new String[]{"IFAPPNative", "IGTBNativePlugin"}) {
            // Both plugin services must refuse the outside path with the same code.
            page.exec(plugin, "getVideoRecorderBuffer", "[{\"filePath\":\"" + outside.getPath() + "\",\"fileOffset\":0,\"packetSize\":1000}]");
            assertTrue(page.answers().contains("\"code\":\"001\""));
        }

        // Back asks before discarding the recording. Confirming answers the page with 003, the
        // code a cancelled pick gives, and finishes the screen.
        recorder.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog back = ShadowDialog.getLatestDialog();
        assertEquals("退出后录制的视频将不会保存，确定退出吗？", ((TextView) back.findViewById(com.welmenix.igtb.base.R.id.igtb_message)).getText().toString());
        back.findViewById(com.welmenix.igtb.base.R.id.igtb_btn_ok).performClick();
        assertTrue(page.answers().contains("\"code\":\"003\""));
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void aRefusedCameraPermissionShowsTheSettingsDialog() throws Exception {
        PageBridge page = WebPluginTest.open(AppUrl.WEB_URL + "me");
        TestSupport.rebindRouter();
        // videodes is empty because only the permission path is under test.
        page.exec("IFAPPNative", "getVideoRecorderList", "[{\"packetSize\":1000,\"videodes\":\"\"}]");
        IgtbVideoActivity recorder = Robolectric.buildActivity(IgtbVideoActivity.class, TestSupport.nextStarted()).setup().get();
        // Refuses the whole set and returns the dialog shown after the refusal.
        Dialog settings = TestSupport.refusePermissions(recorder, VIDEO_PERMISSIONS);
        assertEquals("录制视频需要相机、麦克风和存储权限，请在设置中开启", ((TextView) settings.findViewById(com.welmenix.igtb.base.R.id.igtb_message)).getText().toString());
        settings.findViewById(com.welmenix.igtb.base.R.id.igtb_btn_ok).performClick();
        // Confirming the settings dialog answers 003, as a cancel does.
        assertTrue(page.answers().contains("\"code\":\"003\""));
    }

    private static void tap(Activity screen, int id) throws Exception {
        // The click runs between TestSupport.pause and TestSupport.idle, so each assertion after a
        // tap reads the screen after that idle call.
        TestSupport.pause();
        screen.findViewById(id).performClick();
        TestSupport.idle();
    }
}
