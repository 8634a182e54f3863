/*
 * Robolectric tests of the rules under the chat features. They cover how an incoming header
 * becomes a stored row, the shape of outgoing one-to-one and group messages and receipts, the
 * order of the send queue, and how group receipts add up. Setup matches ChatJobsTest: a fresh
 * support environment and PEER connection per test, with PEER2 opened and closed locally when two
 * members are needed. Checks read the peer's received messages and the app's state through
 * CallbackHandler.db and ChatUtils, polling with waitFor because the app works asynchronously.
 */
package com.calmetix.imgtec.apps.im;

import android.widget.EditText;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.call.IncallConferenceActivity;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.calmetix.imgtec.apps.im.ChatTestSupport.APP;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.PEER;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.PEER2;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.PEER2_PASSWORD;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.PEER_PASSWORD;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.chat;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.opened;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the chat jobs rest on: the wire messages, the send queue and the group receipts. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    private ChatTestSupport.Peer peer;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.start();
        peer = new ChatTestSupport.Peer(PEER, PEER_PASSWORD);
    }

    @After
    public void tearDown() {
        // Null when setUp failed before the Peer was built, since each test runs on a new
        // instance.
        if (peer != null) peer.close();
        ChatTestSupport.stop();
    }

    @Test
    public void incomingTextTimeIsShiftedByItsOffsetAndGroupAdminsAreKept() throws Exception {
        JSONObject h = new JSONObject();
        final String id = Long.toString(System.nanoTime());
        h.put("command", 11L);
        h.put("phoneNumber", PEER);
        h.put("remoteNumber", APP);
        h.put("messageID", id);
        h.put("contentType", "Text");
        h.put("timeStamp", "1700000000000");
        h.put("offset", "-200");
        // A command-11 header with a fixed timeStamp and a negative offset. The third publish
        // argument becomes the stored message text.
        peer.publish(APP + "." + PEER + ".push_exchange", h, "shifted");
        waitFor("stored", new Callable<Boolean>() {
            public Boolean call() { return CallbackHandler.db.getImHistoryByUriAndMessageId(PEER, id) != null; }
        });
        ImHistory his = CallbackHandler.db.getImHistoryByUriAndMessageId(PEER, id);
        assertEquals("shifted", his.message);
        // The stored time is timeStamp plus offset: 1700000000000 + (-200) = 1699999999800, kept
        // as a string.
        assertEquals("1699999999800", his.time);

        final String gid = peer.createGroup("Admins", APP);
        waitFor("members stored", new Callable<Boolean>() {
            public Boolean call() {
                ArrayList<GroupMemberList> m = CallbackHandler.db.getParticipantsByContributionId(gid);
                // At least two rows, the creator and APP, must be stored before the flags are
                // checked.
                return m != null && m.size() >= 2;
            }
        });
        for (GroupMemberList m : CallbackHandler.db.getParticipantsByContributionId(gid)) {
            // Only the creator PEER may have isCordinator 1; APP and anyone else must have 0. The
            // member name is the assertion message, so a failure names the row.
            assertEquals(m.groupMember, PEER.equals(m.groupMember) ? 1 : 0, m.isCordinator);
        }
    }

    @Test
    public void outgoingGroupTextAndReportsAreBuiltForTheGroup() throws Exception {
        final String gid = peer.createGroup("Builders", APP);
        waitFor("group stored", new Callable<Boolean>() {
            public Boolean call() { return ChatUtils.getChatItemByGroupId(gid) != null; }
        });
        Chat chat = ChatTestSupport.chat("Builders");
        ((EditText) chat.findViewById(R.id.chat_input)).setText("to all");
        chat.findViewById(R.id.chat_send).performClick();
        JSONObject sent = peer.next(ChatSdkListener.GC_MESSAGE);
        JSONObject h = (JSONObject) sent.get("header");
        assertEquals("to all", sent.get("message"));
        assertEquals(gid, h.get("groupID"));
        // A group text is addressed by groupID, carries APP as phoneNumber and has no remoteNumber
        // at all.
        assertEquals(APP, h.get("phoneNumber"));
        assertNull(h.get("remoteNumber"));

        String id = Long.toString(System.nanoTime());
        JSONObject in = new JSONObject();
        in.put("command", 21L);
        in.put("phoneNumber", PEER);
        in.put("groupID", gid);
        in.put("messageID", id);
        in.put("contentType", "Text");
        in.put("timeStamp", String.valueOf(AppMain.getServerUtcTimeNow()));
        // An incoming group text is published on the group's own queue, gid.push_exchange, rather
        // than a per-peer queue.
        peer.publish(gid + ".push_exchange", in, "from peer");
        // The app must answer with a group delivery report of "2" that carries both the message id
        // and the group id.
        JSONObject report = (JSONObject) peer.next(ChatSdkListener.GC_DELIVERY_STATUS).get("header");
        assertEquals(id, report.get("messageID"));
        assertEquals(gid, report.get("groupID"));
        assertEquals("2", report.get("msgStatus"));
    }

    @Test
    public void textsTypedWhileOneIsInFlightAreQueuedAndSentInOrder() throws Exception {
        peer.sendText(APP, "write twice");
        Chat chat = ChatTestSupport.chat(PEER);
        EditText input = (EditText) chat.findViewById(R.id.chat_input);
        input.setText("first");
        chat.findViewById(R.id.chat_send).performClick();
        // The chat item is taken right after the first send, while that text is still in flight,
        // so its currentMsgId can be watched until the queue empties.
        ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByUri(PEER);
        input.setText("second");
        chat.findViewById(R.id.chat_send).performClick();

        JSONObject first = peer.next(ChatSdkListener.CHAT_MESSAGE);
        assertEquals("first", first.get("message"));
        JSONObject second = peer.next(ChatSdkListener.CHAT_MESSAGE);
        while ("first".equals(second.get("message"))) second = peer.next(ChatSdkListener.CHAT_MESSAGE);   // a resend of the first may come between
        assertEquals("second", second.get("message"));
        // Different ids show the second text went out as its own message, not as a resend of the
        // first.
        assertNotEquals(((JSONObject) first.get("header")).get("messageID"), ((JSONObject) second.get("header")).get("messageID"));
        final ChatUtils.ChatTitleItem inFlight = item;
        // currentMsgId returns to null only once nothing is left to send.
        waitFor("queue drained", new Callable<Boolean>() {
            public Boolean call() { return inFlight.currentMsgId == null; }
        });
        assertNull("nothing left in flight", item.currentMsgId);
    }

    @Test
    public void groupTextCountsDeliveredAndReadOnlyWhenEveryMemberHasIt() throws Exception {
        ChatTestSupport.Peer peer2 = new ChatTestSupport.Peer(PEER2, PEER2_PASSWORD);
        try {
            final String gid = peer.createGroup("Receipts", APP, PEER2);
            waitFor("group stored", new Callable<Boolean>() {
                public Boolean call() { return ChatUtils.getChatItemByGroupId(gid) != null; }
            });
            Chat chat = ChatTestSupport.chat("Receipts");
            ((EditText) chat.findViewById(R.id.chat_input)).setText("count me");
            chat.findViewById(R.id.chat_send).performClick();
            final String id = (String) ((JSONObject) peer.next(ChatSdkListener.GC_MESSAGE).get("header")).get("messageID");
            // PEER2 must also receive the text before any receipt is sent, so both members really
            // have it.
            peer2.next(ChatSdkListener.GC_MESSAGE);
            waitFor("sent", new Callable<Boolean>() {
                public Boolean call() { return status(gid, id) == DeliveryStatus.DLVRY_STAT_SENT; }
            });

            peer.report(APP, gid, id, 2);
            Thread.sleep(500);
            ChatTestSupport.settle();
            // After half a second and a settle, one member's delivery receipt must still leave the
            // status at SENT; delivered needs both receipts.
            assertEquals("one of two delivered", DeliveryStatus.DLVRY_STAT_SENT, status(gid, id));
            peer2.report(APP, gid, id, 2);
            waitFor("delivered to all", new Callable<Boolean>() {
                public Boolean call() { return status(gid, id) == DeliveryStatus.DLVRY_STAT_DELIVERED; }
            });
            peer.report(APP, gid, id, 3);
            Thread.sleep(500);
            ChatTestSupport.settle();
            // Likewise, one member's read receipt leaves the status at DELIVERED until the second
            // arrives.
            assertEquals("one of two read", DeliveryStatus.DLVRY_STAT_DELIVERED, status(gid, id));
            peer2.report(APP, gid, id, 3);
            waitFor("read by all", new Callable<Boolean>() {
                public Boolean call() { return status(gid, id) == DeliveryStatus.DLVRY_STAT_DISPLAYED; }
            });
        } finally {
            peer2.close();
        }
    }

    @Test
    public void textTypedWhileDisconnectedIsSentWhenTheConnectionReturns() throws Exception {
        peer.sendText(APP, "write later");
        Chat chat = ChatTestSupport.chat(PEER);
        ChatTestSupport.dropAppConnection();
        waitFor("disconnected", new Callable<Boolean>() {
            // Waits until the app reports itself unregistered, so the send below really happens
            // while offline.
            public Boolean call() { return !AppMain.isFlowChatRegistred(); }
        });
        ((EditText) chat.findViewById(R.id.chat_input)).setText("while away");
        chat.findViewById(R.id.chat_send).performClick();
        // The text must be stored as outgoing with DLVRY_STAT_SENDING; a null list counts as
        // empty.
        ArrayList<ImHistory> waiting = CallbackHandler.db.getOutgoingImHistoryByUriAndStatus(PEER, DeliveryStatus.DLVRY_STAT_SENDING, 0);
        boolean kept = false;
        for (ImHistory w : waiting == null ? new ArrayList<ImHistory>() : waiting) kept |= "while away".equals(w.message);
        assertTrue("kept to send", kept);

        ChatTestSupport.restoreAppConnection();
        // After the connection returns, the queued text must go out and its stored row must reach
        // DLVRY_STAT_SENT.
        JSONObject sent = peer.next(ChatSdkListener.CHAT_MESSAGE);
        while (!"while away".equals(sent.get("message"))) sent = peer.next(ChatSdkListener.CHAT_MESSAGE);   // older queued texts go first
        final String id = (String) ((JSONObject) sent.get("header")).get("messageID");
        waitFor("sent", new Callable<Boolean>() {
            public Boolean call() {
                ImHistory his = CallbackHandler.db.getImHistoryByUriAndMessageId(PEER, id);
                return his != null && his.deliveryStatus == DeliveryStatus.DLVRY_STAT_SENT;
            }
        });
    }

    @Test
    public void bridgeConferenceInviteReachesMembersWithTheGroupName() throws Exception {
        peer.createGroup("Bridge", APP);
        shadowOf(chat("Bridge")).clickMenuItem(R.id.chat_menu_conference);
        // The conference menu on a group chat sends an invite whose message is the group name and
        // whose confNumber starts with "459*", created by APP.
        JSONObject invite = (JSONObject) peer.next(ChatSdkListener.SEND_BRIDGE_CONF_INVITE).get("header");
        assertEquals("Bridge", invite.get("message"));
        assertTrue(((String) invite.get("confNumber")).startsWith("459*"));
        assertEquals(APP, invite.get("createdBy"));
        // The conference screen the menu opened is ended before the test finishes.
        opened(IncallConferenceActivity.class).findViewById(R.id.incall_endCall_iv).performClick();
    }

    private static DeliveryStatus status(String gid, String id) {
        // Group messages are looked up by group id and message id, unlike one-to-one ones keyed by
        // the peer's URI; null means not stored yet.
        ImHistory his = CallbackHandler.db.getImHistoryByGroupIdAndMessageId(gid, id);
        return his == null ? null : his.deliveryStatus;
    }
}
