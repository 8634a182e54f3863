/*
 * Tests chat features end to end: the app runs as APP against a real message broker, and a
 * ChatTestSupport.Peer acts as PEER, the other device. setUp starts the support and connects the
 * peer; tearDown closes the peer and stops everything. Tests drive the app's screens, read what
 * the peer receives with next(command) or nextAny, and publish raw JSON commands for the app to
 * receive. Results arrive asynchronously, so app state in CallbackHandler.db and the views is
 * polled through waitFor. get, put and readFile move file bytes over HTTP or disk, and messages
 * left over from earlier tests are skipped by id where they could interfere.
 */
package com.calmetix.imgtec.apps.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.call.CallTestSupport;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.call.IncomingCall;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.apps.im.camera.CameraActivity;
import com.calmetix.imgtec.livevideo.imgmediaplayer.IjkVideoView;
import com.calmetix.imgtec.livevideo.imgmediaplayer.VideoLivePlayer;
import com.calmetix.imgtec.livevideo.imgmediaplayer.VideoStreamActivity;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.FlowProfileInfoStruct;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;

import org.json.simple.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import static com.calmetix.imgtec.apps.im.ChatTestSupport.APP;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.PEER;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.PEER2;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.PEER2_PASSWORD;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.PEER_PASSWORD;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.server;
import static com.calmetix.imgtec.apps.im.ChatTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat jobs, run by the app as APP against the real broker, with PEER as the other device. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Created fresh in each setUp; it stays null if the constructor throws, hence the null check
     * in tearDown.
     */
    private ChatTestSupport.Peer peer;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.start();
        peer = new ChatTestSupport.Peer(PEER, PEER_PASSWORD);
    }

    @After
    public void tearDown() {
        if (peer != null) peer.close();
        ChatTestSupport.stop();
    }

    /** The app's next report (command 12) of this message; reports of earlier tests' texts may come between. */
    private JSONObject reportOf(String id) throws Exception {
        // Reads delivery reports until one carries this message id, skipping reports for other
        // messages. Ids with no report keep the loop reading.
        JSONObject h = (JSONObject) peer.next(ChatSdkListener.CHAT_DELIVERY_STATUS).get("header");
        while (!id.equals(h.get("messageID"))) h = (JSONObject) peer.next(ChatSdkListener.CHAT_DELIVERY_STATUS).get("header");
        return h;
    }

    private static DeliveryStatus statusOf(String uri, String msgId) {
        ImHistory his = CallbackHandler.db.getImHistoryByUriAndMessageId(uri, msgId);
        // Null when the app has stored no history row for that uri and id.
        return his == null ? null : his.deliveryStatus;
    }

    @Test
    public void textBothWaysWithReceipts() throws Exception {
        String inId = peer.sendText(APP, "hello app");
        assertEquals("2", reportOf(inId).get("msgStatus"));
        final Chat chat = ChatTestSupport.chat(PEER);
        assertEquals("3", reportOf(inId).get("msgStatus"));

        ((EditText) chat.findViewById(R.id.chat_input)).setText("hello peer");
        chat.findViewById(R.id.chat_send).performClick();
        // The app's outgoing text as the peer receives it; its header supplies the id that the
        // receipts below must quote.
        JSONObject sent = peer.next(ChatSdkListener.CHAT_MESSAGE);
        JSONObject h = (JSONObject) sent.get("header");
        assertEquals("hello peer", sent.get("message"));
        assertEquals(PEER, h.get("remoteNumber"));
        final String id = (String) h.get("messageID");

        // The peer sends a delivery receipt for the app's message; the stored status should move
        // to DELIVERED, then DISPLAYED after the status 3 receipt.
        peer.report(APP, null, id, 2);
        waitFor("delivered", new Callable<Boolean>() {
            public Boolean call() { return statusOf(PEER, id) == DeliveryStatus.DLVRY_STAT_DELIVERED; }
        });
        peer.report(APP, null, id, 3);
        waitFor("read", new Callable<Boolean>() {
            public Boolean call() { return statusOf(PEER, id) == DeliveryStatus.DLVRY_STAT_DISPLAYED; }
        });
        final ListView list = (ListView) chat.findViewById(R.id.chat_messages);
        waitFor("both texts on screen", new Callable<Boolean>() {
            public Boolean call() {
                // Scans every row, and either flag stays set once found, so both texts may sit
                // anywhere in the list.
                boolean in = false, out = false;
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    String text = ((ImHistory) list.getAdapter().getItem(i)).message;
                    in |= "hello app".equals(text);
                    out |= "hello peer".equals(text);
                }
                return in && out;
            }
        });
    }

    /**
     * Native graphics mode lets real bitmaps be decoded while the details screen draws.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupCreatedAndRenamed() throws Exception {
        // The returned id is the contribution id the app stores the group under.
        final String gid = peer.createGroup("Team", APP);

        // The row can only be tapped once the app has stored the group.
        waitFor("group stored", new Callable<Boolean>() {
            public Boolean call() { return CallbackHandler.db.getGroupChatDetailsByContribId(gid) != null; }
        });
        ChatList tab = ChatTestSupport.chatTab();
        final ListView rows = (ListView) tab.getView().findViewById(R.id.chat_list_view);

        // The group's row, the chat's details (its header decodes the app's art), the edit action.
        ChatTestSupport.tapRow(tab, "Team");
        shadowOf(ChatTestSupport.opened(Chat.class)).clickMenuItem(R.id.chat_menu_details);
        shadowOf(ChatTestSupport.opened(GroupChatDetailsActivity.class)).clickMenuItem(R.id.edit_action);
        EditGroupNameActivity screen = ChatTestSupport.opened(EditGroupNameActivity.class);
        ((EditText) screen.findViewById(R.id.edit_grpname_edtxt)).setText("Team B");
        screen.findViewById(R.id.nav_layout_Done).performClick();

        // The rename goes out as command 34; its header must carry the new name.
        assertEquals("Team B", ((JSONObject) peer.nextAny(34).get("header")).get("groupName"));
        waitFor("renamed in the app", new Callable<Boolean>() {
            public Boolean call() {
                GroupInfo info = CallbackHandler.db.getGroupChatDetailsByContribId(gid);
                // Both the database and the chat tab's row must show the new name.
                return info != null && "Team B".equals(info.groupName) && ChatTestSupport.row(rows, "Team B") >= 0;
            }
        });
    }

    @Test
    public void groupMemberMadeAdminAndRemovedFromTheGroupDetails() throws Exception {
        ChatTestSupport.Peer peer2 = new ChatTestSupport.Peer(PEER2, PEER2_PASSWORD);
        try {
            final String gid = peer.createGroup("Crew", APP, PEER2);
            JSONObject admin = new JSONObject();   // the creator makes APP an admin too
            // Command 31 from the creator names APP in selectedNumber; the app should record APP
            // as coordinator.
            admin.put("command", 31L);
            admin.put("phoneNumber", PEER);
            admin.put("groupID", gid);
            admin.put("selectedNumber", APP);
            peer.publish("server_exchange", admin, null);
            waitFor("APP admin", new Callable<Boolean>() {
                public Boolean call() { return isAdmin(gid, APP); }
            });
            ChatTestSupport.tapRow(ChatTestSupport.chatTab(), "Crew");
            Chat chat = ChatTestSupport.opened(Chat.class);
            shadowOf(chat).clickMenuItem(R.id.chat_menu_details);
            GroupChatDetailsActivity details = ChatTestSupport.opened(GroupChatDetailsActivity.class);

            // Uses the action's title in the member sheet; memberAction throws if no action has
            // that title.
            memberAction(details, PEER2, "Make admin");
            assertEquals(PEER2, ((JSONObject) peer.next(ChatSdkListener.GC_MADE_ADMIN).get("header")).get("selectedNumber"));
            waitFor("PEER2 admin in the app", new Callable<Boolean>() {
                public Boolean call() { return isAdmin(gid, PEER2); }
            });
            memberAction(details, PEER2, "Remove");
            assertEquals(PEER2, ((JSONObject) peer.next(ChatSdkListener.GC_REMOVED_FROM_GROUP).get("header")).get("selectedNumber"));
            // The removed member gets command 29 too, the same command the creator uses below to
            // remove APP.
            assertEquals(PEER2, ((JSONObject) peer2.nextAny(29).get("header")).get("selectedNumber"));
            waitFor("PEER2 gone in the app", new Callable<Boolean>() {
                public Boolean call() { return member(gid, PEER2) == null; }
            });
            // Removing a member is expected to close the details screen.
            assertTrue(details.isFinishing());
            row(chat, h -> ("You removed " + PEER2).equals(h.message));

            JSONObject remove = new JSONObject();   // the creator removes APP
            remove.put("command", 29L);
            remove.put("phoneNumber", PEER);
            remove.put("groupID", gid);
            remove.put("selectedNumber", APP);
            peer.publish("server_exchange", remove, null);
            // After the creator's removal the app should show PEER's name followed by "removed
            // you".
            row(chat, h -> (PEER + " removed you").equals(h.message));
        } finally {
            peer2.close();
        }
    }

    /** The position of the chat window's first message that matches, once one shows. */
    private static int row(Chat chat, final Predicate<ImHistory> match) throws Exception {
        final ListView list = (ListView) chat.findViewById(R.id.chat_messages);
        // A one-element array so the lambda can write a result while capturing only an effectively
        // final variable.
        final int[] row = {-1};
        waitFor("a message", () -> {
            // The row[0] < 0 test stops at the first match; if rows 3 and 5 match, 3 is returned.
            for (int i = 0; row[0] < 0 && i < list.getAdapter().getCount(); i++) {
                if (match.test((ImHistory) list.getAdapter().getItem(i))) row[0] = i;
            }
            return row[0] >= 0;
        });
        return row[0];
    }

    private static GroupMemberList member(String gid, String number) {
        ArrayList<GroupMemberList> all = CallbackHandler.db.getParticipantsByContributionId(gid);
        // A null participant list is treated as empty, so the method returns null.
        for (GroupMemberList m : all == null ? new ArrayList<GroupMemberList>() : all) {
            if (number.equals(m.groupMember)) return m;
        }
        return null;
    }

    private static boolean isAdmin(String gid, String number) {
        GroupMemberList m = member(gid, number);
        // A coordinator flag of 1 is what marks an admin here.
        return m != null && m.isCordinator == 1;
    }

    /** Taps the member's row in the group details and the action of that name in its sheet. */
    private static void memberAction(GroupChatDetailsActivity details, String number, String action) {
        RecyclerView list = (RecyclerView) details.findViewById(R.id.scrollableview);
        View row = null;
        // A RecyclerView binds only the rows it lays out, so each position is scrolled to and
        // settled before its holder is looked up. The loop stops at the first row showing the
        // number.
        for (int p = 0; row == null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            ChatTestSupport.settle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
            TextView n = h == null ? null : (TextView) h.itemView.findViewById(R.id.contact_number);
            if (n != null && number.equals(n.getText().toString())) row = h.itemView;
        }
        row.performClick();
        // Tapping the row opens the member sheet as the newest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView actions = (GridView) sheet.findViewById(R.id.bottom_sheet_gridview);
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            if (action.equals(((MenuItem) actions.getAdapter().getItem(i)).getTitle().toString())) {
                // Clicks by position; the view argument is null because the listener is expected
                // to use only the position.
                actions.performItemClick(null, i, i);
                ChatTestSupport.settle();
                return;
            }
        }
        throw new AssertionError("no action " + action);
    }

    @Test
    public void incomingLiveStreamShowsInTheChatAndPlays() throws Exception {
        JSONObject h = new JSONObject();   // a stream PEER2 starts for APP, as the app announces one
        // Command 91 announces a live stream; a nanoTime stream id keeps it distinct from streams
        // of earlier tests.
        h.put("command", 91L);
        h.put("phoneNumber", PEER2);
        h.put("remoteNumber", APP);
        h.put("streamID", "st-" + System.nanoTime());
        h.put("streamUrl", "rtmp://127.0.0.1/live/match");
        h.put("recordUrl", server.baseUrl() + "match.mp4");
        h.put("allowDownload", "1");
        h.put("allowForward", "1");
        h.put("streamTitle", "Match");
        h.put("timeStamp", String.valueOf(AppMain.getServerUtcTimeNow()));
        h.put("offset", "0");
        ChatTestSupport.Peer peer2 = new ChatTestSupport.Peer(PEER2, PEER2_PASSWORD);
        // PEER2 only publishes, so its connection is closed straight away.
        peer2.publish("server_exchange", h, null);
        peer2.close();

        // The stream message is expected to give the chat tab a row for PEER2.
        ChatTestSupport.tapRow(ChatTestSupport.chatTab(), PEER2);
        Chat chat = ChatTestSupport.opened(Chat.class);
        final ListView list = (ListView) chat.findViewById(R.id.chat_messages);
        final int[] row = {-1};
        waitFor("stream in the chat", new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    // No break, so with several live-stream rows the last one is used.
                    if (((ImHistory) list.getAdapter().getItem(i)).subSessType == SubSessionType.SUB_SESS_LIVE_STREAM) row[0] = i;
                }
                return row[0] >= 0;
            }
        });
        list.performItemClick(null, row[0], row[0]);
        VideoLivePlayer player = ChatTestSupport.opened(VideoLivePlayer.class);
        // The player is expected to receive the stream URL from the message as its "videoPath"
        // extra.
        assertEquals("rtmp://127.0.0.1/live/match", player.getIntent().getStringExtra("videoPath"));
        assertEquals("Match", ((TextView) player.findViewById(R.id.streamTitleTv)).getText().toString());
        assertTrue(((IjkVideoView) player.findViewById(R.id.video_view)).isPlaying());
    }

    @Test
    public void liveStreamStartedFromTheChatWindowReachesThePeer() throws Exception {
        // The incoming text is expected to give the chat tab a row for PEER.
        peer.sendText(APP, "go live");
        ChatTestSupport.tapRow(ChatTestSupport.chatTab(), PEER);
        shadowOf(ChatTestSupport.opened(Chat.class)).clickMenuItem(R.id.chat_menu_stream);
        VideoStreamActivity stream = ChatTestSupport.opened(VideoStreamActivity.class);

        JSONObject started = (JSONObject) peer.next(ChatSdkListener.LIVE_STREAM).get("header");
        assertEquals(APP, started.get("phoneNumber"));
        // The URL shown on the streaming screen must be the one announced to the peer.
        assertEquals(((TextView) stream.findViewById(R.id.video_stream_url)).getText().toString(), started.get("streamUrl"));
        stream.findViewById(R.id.video_stream_stop).performClick();
        // The stop message must quote the same stream id as the start.
        assertEquals(started.get("streamID"), ((JSONObject) peer.next(ChatSdkListener.LIVE_STREAM_STOP).get("header")).get("streamID"));
    }

    @Test
    public void chatFromTheInCallScreenIsThePeersOwnChat() throws Exception {
        // Answering the call needs the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        peer.sendText(APP, "call me");
        NativeStack.incomingCall("sip:" + PEER + "@" + ChatTestSupport.HOST);
        // The audio answer button on the incoming screen opens InCallScreen.
        CallTestSupport.click(CallTestSupport.opened(IncomingCall.class), R.id.icdaudio);
        InCallScreen call = CallTestSupport.opened(InCallScreen.class);
        // The in-call chat button should open PEER's own chat, which the outgoing text and stream
        // below confirm.
        call.findViewById(R.id.incall_chat_latest).performClick();
        Chat chat = ChatTestSupport.opened(Chat.class);

        ((EditText) chat.findViewById(R.id.chat_input)).setText("on the phone");
        chat.findViewById(R.id.chat_send).performClick();
        assertEquals("on the phone", peer.next(ChatSdkListener.CHAT_MESSAGE).get("message"));
        shadowOf(chat).clickMenuItem(R.id.chat_menu_stream);
        ChatTestSupport.opened(VideoStreamActivity.class);
        assertEquals(APP, ((JSONObject) peer.next(ChatSdkListener.LIVE_STREAM).get("header")).get("phoneNumber"));
        CallTestSupport.click(call, R.id.incall_endCall_iv);
    }

    @Test
    public void chatTabShowsLastMessageUnreadCountAndSearch() throws Exception {
        Activity main = ChatTestSupport.chatTab().getActivity();
        final ListView rows = (ListView) main.findViewById(R.id.chat_list_view);
        peer.sendText(APP, "see you at noon");
        waitFor("row with last message and unread count", new Callable<Boolean>() {
            public Boolean call() {
                int i = ChatTestSupport.row(rows, PEER);   // rows of earlier tests' groups may show too
                if (i < 0) return false;
                ChatList.ChatListObject row = (ChatList.ChatListObject) rows.getAdapter().getItem(i);
                // The row must show the new text as its last message and count exactly one unread
                // message.
                return "see you at noon".equals(row.lastMsg) && row.num_messages == 1;
            }
        });
        main.findViewById(R.id.maintab_toolbar_search).performClick();
        EditText search = (EditText) main.findViewById(R.id.searchview_et);
        search.setText("lunch");
        // Search filters rows by last message regardless of case: "lunch" hides every row, "NOON"
        // keeps PEER's.
        assertEquals(0, rows.getAdapter().getCount());
        search.setText("NOON");
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void fileUploadedAndDownloadedIntact() throws Exception {
        // A fixed seed makes the 50000 bytes the same on every run.
        byte[] data = new byte[50000];
        new Random(7).nextBytes(data);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();

        peer.sendText(APP, "send the report");
        Chat chat = ChatTestSupport.chat(PEER);
        // The attach button starts the document picker for a result; the picker's intent is
        // answered with the file's URI.
        chat.findViewById(R.id.chat_attach).performClick();
        // The phone's document picker answers with the file the user picked.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));

        JSONObject ft = (JSONObject) peer.next(ChatSdkListener.FILE_TRANSFER).get("header");
        // The download URL in the transfer header must serve back exactly the uploaded bytes.
        assertArrayEquals("uploaded bytes", data, get((String) ft.get("downloadUrl")));

        byte[] back = new byte[30000];
        new Random(9).nextBytes(back);
        // The app's stored copy must match the 30000 bytes the peer put on the server.
        final String fileId = receiveFile("from-peer.pdf", "application/pdf", back);
        assertArrayEquals("downloaded bytes", back,
                readFile(new File(CallbackHandler.db.getFtHistoryWithFileId(fileId).localFilePath)));

        // Forwarded to PEER2's chat: the file's long-press, Forward, PEER2's row.
        ChatTestSupport.Peer peer2 = new ChatTestSupport.Peer(PEER2, PEER2_PASSWORD);
        try {
            peer2.sendText(APP, "forward it");
            int at = row(chat, h -> fileId.equals(h.messageID));
            ListView list = (ListView) chat.findViewById(R.id.chat_messages);
            // Calls the long-press listener directly; item 1 of the dialog it opens is Forward,
            // and item 0 is Info.
            list.getOnItemLongClickListener().onItemLongClick(list, null, at, at);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            ChatContactsSelectionActivity picker = ChatTestSupport.opened(ChatContactsSelectionActivity.class);
            final ExpandableListView rows = (ExpandableListView) picker.findViewById(R.id.ex_flow_list);
            final int[] group = {-1};
            // Waits for PEER2's row in the picker; with several matches the last one is used.
            waitFor("PEER2's row", () -> {
                for (int i = 0; i < rows.getExpandableListAdapter().getGroupCount(); i++) {
                    if (PEER2.equals(((ChatList.ChatListObject) rows.getExpandableListAdapter().getGroup(i)).name)) group[0] = i;
                }
                return group[0] >= 0;
            });
            rows.performItemClick(null, group[0], group[0]);
            // The copy PEER2 receives must hold the same bytes the app downloaded.
            assertArrayEquals("forwarded bytes", back, get((String) ((JSONObject) peer2.next(ChatSdkListener.FILE_TRANSFER).get("header")).get("downloadUrl")));
        } finally {
            peer2.close();
        }
    }

    /** A file PEER sends the app (command 60) through the chat server; its id once the app has downloaded it. */
    private String receiveFile(String name, String type, byte[] data) throws Exception {
        // Uploads the bytes to the test server first, so the link points at content that exists.
        String url = server.baseUrl() + name;
        put(url, data);
        final String fileId = sendFileLink(url, name, type, data.length);
        final long size = data.length;
        // The download counts as done once the stored file's length equals the data size; for
        // equal names the sizes tell the copies apart.
        waitFor("downloaded", () -> {
            FtHistory got = CallbackHandler.db.getFtHistoryWithFileId(fileId);
            return got != null && got.localFilePath != null && new File(got.localFilePath).length() == size;
        });
        return fileId;
    }

    /** PEER's message (command 60) telling the app a file of this size is at url; its id. */
    private String sendFileLink(String url, String name, String type, long size) throws Exception {
        JSONObject h = new JSONObject();
        // nanoTime makes each file id unique and also serves as the message id.
        final String fileId = Long.toString(System.nanoTime());
        h.put("command", 60L);
        h.put("phoneNumber", PEER);
        h.put("remoteNumber", APP);
        h.put("messageID", fileId);
        h.put("contentType", type);
        h.put("fileName", name);
        h.put("downloadUrl", url);
        h.put("fileSize", size);
        h.put("timeStamp", String.valueOf(AppMain.getServerUtcTimeNow()));
        h.put("offset", "0");
        // File links go to the exchange named from the two numbers, not to "server_exchange" used
        // for group commands.
        peer.publish(APP + "." + PEER + ".push_exchange", h, null);
        return fileId;
    }

    /** The file's status once the app's download of it is over, completed or failed. */
    private static int downloadOutcome(final String fileId) throws Exception {
        // FT_AUTO_DOWNLOAD_NONE is taken as the failed end state; the method waits until either
        // status is stored, then reads it again.
        final int done = FileUploadDwonloadStatus.FT_DOWNLOAD_COMPLETED.ordinal();
        final int failed = FileUploadDwonloadStatus.FT_AUTO_DOWNLOAD_NONE.ordinal();
        waitFor("download over", () -> {
            FtHistory got = CallbackHandler.db.getFtHistoryWithFileId(fileId);
            return got != null && (got.fileStatus == done || got.fileStatus == failed);
        });
        return CallbackHandler.db.getFtHistoryWithFileId(fileId).fileStatus;
    }

    @Test
    public void fileGoneFromServerNotShownDownloaded() throws Exception {
        peer.sendText(APP, "minutes follow");
        ChatTestSupport.chat(PEER);
        // The link points at a file the server no longer has.
        String fileId = sendFileLink(server.baseUrl() + "gone.pdf", "gone.pdf", "application/pdf", 100);
        // A link to a file the server lacks must end in FT_AUTO_DOWNLOAD_NONE, not completed.
        assertEquals(FileUploadDwonloadStatus.FT_AUTO_DOWNLOAD_NONE.ordinal(), downloadOutcome(fileId));
    }

    @Test
    public void fileSentWithoutLengthDownloaded() throws Exception {
        final byte[] data = new byte[20000];
        new Random(5).nextBytes(data);
        // A file server that streams the file without giving its length first.
        com.sun.net.httpserver.HttpServer files = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // A response length of 0 makes the JDK server send the body chunked, with no
        // Content-Length; port 0 picks a free port.
        files.createContext("/", ex -> { ex.sendResponseHeaders(200, 0); ex.getResponseBody().write(data); ex.close(); });
        files.start();
        try {
            peer.sendText(APP, "streamed minutes follow");
            ChatTestSupport.chat(PEER);
            String fileId = sendFileLink("http://127.0.0.1:" + files.getAddress().getPort() + "/streamed.pdf", "streamed.pdf", "application/pdf", data.length);
            assertEquals(FileUploadDwonloadStatus.FT_DOWNLOAD_COMPLETED.ordinal(), downloadOutcome(fileId));
            assertArrayEquals(data, readFile(new File(CallbackHandler.db.getFtHistoryWithFileId(fileId).localFilePath)));
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void twoDocumentsNamedWithoutExtensionBothKept() throws Exception {
        peer.sendText(APP, "two minutes follow");
        ChatTestSupport.chat(PEER);
        String first = CallbackHandler.db.getFtHistoryWithFileId(receiveFile("minutes", "application/pdf", new byte[100])).localFilePath;
        String second = CallbackHandler.db.getFtHistoryWithFileId(receiveFile("minutes", "application/pdf", new byte[200])).localFilePath;
        // The second file of the same name should be stored beside the first as "minutes(1)".
        assertEquals(new File(new File(first).getParent(), "minutes(1)").getPath(), second);
    }

    @Test
    public void receivedFileInfoOpens() throws Exception {
        peer.sendText(APP, "notes follow");
        Chat chat = ChatTestSupport.chat(PEER);
        final String fileId = receiveFile("notes.pdf", "application/pdf", new byte[100]);
        // The file's long-press, Info.
        int at = row(chat, h -> fileId.equals(h.messageID));
        ListView list = (ListView) chat.findViewById(R.id.chat_messages);
        list.getOnItemLongClickListener().onItemLongClick(list, null, at, at);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ChatMessageInfoActivity info = ChatTestSupport.opened(ChatMessageInfoActivity.class);
        // A received file's info screen is expected to show no delivery status icon.
        assertNull("no status icon", ((ImageView) info.findViewById(R.id.ft_delivered_status)).getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoTakenInTheChatIsSent() throws Exception {
        peer.sendText(APP, "send a photo");
        ChatTestSupport.tapRow(ChatTestSupport.chatTab(), PEER);
        Chat chat = ChatTestSupport.opened(Chat.class);
        // A picture PEER sent just before the tap: the app stores it in the camera's folder too.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // Encodes a 20 by 20 bitmap as PNG bytes to send as the received picture.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String received = CallbackHandler.db.getFtHistoryWithFileId(receiveFile("pic.png", "image/png", png.toByteArray())).localFilePath;
        chat.findViewById(R.id.chat_camera).performClick();
        // Peek leaves the camera request queued for opened() and keeps its intent for the cancel
        // result below.
        Intent toCamera = shadowOf(chat).peekNextStartedActivityForResult().intent;
        CameraActivity camera = ChatTestSupport.opened(CameraActivity.class);
        // The phone's camera app answers with a picture; the screen saves it; the user goes back.
        Intent shot = shadowOf(camera).getNextStartedActivity();
        // The camera app's answer carries a 40 by 30 bitmap in the "data" extra.
        shadowOf(camera).receiveResult(shot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        camera.findViewById(R.id.button_save).performClick();
        shadowOf(chat).receiveResult(toCamera, Activity.RESULT_CANCELED, null);

        JSONObject ft = (JSONObject) peer.next(ChatSdkListener.FILE_TRANSFER).get("header");
        assertEquals("image/png", ft.get("contentType"));
        assertTrue(get((String) ft.get("downloadUrl")).length > 0);
        ListView list = (ListView) chat.findViewById(R.id.chat_messages);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ImHistory h = (ImHistory) list.getAdapter().getItem(i);
            // No outgoing row may carry the received picture's path, so the file sent must be the
            // new photo.
            assertTrue("received picture sent back", h.msg_typ != MessageType.OUT || !received.equals(h.message));
        }
    }

    @Test
    public void profileWithoutPhotoSaved() throws Exception {
        Activity main = ChatTestSupport.chatTab().getActivity();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost))
                .setCurrentTabByTag(String.valueOf(com.calmetix.imgtec.apps.MainTabActivity.TAB_SETTINGS));
        ChatTestSupport.settle();
        ListView settings = (ListView) main.findViewById(R.id.main_settings_lv);
        // Builds the view of settings row 2 and clicks its layout, which opens
        // ProfileSettingsActivity.
        settings.getAdapter().getView(2, null, settings).findViewById(R.id.main_settings_list_itemlayout).performClick();
        ChatTestSupport.opened(com.calmetix.imgtec.apps.settings.ProfileSettingsActivity.class)
                .findViewById(R.id.profile_fab).performClick();
        EditUserProfileActivity screen = ChatTestSupport.opened(EditUserProfileActivity.class);
        ((EditText) screen.findViewById(R.id.profile_edit_username)).setText("Ann");
        ((EditText) screen.findViewById(R.id.profile_edit_status)).setText("at work");
        ((EditText) screen.findViewById(R.id.profile_edit_email)).setText("ann@example.org");
        screen.findViewById(R.id.edit_profile_done_LL).performClick();

        waitFor("profile on the server", new Callable<Boolean>() {
            public Boolean call() {
                JSONObject p = server.profiles.get(APP);
                return p != null && "Ann".equals(p.get("displayName")) && "at work".equals(p.get("statusMsg"));
            }
        });
        // Saving without a photo must leave profileImage out of the server's copy of the profile.
        assertNull("no photo sent", server.profiles.get(APP).get("profileImage"));
        FlowProfileInfoStruct stored = CallbackHandler.db.getProfileWithUniqueId(APP);
        assertEquals("Ann", stored.profileName);
        assertEquals("at work", stored.statusMsg);
    }

    /**
     * Reads the whole response body; HttpURLConnection throws on an error status, so a missing
     * file fails the test.
     */
    static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getInputStream();
        byte[] all = readAll(in);
        in.close();
        return all;
    }

    static void put(String url, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        OutputStream os = c.getOutputStream();
        os.write(body);
        os.close();
        // Checking the response code also sends the request; any status other than 200 fails the
        // test.
        assertEquals(200, c.getResponseCode());
    }

    static byte[] readFile(File f) throws Exception {
        InputStream in = new java.io.FileInputStream(f);
        byte[] all = readAll(in);
        in.close();
        return all;
    }

    static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
