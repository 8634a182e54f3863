package com.calmetix.imgtec.apps.call;

import android.Manifest;
import android.widget.EditText;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.dialPad;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialTest {

    @Before
    public void signIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        CallTestSupport.signIn();
    }

    @Test
    public void dialledNumberIsCalledAndConnectsToTheInCallScreen() {
        Phone phone = dialPad();
        for (int key : new int[]{R.id.dialfive, R.id.dialfive, R.id.dialfive, R.id.dialone, R.id.dialtwo, R.id.dialthree, R.id.dialfour}) {
            click(phone, key);
        }
        assertEquals("5551234", ((EditText) phone.getView().findViewById(R.id.dialer_textview)).getText().toString());
        click(phone, R.id.dialacall);

        OutgoingCall outgoing = opened(OutgoingCall.class);
        InCallScreen inCall = opened(InCallScreen.class);   // the far end answers
        CallSession session = CallTestSupport.session(0);
        assertEquals(CallSession.eCallState.CALL_STATE_CONNECTED, session.getCurrentState());
        assertTrue(session.getremoteUri().contains("5551234"));
        assertTrue(outgoing.isFinishing());

        click(inCall, R.id.incall_endCall_iv);
        assertEquals(0, ApiUtils.getPresentCalls());
    }

    @Test
    public void emptyFieldWithoutHistoryPlacesNoCall() {
        Phone phone = dialPad();
        click(phone, R.id.dialacall);
        CallTestSupport.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, ApiUtils.getPresentCalls());
    }

    @Test
    public void emptyFieldRedialsTheLastNumber() {
        NativeStack.setAutoAnswer(true);
        Phone phone = dialPad();
        click(phone, R.id.dialseven);
        click(phone, R.id.dialseven);
        click(phone, R.id.dialacall);
        click(opened(InCallScreen.class), R.id.incall_endCall_iv);

        click(phone, R.id.dialacall);   // puts the last number back
        assertTrue(((EditText) phone.getView().findViewById(R.id.dialer_textview)).getText().toString().endsWith("77"));
    }
}
