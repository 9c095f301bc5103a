package com.welmenix.igtb.ifapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.welmenix.app.http.bocop.response.bean.BOCOPImageCode;
import com.welmenix.igtb.TestSupport;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.ifapp.login.activity.IgtbLoginIfAppActivity;
import com.welmenix.igtb.ifapp.login.ui.IgtbIfAppSmsLoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cfca.mobile.sip.SipBox;
import cfca.mobile.sip.SipBoxTest;
import standin.BankStandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BankStandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.rebindRouter();
        TestSupport.pause();
        server = BankStandInServer.shared();
    }

    @Test
    public void smsLoginLogsInAndAsksANewUserForAPassword() throws Exception {
        Intent intent = new Intent().putExtra("target_Path", "/component_login/igtb_login_sms_frament");
        IgtbLoginIfAppActivity activity = Robolectric.buildActivity(IgtbLoginIfAppActivity.class, intent).setup().get();
        IgtbIfAppSmsLoginFragment fragment = (IgtbIfAppSmsLoginFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Field imageCode = IgtbIfAppSmsLoginFragment.class.getDeclaredField("imageCode");
        imageCode.setAccessible(true);
        for (int i = 0; i < 200 && imageCode.get(fragment) == null; i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        String mobile = "13800000041";
        ((EditText) activity.findViewById(R.id.igtb_login_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.igtb_login_pic)).setText(server.imageCodes.get(((BOCOPImageCode) imageCode.get(fragment)).getImageKey()));
        assertTrue(activity.findViewById(R.id.igtb_sms_send).isEnabled());
        activity.findViewById(R.id.igtb_sms_send).performClick();
        for (int i = 0; i < 200 && server.smsCodes.get(mobile) == null; i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }

        SipBox sms = activity.findViewById(R.id.igtb_login_sms_no);
        // The screen's own focus listener replaces the box's, so the first touch only focuses it.
        SipBoxTest.open(sms);
        SipBoxTest.tap(SipBoxTest.open(sms), server.smsCodes.get(mobile));
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022", sms.getText().toString());
        TestSupport.pause();
        activity.findViewById(R.id.igtb_btn_login_btn).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            TestSupport.idle();
            next = TestSupport.nextStarted();
        }
        assertTrue(BaseApplication.getInstance().getUserInfo().getAccess_token().length() > 0);
        assertEquals(IgtbLoginIfAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/component_login/igtb_login_modify_pwd", next.getStringExtra("target_Path"));
        assertEquals("login_first_to_pwd", next.getStringExtra("login_first_to_pwd"));
    }
}
