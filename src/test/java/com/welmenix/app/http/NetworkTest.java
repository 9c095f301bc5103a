/*
 * Exercises BOCOPNetWorkModel and IGTBNetWorkModel against BankStandInServer, whose recorded image
 * codes, SMS codes and last cookie header the tests read directly. Replies arrive asynchronously,
 * so each is caught in an AtomicReference and collected by await. The static helpers run the SMS
 * login in order: image code, SMS send, server random, then login. Other test classes such as
 * SipBoxTest reuse them. The tests also check that refusals and session expiry open dialogs, and
 * when CommonLoadUrlDialog enables its button.
 */
package com.welmenix.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvatix.mobile.sipcryptor.SipCryptor;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;
import com.welmenix.app.http.bocop.BOCOPNetWorkModel;
import com.welmenix.app.http.bocop.BOCOPResponseObserver;
import com.welmenix.app.http.igtb.IGTBNetWorkModel;
import com.welmenix.app.http.igtb.IGTBResponseObserver;
import com.welmenix.app.http.igtb.response.bean.LoginEntInfo;
import com.welmenix.igtb.base.R;
import com.welmenix.igtb.base.activity.BaseActivity;
import com.welmenix.igtb.base.eventbus.BocEventBus;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.config.buildvalue.AppUrl;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.config.runtimevalue.AppRuntimeValue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import standin.BankStandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Shared server; smsCodeAndRandom fetches it again so the helper works when another class
     * calls it before this class's setup has run.
     */
    private static BankStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BankStandInServer.shared();
    }

    /** Waits for a call made on the io scheduler and delivered on the main thread. */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart, about five seconds, idling the main looper each
        // round so queued deliveries run; returns null if nothing arrived.
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    static Map bocop(String path, Map params) throws InterruptedException {
        AtomicReference<Map> reply = new AtomicReference<>();
        BOCOPNetWorkModel.getInstance().post(path, params).subscribe(new BOCOPResponseObserver() {
            @Override
            public void onNext(Object o) {
                reply.set((Map) o);
            }
        });
        return await(reply);
    }

    /** Has the stand-in server send mobile an SMS code, as the login screen asks, and returns a server random. */
    public static String smsCodeAndRandom(String mobile) throws Exception {
        server = BankStandInServer.shared();
        // The image key from this reply indexes the server's record of the answer, so the captcha
        // is passed without reading the image.
        Map image = bocop("bocop/unlogin/app/get_imagecode_by_security", new HashMap());
        Map<String, Object> send = new HashMap<>();
        send.put("imageKey", image.get("imageKey"));
        send.put("imageCode", server.imageCodes.get(image.get("imageKey")));
        send.put("mobilePhone", mobile);
        bocop("bocop/unlogin/app/checkimagecode_sendordersms_by_security", send);
        // The SMS is sent first; the ciphertext returned last is the rs the code must be encrypted
        // under and sent along with.
        return (String) bocop("bocop/unlogin/app/get_encrypt_server_random_sec", new HashMap()).get("ciphertext");
    }

    /** The SMS login call with the code as the secure keyboard encrypted it under rs. */
    public static Map login(String mobile, String rs, String encryptedCode) throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("mobilePhone", mobile);
        login.put("rs", rs);
        login.put("phoneValidCode", encryptedCode);
        AtomicReference<Map> reply = new AtomicReference<>();
        BOCOPNetWorkModel.getInstance().login("sms_login", login).subscribe(new BOCOPResponseObserver() {
            @Override
            public void onNext(Object o) {
                reply.set((Map) o);
            }
        });
        return await(reply);
    }

    /** Logs a new user in by SMS, the code encrypted by the secure keyboard's cryptor, and returns the reply. */
    public static Map smsLogin(String mobile) throws Exception {
        String rs = smsCodeAndRandom(mobile);
        // Does the keyboard's encryption directly: the code is inserted as characters, the random
        // is set with mode 1, and the value is taken with argument 2.
        SipCryptor cryptor = SipCryptor.createInstance();
        SipCryptorJni.InsertCharacter(cryptor.handle, server.smsCodes.get(mobile));
        SipCryptorJni.SetServerRandom(cryptor.handle, rs, 1);
        return login(mobile, rs, SipCryptorJni.GetEncryptedValue(cryptor.handle, 2).getStringResult());
    }

    @Test
    public void bocopReplyComesBackAsMapAndRefusalIsShown() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Map image = bocop("bocop/unlogin/app/get_imagecode_by_security", new HashMap());
        assertTrue(((String) image.get("imageStr")).length() > 100);

        Map<String, Object> wrong = new HashMap<>();
        wrong.put("imageKey", image.get("imageKey"));
        wrong.put("imageCode", "xxxx");
        wrong.put("mobilePhone", "13800000001");
        AtomicReference<Map> reply = new AtomicReference<>();
        BOCOPNetWorkModel.getInstance().post("bocop/unlogin/app/checkimagecode_sendordersms_by_security", wrong)
                .subscribe(new BOCOPResponseObserver(activity, true, true) {
                    @Override
                    public void onNext(Object o) {
                        // super.onNext runs first so the base observer can show the refusal before
                        // the reply is recorded.
                        super.onNext(o);
                        reply.set((Map) o);
                    }
                });
        assertEquals("IMG.01", await(reply).get("msgcde"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("图形验证码错误，请重新输入", ((TextView) dialog.findViewById(R.id.igtb_message)).getText().toString());
    }

    @Test
    public void cookiesOfAReplyGoWithTheNextCall() throws Exception {
        // Cleared first, so the first call carries no session cookie and the second carries the
        // JSESSIONID set by the first reply.
        CookieManger.getInstance().clearCookies();
        bocop("bocop/unlogin/app/get_encrypt_server_random_sec", new HashMap());
        assertFalse(String.valueOf(server.lastCookieHeader).contains("JSESSIONID"));
        bocop("bocop/unlogin/app/get_encrypt_server_random_sec", new HashMap());
        assertTrue(server.lastCookieHeader.contains("JSESSIONID="));
    }

    @Test
    public void userInfoQueryIsParsedAndSessionErrorOpensDialog() throws Exception {
        Map user = smsLogin("13800000002");
        AtomicReference<ResponseBaseBean> info = new AtomicReference<>();
        IGTBNetWorkModel.getInstance().queryUserInfo("UserInfoQuery", (String) user.get("user_id"), (String) user.get("access_token"))
                .subscribe(new IGTBResponseObserver() {
                    @Override
                    public void onNext(ResponseBaseBean o) {
                        info.set(o);
                    }
                });
        // The result field holds JSON that GsonUtil maps into LoginEntInfo, matched against the
        // login reply.
        LoginEntInfo entInfo = GsonUtil.objectToBean(await(info).getResult(), LoginEntInfo.class);
        assertEquals("13800000002", entInfo.getMobilePhone());
        assertEquals(user.get("user_id"), entInfo.getUid());

        Robolectric.buildActivity(BaseActivity.class).setup();
        List<Object> events = new ArrayList<>();
        BocEventBus.getInstance().getBusObservable().subscribe(events::add);
        for (int button : new int[]{R.id.tv_dialog_btn_left_igtb, R.id.tv_dialog_btn_right_igtb}) {
            // Reset each round so both refused calls start from the same flag state and each opens
            // the timeout dialog.
            AppRuntimeValue.HAS_NOTICE_SESSION_OUT = false;
            AtomicReference<ResponseBaseBean> refused = new AtomicReference<>();
            // An unknown user with an expired token is refused, and the refusal still arrives
            // through onNext as an exception bean.
            IGTBNetWorkModel.getInstance().queryUserInfo("UserInfoQuery", "U0", "expired")
                    .subscribe(new IGTBResponseObserver() {
                        @Override
                        public void onNext(ResponseBaseBean o) {
                            super.onNext(o);
                            refused.set(o);
                        }
                    });
            assertTrue(await(refused).isException());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("登录已超时，请重新登录", ((TextView) dialog.findViewById(R.id.tv_dialog_notice_igtb)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Other bus traffic is filtered out; the two rounds together must post exactly these two
        // events, in this order.
        events.retainAll(Arrays.asList("SESSION_TIMEOUT", "igtbScreenTimeOut"));
        assertEquals(Arrays.asList("SESSION_TIMEOUT", "igtbScreenTimeOut"), events);
    }

    @Test
    public void loadUrlDialogLoadsItsPageAndEnablesButtonsAfterCleanLoad() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CommonLoadUrlDialog dialog = new CommonLoadUrlDialog(activity, AppConstants.DIALOG_TYPE.PERMISSION_DIALOG);
        WebView webView = dialog.findViewById(R.id.webView);
        // The page loads when the dialog is built, and the right button stays disabled until
        // onPageFinished.
        assertEquals(AppUrl.WEB_URL + AppConstants.APP_URL_ROUTE.PUBLIC_FOR_NATIVE, shadowOf(webView).getLastLoadedUrl());
        assertFalse(dialog.getBtnRight().isEnabled());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertTrue(dialog.getBtnRight().isEnabled());

        CommonLoadUrlDialog failed = new CommonLoadUrlDialog(activity, null);
        WebView failedView = failed.findViewById(R.id.webView);
        // An error reported before onPageFinished keeps the button disabled even after the page
        // finishes.
        shadowOf(failedView).getWebViewClient().onReceivedError(failedView, -2, "offline", shadowOf(failedView).getLastLoadedUrl());
        shadowOf(failedView).getWebViewClient().onPageFinished(failedView, shadowOf(failedView).getLastLoadedUrl());
        assertFalse(failed.getBtnRight().isEnabled());
    }
}
