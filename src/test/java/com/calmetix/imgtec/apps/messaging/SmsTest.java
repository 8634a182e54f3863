package com.calmetix.imgtec.apps.messaging;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.contacts.AreaTestSupport;
import com.calmetix.imgtec.systemsdk.api.db.MessageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An SMS written in compose goes out through the stack and is listed in sent items, not in drafts. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    private static final String BOB = "sip:bob@127.0.0.1";

    @Test
    public void sentSmsIsShownInSentItems() {
        AreaTestSupport.startContactsAndMessaging();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageCompose.class).putExtra("NUM", BOB);
        MessageCompose compose = Robolectric.buildActivity(MessageCompose.class, open).setup().get();
        ((EditText) compose.findViewById(R.id.to_textview)).setText(BOB);
        ((EditText) compose.findViewById(R.id.sms_textview)).setText("hello bob");
        assertTrue(compose.findViewById(R.id.msg_send).performClick());
        AreaTestSupport.settle();

        List<MessageList> sent = CallbackHandler.db.getMessageList(2);
        MessageList last = sent.get(sent.size() - 1);
        assertEquals(BOB, last.caller);
        assertEquals("hello bob", last.msg);
        List<MessageList> drafts = CallbackHandler.db.getMessageList(1);
        assertTrue(drafts == null || drafts.isEmpty());

        SentItems sentItems = Robolectric.buildActivity(SentItems.class).setup().get();
        assertEquals(sent.size(), ((ListView) sentItems.findViewById(R.id.ListView01)).getAdapter().getCount());
    }
}
