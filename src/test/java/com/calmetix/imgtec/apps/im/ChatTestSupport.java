/*
 * Test support for the chat tests, run against a live RabbitMQ broker on this machine and a
 * Robolectric copy of the app. start() creates the three broker users, clears their queues and
 * exchanges, starts the ChatServer, seeds the app's preferences and opens the main screen. It then
 * waits until the app reports the chat connection registered, and stop() takes that connection
 * down again. A test drives the app through settle(), waitFor() and opened(), and talks to it
 * through Peer objects that publish and consume the same JSON messages on the broker. All state
 * here is static and shared by every test in the process.
 */
package com.calmetix.imgtec.apps.im;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.StartApp;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.stubs.chatserver.ChatServer;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the chat tests: the broker users (created with rabbitmqctl, as the real service
 * would have them), the chat server stand-in, the app signed in as APP with its main screen open,
 * which connects it to the broker on this machine, and PEER, a second device on the broker speaking the same wire format.
 */
public final class ChatTestSupport {

    static final String HOST = "127.0.0.1";
    /**
     * Numbers picked by slot (+1 202 555 01xx): each test process holds the lock of a free slot
     * until it ends, so test processes sharing the broker keep apart.
     */
    private static final int BASE = 3 * freeSlot();
    /** The open slot file, whose lock lasts as long as it stays open. */
    private static FileChannel slot;
    /**
     * Worked example: if freeSlot() returns 4, BASE is 12, so APP is +12025550112, PEER is
     * +12025550113 and PEER2 is +12025550114. The largest slot, 32, gives BASE 96, so BASE + 2 is
     * at most 98 and always fits the two digits of %02d.
     */
    static final String APP = String.format("+120255501%02d", BASE);
    /**
     * The password is the number without its leading plus, for example chat-12025550112;
     * dropAppConnection and restoreAppConnection rely on this fixed value.
     */
    static final String APP_PASSWORD = "chat-" + APP.substring(1);
    static final String PEER = String.format("+120255501%02d", BASE + 1);
    static final String PEER_PASSWORD = "chat-" + PEER.substring(1);
    static final String PEER2 = String.format("+120255501%02d", BASE + 2);
    static final String PEER2_PASSWORD = "chat-" + PEER2.substring(1);

    static ChatServer server;
    /** The main screen, which connects the app to the broker as it opens. */
    private static MainTabActivity main;
    /**
     * Holds one controller per service class, so that each service is created once per test and
     * later intents only reach onStartCommand; start() clears it.
     */
    private static final Map<Class<?>, ServiceController<?>> services = new HashMap<Class<?>, ServiceController<?>>();

    private ChatTestSupport() {}

