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
 * Flow contact discovery after sign-up: each of the phone's contacts is marked as an app user or
 * not from what the chat server knows, whether it was in the phone before sign-up or came later.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDiscoveryTest {

    private static final String BOB = "+447911123457";
    private static final String DAVE = "+447911123459";

    @Test
    public void appUsersAmongThePhonesContactsAreMarked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        TestContactsProvider contacts = TestContactsProvider.install();
        long bob = contacts.add("Bob", false, "+44 7911 123457");   // in the phone before sign-up
        ConnectionFactory guest = new ConnectionFactory();
        guest.setHost("127.0.0.1");
        Channel broker = guest.newConnection().createChannel();
        broker.queueDeclare(BOB, false, false, false, null); // Bob and Dave use the app: the broker holds their queues
        broker.queueDeclare(DAVE, false, false, false, null);
        ChatServer server = new ChatServer("127.0.0.1", "guest", "guest", StartupSupport.NUMBER);
        server.start();

        StartupSupport.signedUp();
        // the chat service opens the new user's account; the app's next reconnect gets in and asks
        // for the addresses of its contacts
        ChatTestSupport.addBrokerUser(StartupSupport.NUMBER, ApiUtils.getPassword(app));
        Map<Integer, Integer> marks = AppMain.rcsAppMain.getFlowContactIdList();
        assertEquals(Integer.valueOf(1), markOf(marks, bob));
        // contacts that arrive afterwards
        long dave = contacts.add("Dave", false, "+44 7911 123459");
        long carol = contacts.add("Carol", false, "+44 7911 123458");
        assertEquals(Integer.valueOf(1), markOf(marks, dave));
        // a contact that is no app user is not marked (no entry counts as 0)
        assertEquals(Integer.valueOf(0), marks.getOrDefault((int) carol, 0));
        broker.queueDelete(BOB);
        broker.queueDelete(DAVE);
        server.stop();
    }

    private static Integer markOf(Map<Integer, Integer> marks, long contact) {
        for (int i = 0; i < 30 && !marks.containsKey((int) contact); i++) {
            StartApp.settle();
        }
        return marks.get((int) contact);
    }
}
