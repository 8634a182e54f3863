package com.calmetix.imgtec.apps.call;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calmetix.imgtec.apps.call.CallTestSupport.BOB;
import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    @Before
    public void signIn() throws Exception {
        CallTestSupport.signIn();
    }

    @Test
    public void answeredCallConnects() {
        NativeStack.incomingCall(BOB);
        IncomingCall ringing = opened(IncomingCall.class);
        assertEquals(CallSession.eCallState.CALL_STATE_RING_IN, CallTestSupport.sessionWith(BOB).getCurrentState());

        click(ringing, R.id.icdaudio);
        opened(InCallScreen.class);
        assertTrue(ringing.isFinishing());
        assertEquals(CallSession.eCallState.CALL_STATE_CONNECTED, CallTestSupport.sessionWith(BOB).getCurrentState());
    }
}
