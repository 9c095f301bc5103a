/*
 * Robolectric tests for the shared base layer: login state and logout, the session-timeout
 * broadcasts and their dialog, event-bus delivery to MainActivity, loading dialogs and toasts,
 * styled and privacy dialogs, the wheel picker, the number keyboard, tool bar and input widgets,
 * the timeline adapter, string masking and SM4 storage. Most tests build a BaseActivity only to
 * serve as the context for the dialogs and views they create. Bus traffic is observed by
 * subscribing a list to BocEventBus and checking its contents or last element. setUp rebinds the
 * router before each test.
 */
package com.welmenix.igtb.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welmenix.igtb.TestSupport;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.adapter.TimelineAdapter;
import com.welmenix.igtb.base.bean.CodeItem;
import com.welmenix.igtb.base.bean.TimeLineItem;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.ui.LoadingUtils;
import com.welmenix.igtb.base.util.SM4Util;
import com.welmenix.igtb.base.util.SPUtils;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.base.view.IgtbWheelDialog;
import com.welmenix.igtb.base.view.WheelView;
import com.welmenix.igtb.base.widget.BocEditText;
import com.welmenix.igtb.base.widget.IgtbKeyboard;
import com.welmenix.igtb.base.widget.IgtbPrivacyDialog;
import com.welmenix.igtb.base.widget.IgtbStyledDialog;
import com.welmenix.igtb.base.widget.TimelineView;
import com.welmenix.igtb.ifapp.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    /**
     * Set when each test instance is created, which is after Robolectric has made that test's
     * application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.rebindRouter();
    }


    /**
     * A user id and an access token are enough for isLogin to report true once the user is set.
     */
    private static UserInfo user() {
        UserInfo user = new UserInfo();
        user.setUser_id("U1");
        user.setAccess_token("T1");
        return user;
    }

    @Test
    public void logOutClearsUserAndTokenAndTellsTheBus() {
        List<Object> events = new ArrayList<>();
        // Subscribe before logOut so its event is caught; the exact-list check also means logOut
        // posts nothing else to the bus.
        BocEventBus.getInstance().getBusObservable().subscribe(events::add);
        BaseApplication.getInstance().setUserInfo(user());
        // The key is used exactly as spelled here; logOut must leave it as "".
        SPUtils.saveString(app, "bocop_access_toke", "saved");
        assertTrue(BaseApplication.getInstance().isLogin());

        BaseApplication.getInstance().logOut();
        assertFalse(BaseApplication.getInstance().isLogin());
        assertEquals("", SPUtils.getSpString(app, "bocop_access_toke", ""));
        assertEquals(Arrays.asList("igtbLogout"), events);
    }

    @Test
    public void sessionTimeoutAlarmOpensDialogWhoseButtonsAct() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseApplication.getInstance().setUserInfo(user());
        // initTimer must schedule some alarm; the check does not look at its time.
        BaseApplication.getInstance().initTimer();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        List<Object> events = new ArrayList<>();
        BocEventBus.getInstance().getBusObservable().subscribe(events::add);
        // The "front" broadcast logs the user out and shows the timeout dialog; its right button
        // closes the dialog and posts "igtbScreenTimeOut".
        app.sendBroadcast(new Intent("com.welmenix.igtb.app.logout.front"));
        TestSupport.idle();
        assertFalse(BaseApplication.getInstance().isLogin());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您已超过5分钟未操作，为了您的账户安全，请重新登录。",
                ((TextView) dialog.findViewById(R.id.tv_dialog_notice_igtb)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_btn_right_igtb).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("igtbScreenTimeOut", events.get(events.size() - 1));
        TestSupport.idle();

        // Logs in again, because the "front" broadcast logged out. After the "back" broadcast, the
        // left button posts "refreshMainAllFragment" and starts MainActivity.
        BaseApplication.getInstance().setUserInfo(user());
        app.sendBroadcast(new Intent("com.welmenix.igtb.app.logout.back"));
        TestSupport.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_left_igtb).performClick();
        TestSupport.idle();
        assertEquals("refreshMainAllFragment", events.get(events.size() - 1));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        screen.finish();
    }

    @Test
    public void busEventsReachTheScreensHooks() {
        // MainActivity.currentItem is static, so after the event the test can read it without
        // going through the activity instance.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        BocEventBus.getInstance().post("navigation_loan");
        TestSupport.idle();
        assertEquals(1, MainActivity.currentItem);
    }

    @Test
    public void loadingDialogsAndToasts() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A dialog without a close button keeps its close icon GONE; closeDialog dismisses the
        // dialog that is showing without needing a reference to it.
        Dialog plain = LoadingUtils.showWaitDialog(activity, "处理中", false, null);
        assertTrue(plain.isShowing());
        assertEquals(View.GONE, plain.findViewById(R.id.loading_close_iv).getVisibility());
        LoadingUtils.closeDialog();
        assertFalse(plain.isShowing());

        Dialog closable = LoadingUtils.showWaitDialog(activity, "处理中", true, activity);
        closable.findViewById(R.id.loading_close_iv).performClick();
        assertFalse(closable.isShowing());

        // With a delay of 3, the close icon stays GONE until the main looper has advanced 3 s, and
        // then becomes VISIBLE.
        Dialog delayed = LoadingUtils.showWaitDialogWithCloseDelay(activity, "上传中", 3);
        View close = delayed.findViewById(R.id.loading_close_iv);
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(delayed.isShowing());

        ToastUtil.show(activity, "已保存");
        // The toast uses its own view, so its text is read from tv_toast_text rather than from the
        // standard toast message.
        assertEquals("已保存", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText());
    }

    @Test
    public void styledAndPrivacyDialogs() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // A flag array so the lambdas can write results: 0 for the styled dialog's OK, 1 for
        // privacy positive, 2 for privacy negative.
        boolean[] clicked = new boolean[3];
        new IgtbStyledDialog.Builder(activity).setTitle("提示").setMessage("确认转账？")
                .setPositiveButton("确定", () -> clicked[0] = true).show();
        Dialog styled = ShadowDialog.getLatestDialog();
        // No negative button was set, so the cancel button is hidden.
        assertEquals(View.GONE, styled.findViewById(R.id.igtb_btn_cancel).getVisibility());
        styled.findViewById(R.id.igtb_btn_ok).performClick();
        assertTrue(clicked[0]);
        assertFalse(styled.isShowing());

        IgtbPrivacyDialog privacy = new IgtbPrivacyDialog.Builder(activity)
                .setPositiveListener(() -> clicked[1] = true)
                .setNegativeListener(() -> clicked[2] = true).show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) shown.findViewById(R.id.igtb_content)).getText().toString().contains("《隐私政策》"));
        // Negative runs its listener but keeps the privacy dialog open; only positive closes it.
        shown.findViewById(R.id.igtb_negative).performClick();
        assertTrue(clicked[2]);
        assertTrue(privacy.isShowing());
        shown.findViewById(R.id.igtb_positive).performClick();
        assertTrue(clicked[1]);
        assertFalse(privacy.isShowing());
    }

    /**
     * Runs with native graphics; the drag below needs a real, positive item height from the wheel.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wheelDialogReturnsTheCertificateTypeScrolledTo() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<CodeItem> picked = new ArrayList<>();
        IgtbWheelDialog dialog = new IgtbWheelDialog(activity, picked::add);
        dialog.show();
        // Done without scrolling picks the first certificate type, code "01".
        dialog.findViewById(R.id.wheel_done).performClick();
        assertEquals("01", picked.get(0).getCode());

        dialog.show();
        WheelView wheel = dialog.findViewById(R.id.wheel_view);
        float step = wheel.getItemHeight();
        assertTrue(step > 0);
        long t = SystemClock.uptimeMillis();
        // Drags upward by two items: pointer down at y 500, then ten moves 100 ms apart, each
        // step*2/10 higher. With step 40 that is 492, 484 and so on down to 420. The release comes
        // a second after the last move at the same spot, so the drag adds little fling and the
        // wheel lands on "03".
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 10, 500 - step * 2 * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 500 - step * 2, 0));
        // Lets the wheel finish settling on an item before Done reads the selection.
        TestSupport.idle();
        dialog.findViewById(R.id.wheel_done).performClick();
        assertEquals("03", picked.get(1).getCode());
    }

    @Test
    public void keyboardToolbarAndClearableText() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        IgtbKeyboard keyboard = new IgtbKeyboard(activity, null);
        StringBuilder typed = new StringBuilder();
        keyboard.setKeyboardListener(new IgtbKeyboard.IgtbKeyboardListener() {
            public void number(String num) { typed.append(num); }
            public void delete() { typed.append('<'); }
            public void certain() { typed.append('!'); }
        });
        // Row 0's second key types "2" and row 3's second key types "0"; delete and confirm add
        // '<' and '!', giving "20<!".
        android.view.ViewGroup rows = keyboard.findViewById(R.id.number_layout);
        ((android.view.ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
        ((android.view.ViewGroup) rows.getChildAt(3)).getChildAt(1).performClick();
        keyboard.findViewById(R.id.delete).performClick();
        keyboard.findViewById(R.id.certain).performClick();
        assertEquals("20<!", typed.toString());

        com.welmenix.igtb.base.view.BocToolBar toolBar = new com.welmenix.igtb.base.view.BocToolBar(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.middle_tv_text, "账户").build());
        assertEquals("账户", ((TextView) toolBar.findViewById(R.id.tool_bar_middle_tv)).getText().toString());
        List<Integer> actions = new ArrayList<>();
        toolBar.setAction(v -> actions.add(v.getId()));
        toolBar.findViewById(R.id.tool_bar_left_tv).performClick();
        assertEquals(Arrays.asList(R.id.tool_bar_left_tv), actions);

        // Index 2 is the right-hand compound drawable, the clear icon, which appears only while
        // there is text.
        BocEditText edit = new BocEditText(activity);
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("6222");
        assertNotNull(edit.getCompoundDrawables()[2]);
        edit.setText("");
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void detailRowAndClickableSpannedText() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // fullLine "true" makes the divider view_line visible.
        com.welmenix.igtb.base.widget.BocDetailRow row = new com.welmenix.igtb.base.widget.BocDetailRow(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.textName, "收款账号").addAttribute(R.attr.textValue, "6222 **** 1234")
                        .addAttribute(R.attr.fullLine, "true").build());
        assertEquals("收款账号", row.getName().getText().toString());
        assertEquals("6222 **** 1234", row.getValue().getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_line).getVisibility());

        com.welmenix.igtb.base.widget.BocSpannableString text = new com.welmenix.igtb.base.widget.BocSpannableString(activity);
        List<String> clicked = new ArrayList<>();
        // setContent joins the two parts and puts one BocClickableSpan on the link, starting at 5,
        // the length of "阅读并同意"; clicking it passes the link text to the callback.
        text.setContent("阅读并同意", "《服务协议》", clicked::add);
        assertEquals("阅读并同意《服务协议》", text.getText().toString());
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        com.welmenix.igtb.base.widget.BocClickableSpan[] spans = spanned.getSpans(0, spanned.length(), com.welmenix.igtb.base.widget.BocClickableSpan.class);
        assertEquals(5, spanned.getSpanStart(spans[0]));
        spans[0].onClick(text);
        assertEquals(Arrays.asList("《服务协议》"), clicked);
    }

    @Test
    public void timelineRowsTakeTheirLineTypes() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Three rows: the expected line types are BEGIN, NORMAL and END, in row order.
        List<TimeLineItem> items = Arrays.asList(new TimeLineItem(R.string.dialog_tip, R.string.confirm, true),
                new TimeLineItem(R.string.dialog_tip, R.string.confirm, false),
                new TimeLineItem(R.string.dialog_tip, R.string.confirm, false));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        list.setAdapter(new TimelineAdapter(activity, items));
        // An exact 480 by 2000 measure and layout makes the RecyclerView create and bind its rows;
        // without a layout pass it has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<TimelineView.LineType> types = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            types.add(((TimelineView) list.getChildAt(i).findViewById(R.id.timeline)).getLineType());
        }
        assertEquals(Arrays.asList(TimelineView.LineType.BEGIN, TimelineView.LineType.NORMAL, TimelineView.LineType.END), types);
    }

    @Test
    public void stringMaskingChecksAndSm4Store() throws Exception {
        // A phone number keeps its first 3 and last 4 digits; a number the formatter rejects gives
        // "". An email keeps the first 3 characters of its local part.
        assertEquals("138****5678", StringUtils.getFormatedPhoneName("13812345678"));
        assertEquals("", StringUtils.getFormatedPhoneName("12812345678"));
        assertEquals("abc****@bank.com", StringUtils.getFormatedEmailName("abcdef@bank.com"));
        // The text "NULL" counts as empty.
        assertTrue(StringUtils.isEmptyOrNull("NULL"));
        assertTrue(StringUtils.isNullOrEmpty(new ArrayList<>()));

        // The saved form must not show the plaintext, and SM4Get with the same context must return
        // the original JSON.
        String saved = SM4Util.SM4Save(app, "{\"user_id\":\"U1\"}");
        assertFalse(saved.contains("U1"));
        assertEquals("{\"user_id\":\"U1\"}", SM4Util.SM4Get(app, saved));
    }
}
