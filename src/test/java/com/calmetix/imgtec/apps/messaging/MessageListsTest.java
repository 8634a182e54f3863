package com.calmetix.imgtec.apps.messaging;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.startup.StartupSupport;
import com.calmetix.imgtec.stubs.nativestack.NativeStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The messaging tab: a received MMS in the inbox, two sent SMS in sent items, a draft, each opened from the hub. */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

    private static final String BOB = "sip:bob@127.0.0.1";

    @Test
    public void messageListsOpenFromTheMessagingTab() throws Exception {
        MainTabActivity main = StartupSupport.signedUp();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(String.valueOf(MainTabActivity.TAB_MESSAGING));
        StartApp.settle();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bob.jpg");
        // 2048 zero bytes are enough; only the file name is checked.
        Files.write(photo.toPath(), new byte[2048]);
        NativeStack.incomingMms(BOB, photo.getPath());
        StartApp.settle();
        // The first count drops to 0 once the message has been opened, as checked after the
        // attachment screen is left.
        assertEquals("Inbox(1/1)", text(main, R.id.inboxt));

        compose(main, "one").findViewById(R.id.msg_send).performClick();
        compose(main, "two").findViewById(R.id.msg_send).performClick();
        // Releasing the back key leaves the unsent text as a draft, counted below.
        compose(main, "later").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartApp.settle();
        assertEquals("Sent items(2)", text(main, R.id.senti));
        assertEquals("Drafts(1)", text(main, R.id.draf));

        Activity inbox = open(main, R.id.in_linearLayout);
        Activity attachments = openRow(inbox, 0);
        assertEquals("bob.jpg", text(((ListView) attachments.findViewById(R.id.ListView04)).getAdapter().getView(0, null, null), R.id.fname));
        back(attachments, inbox);
        assertEquals("Inbox(0/1)", text(main, R.id.inboxt));

        Activity sent = open(main, R.id.sent_linearLayout);
        assertEquals(2, ((ListView) sent.findViewById(R.id.ListView01)).getAdapter().getCount());
        Activity message = openRow(sent, 0);
        assertEquals(BOB, text(message, R.id.read_textview));
        // The order of the two sent messages is not fixed, so either text is accepted.
        assertTrue(text(message, R.id.receive_textview).matches("one|two"));
        back(message, sent);

        Activity drafts = open(main, R.id.dra_linearLayout);
        assertEquals(1, ((ListView) drafts.findViewById(R.id.ListView01)).getAdapter().getCount());
    }

    @Test
    public void receivedCardIsForwarded() throws Exception {
        MainTabActivity main = StartupSupport.signedUp();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(String.valueOf(MainTabActivity.TAB_MESSAGING));
        StartApp.settle();
        File card = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bob.vcf");   // a type its name doesn't tell
        Files.write(card.toPath(), new byte[2048]);
        NativeStack.incomingMms(BOB, card.getPath());
        StartApp.settle();

        Activity inbox = open(main, R.id.in_linearLayout);
        ListView rows = (ListView) inbox.findViewById(R.id.ListView01);
        // A long click returns true only if it was handled, which opens the context menu read
        // next.
        assertTrue(rows.getChildAt(0).performLongClick());
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(null, 1, 1);   // Forward
        // settle returns the screen the Forward item started.
        Activity forward = StartApp.settle();
        assertEquals("bob.vcf", text(forward, R.id.fname));
    }

    private static MessageCompose compose(MainTabActivity main, String message) {
        MessageCompose compose = (MessageCompose) open(main, R.id.new_linearLayout);
        ((EditText) compose.findViewById(R.id.to_textview)).setText(BOB);
        ((EditText) compose.findViewById(R.id.sms_textview)).setText(message);
        return compose;
    }

    private static Activity open(MainTabActivity main, int hubRow) {
        StartApp.settle();
        main.findViewById(hubRow).performClick();
        return StartApp.settle();
    }

    private static Activity openRow(Activity list, int row) {
        ((ListView) list.findViewById(R.id.ListView01)).performItemClick(null, row, row);
        return StartApp.settle();
    }

    /**
     * Backs out of the screens in the given order, topmost first, then settles once so the list
     * below refreshes.
     */
    private static void back(Activity... screens) {
        for (Activity screen : screens) {
            screen.onBackPressed();
        }
        StartApp.settle();
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Looks up the view through the window's decor view, so any view on the screen can be
        // found.
        return text(a.getWindow().getDecorView(), id);
    }
}
