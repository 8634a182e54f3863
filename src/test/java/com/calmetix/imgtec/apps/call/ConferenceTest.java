package com.calmetix.imgtec.apps.call;

import android.support.v7.widget.RecyclerView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.conference.VideoConference;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import static com.calmetix.imgtec.apps.call.CallTestSupport.BOB;
import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static com.calmetix.imgtec.apps.call.CallTestSupport.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

    @Before
    public void signIn() throws Exception {
        CallTestSupport.signIn();
    }

    @Test
    public void audioConferenceFromTheMenuOpensTheConferenceScreenWithItsParticipants() {
        NativeStack.incomingCall(BOB);
        click(opened(IncomingCall.class), R.id.icdaudio);
        InCallScreen inCall = opened(InCallScreen.class);

        RoboMenu menu = new RoboMenu(inCall);
        inCall.onCreateOptionsMenu(menu);
        inCall.onPrepareOptionsMenu(menu);
        inCall.onOptionsItemSelected(menu.findItem(R.id.maudioConference));   // holds the call, then bridges it

        IncallConferenceActivity conference = opened(IncallConferenceActivity.class);
        assertSame(conference, IncallConferenceActivity.getIncallConfInstance());
        ConferenceMemberStruct bob = new ConferenceMemberStruct();
        bob.phoneNumber = BOB;
        bob.isJoined = true;
        conference.updateParticipantsList(bob);
        CallTestSupport.settle();
        RecyclerView grid = (RecyclerView) conference.findViewById(R.id.conf_participants_rv);
        assertEquals(2, grid.getAdapter().getItemCount());   // Bob and the add tile
        conference.deleteParticipant(BOB, null);
        CallTestSupport.settle();
        assertEquals(1, grid.getAdapter().getItemCount());

        click(conference, R.id.incall_endCall_iv);
        assertTrue(conference.isFinishing());
        conference.finish();
    }

    @Test
    public void videoConferenceMenuOpensFromTheBar() {
        NativeStack.incomingVideoConference("tel:459*1234");
        click(opened(IncomingCall.class), R.id.icdvideo);
        VideoConference conference = opened(VideoConference.class);

        CallTestSupport.menuTap(conference, conference.getString(R.string.menu_add_participant));
        opened(ChatContactsSelectionActivity.class);
    }
}
