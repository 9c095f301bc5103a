/*
 * Robolectric tests for the module page framework: a host activity that shows a routed fragment,
 * the fragment stack with start, pop and results, a title-bar activity, the app-lock idle timer,
 * the data-binding mappers and the app DAO. host() registers a route with ARouter, launches Host
 * at that route and idles the main looper so the first fragment transaction has committed. The
 * fragment tests call TestSupport.idle after each navigation step because fragment transactions
 * and result delivery only run when the main looper does.
 */
package com.welmenix.bocsoft.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welmenix.bocsoft.phone.baseapp.BasicFragment;
import com.welmenix.bocsoft.phone.basetools.AppLockUtils;
import com.welmenix.bocsoft.phone.buss.base.BasicModuleActivity;
import com.welmenix.bocsoft.phone.buss.base.BasicTitleBarBussActivity;
import com.welmenix.bocsoft.phone.buss.base.view.ITitleBarView;
import com.welmenix.bocsoft.phone.buss.base.view.TitleBarView;
import com.welmenix.igtb.base.db.BaseAppDao;

import com.welmenix.igtb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PageFrameworkTest {

    /** A module page as the app's modules write them. */
    public static class Page extends BasicFragment {
        /**
         * Holds the last onFragmentResult call, so a test can see what a popped child page sent
         * back; until then the code is 0 and the result is null.
         */
        int resultCode;
        String result;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container) {
            // A bare FrameLayout is enough: the page needs a view so isVisible and isHidden mean
            // something, but it needs no layout resource.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            this.resultCode = resultCode;
            // Reads the "picked" key that the picker page puts in its result bundle.
            this.result = data.getString("picked");
        }

        /**
         * Empty hooks: these test pages have no views, listeners or data of their own.
         */
        public void initView() {
        }

        public void initListener() {
        }

        public void initData() {
        }

        public void requestData() {
        }

        public void initBeforeView(View rootView) {
        }
    }

    /**
     * Adds nothing to BasicModuleActivity, so the tests check the base class itself: it shows the
     * fragment named by the targetPath extra and passes the other extras on as that fragment's
     * arguments.
     */
    public static class Host extends BasicModuleActivity {
        public void initView() {
        }

        public void initListener() {
        }

        public void initData() {
        }

        public void requestData() {
        }
    }

    public static class TitledPage extends BasicTitleBarBussActivity {
        @Override
        public ITitleBarView generateTitleBarView() {
            // A real TitleBarView gives setPageTitle a view to write into, and
            // titleBarPageShowsItsTitle finds that text in the window.
            return new TitleBarView(this);
        }

        public void initView() {
        }

        public void initListener() {
        }

        public void initData() {
        }

        public void requestData() {
        }
    }


    private static Host host() {
        // Adds group "test_module" with one FRAGMENT route from "/test_module/page" to Page;
        // host() needs the route in place before the Host intent that names it is launched.
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/test_module/page",
                RouteMeta.build(RouteType.FRAGMENT, Page.class, "/test_module/page", "test_module", null, -1, Integer.MIN_VALUE)));
        // "targetPath" selects the route; "account" must arrive as the fragment's argument.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Host.class)
                .putExtra("targetPath", "/test_module/page").putExtra("account", "6222");
        // setup() runs the activity through create, start and resume; the idle that follows
        // commits the transaction that adds the routed page.
        Host host = Robolectric.buildActivity(Host.class, intent).setup().get();
        TestSupport.idle();
        return host;
    }

    @Test
    public void moduleActivityShowsTheRoutesFragment() {
        Host host = host();
        // The framework tags the routed page with Host.getDefaultTag(Page.class), so the test
        // looks it up by that tag.
        Page root = (Page) host.getSupportFragmentManager().findFragmentByTag(Host.getDefaultTag(Page.class));
        assertEquals("6222", root.getArguments().getString("account"));
        assertTrue(root.isVisible());
    }

    @Test
    public void fragmentStackStartsPopsAndReturnsResults() {
        Host host = host();
        Page root = (Page) host.getSupportFragmentManager().findFragmentByTag(Host.getDefaultTag(Page.class));

        Page picker = new Page();
        // Request code 7 with tag "picker"; after idling, the picker is visible and root is
        // hidden, not removed.
        root.startFragmentForResult(picker, 7, "picker");
        TestSupport.idle();
        assertTrue(picker.isVisible());
        assertTrue(root.isHidden());
        Bundle picked = new Bundle();
        picked.putString("picked", "6222 **** 1234");
        // Result code 3 and the bundle reach root's onFragmentResult only when the picker pops;
        // after that root is shown again.
        picker.setFragmentResult(3, picked);
        picker.pop();
        TestSupport.idle();
        assertEquals(3, root.resultCode);
        assertEquals("6222 **** 1234", root.result);
        assertFalse(root.isHidden());

        // Builds the stack root, second, third; popTo with root's tag then removes both pages
        // above root in one call.
        root.startFragment(new Page(), "second");
        TestSupport.idle();
        Page third = new Page();
        ((Page) host.getSupportFragmentManager().findFragmentByTag("second")).startFragment(third, "third");
        TestSupport.idle();
        third.popTo(Host.getDefaultTag(Page.class));
        TestSupport.idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("third"));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("second"));
        assertFalse(root.isHidden());

        // With only root left, back finishes the host activity instead of popping a page.
        host.onBackPressed();
        TestSupport.idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void titleBarPageShowsItsTitle() {
        // The title is checked twice: through the getter, and as text that really appears
        // somewhere in the window's view tree.
        TitledPage page = Robolectric.buildActivity(TitledPage.class).setup().get();
        page.setPageTitle("账户明细");
        assertEquals("账户明细", page.getPageTitle());
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("账户明细"));
    }

    /**
     * Walks the tree depth first and collects the text of every TextView, including empty and
     * hidden ones.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void appLockTimesOutWhenIdle() {
        // Timeout is 60000 ms. After active(), 59 s of looper time gives no callback; 2 s more
        // gives 61 s, past the limit, and exactly one callback with true.
        AppLockUtils lock = AppLockUtils.instance();
        lock.init(RuntimeEnvironment.getApplication());
        List<Boolean> timeouts = new ArrayList<>();
        lock.registerAppLockCallback(timeouts::add);
        lock.setTimeoutTime(60_000);
        lock.enable(true);
        Robolectric.buildActivity(TitledPage.class).setup();
        lock.active();
        shadowOf(Looper.getMainLooper()).idleFor(59, TimeUnit.SECONDS);
        assertTrue(timeouts.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(1, timeouts.size());
        assertTrue(timeouts.get(0));
        // Removes the callback registered above, so later work on the lock no longer adds to this
        // test's list.
        lock.clearAppLockCallback();
    }

    @Test
    public void dataBinderMappersAnswerTheirLookups() {
        // The mapper reports 3 dependencies, maps BR id 0 to "_all", gives 0 for an unknown layout
        // key and null for layout id 1, which it has no binder for.
        com.welmenix.igtb.DataBinderMapperImpl mapper = new com.welmenix.igtb.DataBinderMapperImpl();
        assertEquals(3, mapper.collectDependencies().size());
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"));
        assertNull(mapper.getDataBinder(null, new View[0], 1));
        assertEquals("_all", new com.welmenix.igtb.ifapp.login.DataBinderMapperImpl().convertBrIdToString(0));
    }

    @Test
    public void baseAppDaoReadsBackWhatItWrote() {
        // Creates the table only if it is missing, inserts with bound arguments and reads the row
        // back; try-with-resources closes the cursor, and moveToFirst is true only if the row
        // matched.
        BaseAppDao dao = new BaseAppDao();
        dao.execSQL("CREATE TABLE IF NOT EXISTS login_record (name TEXT, times INTEGER)");
        dao.execSQL("INSERT INTO login_record VALUES (?, ?)", new Object[]{"13800000000", 2});
        try (Cursor cursor = dao.query("SELECT times FROM login_record WHERE name = ?", new String[]{"13800000000"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals(2, cursor.getInt(0));
        }
    }
}
