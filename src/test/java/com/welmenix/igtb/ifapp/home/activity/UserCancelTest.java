/*
 * Checks account closing on UserCancelActivity for a user logged in through NetworkTest.smsLogin.
 * The next button does nothing until the agreement is ticked; after that, an SMS verify dialog
 * opens. Typing the code the BankStandInServer sent logs the user out and shows a success dialog.
 * Waits poll in 25 ms steps, up to 200 times.
 */
package com.welmenix.igtb.ifapp.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.welmenix.app.http.NetworkTest;
import com.welmenix.igtb.TestSupport;
import com.welmenix.igtb.base.BaseApplication;
import com.welmenix.igtb.base.bean.UserInfo;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.ifapp.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import boc.igtb.ifapp.security.IgtbSmsVerifyDialog;
import standin.BankStandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserCancelTest {

    @Test
    public void closingTheAccountTakesAgreementAndTheSmsCode() throws Exception {
        TestSupport.rebindRouter();
        BankStandInServer server = BankStandInServer.shared();
        String mobile = "13800000051";
        UserInfo user = GsonUtil.objectToBean(NetworkTest.smsLogin(mobile), UserInfo.class);
        user.setUid(user.getUser_id());
        BaseApplication.getInstance().setUserInfo(user);

        Intent intent = new Intent().putExtra("target_Path", "/component_home/component_home_user_cancel_fragment");
        UserCancelActivity activity = Robolectric.buildActivity(UserCancelActivity.class, intent).setup().get();
        activity.findViewById(R.id.igtb_verb_next).performClick();
        // Without the agreement ticked, next opens no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.user_select).performClick();
        activity.findViewById(R.id.igtb_verb_next).performClick();
        IgtbSmsVerifyDialog sms = (IgtbSmsVerifyDialog) ShadowDialog.getLatestDialog();

        for (int i = 0; i < 200 && server.smsCodes.get(mobile) == null; i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        // Feeds the server's code one digit at a time through the dialog's number method, as
        // single key presses.
        for (char digit : server.smsCodes.get(mobile).toCharArray()) {
            sms.number(String.valueOf(digit));
        }
        // Logout happens after a server round trip, so the loop waits until the application no
        // longer reports a login.
        for (int i = 0; i < 200 && BaseApplication.getInstance().isLogin(); i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        assertFalse(BaseApplication.getInstance().isLogin());
        assertEquals("注销成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.welmenix.igtb.base.R.id.igtb_title)).getText().toString());
    }
}
