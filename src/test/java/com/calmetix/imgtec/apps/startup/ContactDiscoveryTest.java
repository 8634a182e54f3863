/*
 * Tests that after sign-up the app marks each phone contact as an app user or not, using what the
 * chat server knows. It seeds a RabbitMQ broker on the loopback host with queues named after two
 * numbers, starts a chat server for this user and signs up. Once the broker account exists the app
 * reconnects and fills a shared map from contact id to mark. The test polls that map for contacts
 * that existed before sign-up and for ones added afterwards, then removes the broker user and
 * queues it created.
 */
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

    /** Numbers picked by process, so test processes sharing the broker keep apart. */
    private static final int N = Integer.parseInt(
            java.lang.management.ManagementFactory.getRuntimeMXBean().getName().split("@")[0]) % 100;
    /**
     * With a process id of 4821, N is 21, ME is 7700900421 and BOB is +447911123421; the two-digit
     * padding keeps every number the same length.
     */
    private static final String ME = String.format("77009004%02d", N);
    private static final String BOB = String.format("+4479111234%02d", N);
    private static final String DAN = String.format("+4479111235%02d", N);

    @Test
    public void appUsersAmongThePhonesContactsAreMarked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        TestContactsProvider contacts = TestContactsProvider.install();
        // The contact's number is stored with spaces and the country code, and it must still be
        // matched to the broker queue named in compact form.
        long bob = contacts.add("Bob", false, String.format("+44 7911 1234%02d", N));   // in the phone before sign-up
        // A default ConnectionFactory with only the host set connects as the broker's guest user.
        ConnectionFactory guest = new ConnectionFactory();
        guest.setHost("127.0.0.1");
        Channel broker = guest.newConnection().createChannel();
        broker.queueDeclare(BOB, false, false, false, null); // Bob and Dan use the app: the broker holds their queues
        broker.queueDeclare(DAN, false, false, false, null);
        // The chat server runs as the user about to sign up, whose address is the +44 form of ME.
        ChatServer server = new ChatServer("127.0.0.1", "guest", "guest", "+44" + ME);
        server.start();

        StartupSupport.signedUp(ME);
        // the chat service opens the new user's account; the app's next reconnect gets in and asks
        // for the addresses of its contacts
        ChatTestSupport.addBrokerUser("+44" + ME, ApiUtils.getPassword(app));
        // The map is held by reference, so marks the app writes later show up in it while markOf
        // polls.
        Map<Integer, Integer> marks = AppMain.rcsAppMain.getFlowContactIdList();
        assertEquals(Integer.valueOf(1), markOf(marks, bob));
        // contacts that arrive afterwards
        long dan = contacts.add("Dan", false, String.format("+44 7911 1235%02d", N));
        long erin = contacts.add("Erin", false, String.format("+44 7911 1236%02d", N));
        // Dan was added after sign-up, so this mark shows the app also handles contacts that
        // change later.
        assertEquals(Integer.valueOf(1), markOf(marks, dan));
        // a contact that is no app user is not marked (no entry counts as 0)
        assertEquals(Integer.valueOf(0), marks.getOrDefault((int) erin, 0));
        // The broker user and both queues are removed at the end, because the broker is shared
        // with other test processes.
        ChatTestSupport.deleteBrokerUser("+44" + ME);
        broker.queueDelete(BOB);
        broker.queueDelete(DAN);
        server.stop();
    }

    /**
     * Settles up to 30 times until the contact has an entry, then returns its mark, or null if
     * none came.
     */
    private static Integer markOf(Map<Integer, Integer> marks, long contact) {
        // Contact ids are long, but the map is keyed by int, so they are narrowed when looked up.
        for (int i = 0; i < 30 && !marks.containsKey((int) contact); i++) {
            StartApp.settle();
        }
        return marks.get((int) contact);
    }
}
