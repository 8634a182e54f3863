/*
 * Tests first-launch sign-up through FlowSignin and SMS verification. signUp() switches off the
 * PowerDownReceiver, so the code does not fill itself in. It then picks the United Kingdom, types
 * a number, accepts the offer of a new account and returns the verification screen. sentCode()
 * reads the code back from the SMS broadcast the app was sent, and type() enters it as keystrokes,
 * so each test decides how, and whether correctly, the code is entered. The last test checks the
 * number screen's own checks without reaching verification.
 */
package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.settings.FlowSignin;
import com.calmetix.imgtec.apps.settings.LoginUserDetailsActivity;
import com.calmetix.imgtec.apps.settings.SmsVerificationActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.PowerDownReceiver;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.imgtec.flow.Provisioning;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * First launch with no account: the user picks a country and types a number on FlowSignin, a new
 * number is offered an account, and the code sent by SMS signs it in on SmsVerificationActivity.
 * In the tests that type the code, the phone does not read the SMS itself (its receiver is off).
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The number the sign-up flow expects to register and to store as the Flow user id.
     */
    private static final String NUMBER = StartupSupport.NUMBER;

    @Test
    public void rightCodeSignsTheNewNumberInAndOpensTheMainTabs() {
        Activity verify = signUp("7700900123");
        // Typed one character at a time, as on a keyboard.
        type(verify, sentCode());
        verify.findViewById(R.id.sms_verify_verifybtn).performClick();
        Activity shown = StartApp.settle();

        assertTrue(NativeStack.isSignedIn());
        // The signed-in Flow user id is the number that was offered an account.
        assertEquals(NUMBER, AppUtils.getFlowUserId(RuntimeEnvironment.getApplication()));
        // first sign-in: the profile is asked for on top of the main tabs, then the tabs show
        assertEquals(LoginUserDetailsActivity.class, shown.getClass());
        ((EditText) shown.findViewById(R.id.full_name_txt)).setText("Ann Lee");
        ((EditText) shown.findViewById(R.id.email_txt)).setText("ann@example.org");
        shown.findViewById(R.id.login_btn).performClick();
        // Once the profile is sent, the main tabs show and the name entered is stored as the first
        // name.
        assertEquals(MainTabActivity.class, StartApp.settle().getClass());
        assertEquals("Ann Lee", AppUtils.getFlowFirstName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aPastedCodeSignsTheNewNumberIn() {
        Activity verify = signUp("7700900123");
        ((EditText) verify.findViewById(R.id.super_one)).setText(sentCode());   // the whole code at once
        verify.findViewById(R.id.sms_verify_verifybtn).performClick();
        StartApp.settle();
        assertTrue(NativeStack.isSignedIn());
    }

    @Test
    public void wrongCodeIsRefusedWithTheAppsMessage() {
        Activity verify = signUp("7700900123");
        String code = sentCode();
        // Only the first digit is changed, 1 to 2 and anything else to 1, so the code always
        // differs from the one sent: 1234567 becomes 2234567, 5234567 becomes 1234567.
        type(verify, code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
        verify.findViewById(R.id.sms_verify_verifybtn).performClick();
        Activity shown = StartApp.settle();

        // A wrong code keeps the verification screen and shows the app's own error message in the
        // error field, not a toast.
        assertEquals(SmsVerificationActivity.class, shown.getClass());
        TextView error = shown.findViewById(R.id.error_msg);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(shown.getString(R.string.confirmaton_code_incorrect_text), error.getText().toString());
        assertFalse(NativeStack.isSignedIn());
    }

    @Test
    public void emptyOrShortNumberIsRefusedOnSignIn() {
        // With no account, launch opens FlowSignin.
        Activity signIn = StartApp.launch();
        assertEquals(FlowSignin.class, signIn.getClass());
        EditText number = signIn.findViewById(R.id.signNum);
        signIn.findViewById(R.id.continue_bt).performClick();
        StartApp.settle();
        // An empty number is refused on the field itself, and no dialog is opened.
        assertEquals(signIn.getString(R.string.signup_mobilenumber_error), String.valueOf(number.getError()));
        assertNull(ShadowAlertDialog.getLatestDialog());

        // A two-digit number passes the empty check and reaches the confirmation dialog, but after
        // confirming it is refused with a toast.
        number.setText("12");
        signIn.findViewById(R.id.continue_bt).performClick();
        StartApp.settle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(FlowSignin.class, StartApp.settle().getClass());
        assertEquals("Invalid mobile number", ShadowToast.getTextOfLatestToast());
        // No country was picked here, yet the stored number joins +44 with the digits typed.
        assertEquals(Provisioning.getInstance().getSelectedMobileNumberWithCountryCode(), "+4412");
    }

    /** From the launcher to the code screen: pick the country, type the number, accept the new account. */
    private static Activity signUp(String number) {
        Application app = RuntimeEnvironment.getApplication();
        // Every registered PowerDownReceiver is removed before launch, so the phone does not read
        // the code SMS itself and the tests enter it.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.getBroadcastReceiver() instanceof PowerDownReceiver) {
                app.unregisterReceiver(receiver.getBroadcastReceiver());
            }
        }
        Activity signIn = StartApp.launch();
        assertEquals(FlowSignin.class, signIn.getClass());
        // The first argument is typed into the country search and the second is the entry chosen
        // from the results.
        StartupSupport.pickCountry(signIn, "United King", "United Kingdom(GB),+44");
        assertEquals("+44", ((TextView) signIn.findViewById(R.id.country_code_tv)).getText().toString());
        ((EditText) signIn.findViewById(R.id.signNum)).setText(number);
        signIn.findViewById(R.id.continue_bt).performClick();
        StartApp.settle();

        AlertDialog create = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The new-account offer must name the expected number at its end.
        assertTrue(shadowOf(create).getMessage().toString().endsWith(NUMBER));
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity verify = StartApp.settle();
        assertEquals(SmsVerificationActivity.class, verify.getClass());
        return verify;
    }

    /** The code in the SMS the phone received. */
    private static String sentCode() {
        String code = null;
        // The loop keeps the code from the last SMS broadcast, so a resent code replaces an
        // earlier one.
        for (Intent sms : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.provider.Telephony.SMS_RECEIVED".equals(sms.getAction())) {
                Object[] pdus = (Object[]) sms.getExtras().get("pdus");
                // Only the first PDU is read, so the code must be in one SMS part.
                String body = SmsMessage.createFromPdu((byte[]) pdus[0]).getMessageBody();
                // The code is whatever follows the app's fixed prefix in the message body.
                code = body.substring(Provisioning.calmeTixCodeStr.length());
            }
        }
        // Fails if no SMS broadcast was sent.
        assertNotNull("a code SMS arrived", code);
        return code;
    }

    /** Typing into the code field, which the seven boxes mirror. */
    private static void type(Activity verify, String code) {
        EditText field = verify.findViewById(R.id.super_one);
        for (char c : code.toCharArray()) {
            // Appending one character at a time fires the field's text-change handling once per
            // digit, as real typing does.
            field.append(String.valueOf(c));
        }
    }
}
