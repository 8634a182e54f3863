/*
 * Tests the in-call controls for audio calls answered through the incoming screen: hold and mute,
 * merge and split, swap, a video upgrade requested by the far side, transfer to a dialled number,
 * and the bar menu's attended transfer. Every test starts from answer, which signs in and connects
 * a call from Bob. Results are read back from the CallSession that sessionWith finds by remote
 * number, or from ApiUtils.getPresentCalls.
 */
package com.calmetix.imgtec.apps.call;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * Raises an incoming call from uri, answers it on the incoming screen with audio, and returns
     * the in-call screen that then opens.
     */
    private InCallScreen answer(String uri) {
        NativeStack.incomingCall(uri);
        click(opened(IncomingCall.class), R.id.icdaudio);
        return opened(InCallScreen.class);
    }

    @Test
    public void holdAndMuteToggleTheCall() {
        InCallScreen screen = answer(BOB);

        click(screen, R.id.incall_hold);
        // A second press on the same key resumes the call, which stays connected throughout.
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

        // Both calls join one conference with a single merge press on Bob's screen.
        click(screen, R.id.incall_merge);
        assertTrue(sessionWith(BOB).inConference());
        assertTrue(sessionWith(CAROL).inConference());

        click(screen, R.id.incall_split);
        assertFalse(sessionWith(BOB).inConference());
        assertFalse(sessionWith(CAROL).inConference());
        // After the split, Bob's call is the one left on hold.
        assertEquals(CallSession.eCallState.CALL_STATE_HELD, sessionWith(BOB).getCurrentState());
    }

    @Test
    public void swapResumesTheHeldCallAndHoldsTheOther() {
        InCallScreen screen = answer(BOB);
        NativeStack.incomingCall(CAROL);   // a waiting call: answering it holds Bob
        click(opened(IncomingCall.class), R.id.icdaudio);

        // Carol's answer put Bob on hold, so one swap reverses which call is held and which is
        // connected.
        click(screen, R.id.incall_swap);
        assertEquals(CallSession.eCallState.CALL_STATE_CONNECTED, sessionWith(BOB).getCurrentState());
        assertEquals(CallSession.eCallState.CALL_STATE_HELD, sessionWith(CAROL).getCurrentState());
    }

    @Test
    public void videoRequestDuringAnAudioCallIsPromptedAndAccepted() {
        InCallScreen screen = answer(BOB);
        // The far side asks to add video to Bob's connected call.
        NativeStack.incomingVideoRequest(sessionWith(BOB).getSessionId());
        CallTestSupport.settle();
        // The app reopens the in-call screen; the system hands that intent to the single-top screen on top.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!request.hasExtra("INCOMING_VIDEO_REQ")) request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The shadow only records started activities, so the queue is drained until the intent
        // carrying INCOMING_VIDEO_REQ is found and is then handed to the screen directly.
        screen.onNewIntent(request);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
        // Accepting the prompt connects video on Bob's session and opens the video call screen.
        assertTrue(prompt.findViewById(R.id.ivraccept).performClick());
        CallTestSupport.settle();
        assertEquals(CallSession.eVideoState.VIDEO_CONNECTED, sessionWith(BOB).getVideoState());

        VideoCallScreen video = opened(VideoCallScreen.class);
        click(video, R.id.incall_min);   // full screen: the key then shows the way back
        // The key's image is checked by the drawable resource it was created from.
        assertEquals(R.drawable.icon_min, shadowOf(((ImageView) video.findViewById(R.id.incall_min)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void transferButtonHandsTheCallToADialledNumber() {
        InCallScreen screen = answer(BOB);
        click(screen, R.id.incall_transfer);
        AddorTransferCallTabsActivity tabs = opened(AddorTransferCallTabsActivity.class);
        assertTrue(tabs.getActionBar().isShowing());   // where its menu opens
        assertEquals("Contacts", ((TextView) tabs.findViewById(R.id.tab_name)).getText().toString());   // the first tab's word
        // The Phone fragment is found among the tab activity's fragments; if no tab held one, the
        // long press below would throw on null.
        Phone dialPad = null;
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof Phone) dialPad = (Phone) f;
        }
        assertTrue(dialPad.getView().findViewById(R.id.dialzero).performLongClick());   // '+'
        // The rest of the number after '+', typed one key at a time.
        for (int key : new int[]{R.id.dialfour, R.id.dialfour, R.id.dialseven, R.id.dialnine, R.id.dialone, R.id.dialone,
                R.id.dialzero, R.id.dialzero, R.id.dialzero, R.id.dialzero, R.id.dialzero, R.id.dialthree}) {
            click(dialPad, key);
        }
        click(dialPad, R.id.dialacall);

        assertEquals(0, ApiUtils.getPresentCalls());   // handed over: this side's call ends
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void barMenuOffersOnlyTheAttendedTransferForTwoCalls() {
        InCallScreen screen = answer(BOB);
        NativeStack.incomingCall(CAROL);
        click(opened(IncomingCall.class), R.id.icdaudio);

        String transfer = screen.getString(R.string.menu_attended_transfer);
        // The list menuTap returns must hold only the attended transfer title, and tapping it
        // leaves a single call.
        assertEquals(Collections.singletonList(transfer), CallTestSupport.menuTap(screen, transfer));
        assertEquals(1, ApiUtils.getPresentCalls());   // one call handed over to the other
    }
}