    /**
     * Tries slot files 0 to 32 in turn, wrapping round to 0, until it gets an exclusive lock. If
     * every slot is held by another process, it keeps looping until one is released.
     */
    private static int freeSlot() {
        for (int n = 0; ; n = (n + 1) % 33) {
            try {
                FileChannel file = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "chat-test-slot-" + n),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE);
                if (file.tryLock() != null) {
                    // The slot field has no initializer, so this assignment, made while BASE is
                    // being initialized, is not reset afterwards. Keeping the channel referenced
                    // and open keeps the lock held until the process exits.
                    slot = file;
                    return n;
                }
                file.close();
            } catch (OverlappingFileLockException e) {
                // held by this process already
            } catch (IOException e) {
                // Any I/O failure aborts class initialization, so no number is ever picked without
                // a lock.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Broker users and a clean broker state, the server stand-in, and the app connected as APP. */
    static void start() throws Exception {
        addBrokerUser(APP, APP_PASSWORD);
        addBrokerUser(PEER, PEER_PASSWORD);
        addBrokerUser(PEER2, PEER2_PASSWORD);
        // The default guest account acts as administrator here, for deleting queues and exchanges.
        Connection admin = factory("guest", "guest").newConnection();
        Channel ch = admin.createChannel();
        // Deleting each user's queue and exchange drops any messages and bindings left by an
        // earlier test. Peer declares them again when it connects.
        for (String user : new String[] {APP, PEER, PEER2}) {
            ch.queueDelete(user);
            ch.exchangeDelete(user);
        }
        admin.close();
        server = new ChatServer(HOST, "guest", "guest", APP, PEER, PEER2);
        server.start();
        services.clear();
        // A fresh process: Robolectric keeps the app's statics between tests.
        ChatUtils.chatUriList.clear();
        ChatUtils.currentChatWinPos = 0;
        GlobalData.isChatScreenShown = false;

        Context ctx = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These preferences sign the app in as APP with its password against HOST.
        // IS_FACTORY_LAUNCH false keeps the app from treating this launch as a first one.
        ctx.getSharedPreferences("flowsettings", 0).edit().putString("FlowUserId", APP)
                .putBoolean("IS_FACTORY_LAUNCH", false).commit();
        ctx.getSharedPreferences("profilesettings", 0).edit().putString("HSpassword", APP_PASSWORD)
                .putString("HSpublicProfile", "sip:" + APP + "@" + HOST).commit();
        String[] countries = ctx.getResources().getStringArray(R.array.country_codes_str_array);
        // Stores the index of the entry ending in ",US". If several entries match, the last one
        // wins; if none match, the preference is left unset.
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].endsWith(",US")) {
                ctx.getSharedPreferences("selectedcountrycode", 0).edit().putInt("SELECTED_COUNTRY_CODE", i).commit();
            }
        }
        ctx.getSharedPreferences("domainsettings", 0).edit().putString("HSdomainName", HOST).commit();
        ctx.getSharedPreferences("defaultclientmode", 0).edit()
                .putInt("DEFAULT_CLIENT_MODE", ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()).commit();
        // Sets the server clock to the local time only when no server time has been set yet, so a
        // value from an earlier test is kept. Peer timestamps are taken from
        // AppMain.getServerUtcTimeNow().
        if (AppMain.serverTimeInMills == 0) {
            AppMain.localTimeWhileFetchingServerUTC = System.currentTimeMillis();
            AppMain.serverTimeInMills = AppMain.localTimeWhileFetchingServerUTC;
        }
        // Clears the flag that stop() sets, so the app reconnects again.
        CallbackHandler.nwDownFlag = false;
        StartApp.hostServices();
        // setup() creates, starts and resumes the main screen, which begins the broker connection;
        // waitFor then runs the looper and services until registration completes.
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor("chat connected", new Callable<Boolean>() {
            public Boolean call() { return AppMain.isFlowChatRegistred(); }
        });
    }

    static void stop() {
        // The app reconnects on every drop unless the network is down: the next test connects afresh.
        CallbackHandler.nwDownFlag = true;
        // The flag must be set before the reset, or the app would reconnect straight away.
        AppMain.rcsAppMain.resetFlowChatConnection();
        // server is null if start() failed before creating it.
        if (server != null) server.stop();
    }

    /** The broker drops the app's connection and refuses it until restoreAppConnection. */
    static void dropAppConnection() throws Exception {
        // The password is changed first, so the app cannot sign in again between the moment its
        // connection is closed and the end of this method.
        run("rabbitmqctl", "change_password", APP, "refused-" + APP_PASSWORD);
        // With -q, each output line is just the connection's pid and user, separated by
        // whitespace. Only lines with exactly two fields whose user is APP are closed.
        Process p = new ProcessBuilder("rabbitmqctl", "-q", "list_connections", "pid", "user").start();
        java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()));
        String line;
        while ((line = r.readLine()) != null) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 2 && f[1].equals(APP)) run("rabbitmqctl", "close_connection", f[0], "test");
        }
        // Waits for the listing process only after its output has been read to the end.
        p.waitFor();
    }

    static void restoreAppConnection() throws Exception {
        run("rabbitmqctl", "change_password", APP, APP_PASSWORD);
    }

    static ConnectionFactory factory(String user, String password) {
        // Only host and credentials are set; port and virtual host keep the ConnectionFactory
        // defaults.
        ConnectionFactory f = new ConnectionFactory();
        f.setHost(HOST);
        f.setUsername(user);
        f.setPassword(password);
        return f;
    }

    /** Opens a chat account as the chat service does: its queue and exchange, bound as the app binds them, come first. */
    public static void addBrokerUser(String user, String password) throws Exception {
        Connection admin = factory("guest", "guest").newConnection();
        // The queue and exchange are declared by guest before the user exists, so they are in
        // place when the account first signs in.
        declareUser(admin.createChannel(), user);
        admin.close();
        // run() ignores exit status, so add_user failing for an existing user does no harm;
        // change_password then sets the password in either case.
        run("rabbitmqctl", "add_user", user, password);
        run("rabbitmqctl", "change_password", user, password);
        // Grants configure, write and read on every resource of the virtual host /.
        run("rabbitmqctl", "set_permissions", "-p", "/", user, ".*", ".*", ".*");
    }

    /** A user's queue and exchange, bound as the app binds them. */
    private static void declareUser(Channel ch, String user) throws Exception {
        // Declares a durable queue that is neither exclusive nor auto-deleted, so it outlives the
        // connection that declared it.
        ch.queueDeclare(user, true, false, false, null);
        ch.exchangeDeclare(user, "fanout", true);
        ch.exchangeDeclare("main", "topic", true);
        // The fanout exchange ignores the routing key, so everything it receives lands in the
        // user's queue.
        ch.queueBind(user, user, user);
        // Any routing key on main that has the number as one dot-separated word reaches this user.
        // For example, a text from PEER to APP is sent with key APP.PEER.push_exchange, so it
        // lands in both queues; this is why Peer.next skips messages the peer sent itself.
        ch.exchangeBind(user, "main", "#." + user + ".#");
    }

    /** Closes the account that addBrokerUser opened, with its queue and exchange. */
    public static void deleteBrokerUser(String user) throws Exception {
        // The account is removed first; its queue and exchange are then deleted as guest.
        run("rabbitmqctl", "delete_user", user);
        Connection admin = factory("guest", "guest").newConnection();
        Channel ch = admin.createChannel();
        ch.queueDelete(user);
        ch.exchangeDelete(user);
        admin.close();
    }

    private static void run(String... cmd) throws Exception {
        // Reading the merged output to its end keeps the child process from blocking on a full
        // pipe. The 60-second wait does not fail the test when it runs out, and the exit status is
        // never checked.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        while (p.getInputStream().read() >= 0) { }
        p.waitFor(60, TimeUnit.SECONDS);
    }

    /** Runs the main looper and the services the app started until the condition holds (20 s at most). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Checks the condition after every settle round, 50 ms apart, for up to 20 seconds. A null
        // result counts as false, and the time-out fails through JUnit's AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs what is queued on the main looper, and delivers started services their commands as Android would. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // An intent without a component cannot be mapped to a class, so it is logged and
            // dropped.
            if (intent.getComponent() == null) {
                System.out.println("not delivered (no component): " + intent);
                continue;
            }
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<?> controller = services.get(cls);
                if (controller == null) {
                    // A service is created on its first intent only; later intents for the same
                    // class go to the stored controller.
                    controller = Robolectric.buildService(cls, intent).create();
                    services.put(cls, controller);
                }
                // Every command is delivered with flags 0 and start id 1.
                controller.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // Runs whatever the service posted before the next intent is delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The chat tab of the main screen. */
    static ChatList chatTab() {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(String.valueOf(MainTabActivity.TAB_CHAT));
        // Settling lets the tab switch commit its fragment before it is looked up.
        settle();
        return (ChatList) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent2);
    }

    /** Taps the chat tab's row of this name once it shows. */
    static void tapRow(ChatList tab, final String name) throws Exception {
        // The wait also runs the app, so rows that arrive from the broker get time to appear.
        final ListView rows = (ListView) tab.getView().findViewById(R.id.chat_list_view);
        waitFor("row " + name, new Callable<Boolean>() {
            public Boolean call() { return row(rows, name) >= 0; }
        });
        int i = row(rows, name);
        // The adapter position is used as the child index and as the item id.
        rows.performItemClick(rows.getChildAt(i), i, i);
    }

    /** The chat the chat tab's row of this name opens. */
    static Chat chat(String name) throws Exception {
        tapRow(chatTab(), name);
        // Opens the row's screen and returns it only if it is a Chat; otherwise opened() throws.
        return opened(Chat.class);
    }

    static int row(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Returns the first row whose name matches, or -1 when no row does.
            if (name.equals(((ChatList.ChatListObject) rows.getAdapter().getItem(i)).name)) return i;
        }
        return -1;
    }

    /** The next screen the app started of this class (others before it are skipped), created and resumed. */
    static <T extends Activity> T opened(Class<T> cls) {
        settle();
        Intent intent;
        // Each intent taken from the queue is consumed, so screens of other classes that were
        // started before the wanted one are lost to later calls.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                // setup() takes the activity through create, start and resume, using the started
                // intent.
                T activity = Robolectric.buildActivity(cls, intent).setup().get();
                settle();
                return activity;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not opened");
    }

    /** A second device on the broker: its own queue and exchange as the app sets them up. */
    static final class Peer {
        final String number;
        final Connection connection;
        final Channel channel;
        /**
         * Deliveries arrive on the client's consumer thread while tests poll from the test thread,
         * hence a blocking queue that is safe for both threads.
         */
        final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<JSONObject>();

        Peer(String number, String password) throws Exception {
            this.number = number;
            connection = factory(number, password).newConnection();
            channel = connection.createChannel();
            declareUser(channel, number);
            // Auto-acknowledged: the broker forgets each message once it is delivered here.
            channel.basicConsume(number, true, new DefaultConsumer(channel) {
                @Override
                public void handleDelivery(String tag, Envelope env, AMQP.BasicProperties p, byte[] body) {
                    try {
                        received.add((JSONObject) new JSONParser().parse(new String(body, StandardCharsets.UTF_8)));
                    } catch (Exception e) {
                        // A body that is not valid JSON, or not a JSON object, is printed and
                        // dropped, so a test waiting for it times out in next().
                        e.printStackTrace();
                    }
                }
            });
        }

        /** The next message with this command that the peer did not send itself. */
        JSONObject next(int command) throws Exception {
            return next(command, false);
        }

        /** The next message with this command, whoever sent it. */
        JSONObject nextAny(int command) throws Exception {
            return next(command, true);
        }

        private JSONObject next(int command, boolean any) throws Exception {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                settle();
                // Settling on every round lets the app process its own messages while the peer
                // waits, for up to 20 seconds in total. Messages that do not match are discarded,
                // so they cannot be waited for again.
                JSONObject json = received.poll(50, TimeUnit.MILLISECONDS);
                if (json == null) continue;
                JSONObject h = (JSONObject) json.get("header");
                // json-simple parses integers as Long, hence the comparison through Number. A
                // message with no header fails here with an exception.
                if (((Number) h.get("command")).intValue() == command && (any || !number.equals(h.get("phoneNumber")))) return json;
            }
            throw new AssertionError(number + " got no command " + command);
        }

        void publish(String routingKey, JSONObject header, String message) throws Exception {
            JSONObject json = new JSONObject();
            json.put("header", header);
            // With no message, the JSON carries only its header.
            if (message != null) json.put("message", message);
            // Every peer message goes through the topic exchange main, with no message properties,
            // so the routing key alone decides which queues receive it.
            channel.basicPublish("main", routingKey, null, json.toJSONString().getBytes(StandardCharsets.UTF_8));
        }

        /** Asks the chat server for a group with these members, as the app does (command 27); returns its id. */
        String createGroup(String name, String... members) throws Exception {
            JSONObject create = new JSONObject();
            JSONArray list = new JSONArray();
            for (String m : members) {
                JSONObject o = new JSONObject();
                o.put("phoneNumber", m);
                list.add(o);
            }
            create.put("command", 27L);
            create.put("phoneNumber", number);
            create.put("groupName", name);
            // transactionID is a Long from System.nanoTime, written as a JSON number.
            create.put("transactionID", System.nanoTime());
            create.put("timeStamp", String.valueOf(AppMain.getServerUtcTimeNow()));
            create.put("contactsList", list);
            publish("server_exchange", create, null);
            // nextAny also accepts a reply whose header carries this peer's own number.
            return (String) ((JSONObject) nextAny(27).get("header")).get("groupID");
        }

        /** A text as the app sends it (command 11), to the app. */
        String sendText(String to, String text) throws Exception {
            // The nanoTime-based id is returned so that reports and assertions can refer to this
            // message.
            String id = Long.toString(System.nanoTime());
            JSONObject h = new JSONObject();
            h.put("command", 11L);
            h.put("phoneNumber", number);
            h.put("remoteNumber", to);
            h.put("messageID", id);
            h.put("contentType", "Text");
            h.put("timeStamp", String.valueOf(AppMain.getServerUtcTimeNow()));
            h.put("offset", "0");
            // The key names both receiver and sender, so a copy also reaches the peer's own queue.
            publish(to + "." + number + ".push_exchange", h, text);
            return id;
        }

        /** A delivery (2) or display (3) report of a message (command 12, or 22 in a group). */
        void report(String to, String groupId, String msgId, int status) throws Exception {
            JSONObject h = new JSONObject();
            // A null groupId selects command 12 and routing to the receiver; otherwise command 22
            // is routed to the group id. groupID is written in both cases, as JSON null outside a
            // group.
            h.put("command", groupId == null ? 12L : 22L);
            h.put("phoneNumber", number);
            h.put("messageID", msgId);
            h.put("msgStatus", String.valueOf(status));
            h.put("groupID", groupId);
            h.put("timeStamp", String.valueOf(AppMain.getServerUtcTimeNow()));
            publish((groupId == null ? to : groupId) + ".push_exchange", h, null);
        }

        void close() {
            try {
                // Errors on closing are ignored so teardown can go on.
                connection.close();
            } catch (Exception ignored) {
            }
        }
    }

}
