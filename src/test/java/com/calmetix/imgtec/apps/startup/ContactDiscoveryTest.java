package com.calmetix.imgtec.apps.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.contacts.TestContactsProvider;
import com.calmetix.imgtec.apps.im.ChatTestSupport;
import com.calmetix.imgtec.stubs.chatserver.ChatServer;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Flow contact discovery after sign-up: once the phone's contacts are loaded, each is marked as an
 * app user or not from what the chat server knows, though the first address pass found no contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDiscoveryTest {

    private static final String BOB = "+447911123457";

    @Test
    public void contactsLoadedAfterTheFirstAddressPassAreMarked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        TestContactsProvider contacts = TestContactsProvider.install();
        ConnectionFactory guest = new ConnectionFactory();
        guest.setHost("127.0.0.1");
        Channel broker = guest.newConnection().createChannel();
        broker.queueDeclare(BOB, false, false, false, null); // Bob uses the app: the broker holds his queue
        ChatServer server = new ChatServer("127.0.0.1", "guest", "guest", StartupSupport.NUMBER);
        server.start();

        StartupSupport.signedUp();
        // the chat service opens the new user's account; the app's next reconnect gets in and asks
        // for the addresses of its contacts, of which the phone has none yet
        ChatTestSupport.addBrokerUser(StartupSupport.NUMBER, ApiUtils.getPassword(app));
        for (int i = 0; i < 20 && !AppMain.isFlowChatRegistred(); i++) {
            StartApp.settle();
        }
        StartApp.settle();
        // the phone's contacts arrive afterwards
        long bob = contacts.add("Bob", false, "+44 7911 123457");
        long carol = contacts.add("Carol", false, "+44 7911 123458");
        Map<Integer, Integer> marks = AppMain.rcsAppMain.getFlowContactIdList();
        for (int i = 0; i < 20 && !marks.containsKey((int) bob); i++) {
            StartApp.settle();
        }
        assertEquals(Integer.valueOf(1), marks.get((int) bob));
        // a contact that is no app user is not marked (no entry counts as 0)
        assertEquals(Integer.valueOf(0), marks.getOrDefault((int) carol, 0));
        broker.queueDelete(BOB);
        server.stop();
    }
}
