/*
 * Follows a liveness check from a page's getLiveCheckImage call to IgtbLiveCheckActivity, which
 * asks for camera and storage permissions. From there it goes on to IgtbLiveActivity, which
 * answers the page and opens IgtbLiveResultActivity. Each test first rebinds the router and opens
 * a page through WebPluginTest. It follows each hop by taking the next started intent from
 * TestSupport and building that activity by hand.
 */
package com.cytavo.lansatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.welmenix.igtb.TestSupport;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.config.constant.IgtbDIctConstants;
import com.welmenix.igtb.ifapp.home.activity.MainActivity;
import com.welmenix.igtb.plugin.WebPluginTest;

import org.apache.cordova.engine.PageBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The liveness check a page asks for, up to where the engine refuses the app's placeholder licence. */
@RunWith(RobolectricTestRunner.class)
public class LiveCheckTest {
    /**
     * The three permissions the check screen requests; granting or refusing them all drives the
     * two branches.
     */
    private static final String[] LIVE_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private PageBridge page;

    @Before
    public void setUp() throws Exception {
        TestSupport.rebindRouter();
        page = WebPluginTest.open(AppUrl.WEB_URL + "me");
    }

    /** The page's getLiveCheckImage; returns the check screen it opens. */
    private Intent askForLiveCheck(String callback) {
        // exec returns the callback id the bridge assigned; the page's errorNum and timeoutControl
        // reach the intent as strings.
        assertEquals(callback, page.exec("IFAPPNative", "getLiveCheckImage", "[{\"errorNum\":2,\"timeoutControl\":\"30\"}]"));
        Intent check = TestSupport.nextStarted();
        assertEquals(IgtbLiveCheckActivity.class.getName(), check.getComponent().getClassName());
        return check;
    }

    @Test
    public void thePagesCheckOpensWithItsParametersAndEndsAtTheLicenceRefusal() {
        Intent check = askForLiveCheck("IFAPPNative1");
        assertEquals("2", check.getStringExtra(IgtbDIctConstants.ERROR_NUM));
        // The maximum of 3 is not among the page's arguments, so it is added on the native side.
        assertEquals("3", check.getStringExtra(IgtbDIctConstants.ERROR_MAX_NUM));
        assertEquals("30", check.getStringExtra(IgtbDIctConstants.TIMEOUT_CONTROL));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LIVE_PERMISSIONS);
        // With permissions already granted, the check screen starts the live screen and finishes
        // straight away.
        assertTrue(Robolectric.buildActivity(IgtbLiveCheckActivity.class, check).setup().get().isFinishing());
        Intent live = TestSupport.nextStarted();
        assertEquals(IgtbLiveActivity.class.getName(), live.getComponent().getClassName());

        IgtbLiveActivity screen = Robolectric.buildActivity(IgtbLiveActivity.class, live).setup().get();
        TestSupport.idle();
        // After idle, the page has its answer: code 720, with errorNum raised from 2 to 3.
        String answer = page.answers();
        assertTrue(answer, answer.contains("\"code\":\"720\"") && answer.contains("\"errorNum\":3"));
        Intent result = TestSupport.nextStarted();
        assertEquals(IgtbLiveResultActivity.class.getName(), result.getComponent().getClassName());
        // The failed outcome opens the result screen as type 1, marked as coming from
        // from_new_sqr.
        assertEquals("1", result.getStringExtra(IgtbDIctConstants.LIVE_RESULT_TYPE));
        assertEquals("from_new_sqr", result.getStringExtra(IgtbDIctConstants.IGTB_FROM));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedCameraShowsTheDialogWhoseConfirmAsksAgain() {
        IgtbLiveCheckActivity check = Robolectric.buildActivity(IgtbLiveCheckActivity.class, askForLiveCheck("IFAPPNative1")).setup().get();
        // Kept so that a new request object after confirm can be told apart from this first one.
        ShadowActivity.PermissionsRequest asked = shadowOf(check).getLastRequestedPermission();
        Dialog settings = TestSupport.refusePermissions(check, LIVE_PERMISSIONS);
        assertEquals("活体检测需要相机和存储权限，请在设置中开启", ((TextView) settings.findViewById(com.welmenix.igtb.base.R.id.igtb_message)).getText().toString());
        // Earlier starts are cleared so the next started activity is the one the confirm button
        // opens.
        shadowOf(check).clearNextStartedActivities();
        settings.findViewById(com.welmenix.igtb.base.R.id.igtb_btn_ok).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(check).getNextStartedActivity().getAction());
        // A new request object shows that confirm also asks for the permissions again, besides
        // opening settings.
        assertTrue(shadowOf(check).getLastRequestedPermission() != asked);
    }

    @Test
    public void theResultScreenShowsItsOutcomeAndItsBackHomeButtonGoesToMain() throws Exception {
        // Type 0 selects the passed text and type 1 the not-passed text.
        IgtbLiveResultActivity passed = Robolectric.buildActivity(IgtbLiveResultActivity.class, new Intent()
                .putExtra(IgtbDIctConstants.LIVE_RESULT_TYPE, "0")).setup().get();
        assertEquals("活体检测通过", ((TextView) passed.findViewById(R.id.igtb_result)).getText().toString());

        IgtbLiveResultActivity failed = Robolectric.buildActivity(IgtbLiveResultActivity.class, new Intent()
                .putExtra(IgtbDIctConstants.LIVE_RESULT_TYPE, "1").putExtra(IgtbDIctConstants.IGTB_FROM, "from_new_sqr")).setup().get();
        assertEquals("活体检测未通过", ((TextView) failed.findViewById(R.id.igtb_result)).getText().toString());
        // tapAndWait returns the intent the back-home button starts.
        Intent next = TestSupport.tapAndWait(failed.findViewById(R.id.igtb_back_home));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(failed.isFinishing());
    }
}
