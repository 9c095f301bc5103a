/*
 * Drives the app's start-up and main screen under Robolectric. It covers the privacy dialog and
 * guide on a first start, the timed jump to the main screen on later starts, tab switching and the
 * two-press back exit, and logging in or out from the toolbar entry. It also covers router paths
 * to account screens and deep links. Before each test, setUp rebinds the router, gives a fresh
 * event bus, calls TestSupport.pause and obtains the shared BankStandInServer, so each test starts
 * from the same wiring. Which path WelcomeActivity takes depends on the igtb_privacyflag and
 * igtb_guide preferences, and intents of the screens the code starts are read back in order.
 */
package com.welmenix.igtb.ifapp.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welmenix.app.http.NetworkTest;
import com.welmenix.app.http.ResponseBaseBean;
import com.welmenix.app.http.igtb.IGTBNetWorkModel;
import com.welmenix.app.http.igtb.IGTBResponseObserver;
import com.welmenix.bocsoft.mobile.router.BocRouter;
import com.welmenix.igtb.TestSupport;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.bean.SpUserInfo;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.SM4Util;
import com.welmenix.igtb.base.util.SPUtils;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.ifapp.home.R;
import com.welmenix.igtb.ifapp.login.activity.IgtbLoginIfAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BankStandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Application Robolectric provides for the test; every preference read and write in these
     * tests goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.rebindRouter();
        TestSupport.freshEventBus();
        TestSupport.pause();
        // Its result is unused here; it is called before any activity is built, so the shared
        // server exists when screens send their requests.
        BankStandInServer.shared();
    }


    /**
     * Returns the class name of the next intent TestSupport reports as started, or null when it
     * reports none, so tests can compare it with the expected screen's getName().
     */
    private static String nextStarted() {
        Intent next = TestSupport.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstStartAsksPrivacyThenGuideLeadsToHome() {
        // With neither preference flag set, setting up WelcomeActivity shows the privacy dialog
        // straight away.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Accepting the dialog leads to the guide, not the main screen, because the guide flag is
        // still unset.
        privacy.findViewById(com.welmenix.igtb.base.R.id.igtb_positive).performClick();
        assertEquals(GuideActivity.class.getName(), nextStarted());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        // Jumps to the last of the three pages (index 2) without smooth scrolling; the idle that
        // follows lets the pager lay that page out.
        pages.setCurrentItem(2, false);
        TestSupport.idle();
        // The test takes the pager's last child as the page just shown. Its start button opens
        // MainActivity and stores 1 under igtb_guide, which the next assertion reads back with 0
        // as the default.
        pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.guide_start).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertEquals(1, SPUtils.getSpInt(app, "igtb_guide", 0));
    }

    @Test
    public void laterStartGoesStraightToMain() {
        SPUtils.saveSpInt(app, "igtb_privacyflag", 1);
        SPUtils.saveSpInt(app, "igtb_guide", 1);
        // Both flags at 1 skip the privacy dialog and the guide, so no dialog is expected.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Runs two seconds of main-looper time so that a delayed start posted by WelcomeActivity
        // can fire before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void decliningPrivacyExits() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The negative button finishes the welcome screen without saving the privacy flag, so
        // reading it still falls back to the default 0.
        ShadowDialog.getLatestDialog().findViewById(com.welmenix.igtb.base.R.id.igtb_negative).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(0, SPUtils.getSpInt(app, "igtb_privacyflag", 0));
    }

    @Test
    public void mainSwitchesTabsOpensLoginWhenLoggedOutAndBackTwiceExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main looper run pending work, so the toolbar entry is set and laid out before
        // it is checked.
        TestSupport.idle();
        TextView entry = main.findViewById(com.welmenix.igtb.base.R.id.tool_bar_left_tv);
        // A logged-out user sees the "log in" label; the restored-login test below expects the
        // "log out" label instead.
        assertEquals("登录", entry.getText().toString());
        // The entry must be on screen with a real size, not merely present in the view tree.
        assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
        // The white entry lies over the top of the home page, which must be drawn dark there.
        String url = shadowOf((WebView) main.findViewById(R.id.cordovaView_fragment_home)).getLastLoadedUrl();
        // Opens the URL last loaded into the home WebView and reads the whole page as UTF-8 text.
        String home = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Captures the pixel padding of an h1 that directly follows the body tag and has the red
        // background and white text.
        Matcher header = Pattern.compile("<body[^>]*><h1 style=\"margin:0;padding:(\\d+)px[^\"]*;background:#d21f3e;color:#fff\">").matcher(home);
        // The CSS padding times the screen density must cover the toolbar height. For example, a
        // padding of 56 at density 1.5 gives 84, which must be at least the toolbar's height in
        // pixels. The page text is the failure message.
        assertTrue(home, header.find() && Integer.parseInt(header.group(1)) * app.getResources().getDisplayMetrics().density
                >= main.findViewById(com.welmenix.igtb.base.R.id.app_common_toolbar).getHeight());
        // tapAndWait clicks the entry and returns the intent it started; for a logged-out user
        // that is the login screen, opened on the SMS-login path.
        Intent login = TestSupport.tapAndWait(entry);
        assertEquals(IgtbLoginIfAppActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/component_login/igtb_login_sms_frament", login.getStringExtra("target_Path"));
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(0, pager.getCurrentItem());
        BottomNavigationView nav = main.findViewById(R.id.bottom_nav_view);
        // Selecting the last bottom item moves the pager to page 3.
        nav.setSelectedItemId(R.id.navigation_mine);
        assertEquals(3, pager.getCurrentItem());

        // The first back press only shows the toast. The second, sent with no looper time passing
        // in between, finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", TestSupport.toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void restoredLoginShowsLoggedInAndToolbarLogsOutAtTheBankAfterConfirm() throws Exception {
        // Logs in directly against the server to get a real token and user id for the mobile.
        Map login = NetworkTest.smsLogin("13800000051");
        String token = (String) login.get("access_token");
        SpUserInfo saved = new SpUserInfo();
        saved.setAccess_token(token);
        saved.setUser_id((String) login.get("user_id"));
        // Stores the user as SM4-encrypted JSON under bocop_access_toke, so MainActivity starts as
        // logged in without any login screen.
        SPUtils.saveString(app, "bocop_access_toke", SM4Util.SM4Save(app, GsonUtil.beanToJson(saved)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        assertTrue(BaseApplication.getInstance().isLogin());
        assertEquals(login.get("user_id"), BaseApplication.getInstance().getUserInfo().getUser_id());
        TextView left = main.findViewById(com.welmenix.igtb.base.R.id.tool_bar_left_tv);
        assertEquals("退出", left.getText().toString());

        // Tapping the entry while logged in opens a confirm dialog rather than the login screen.
        left.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) confirm.findViewById(com.welmenix.igtb.base.R.id.tv_dialog_notice_igtb)).getText().toString());
        // The logout call leaves on the io scheduler only after the local logout has run, as it may on a device.
        TestScheduler io = new TestScheduler();
        // Every io-scheduler request made during the confirm click is queued on the TestScheduler
        // instead of running.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        confirm.findViewById(com.welmenix.igtb.base.R.id.tv_dialog_btn_right_igtb).performClick();
        // Reset before revoked runs, so its own request uses the normal io scheduler.
        RxJavaPlugins.reset();
        // Runs the queued logout request; the idle that follows delivers its results on the main
        // looper, after which the entry shows the login label again.
        io.triggerActions();
        TestSupport.idle();
        assertFalse(BaseApplication.getInstance().isLogin());
        assertEquals("登录", left.getText().toString());
        // The old token must now be refused by the bank, which proves the logout reached the
        // server and was not only local.
        assertTrue(revoked(token));
    }

    /** Whether the bank refuses token. */
    private static boolean revoked(String token) throws Exception {
        // Holds the reply so that NetworkTest.await can pick it up once the observer sets it,
        // whichever thread delivers it.
        AtomicReference<ResponseBaseBean> reply = new AtomicReference<>();
        IGTBNetWorkModel.getInstance().queryUserInfo("UserInfoQuery", "", token).subscribe(new IGTBResponseObserver() {
            @Override
            public void onNext(ResponseBaseBean o) {
                reply.set(o);
            }
        });
        // An exception reply to the user-info query counts as refusal; a normal reply means the
        // token still works.
        return NetworkTest.await(reply).isException();
    }

    @Test
    public void accountRoutesOpenTheirScreens() {
        // Each route path opens its activity, read back in the same order as the calls.
        BocRouter.getInstance().build("/component_home/user_cancel").navigation();
        assertEquals(UserCancelActivity.class.getName(), nextStarted());
        BocRouter.getInstance().build("/component_home/modify_pwd").navigation();
        assertEquals(IgtbLoginModifyActivity.class.getName(), nextStarted());
    }

    @Test
    public void aLinkOpensOnlyTheAppsOwnPages() {
        String own = AppUrl.WEB_URL + "me";
        // The launch intent carries a link to an outside site. newIntent then delivers a link to
        // the app's own page, URL-encoded into the url parameter.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("bocigtb://open?url=https%3A%2F%2Fexample.org%2F")))
                .setup().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bocigtb://open?url=" + Uri.encode(own))));
        // The first started intent is the own page, with its address in webUrl, so the outside
        // link opened nothing before it.
        assertEquals(own, TestSupport.nextStarted().getStringExtra("webUrl"));
        // Nothing more was started after the own page.
        assertEquals(null, nextStarted());
    }
}
