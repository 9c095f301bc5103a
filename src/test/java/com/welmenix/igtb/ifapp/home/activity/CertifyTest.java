/*
 * Walks the card-binding flow of CertifyActivity against the shared BankStandInServer. The user is
 * logged in with an SMS login, the card scan is cancelled so the number is typed by hand, the
 * holder's details are entered, and then the SMS code and a password go into secure input dialogs.
 * Screens are not carried forward automatically, so each next CertifyActivity is built from the
 * intent the previous one started. Every wait polls the server, a dialog or the activity in 25 ms
 * steps, up to 200 times (about five seconds), idling the main looper between checks.
 */
package com.welmenix.igtb.ifapp.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.intsig.ccrengine.ISCardScanActivity;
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

import cfca.mobile.sip.SipBox;
import cfca.mobile.sip.SipBoxTest;
import standin.BankStandInServer;

@RunWith(RobolectricTestRunner.class)
public class CertifyTest {

    /** Waits for a dialog other than the given one, then types the code into its secure field. */
    private static Dialog typeIntoNextDialog(Dialog previous, String code) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Keeps polling while the latest dialog is still the previous one or has no secure input
        // view. With previous as null, the first dialog that has the field is accepted.
        for (int i = 0; i < 200 && (dialog == previous || dialog.findViewById(com.bocsoft.app.security.R.id.igtb_msg_inputview) == null); i++) {
            Thread.sleep(25);
            TestSupport.idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        // The SipBox is the first child of the input container; it is opened, then the code is
        // tapped into it.
        SipBox box = (SipBox) ((ViewGroup) dialog.findViewById(com.bocsoft.app.security.R.id.igtb_msg_inputview)).getChildAt(0);
        SipBoxTest.tap(SipBoxTest.open(box), code);
        return dialog;
    }

    @Test
    public void bindingACardTakesItsNumberHolderSmsCodeAndPassword() throws Exception {
        TestSupport.rebindRouter();
        BankStandInServer server = BankStandInServer.shared();
        UserInfo user = GsonUtil.objectToBean(NetworkTest.smsLogin("13800000061"), UserInfo.class);
        // Fills uid from user_id on the login reply before storing the user as the current one, so
        // the certify screens act for a logged-in user.
        user.setUid(user.getUser_id());
        BaseApplication.getInstance().setUserInfo(user);

        Intent bind = new Intent().putExtra("target_Path", "/component_home/ccomponent_certify_bind_card");
        CertifyActivity certify = Robolectric.buildActivity(CertifyActivity.class, bind).setup().get();
        // Granting camera and storage access lets the camera tap go straight to the card scanner,
        // with no permission prompt.
        shadowOf(certify.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent scan = TestSupport.tapAndWait(certify.findViewById(R.id.igtb_camera));
        assertEquals(ISCardScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is only created, never resumed, and its result intent is returned as
        // cancelled. The certify screen answers with a toast asking for manual entry.
        ISCardScanActivity scanner = Robolectric.buildActivity(ISCardScanActivity.class, scan).create().get();
        shadowOf(certify).receiveResult(scan, Activity.RESULT_CANCELED, shadowOf(scanner).getResultIntent());
        assertEquals("未能识别银行卡，请手动输入卡号", TestSupport.toast());

        ((EditText) certify.findViewById(R.id.igtb_card_number)).setText("6217850800001234567");
        // With a typed card number, next moves to the card-info screen named in target_Path.
        Intent info = TestSupport.tapAndWait(certify.findViewById(R.id.igtb_verb_next));
        assertEquals("/component_home/ccomponent_certify_card_info", info.getStringExtra("target_Path"));

        CertifyActivity card = Robolectric.buildActivity(CertifyActivity.class, info).setup().get();
        ((EditText) card.findViewById(R.id.igtb_opr_name_un)).setText("张三");
        ((EditText) card.findViewById(R.id.igtb_user_card)).setText("110101199001011234");
        ((EditText) card.findViewById(R.id.igtb_phone_number)).setText("13800000062");
        // Next on the info screen asks the server for an SMS code to the holder's mobile; the loop
        // waits until the server has recorded one.
        TestSupport.tapAndWait(card.findViewById(R.id.igtb_verb_next));
        for (int i = 0; i < 200 && server.smsCodes.get("13800000062") == null; i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        // The first dialog with a secure field takes the SMS code. The second, which must differ
        // from it, takes the password.
        Dialog sms = typeIntoNextDialog(null, server.smsCodes.get("13800000062"));
        typeIntoNextDialog(sms, "123456");
        // Binding completes when the card screen finishes, so the wait ends there before the toast
        // and result code are checked.
        for (int i = 0; i < 200 && !card.isFinishing(); i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        assertEquals("银行卡绑定成功", TestSupport.toast());
        assertEquals(102, shadowOf(card).getResultCode());
    }
}
