package com.calmetix.imgtec.apps.call;

import android.Manifest;
import android.support.v4.app.Fragment;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calmetix.imgtec.apps.call.CallTestSupport.BOB;
import static com.calmetix.imgtec.apps.call.CallTestSupport.CAROL;
import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static com.calmetix.imgtec.apps.call.CallTestSupport.sessionWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InCallTest {

    @Before
    public void signIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CallTestSupport.signIn();
    }

    private InCallScreen answer(String uri) {
        NativeStack.incomingCall(uri);
        click(opened(IncomingCall.class), R.id.icdaudio);
        return opened(InCallScreen.class);
    }

    @Test
    public void holdAndMuteToggleTheCall() {
        InCallScreen screen = answer(BOB);

        click(screen, R.id.incall_hold);
        assertEquals(CallSession.eHeldState.HELD_LOCAL, sessionWith(BOB).getHeldState());
        click(screen, R.id.incall_hold);
        assertEquals(CallSession.eHeldState.HELD_NONE, sessionWith(BOB).getHeldState());
        assertEquals(CallSession.eCallState.CALL_STATE_CONNECTED, sessionWith(BOB).getCurrentState());

        click(screen, R.id.incall_mute);
        assertTrue(sessionWith(BOB).isMuted());
        click(screen, R.id.incall_mute);
        assertFalse(sessionWith(BOB).isMuted());

        click(screen, R.id.incall_endCall_iv);
        assertEquals(0, ApiUtils.getPresentCalls());
    }

    @Test
    public void twoCallsMergeIntoAConferenceAndSplit() {
        InCallScreen screen = answer(BOB);
        NativeStack.incomingCall(CAROL);   // a waiting call, answered on its own screen
        click(opened(IncomingCall.class), R.id.icdaudio);
        assertEquals(2, ApiUtils.getPresentCalls());

        click(screen, R.id.incall_merge);
        assertTrue(sessionWith(BOB).inConference());
        assertTrue(sessionWith(CAROL).inConference());

        click(screen, R.id.incall_split);
        assertFalse(sessionWith(BOB).inConference());
        assertFalse(sessionWith(CAROL).inConference());
        assertEquals(CallSession.eCallState.CALL_STATE_HELD, sessionWith(BOB).getCurrentState());
    }

    @Test
    public void transferButtonHandsTheCallToADialledNumber() {
        InCallScreen screen = answer(BOB);
        click(screen, R.id.incall_transfer);
        AddorTransferCallTabsActivity tabs = opened(AddorTransferCallTabsActivity.class);
        Phone dialPad = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof Phone) dialPad = (Phone) f;
        }
        assertTrue(dialPad.getView().findViewById(R.id.dialzero).performLongClick());   // '+'
        for (int key : new int[]{R.id.dialfour, R.id.dialfour, R.id.dialseven, R.id.dialnine, R.id.dialone, R.id.dialone,
                R.id.dialzero, R.id.dialzero, R.id.dialzero, R.id.dialzero, R.id.dialzero, R.id.dialthree}) {
            click(dialPad, key);
        }
        click(dialPad, R.id.dialacall);

        assertEquals(0, ApiUtils.getPresentCalls());   // handed over: this side's call ends
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void menuOffersTransferAndConferenceForOneCall() {
        InCallScreen screen = answer(BOB);
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.maudioConference).isVisible());
        assertTrue(menu.findItem(R.id.mblindTransfer).isVisible());
        assertFalse(menu.findItem(R.id.mattendedTransfer).isVisible());

        screen.onOptionsItemSelected(menu.findItem(R.id.mblindTransfer));
        CallTransferView transfer = opened(CallTransferView.class);
        assertFalse(transfer.isFinishing());
    }
}
