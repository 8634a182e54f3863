/*
 * Checks end to end how call events move a call through its states: NativeStack fakes the
 * network's events, opened builds the screens the app starts, and sessionWith reads the SDK's
 * CallSession for the far end. Each test signs in afresh and sets the missed-call counter to zero,
 * then drives one call from ringing to hangup and checks the free call slots, the counter and the
 * direction or type of the newest history entry.
 */
package com.calmetix.imgtec.apps.call;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.db.CallType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calmetix.imgtec.apps.call.CallTestSupport.BOB;
import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static com.calmetix.imgtec.apps.call.CallTestSupport.sessionWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** How the stack's call events move a call through its states, and what an ended call leaves in the history. */
@RunWith(RobolectricTestRunner.class)
public class CallStatesTest {

    @Before
    public void signIn() throws Exception {
        CallTestSupport.signIn();
        // The counter is a static field that survives from test to test in the host process, so
        // each test starts it again from 0.
        AppUtils.missedCallCounter = 0;
    }

    private static InOutType lastHistory() {
        return CallTestSupport.lastCall().inoutType;
    }

    @Test
    public void unansweredIncomingCallIsMissed() {
        // The returned id is the one the far end later uses to hang up this call.
        long id = NativeStack.incomingCall(BOB);
        opened(IncomingCall.class);
        assertEquals(CallSession.eCallState.CALL_STATE_RING_IN, sessionWith(BOB).getCurrentState());

        // The far end hangs up before anyone answers, so the slot is freed, the counter goes from
        // 0 to 1, and the history entry is stored as MISSED.
        NativeStack.remoteHangup(id);
        CallTestSupport.settle();
        assertEquals(0, ApiUtils.getPresentCalls());
        assertEquals(1, AppUtils.missedCallCounter);
        assertEquals(InOutType.MISSED, lastHistory());
    }

    @Test
    public void rejectedCallIsNotCountedAsMissed() {
        NativeStack.incomingCall(BOB);
        IncomingCall ringing = opened(IncomingCall.class);
        // Rejecting the call on the device finishes the ringing screen and frees the slot, and the
        // counter stays at 0.
        click(ringing, R.id.icdreject);
        assertTrue(ringing.isFinishing());
        assertEquals(0, ApiUtils.getPresentCalls());
        assertEquals(0, AppUtils.missedCallCounter);
    }

    @Test
    public void answeredCallConnectsAndEndedByTheFarEndIsReceived() {
        long id = NativeStack.incomingCall(BOB);
        IncomingCall ringing = opened(IncomingCall.class);
        assertEquals(CallSession.eCallState.CALL_STATE_RING_IN, sessionWith(BOB).getCurrentState());
        // Answering with audio opens InCallScreen, finishes the ringing screen and connects the
        // session.
        click(ringing, R.id.icdaudio);
        opened(InCallScreen.class);
        assertTrue(ringing.isFinishing());
        assertEquals(CallSession.eCallState.CALL_STATE_CONNECTED, sessionWith(BOB).getCurrentState());
        NativeStack.remoteHangup(id);
        CallTestSupport.settle();
        assertEquals(0, ApiUtils.getPresentCalls());
        assertEquals(InOutType.INCOMING, lastHistory());
    }

    @Test
    public void answeredVideoCallIsListedAsAVideoCall() {
        long id = NativeStack.incomingVideoCall(BOB);
        click(opened(IncomingCall.class), R.id.icdvideo);
        opened(InCallScreen.class);   // which shows the connected video on its video screen
        // opened skips the screens started before the one it looks for, so InCallScreen must be
        // taken first or it would be discarded here.
        opened(VideoCallScreen.class);
        assertEquals(CallSession.eVideoState.VIDEO_CONNECTED, sessionWith(BOB).getVideoState());
        NativeStack.remoteHangup(id);
        CallTestSupport.settle();
        assertEquals(CallType.VIDEO_CALL, CallTestSupport.lastCall().callType);
    }
}
