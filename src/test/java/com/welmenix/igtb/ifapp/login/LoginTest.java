/*
 * Exercises the login screens against the shared BankStandInServer: SMS and password login,
 * setting, changing and resetting passwords, the country-code picker, WeChat and bank-app logins,
 * and the SMS check on a new device. IgtbLoginIfAppActivity shows the screen named by target_Path,
 * so each step builds a fresh activity from the intent the last step started, got from
 * TestSupport.tapAndWait or awaitStarted. Image and SMS codes come from the server's imageCodes
 * and smsCodes maps, not the UI, and secure fields are typed through SipBoxTest. Several tests
 * rely on the server remembering earlier logins of the same mobile.
 */
package com.welmenix.igtb.ifapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenix.app.http.NetworkTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.bocsoft.mobile.externalcall.Constants;
import com.welmenix.bocsoft.mobile.externalcall.EncryptUtils;
import com.welmenix.igtb.TestSupport;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.ifapp.home.activity.CertifyActivity;
import com.welmenix.igtb.ifapp.home.activity.IgtbLoginModifyActivity;
import com.welmenix.igtb.ifapp.login.activity.IgtbLoginIfAppActivity;
import com.welmenix.igtb.ifapp.wxapi.WXEntryActivity;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cfca.mobile.sip.SipBox;
import cfca.mobile.sip.SipBoxTest;
import standin.BankStandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Set anew in each setUp; gives the tests the image and SMS codes the server issued.
     */
    private BankStandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.rebindRouter();
        TestSupport.freshEventBus();
        TestSupport.pause();
        server = BankStandInServer.shared();
    }

    /**
     * Builds a login screen for targetPath. passwordLogin passes pwd_login as loginType to get the
     * password field; the other callers pass null.
     */
    private static IgtbLoginIfAppActivity loginScreen(String targetPath, String loginType) {
        Intent intent = new Intent().putExtra("target_Path", targetPath).putExtra("login_type", loginType);
        return Robolectric.buildActivity(IgtbLoginIfAppActivity.class, intent).setup().get();
    }

    /** Touches the box twice: the screens' own focus listeners replace the box's, so the first touch only focuses it. */
    private static void type(SipBox box, String text) throws Exception {
        SipBoxTest.open(box);
        SipBoxTest.tap(SipBoxTest.open(box), text);
    }

    /** Has an SMS code sent on a login screen with an image code (SMS login, forgotten password). */
    private String sendSmsCode(IgtbLoginIfAppActivity activity, String mobile) throws Exception {
        ((EditText) activity.findViewById(R.id.igtb_login_mobile)).setText(mobile);
        // Uses the SMS-login ids for the image-code field and the send button.
        return sendSmsCode(activity, mobile, R.id.igtb_login_pic, R.id.igtb_sms_send);
    }

    /**
     * Reads the image code from the fragment's private imageCode field once it is loaded. It looks
     * up the answer the server stored under that code's key, types it into picId, taps sendId and
     * waits for the server to record an SMS code for mobile. Returns that code, or null if none
     * came within 200 polls.
     */
    private String sendSmsCode(IgtbLoginIfAppActivity activity, String mobile, int picId, int sendId) throws Exception {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Field imageCode = fragment.getClass().getDeclaredField("imageCode");
        imageCode.setAccessible(true);
        // The fragment fetches its image code asynchronously, so the field stays null until that
        // request returns.
        for (int i = 0; i < 200 && imageCode.get(fragment) == null; i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        ((EditText) activity.findViewById(picId)).setText(server.imageCodes.get(((BOCOPImageCode) imageCode.get(fragment)).getImageKey()));
        // The send button must already be enabled once the image code is typed, before it is
        // clicked.
        assertTrue(activity.findViewById(sendId).isEnabled());
        TestSupport.pause();
        activity.findViewById(sendId).performClick();
        for (int i = 0; i < 200 && server.smsCodes.get(mobile) == null; i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        return server.smsCodes.get(mobile);
    }

    /** Logs mobile in by SMS code on the login screen; returns what opens next. */
    private Intent smsLogin(String mobile) throws Exception {
        IgtbLoginIfAppActivity activity = loginScreen("/component_login/igtb_login_sms_frament", null);
        SipBox sms = activity.findViewById(R.id.igtb_login_sms_no);
        type(sms, sendSmsCode(activity, mobile));
        // The box shows one bullet per digit typed, so six bullets mean the whole six-digit code
        // was entered and masked.
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022", sms.getText().toString());
        return TestSupport.tapAndWait(activity.findViewById(R.id.igtb_btn_login_btn));
    }

    /** Logs mobile in with a password on the login screen; returns what opens next. */
    private static Intent passwordLogin(String mobile, String password) throws Exception {
        IgtbLoginIfAppActivity login = loginScreen("/component_login/igtb_login_sms_frament", "pwd_login");
        ((EditText) login.findViewById(R.id.igtb_login_mobile)).setText(mobile);
        type(login.findViewById(R.id.igtb_login_pwd), password);
        return TestSupport.tapAndWait(login.findViewById(R.id.igtb_btn_login_btn));
    }

    /** Sets the first password on the screen a new user's login opens; returns what opens next. */
    private static Intent setFirstPassword(Intent passwordScreen, String password) throws Exception {
        // Both the new and the repeated password are typed before the button is pressed.
        IgtbLoginIfAppActivity activity = Robolectric.buildActivity(IgtbLoginIfAppActivity.class, passwordScreen).setup().get();
        type(activity.findViewById(R.id.igtb_et_psd_new), password);
        type(activity.findViewById(R.id.igtb_et_psd_new_once), password);
        return TestSupport.tapAndWait(activity.findViewById(R.id.igtb_btn_modift_pwd));
    }

    @Test
    public void smsLoginOfANewUserAsksForAPasswordThenCardBinding() throws Exception {
        Intent next = smsLogin("13800000041");
        // The SMS login must have stored a non-empty access token.
        assertTrue(BaseApplication.getInstance().getUserInfo().getAccess_token().length() > 0);
        assertEquals(IgtbLoginIfAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/component_login/igtb_login_modify_pwd", next.getStringExtra("target_Path"));
        // A first login is marked by the login_first_to_pwd extra, which carries its own name as
        // its value.
        assertEquals("login_first_to_pwd", next.getStringExtra("login_first_to_pwd"));

        next = setFirstPassword(next, "abcd1234");
        assertEquals("设置登录密码", TestSupport.toast());
        // After the password is set, a new user is sent on to bind a card.
        assertEquals(CertifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/component_home/ccomponent_certify_bind_card", next.getStringExtra("target_Path"));
    }

    @Test
    public void passwordLoginAndPasswordChange() throws Exception {
        String mobile = "13800000042";
        // Creates the user and its first password through the same steps as the new-user test.
        setFirstPassword(smsLogin(mobile), "abcd1234");
        String firstToken = BaseApplication.getInstance().getUserInfo().getAccess_token();

        // A wrong password leaves the stored user untouched, so the token is still the first one.
        passwordLogin(mobile, "abcd9999");
        assertEquals(firstToken, BaseApplication.getInstance().getUserInfo().getAccess_token());
        // The right password replaces the stored user with a new token; with no card bound yet,
        // login leads on to card binding.
        Intent next = passwordLogin(mobile, "abcd1234");
        assertNotEquals(firstToken, BaseApplication.getInstance().getUserInfo().getAccess_token());
        assertEquals(CertifyActivity.class.getName(), next.getComponent().getClassName());

        Intent change = new Intent().putExtra("target_Path", "/component_home/modify_login_fragment");
        // The change screen takes the current password, then the new one twice.
        IgtbLoginModifyActivity modify = Robolectric.buildActivity(IgtbLoginModifyActivity.class, change).setup().get();
        type(modify.findViewById(com.welmenix.igtb.ifapp.home.R.id.igtb_login_modify_old_pwd), "abcd1234");
        type(modify.findViewById(com.welmenix.igtb.ifapp.home.R.id.login_modify_new_pwd), "wxyz5678");
        type(modify.findViewById(com.welmenix.igtb.ifapp.home.R.id.login_modify_new_confirm_pwd), "wxyz5678");
        TestSupport.tapAndWait(modify.findViewById(com.welmenix.igtb.ifapp.home.R.id.btn_login_modift_pwd));
        assertEquals("登录密码修改成功", TestSupport.toast());
    }

    @Test
    public void forgottenPasswordIsResetAfterTheSmsCheck() throws Exception {
        String mobile = "13800000043";
        // Registers the mobile at the server first, so there is an account to reset.
        NetworkTest.smsLogin(mobile);
        IgtbLoginIfAppActivity forget = loginScreen("/component_login/igtb_login_forget_pwd", "pwd_login");
        ((EditText) forget.findViewById(R.id.igtb_login_mobile)).setText("138000000ab");
        ((EditText) forget.findViewById(R.id.igtb_login_pic)).setText("0000");
        assertTrue(forget.findViewById(R.id.igtb_sms_send).isEnabled());
        forget.findViewById(R.id.igtb_sms_send).performClick();
        assertEquals("手机号格式不正确", TestSupport.toast());
        assertTrue(forget.findViewById(R.id.igtb_sms_send).isEnabled());
        // Then the real image code is used and the SMS code it yields is typed.
        type(forget.findViewById(R.id.igtb_login_sms_no), sendSmsCode(forget, mobile));
        Intent reset = TestSupport.tapAndWait(forget.findViewById(R.id.igtb_btn_next_step));
        assertEquals("/component_login/igtb_login_modify_pwd", reset.getStringExtra("target_Path"));

        // Reuses setFirstPassword, since the reset screen is the same password-setting path.
        Intent next = setFirstPassword(reset, "reset1234");
        // After a reset, the flow returns to the login screen instead of certify.
        assertEquals("/component_login/igtb_login_sms_frament", next.getStringExtra("target_Path"));
        // The user info's string form before and after the new password login must differ, which
        // shows that login replaced it.
        String before = String.valueOf(BaseApplication.getInstance().getUserInfo());
        assertEquals(CertifyActivity.class.getName(), passwordLogin(mobile, "reset1234").getComponent().getClassName());
        assertNotEquals(before, String.valueOf(BaseApplication.getInstance().getUserInfo()));
    }

    @Test
    public void countryPickerSetsTheCodeAndWeChatLoginNeedsWeChat() throws Exception {
        IgtbLoginIfAppActivity login = loginScreen("/component_login/igtb_login_sms_frament", null);
        // Tapping the country code opens the picker; choosing Hong Kong returns china_hk under
        // bocop_select_code.
        Intent picker = TestSupport.tapAndWait(login.findViewById(R.id.igtb_login_county_code));
        assertEquals("/component_login/igtb_login_select_code", picker.getStringExtra("target_Path"));
        IgtbLoginIfAppActivity select = Robolectric.buildActivity(IgtbLoginIfAppActivity.class, picker).setup().get();
        Intent back = TestSupport.tapAndWait(select.findViewById(R.id.igtb_select_hkg));
        assertEquals("china_hk", back.getStringExtra("bocop_select_code"));
        // A login screen built from the picker's result intent shows the matching +852 prefix.
        login = Robolectric.buildActivity(IgtbLoginIfAppActivity.class, back).setup().get();
        assertEquals("+852", ((TextView) login.findViewById(R.id.igtb_login_county_code)).getText().toString());

        // WeChat is not installed on the Robolectric device, so the WeChat button only toasts.
        TestSupport.tapAndWait(login.findViewById(R.id.igtb_login_weixin));
        assertEquals("您还未安装微信客户端", TestSupport.toast());
    }

    /** Plays WeChat: answers the app's auth request with code in the form the WeChat SDK gives WeChat to send; returns what opens next. */
    private static Intent weChatAnswers(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        // Addresses the answer to this app's package, as WeChat would.
        answer.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        answer.bundle = new Bundle();
        // Writes the auth response, with its code, into the bundle the SDK sends.
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Sending starts an activity in the app. That intent is then used to build
        // WXEntryActivity, which handles the response; awaitStarted returns the screen login leads
        // to.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), answer);
        Robolectric.buildActivity(WXEntryActivity.class, TestSupport.nextStarted()).setup();
        return TestSupport.awaitStarted();
    }

    @Test
    public void weChatLoginOfANewUserBindsAPhoneAndABoundUserLogsStraightIn() throws Exception {
        String mobile = "13800000045";
        // A login screen is built first so that one exists to act on the WeChat answer.
        loginScreen("/component_login/igtb_login_sms_frament", null);
        // An unknown WeChat code leads to binding a phone instead of logging in.
        Intent bind = weChatAnswers("wx-user-45");
        assertEquals("/component_login/igtb_bind_phone_frament", bind.getStringExtra("target_Path"));
        IgtbLoginIfAppActivity binding = Robolectric.buildActivity(IgtbLoginIfAppActivity.class, bind).setup().get();
        // The WeChat code goes with the phone's country code to the picker and back.
        IgtbLoginIfAppActivity picker = Robolectric.buildActivity(IgtbLoginIfAppActivity.class, TestSupport.tapAndWait(binding.findViewById(R.id.igtb_login_county_code))).setup().get();
        // Choosing China in the picker returns to the binding screen.
        binding = Robolectric.buildActivity(IgtbLoginIfAppActivity.class, TestSupport.tapAndWait(picker.findViewById(R.id.igtb_select_chn))).setup().get();
        ((EditText) binding.findViewById(R.id.igtb_login_mobile)).setText(mobile);
        ((EditText) binding.findViewById(R.id.igtb_authre_sms_no)).setText(sendSmsCode(binding, mobile, R.id.igtb_authre_pic, R.id.igtb_authre_send));
        // Binding logs the user in; with no password set yet, the password screen follows.
        Intent next = TestSupport.tapAndWait(binding.findViewById(R.id.igtb_bind_immediately_btn));
        assertEquals("/component_login/igtb_login_modify_pwd", next.getStringExtra("target_Path"));
        String token = BaseApplication.getInstance().getUserInfo().getAccess_token();
        assertTrue(token.length() > 0);

        TestSupport.freshEventBus(); // the first login screen has finished
        loginScreen("/component_login/igtb_login_sms_frament", null);
        // The same WeChat code now skips binding and logs straight in, with a new token and the
        // bound mobile. The password screen still follows, because no password was set.
        assertEquals("/component_login/igtb_login_modify_pwd", weChatAnswers("wx-user-45").getStringExtra("target_Path"));
        assertNotEquals(token, BaseApplication.getInstance().getUserInfo().getAccess_token());
        assertEquals(mobile, BaseApplication.getInstance().getUserInfo().getMobilePhone());
    }

    @Test
    public void bankAppLoginNeedsTheBankAppAndLogsInWithItsSignedAnswer() throws Exception {
        IgtbLoginIfAppActivity login = loginScreen("/component_login/igtb_login_sms_frament", null);
        // The bank app is not installed, so its button only toasts.
        login.findViewById(R.id.igtb_login_pbank).performClick();
        assertEquals("应用未安装", TestSupport.toast());

        // The bank app's part: its answer at the return URI, signed as the call kit checks it.
        String mobile = "13800000046";
        // The ticket JSON carries the mobile, the UID, the CID and a ticket the server issued for
        // that mobile.
        String ticket = new JSONObject().put("loginName", mobile).put("UID", "B46").put("CID", "C46").put("ticketInfo", server.bankTicket(mobile)).toString();
        // The answer is encrypted and signed with the app's id and key, then appended to the
        // return URI as the bank app would deliver it.
        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.BOC_APP_CODE.RETURN_URI + "?" + EncryptUtils.getEncryptParams(login,
                AppConstants.BOC_APP_CODE.APP_ID, AppConstants.BOC_APP_CODE.APP_KEY, ticket, AppConstants.BOC_APP_CODE.RETURN_URI, Constants.FUNCCODE_AUTHLOGIN)));
        // The return URI must resolve to the login activity through the manifest, or the bank app
        // could not reach it.
        assertEquals(IgtbLoginIfAppActivity.class.getName(), login.getPackageManager().resolveActivity(answer, 0).activityInfo.name);
        // Building the login screen from the answer logs the mobile in; as a new user, it is sent
        // to set a password.
        Robolectric.buildActivity(IgtbLoginIfAppActivity.class, answer).setup();
        assertEquals("/component_login/igtb_login_modify_pwd", TestSupport.awaitStarted().getStringExtra("target_Path"));
        assertEquals(mobile, BaseApplication.getInstance().getUserInfo().getMobilePhone());

        // The same ticket signed with a wrong key is rejected with an invalid-parameters toast.
        answer.setData(Uri.parse(AppConstants.BOC_APP_CODE.RETURN_URI + "?" + EncryptUtils.getEncryptParams(login,
                AppConstants.BOC_APP_CODE.APP_ID, "forged", ticket, AppConstants.BOC_APP_CODE.RETURN_URI, Constants.FUNCCODE_AUTHLOGIN)));
        Robolectric.buildActivity(IgtbLoginIfAppActivity.class, answer).setup();
        assertEquals("参数无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginFromAnotherDeviceAsksForAnSmsCheck() throws Exception {
        String mobile = "13800000044";
        // ANDROID_ID is set before each login, so the server sees the second login come from
        // another device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        smsLogin(mobile);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        Intent authe = smsLogin(mobile);
        // A login from a new device goes to the SMS-check screen, with deviceRelationId expected
        // to be S.
        assertEquals("/component_login/igtb_login_authe_frament", authe.getStringExtra("target_Path"));
        assertEquals("S", authe.getStringExtra("deviceRelationId"));

        IgtbLoginIfAppActivity check = Robolectric.buildActivity(IgtbLoginIfAppActivity.class, authe).setup().get();
        // The check screen uses its own image-code and send fields for the SMS code.
        String code = sendSmsCode(check, mobile, R.id.igtb_authre_pic, R.id.igtb_authre_send);
        ((EditText) check.findViewById(R.id.igtb_authre_sms_no)).setText(code);
        // Passing the check completes the login with a token; the password screen follows, since
        // this user has none.
        Intent next = TestSupport.tapAndWait(check.findViewById(R.id.igtb_authe_btn));
        assertEquals("/component_login/igtb_login_modify_pwd", next.getStringExtra("target_Path"));
        assertTrue(BaseApplication.getInstance().getUserInfo().getAccess_token().length() > 0);
    }
}
