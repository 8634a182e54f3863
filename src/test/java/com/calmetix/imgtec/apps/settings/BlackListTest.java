/*
 * Blocks a contact's audio service from his details screen and checks that incoming calls honour
 * the block. The test puts one contact in a test contacts provider, signs in, and answers an audio
 * call from him. It then opens his details from the in-call screen and ticks the audio box in the
 * blocked-services screen, and the choice must survive reopening that screen. After the call is
 * hung up, a new audio call from him must neither start the incoming-call screen nor count as a
 * present call, while a video call from him still rings.
 */
package com.calmetix.imgtec.apps.settings;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.call.CallTestSupport;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.call.IncomingCall;
import com.calmetix.imgtec.apps.contacts.ContactDetails;
import com.calmetix.imgtec.apps.contacts.TestContactsProvider;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calmetix.imgtec.apps.call.CallTestSupport.BOB;
import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A contact's services blocked from his details screen: his calls of a blocked kind are released unrung. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    @Test
    public void audioCallsBlockedFromTheContactsDetailsAreReleased() {
        // Contacts permission is granted before the provider is installed, so the app can read the
        // contact.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestContactsProvider.install().add("Bob", false, "+447911000002");
        CallTestSupport.signIn();
        GlobalData.setIsPresence(true);   // the app opens its contact details only where the network offers presence
        long call = NativeStack.incomingCall(BOB);
        click(opened(IncomingCall.class), R.id.icdaudio);
        InCallScreen inCall = opened(InCallScreen.class);

        click(inCall, R.id.incall_cnt_details);   // Bob's details, from his call
        ContactDetails details = opened(ContactDetails.class);
        BlackList screen = blockedServices(details);
        assertFalse(((CheckBox) screen.findViewById(R.id.audioserviceblacklist)).isChecked());
        ((CheckBox) screen.findViewById(R.id.audioserviceblacklist)).setChecked(true);
        click(screen, R.id.blacklistok);
        assertTrue(screen.isFinishing());
        // A freshly opened blocked-services screen shows the box still ticked, so the choice was
        // stored and not only kept in the closed screen's views.
        assertTrue(((CheckBox) blockedServices(details).findViewById(R.id.audioserviceblacklist)).isChecked());
        // The first call is ended so that no call is present when the blocked one arrives, which
        // the zero present-call count below depends on.
        NativeStack.remoteHangup(call);

        NativeStack.incomingCall(BOB);
        assertFalse(rang());
        assertEquals(0, ApiUtils.getPresentCalls());
        NativeStack.incomingVideoCall(BOB);
        assertTrue(rang());
    }

    /** The Blocked services entry of the details screen's menu. */
    private static BlackList blockedServices(ContactDetails details) {
        CallTestSupport.menuTap(details, "Blocked services");
        return opened(BlackList.class);
    }

    /**
     * Settles first so the stack's callbacks can start their screens, then drains every recorded
     * activity start and reports whether any of them was the incoming-call screen. Because the
     * queue is emptied, each call sees only starts made after the previous call.
     */
    private static boolean rang() {
        CallTestSupport.settle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && IncomingCall.class.getName().equals(started.getComponent().getClassName())) return true;
        }
        return false;
    }
}
