/*
 * Drives the actions a web page can call on IFAPPNative and IGTBNativePlugin. They cover app
 * information, user and bank requests, navigation, logout, file picking, loading and progress
 * dialogs, and scope limits. open builds the web screen for a URL, checks that the page loaded
 * that URL and wraps its Cordova web view in a PageBridge; the other test classes in this package
 * open their pages through it. Each test then sends actions with exec and checks the answers, the
 * next started screen, the posted bus events or the latest dialog.
 */
package com.welmenix.igtb.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.welmenix.app.http.NetworkTest;
import com.welmenix.igtb.TestSupport;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.ifapp.home.activity.MainActivity;
import com.welmenix.web.cordova.view.BfeWebViewActivity;
import com.welmenix.web.cordova.view.CordovaBaseFragment;
import com.welmenix.web.cordova.view.IgtbAdvertWebViewActivity;
import com.welmenix.web.cordova.view.IgtbWebViewActivity;

import org.apache.cordova.engine.PageBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.BankStandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebPluginTest {

    /**
     * The application Robolectric built, used here for intents and the cache folder.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test: the router is rebound and BankStandInServer.shared is called, so
        // requests such as getUserInfo with needRefresh have a server to reach.
        TestSupport.rebindRouter();
        BankStandInServer.shared();
    }


    /** A web screen opened by route, as the app opens one, and the bridge of its page. */
    public static PageBridge open(String url) {
        // The webUrl extra names the page the screen loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IgtbWebViewActivity.class).putExtra("webUrl", url);
        IgtbWebViewActivity screen = Robolectric.buildActivity(IgtbWebViewActivity.class, intent).setup().get();
        // Idle first, so the assertion below sees what the fragment's web view loaded.
        TestSupport.idle();
        CordovaBaseFragment page = (CordovaBaseFragment) screen.getCurrentFragment();
        assertEquals(url, shadowOf(page.getSystemWebView()).getLastLoadedUrl());
        // The bridge reads answers from the message queue of this web view's engine.
        return new PageBridge(page.getSystemWebView().getCordovaWebView());
    }

    /** Waits for an answer that comes back from the stand-in server. */
    private static String awaitAnswer(PageBridge page) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 seconds, idling the main looper each round so
        // posted reply work can run. An empty answers string counts as no answer, so null means
        // nothing arrived in time. Whatever one round pops is returned whole.
        AtomicReference<String> answer = new AtomicReference<>();
        for (int i = 0; i < 200 && answer.get() == null; i++) {
            Thread.sleep(25);
            TestSupport.idle();
            String a = page.answers();
            answer.set(a.isEmpty() ? null : a);
        }
        return answer.get();
    }

    private static String nextStarted() {
        // Gives the next started screen's class name and extras, or null if none was started.
        // Callers compare only the leading class name.
        Intent next = TestSupport.nextStarted();
        return next == null ? null : next.getComponent().getClassName() + " " + next.getExtras();
    }

    @Test
    public void appInformationActions() {
        PageBridge page = open(AppUrl.WEB_URL + "me");
        page.exec("IFAPPNative", "getAppVersion", "[]");
        // getAppVersion answers with s1.0.0.
        assertTrue(page.answers().contains("s1.0.0"));
        page.exec("IFAPPNative", "statusBarHeight", "[]");
        // An answer is a number, S01, the callback id, then s and the payload. The status bar
        // height must be a positive number with no leading zero.
        assertTrue(page.answers().matches("\\d+ S01 IFAPPNative\\d+ s[1-9][0-9]*"));
        page.exec("IFAPPNative", "statusBarHeight", "[\"\"]");
        // An empty string argument gets the same shape of answer as no argument.
        assertTrue(page.answers().matches("\\d+ S01 IFAPPNative\\d+ s[1-9][0-9]*"));
        page.exec("IFAPPNative", "networkStatus", "[]");
        // networkStatus answers with payload 1.
        assertTrue(page.answers().endsWith(" s1"));
    }

    @Test
    public void userAndBankRequestsAreAnsweredThroughThePlugin() throws Exception {
        PageBridge page = open(AppUrl.WEB_URL);
        page.exec("IFAPPNative", "getUserInfo", "[]");
        // With no user logged in, getUserInfo answers snone.
        assertTrue(page.answers().contains("snone"));

        // Logs in by SMS against the bank server and stores the returned id and token as the app's
        // user.
        Map login = NetworkTest.smsLogin("13800000003");
        UserInfo user = new UserInfo();
        user.setUser_id((String) login.get("user_id"));
        user.setAccess_token((String) login.get("access_token"));
        BaseApplication.getInstance().setUserInfo(user);
        // needRefresh 1 fetches the user from the server. The answer arrives later, so awaitAnswer
        // waits for one containing the phone number.
        page.exec("IFAPPNative", "getUserInfo", "[{\"needRefresh\":\"1\"}]");
        assertTrue(awaitAnswer(page).contains("13800000003"));

        // Both kinds of bank request are relayed and answered with the server's reply. An unknown
        // bocop path gets the unsupported-transaction message.
        page.exec("IFAPPNative", "postBOCOPRequest", "[\"bocop/unlogin/app/get_encrypt_server_random_sec\",\"\",{}]");
        assertTrue(awaitAnswer(page).contains("randomid"));
        page.exec("IFAPPNative", "postIGTBNETRequest", "[\"UserInfoQuery\",{},{}]");
        assertTrue(awaitAnswer(page).contains("13800000003"));
        page.exec("IFAPPNative", "postBOCOPRequest", "[\"bocop/unknown\",\"\",{}]");
        assertTrue(awaitAnswer(page).contains("不支持的交易"));
    }

    @Test
    public void pageNavigationActions() {
        PageBridge page = open(AppUrl.WEB_URL);
        // Each push action starts a different screen: pushCdvMethod a web view screen,
        // pushWebviewMethod the document screen with its title, pushExternalPage
        // BfeWebViewActivity.
        page.exec("IFAPPNative", "pushCdvMethod", "[\"" + AppUrl.WEB_URL + "loan-service\"]");
        assertTrue(nextStarted().startsWith(IgtbWebViewActivity.class.getName()));
        page.exec("IFAPPNative", "pushWebviewMethod", "[{\"title\":\"公告\",\"loadurl\":\"" + AppUrl.WEB_URL + "content-service\"}]");
        assertTrue(nextStarted().startsWith(IgtbAdvertWebViewActivity.class.getName()));
        page.exec("IFAPPNative", "pushExternalPage", "[{\"loadUrl\":\"" + AppUrl.WEB_URL + "me\"}]");
        assertTrue(nextStarted().startsWith(BfeWebViewActivity.class.getName()));

        List<Object> events = new ArrayList<>();
        // Collects every event posted on the bus from here on.
        BocEventBus.getInstance().getBusObservable().subscribe(events::add);
        // refreshTabPage 3 posts refreshMineFragment, popToRootCdvMethod with tabFlag 4 posts
        // navigation_mine, and refreshTabPage with no argument posts refreshMainAllFragment. All
        // three are checked only after the actions run, so posting order is not tested.
        page.exec("IFAPPNative", "refreshTabPage", "[\"3\"]");
        page.exec("IFAPPNative", "popToRootCdvMethod", "[{\"tabFlag\":\"4\"}]");
        assertTrue(events.contains("refreshMineFragment"));
        page.exec("IFAPPNative", "refreshTabPage", "[]");
        assertTrue(events.contains("refreshMainAllFragment"));
        assertTrue(events.contains("navigation_mine"));

        page.exec("IFAPPNative", "popCdvMethod", "[]");
        // popCdvMethod answers with success.
        assertTrue(page.answers().contains("ssuccess"));
    }

    @Test
    public void logoutAndLoadingActions() {
        PageBridge page = open(AppUrl.WEB_URL + "me");
        UserInfo user = new UserInfo();
        user.setUser_id("U5");
        BaseApplication.getInstance().setUserInfo(user);
        // The screen is captured before logout, because logout finishes it.
        IgtbWebViewActivity screen = (IgtbWebViewActivity) com.welmenix.igtb.base.util.AppManager.getAppManager().currentActivity();
        // Logout clears the login, starts MainActivity and finishes the web screen.
        page.exec("IFAPPNative", "appLogout", "[]");
        assertFalse(BaseApplication.getInstance().isLogin());
        assertTrue(nextStarted().startsWith(MainActivity.class.getName()));
        assertTrue(screen.isFinishing());
        // After logout, appPasswordConfig answers with 004.
        page.exec("IFAPPNative", "appPasswordConfig", "[{\"type\":\"1\"}]");
        assertTrue(page.answers().contains("004"));

        // A fresh page, since the earlier screen is finishing.
        page = open(AppUrl.WEB_URL + "me");
        page.exec("IFAPPNative", "openGlobalLoading", "[\"2\"]");
        TestSupport.idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        // After idle, openGlobalLoading has shown a dialog; closeGlobalLoading must hide that same
        // dialog.
        assertTrue(loading.isShowing());
        page.exec("IFAPPNative", "closeGlobalLoading", "[]");
        TestSupport.idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void pickedFileComesBackToThePage() throws Exception {
        PageBridge page = open(AppUrl.WEB_URL + "me");
        IgtbWebViewActivity screen = (IgtbWebViewActivity) com.welmenix.igtb.base.util.AppManager.getAppManager().currentActivity();
        // getFileInfo opens a content picker from the web screen itself, here for pdf or jpg
        // files, option 0 and a fileSizeLimit of 10.
        page.exec("IFAPPNative", "getFileInfo", "[{\"fileType\":\"pdf|jpg\",\"option\":\"0\",\"fileSizeLimit\":\"10\"}]");
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        java.io.File picked = new java.io.File(app.getCacheDir(), "statement.pdf");
        // "%PDF-1.4 statement" is 8 + 1 + 9 = 18 bytes, which the answer must report as fileSize
        // 18, with fileType pdf.
        java.nio.file.Files.write(picked.toPath(), "%PDF-1.4 statement".getBytes("UTF-8"));
        shadowOf(screen).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        String answer = page.answers();
        assertTrue(answer, answer.contains("\"fileSize\":18") && answer.contains("\"fileType\":\"pdf\""));

        page.exec("IFAPPNative", "getFileInfo", "[{\"fileType\":\"pdf\",\"option\":\"0\",\"fileSizeLimit\":\"10\"}]");
        // A cancelled pick answers the page with 003.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(page.answers().contains("003"));
    }

    @Test
    public void documentScreenLoadsItsUrlAndCloses() {
        // The document screen takes its URL and title from the igtbWebViewUrl and igtbWebViewTitle
        // extras.
        Intent intent = new Intent(app, IgtbAdvertWebViewActivity.class)
                .putExtra("igtbWebViewUrl", AppUrl.WEB_URL + "content-service").putExtra("igtbWebViewTitle", "公告");
        IgtbAdvertWebViewActivity screen = Robolectric.buildActivity(IgtbAdvertWebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = screen.findViewById(com.welmenix.igtb.base.R.id.igtb_web_view);
        assertEquals(AppUrl.WEB_URL + "content-service", shadowOf(web).getLastLoadedUrl());
        screen.findViewById(com.welmenix.igtb.base.R.id.igtb_back).performClick();
        assertTrue(screen.isFinishing());

        // A second screen from the same intent tests the close button, since the first is already
        // finishing.
        IgtbAdvertWebViewActivity second = Robolectric.buildActivity(IgtbAdvertWebViewActivity.class, intent).setup().get();
        second.findViewById(com.welmenix.igtb.base.R.id.ifapp_close).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void uploadProgressShowsAndAFailureIsReported() {
        PageBridge page = open(AppUrl.WEB_URL + "me");
        // Shows progress 40 with a description, not cancelable.
        page.exec("IGTBNativePlugin", "showProgressBar", "[{\"progress\":40,\"description\":\"上传回单\",\"isCancelable\":false}]");
        TestSupport.idle();
        Dialog upload = ShadowDialog.getLatestDialog();
        assertTrue(upload.isShowing());
        assertEquals("上传回单", ((android.widget.TextView) upload.findViewById(com.welmenix.igtb.base.R.id.igtb_description)).getText().toString());
        assertEquals(40, ((android.widget.ProgressBar) upload.findViewById(com.welmenix.igtb.base.R.id.igtb_uploading_progress)).getProgress());

        // An errorMsg alone closes the progress dialog and shows a message dialog with that text.
        page.exec("IGTBNativePlugin", "showProgressBar", "[{\"errorMsg\":\"上传失败\"}]");
        TestSupport.idle();
        assertFalse(upload.isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("上传失败", ((android.widget.TextView) error.findViewById(com.welmenix.igtb.base.R.id.igtb_message)).getText().toString());
    }

    @Test
    public void pagesAreLimitedToTheirAllowedScope() {
        // igtb_allowedScope=2 in the URL limits the page. getUserInfo still answers, but
        // getAppVersion gets no version and a dialog is shown instead.
        PageBridge page = open(AppUrl.WEB_URL + "?igtb_allowedScope=2");
        page.exec("IFAPPNative", "getUserInfo", "[]");
        assertTrue(page.answers().contains("snone"));
        page.exec("IFAPPNative", "getAppVersion", "[]");
        assertFalse(page.answers().contains("1.0.0"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
