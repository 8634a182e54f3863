/*
 * Drives conference flows end to end under Robolectric, each test signing in through
 * CallTestSupport and then stepping the app with StartApp.settle, which returns the activity now
 * on top. The audio test pairs a RabbitMQ broker on the local host and a ChatServer with a raw
 * channel that plays Bob's device: the app's bridge invite lands in Bob's queue, and Bob's join
 * and leave go back through the chat server. The two video tests raise calls and video conferences
 * with NativeStack and end or extend them from their screens. The until, bobSends and received
 * helpers give up after a fixed number of polls, so a stuck flow fails instead of hanging.
 * FlowChat's registration and AppUtils.vchandler are statics that outlive a test in the same host,
 * so the audio test clears them before signing in.
 */
package com.calmetix.imgtec.apps.call;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.conference.VideoConference;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.apps.contacts.TestContactsProvider;
import com.calmetix.imgtec.apps.contacts.contactsView.ContactsTabLayout;
import com.calmetix.imgtec.apps.im.ChatTestSupport;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.stubs.chatserver.ChatServer;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static com.calmetix.imgtec.apps.call.CallTestSupport.click;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

    /**
     * Bob's number, which also names his queue on the broker and is the second member handed to
     * ChatServer.
     */
    private static final String BOB = "+447911000002";

    /**
     * The in-call menu's Audio Conference entry is never shown (onPrepareOptionsMenu), so a user
     * starts an audio conference from the contacts tab's conference button: a named bridge group
     * with Bob, which the chat server creates and the app dials. Bob's joining and leaving reach
     * the screen as the chat server passes them on.
     */
    @Test
    public void audioConferenceFromTheContactsBarOpensTheConferenceScreenWithItsParticipants() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Contacts permissions let the installed provider feed the contacts tab, and the
        // microphone permission lets the conference call be placed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.RECORD_AUDIO);
        TestContactsProvider contacts = TestContactsProvider.install();
        ConnectionFactory guest = new ConnectionFactory();
        guest.setHost("127.0.0.1");
        // Only the host is set, so every other connection setting keeps ConnectionFactory's
        // defaults; this channel reads Bob's queue and publishes his requests.
        Channel bob = guest.newConnection().createChannel();
        // Deleting the queue before declaring it drops messages left by an earlier run, whose
        // cleanup at the end is skipped when an assertion fails, so received sees only this run's
        // invite.
        bob.queueDelete(BOB);
        bob.queueDeclare(BOB, true, false, false, null);   // Bob uses the app: the broker holds his queue
        // a new process has no chat registration nor video conference screen; the host keeps the
        // app's statics from the test before
        java.lang.reflect.Field chat = FlowChat.class.getDeclaredField("flowChat");
        chat.setAccessible(true);
        // The static field is reached by reflection and set to null, so sign-in builds a new chat
        // registration; the until after the server starts waits for that registration.
        chat.set(null, null);
        AppUtils.vchandler = null;
        MainTabActivity main = CallTestSupport.signIn();
        String me = AppUtils.getFlowUserId(app);
        // The server gets the broker's guest credentials and both members' ids, and is started
        // before the app's broker user is added and before registration is awaited.
        ChatServer server = new ChatServer("127.0.0.1", "guest", "guest", me, BOB);
        server.start();
        // Adds the signed-in user to the broker with the password the app holds.
        ChatTestSupport.addBrokerUser(me, ApiUtils.getPassword(app));
        until(() -> AppMain.isFlowChatRegistred());
        contacts.add("Bob", false, "+44 7911 000002");
        CallTestSupport.tab(MainTabActivity.TAB_CONTACTS);
        // Bob is added only after registration, and the conference button is pressed only once the
        // contacts tab's Flow list holds at least one contact.
        until(() -> ContactsTabLayout.flowContactsList != null && !ContactsTabLayout.flowContactsList.isEmpty());

        // The conference button opens the contact picker. Done is pressed once after the group
        // name is typed and again after the first row of the Flow list, Bob, is picked; only after
        // the second press does the conference screen open.
        main.findViewById(R.id.maintab_toolbar_conference_call).performClick();
        ChatContactsSelectionActivity picker = (ChatContactsSelectionActivity) StartApp.settle();
        ((EditText) picker.findViewById(R.id.group_name)).setText("Standup");
        click(picker, R.id.done_btn);
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.ex_flow_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        picker.findViewById(R.id.done_btn).performClick();

        // The cast fails if any other screen opened, and assertSame checks that the screen
        // registered itself as the static instance the app looks up.
        IncallConferenceActivity conference = (IncallConferenceActivity) StartApp.settle();
        assertSame(conference, IncallConferenceActivity.getIncallConfInstance());
        // Blocks until the app's bridge conference invite reaches Bob's queue; its header supplies
        // the groupID and confNumber that Bob's replies must carry.
        JSONObject invite = received(bob, ChatSdkListener.SEND_BRIDGE_CONF_INVITE);
        bobSends(bob, "bconf_exchange", ChatSdkListener.GROUP_BRIDGE_CONF_JOIN, invite);   // Bob joins the conference
        RecyclerView grid = (RecyclerView) conference.findViewById(R.id.conf_participants_rv);
        until(() -> grid.getAdapter().getItemCount() == 3);   // the user (from its own invite), Bob and the add tile
        bobSends(bob, "server_exchange", ChatSdkListener.GC_EXITED_FROM_GROUP, invite);   // Bob leaves the conference's group
        // With Bob gone, only the user's tile and the add tile remain.
        until(() -> grid.getAdapter().getItemCount() == 2);

        click(conference, R.id.incall_endCall_iv);
        // End has already started finishing the screen; finish is then called directly before the
        // server, Bob's queue and his connection are torn down.
        assertTrue(conference.isFinishing());
        conference.finish();
        server.stop();
        bob.queueDelete(BOB);
        bob.getConnection().close();
    }

    @Test
    public void videoConferenceMenuOpensFromTheBarAfterAnEndedCall() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CallTestSupport.signIn();
        NativeStack.incomingCall(CallTestSupport.BOB);   // an ordinary call first, ended on its screen
        click(StartApp.settle(), R.id.icdaudio);
        click(StartApp.settle(), R.id.incall_endCall_iv);
        // A video conference arrives after the ordinary call has ended, and icdvideo answers it
        // with video.
        NativeStack.incomingVideoConference("tel:459*1234");
        click(StartApp.settle(), R.id.icdvideo);
        VideoConference conference = (VideoConference) StartApp.settle();

        // The Add participant entry of the conference screen's options menu must lead to the
        // contact picker.
        CallTestSupport.menuTap(conference, conference.getString(R.string.menu_add_participant));
        assertTrue(StartApp.settle() instanceof ChatContactsSelectionActivity);
    }

    /**
     * An ordinary video call ends from its video screen's End. A member then ends a video
     * conference from its screen: the screen detaches its displays, the stack confirms the video
     * paused, and the member's call is released. After each, the user skips the call's rating
     * and the app shows its tabs.
     */
    @Test
    public void videoCallAndVideoConferenceEndFromTheirScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CallTestSupport.signIn();
        NativeStack.incomingVideoCall(CallTestSupport.BOB);
        click(StartApp.settle(), R.id.icdvideo);
        Activity video = StartApp.settle();
        Thread.sleep(1100);   // some talk time: the app asks for a rating once the call ends
        click(video, R.id.incall_video_end);
        click(StartApp.settle(), R.id.cancelBtn);
        assertTrue(StartApp.settle() instanceof MainTabActivity);

        // The returned session id is used after End to check that the member's call was released.
        long id = NativeStack.incomingVideoConference("tel:459*1234");
        click(StartApp.settle(), R.id.icdvideo);
        VideoConference conference = (VideoConference) StartApp.settle();
        // The same talk time as the video call, so the rating screen also follows the conference.
        Thread.sleep(1100);
        click(conference, R.id.vc_end);
        // No session is left under the conference's id once vc_end has been handled.
        assertNull(CallbackHandler.call.getSessionById(id));
        click(StartApp.settle(), R.id.cancelBtn);
        assertTrue(StartApp.settle() instanceof MainTabActivity);
    }

    /**
     * Checks the condition before each of at most 20 settles and once more at the end; that last
     * check is asserted, so a condition still false after 20 rounds fails the test.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 20 && !condition.call(); i++) {
            StartApp.settle();
        }
        assertTrue(condition.call());
    }

    /** A request of Bob's device about the conference of the invite, to the chat server. */
    private static void bobSends(Channel channel, String key, long command, JSONObject invite) throws Exception {
        // Mirrors the invite's header: Bob's command and number, the invite's groupID and
        // confNumber, a messageID taken from nanoTime so that no two messages repeat it, and the
        // server's UTC time as the timestamp.
        JSONObject header = new JSONObject();
        header.put("command", command);
        header.put("phoneNumber", BOB);
        header.put("groupID", invite.get("groupID"));
        header.put("confNumber", invite.get("confNumber"));
        header.put("messageID", String.valueOf(System.nanoTime()));
        header.put("timeStamp", String.valueOf(AppMain.getServerUtcTimeNow()));
        JSONObject json = new JSONObject();
        json.put("header", header);
        // Published to the main exchange under the caller's routing key, bconf_exchange for the
        // join and server_exchange for leaving the group, with UTF-8 JSON as the body.
        channel.basicPublish("main", key, null, json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The next message of this command in Bob's queue. */
    private static JSONObject received(Channel bob, long command) throws Exception {
        for (int i = 0; i < 400; i++) {
            // autoAck is true, so every message read is removed; messages of other commands are
            // dropped while the wanted one is sought.
            GetResponse r = bob.basicGet(BOB, true);
            if (r == null) {
                // An empty queue means the app has not sent yet, so it is given time to run before
                // the next poll; there are 400 polls in all.
                CallTestSupport.settle();
                continue;
            }
            // Only the header object is returned; any other part of the message body is ignored.
            JSONObject h = (JSONObject) ((JSONObject) new JSONParser().parse(new String(r.getBody(), StandardCharsets.UTF_8))).get("header");
            if (((Number) h.get("command")).longValue() == command) return h;
        }
        // Reached only when none of the 400 polls found a message with this command.
        throw new AssertionError("Bob got no command " + command);
    }
}
