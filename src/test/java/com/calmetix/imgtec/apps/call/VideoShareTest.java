/*
 * Covers an incoming video share during an audio call with Bob: the request screen opens, then
 * either accepting it opens the receiving screen, whose Stop ends the share, or rejecting it ends
 * it at once. The setup signs in, adds Bob as a phone contact and answers his call. Whether a
 * share is live is read from GlobalData.VsMap, keyed by the session id NativeStack returns.
 */
package com.calmetix.imgtec.apps.call;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.contacts.TestContactsProvider;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calmetix.imgtec.apps.call.CallTestSupport.BOB;
import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {

    /**
     * The connected call's screen, kept so the share screens are opened from an ongoing call.
     */
    private InCallScreen inCall;

    @Before
    public void inACallWithBob() throws Exception {
        CallTestSupport.signIn();
        TestContactsProvider.install().add("Bob", false, "+447911000002");   // shares come only from contacts
        NativeStack.incomingCall(BOB);
        click(opened(IncomingCall.class), R.id.icdaudio);
        inCall = opened(InCallScreen.class);
    }

    @Test
    public void incomingVideoShareIsAcceptedAndStopped() {
        long id = NativeStack.incomingVideoShare(BOB);
        IncomingVideoShareRequest request = opened(IncomingVideoShareRequest.class);
        click(request, R.id.ivraccept);
        // Accepting finishes the request screen before the receiving screen opens.
        assertTrue(request.isFinishing());

        ReceiveVideoShare receive = opened(ReceiveVideoShare.class);
        // The share stays in VsMap for as long as it is being received and is removed once Stop is
        // pressed.
        assertTrue(GlobalData.VsMap.containsKey(id));
        click(receive, R.id.vshare_stop);
        assertFalse(GlobalData.VsMap.containsKey(id));
    }

    @Test
    public void incomingVideoShareIsRejected() {
        long id = NativeStack.incomingVideoShare(BOB);
        IncomingVideoShareRequest request = opened(IncomingVideoShareRequest.class);
        click(request, R.id.ivrreject);
        assertTrue(request.isFinishing());
        // A rejected share never stays in VsMap.
        assertFalse(GlobalData.VsMap.containsKey(id));
    }
}
