/*
 * Robolectric tests of the dial pad. Before each test the app is granted microphone and camera
 * access and signed in through CallTestSupport. Each test takes the Phone fragment from dialPad()
 * and presses keys through type(). It then checks what the press led to: the call session state,
 * which activity opened, the latest toast, or the text left in the number field. The native
 * stack's auto-answer switch and remoteAnswer() decide when an outgoing call moves from ringing to
 * connected.
 */
package com.calmetix.imgtec.apps.call;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgDefaultClientMode;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.dialPad;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialTest {

    /**
     * Ordered by digit value so that DIGITS[c - '0'] finds a key; for '7' that is index 7,
     * R.id.dialseven.
     */
    private static final int[] DIGITS = {R.id.dialzero, R.id.dialone, R.id.dialtwo, R.id.dialthree, R.id.dialfour,
            R.id.dialfive, R.id.dialsix, R.id.dialseven, R.id.dialeight, R.id.dialnine};

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so a test that needs a permission missing has to deny it again
        // after this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        CallTestSupport.signIn();
    }

    /** Types the number on the keys; a leading '+' is a long press on 0. */
    private static void type(Phone phone, String number) {
        // Any character other than '+' or a digit falls outside DIGITS and throws; a space gives
        // index -16.
        for (char c : number.toCharArray()) {
            if (c == '+') {
                // performLongClick returns false when no long-click listener handles it, so the
                // assertion fails if the 0 key has no long-press action.
                assertTrue(phone.getView().findViewById(R.id.dialzero).performLongClick());
            } else {
                click(phone, DIGITS[c - '0']);
            }
        }
    }

    private static String field(Phone phone) {
        return ((EditText) phone.getView().findViewById(R.id.dialer_textview)).getText().toString();
    }

    @Test
    public void dialledNumberRingsThenConnectsWhenAnsweredOnTheInCallScreen() {
        // With auto-answer off, the call stays in RING_OUT until remoteAnswer is called below.
        NativeStack.setAutoAnswer(false);
        Phone phone = dialPad();
        type(phone, "+447911123456");
        assertEquals("+447911123456", field(phone));
        click(phone, R.id.dialacall);

        OutgoingCall outgoing = opened(OutgoingCall.class);
        // Index 0 is the only session here, so it is the call just dialled.
        CallSession session = CallTestSupport.session(0);
        assertEquals(CallSession.eCallState.CALL_STATE_RING_OUT, session.getCurrentState());
        // The remote side answers using the call id of the first entry in ApiUtils.callinfo; the
        // InCallScreen should open in response.
        NativeStack.remoteAnswer(ApiUtils.callinfo[0].callId);
        InCallScreen inCall = opened(InCallScreen.class);
        assertEquals(CallSession.eCallState.CALL_STATE_CONNECTED, session.getCurrentState());
        assertEquals(1, ApiUtils.getPresentCalls());
        // Matches on the digits alone, so the check holds whatever scheme or prefix the URI wraps
        // around them.
        assertTrue(session.getremoteUri().contains("447911123456"));
        // Opening the in-call screen is expected to finish the ringing screen.
        assertTrue(outgoing.isFinishing());

        click(inCall, R.id.incall_endCall_iv);
        assertEquals(0, ApiUtils.getPresentCalls());

        click(phone, R.id.dialacall);   // an empty field puts the last number back
        assertEquals("+447911123456", field(phone));
    }

    @Test
    public void dialWithoutTheMicrophoneAsksTheSystemAndCallsOnceAllowed() {
        // Overrides the grant from signIn for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Phone phone = dialPad();
        type(phone, "+447911123456");
        click(phone, R.id.dialacall);

        // The dial press should have made the activity request the permission; the request's code
        // and permissions are fed back into onRequestPermissionsResult below.
        ShadowActivity.PermissionsRequest request = shadowOf(phone.getActivity()).getLastRequestedPermission();
        assertNotNull("the system is asked for the microphone", request);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // Granted in the shadow first, so a permission check made while the result is handled also
        // succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        phone.getActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        opened(OutgoingCall.class);
    }

    @Test
    public void numberThatIsNoPhoneNumberIsRefused() {
        Phone phone = dialPad();
        // Two digits are expected to fail the app's number check: a toast, no activity started,
        // and the digits left in the field.
        type(phone, "77");
        click(phone, R.id.dialacall);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.use_valid_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("77", field(phone));
    }

    @Test
    public void voicemailButtonCallsTheVoicemailNumber() throws Exception {
        // Stores the client mode by ordinal under the key the app reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("defaultclientmode", 0).edit()
                .putInt("DEFAULT_CLIENT_MODE", ImgDefaultClientMode.RCSCLIENT.ordinal()).commit();   // not a Flow client
        // The voicemail key should dial this number without anything typed.
        CallbackHandler.settings.setVoiceMailNumber("+447911000099");
        Phone phone = dialPad();
        click(phone, R.id.dialvoicemsg);
        opened(OutgoingCall.class);
        assertTrue(CallTestSupport.session(0).getremoteUri().contains("447911000099"));
    }

    @Test
    public void emptyFieldWithoutHistoryPlacesNoCall() {
        Phone phone = dialPad();
        click(phone, R.id.dialacall);
        // No started activity means no call screen opened for an empty field when no number has
        // been dialled before.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", field(phone));
    }
}
