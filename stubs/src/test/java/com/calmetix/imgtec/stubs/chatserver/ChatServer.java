package com.calmetix.imgtec.stubs.chatserver;

// Stands in for the maker's chat server, which the app reaches only through the RabbitMQ broker
// (requests on the topic exchange "main" with the keys server_exchange, device_exchange,
// flowuser_exchange, contacts_exchange and bconf_exchange) and, for files, over HTTP. Written from
// what the app's FCConsumer expects back. It keeps groups, profiles, presence and bridge
// conferences in memory, routes a group's traffic to its members by binding their exchanges to
// the group id, and serves an HTTP file store on loopback for the upload/download URLs it hands out.
// For a live stream it hands out the stream's id and addresses and relays its announcement (91/92).

import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.FCUtils;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ChatServer {

    static final String MAIN = "main";
    static final String[] KEYS = {"server_exchange", "device_exchange", "flowuser_exchange", "contacts_exchange", "bconf_exchange"};

    static class Group {
        String name;
        String image;
        String confNumber;
        final LinkedHashMap<String, Integer> members = new LinkedHashMap<String, Integer>();
    }

    private final String host;
    private final String user;
    private final String password;
    private Connection connection;
    private Channel channel;
    private HttpServer http;
    private final java.util.Set<String> users = new java.util.HashSet<String>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    public final Map<String, Group> groups = new ConcurrentHashMap<String, Group>();
    public final Map<String, JSONObject> profiles = new ConcurrentHashMap<String, JSONObject>();
    public final Map<String, Long> presence = new ConcurrentHashMap<String, Long>();
    public final Map<String, String> deviceTokens = new ConcurrentHashMap<String, String>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    /** users: the accounts this server serves (requests from others are left alone); none = all. */
    public ChatServer(String host, String user, String password, String... users) {
        this.host = host;
        this.user = user;
        this.password = password;
        this.users.addAll(java.util.Arrays.asList(users));
    }

    public void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/files/", this::serveFile);
        http.start();

        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(host);
        factory.setUsername(user);
        factory.setPassword(password);
        connection = factory.newConnection();
        channel = connection.createChannel();
        channel.exchangeDeclare(MAIN, "topic", true);
        String queue = channel.queueDeclare().getQueue();
        for (String key : KEYS) {
            channel.queueBind(queue, MAIN, key);
        }
        channel.basicConsume(queue, true, new DefaultConsumer(channel) {
            @Override
            public void handleDelivery(String tag, Envelope env, AMQP.BasicProperties props, byte[] body) {
                try {
                    JSONObject json = (JSONObject) new JSONParser().parse(new String(body, StandardCharsets.UTF_8));
                    handle((JSONObject) json.get("header"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void stop() {
        try {
            if (connection != null) connection.close();
        } catch (Exception ignored) {
        }
        if (http != null) http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/";
    }

    // ---- HTTP file store: PUT stores the body, GET returns it ----
    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        if ("PUT".equals(ex.getRequestMethod())) {
            // the app closes its body with a multipart end boundary, which is no part of the file
            byte[] body = readAll(ex.getRequestBody());
            byte[] end = "\r\n--calmetix--\r\n".getBytes(StandardCharsets.US_ASCII);
            int n = body.length;
            if (n >= end.length && java.util.Arrays.equals(java.util.Arrays.copyOfRange(body, n - end.length, n), end)) {
                n -= end.length;
            }
            files.put(name, java.util.Arrays.copyOf(body, n));
            ex.sendResponseHeaders(200, -1);
        } else {
            byte[] data = files.get(name);
            if (data == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.sendResponseHeaders(200, data.length);
                OutputStream os = ex.getResponseBody();
                os.write(data);
                os.close();
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- broker side ----
    /** Declares a user's queue and exchange the way the app does, so replies wait for users not yet connected. */
    private void ensureUser(String number) throws IOException {
        channel.queueDeclare(number, true, false, false, null);
        channel.exchangeDeclare(number, "fanout", true);
        channel.queueBind(number, number, number);
        channel.exchangeBind(number, MAIN, "#." + number + ".#");
    }

    private synchronized void send(String to, JSONObject header) throws IOException {
        ensureUser(to);
        JSONObject json = new JSONObject();
        json.put("header", header);
        channel.basicPublish(MAIN, to, new AMQP.BasicProperties.Builder().deliveryMode(2).build(),
                json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendToMembers(Group g, JSONObject header, String except) throws IOException {
        for (String m : new ArrayList<String>(g.members.keySet())) {
            if (!m.equals(except)) send(m, header);
        }
    }

    /** A group's messages (keys holding its id) reach each member's exchange. */
    private void bind(String member, String gid) throws IOException {
        ensureUser(member);
        channel.exchangeBind(member, MAIN, "#." + gid + ".#");
    }

    private void unbind(String member, String gid) throws IOException {
        channel.exchangeUnbind(member, MAIN, "#." + gid + ".#");
    }

    private JSONArray memberObjects(Group g) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : g.members.entrySet()) {
            JSONObject m = new JSONObject();
            m.put("phoneNumber", e.getKey());
            m.put("adminStatus", (long) e.getValue());
            list.add(m);
        }
        return list;
    }

    private JSONObject reply(long command, JSONObject req, String... fields) {
        JSONObject h = new JSONObject();
        h.put("command", command);
        for (String f : fields) {
            if (req.get(f) != null) h.put(f, req.get(f));
        }
        if (h.get("timeStamp") == null) h.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        return h;
    }

    private static List<String> numbers(Object contactsList) {
        List<String> out = new ArrayList<String>();
        if (contactsList instanceof JSONArray) {
            for (Object o : (JSONArray) contactsList) {
                out.add(o instanceof JSONObject ? (String) ((JSONObject) o).get("phoneNumber") : String.valueOf(o));
            }
        }
        return out;
    }

    private Group newGroup(String creator, String name, List<String> members) throws IOException {
        Group g = new Group();
        g.name = name;
        for (String m : members) {
            if (!g.members.containsKey(m)) g.members.put(m, m.equals(creator) ? 1 : 0);
        }
        g.members.put(creator, 1);
        return g;
    }

    void handle(JSONObject h) throws IOException {
        int command = ((Long) h.get("command")).intValue();
        String from = (String) h.get("phoneNumber");
        if (!users.isEmpty() && !users.contains(from)) return;
        String gid = (String) h.get("groupID");
        Group g = gid != null ? groups.get(gid) : null;
        switch (command) {
            case ChatSdkListener.GC_GROUP_CREATED:
            case ChatSdkListener.CREATED_GROUP_BRIDGE_CONF: { // create a group (2002: for a bridge conference)
                String id = "g" + ids.incrementAndGet();
                Group created = newGroup(from, (String) h.get("groupName"), numbers(h.get("contactsList")));
                created.image = (String) h.get("groupImage");
                groups.put(id, created);
                for (String m : created.members.keySet()) bind(m, id);
                JSONObject r = reply(command, h, "groupName", "phoneNumber", "timeStamp", "groupImage");
                r.put("groupID", id);
                r.put("transactionID", Long.valueOf(String.valueOf(h.get("transactionID"))));
                if (command == ChatSdkListener.GC_GROUP_CREATED) {
                    r.put("membersList", memberObjects(created));
                } else {
                    JSONArray plain = new JSONArray();
                    plain.addAll(created.members.keySet());
                    r.put("membersList", plain);
                }
                sendToMembers(created, r, null);
                break;
            }
            case ChatSdkListener.GC_ADDED_TO_GROUP: { // add a member
                if (g == null) break;
                String sel = (String) h.get("selectedNumber");
                g.members.put(sel, 0);
                bind(sel, gid);
                JSONObject r = reply(ChatSdkListener.GC_ADDED_TO_GROUP, h, "groupID", "phoneNumber", "selectedNumber", "timeStamp");
                r.put("groupName", g.name);
                r.put("membersList", memberObjects(g));
                sendToMembers(g, r, null);
                break;
            }
            case ChatSdkListener.GC_REMOVED_FROM_GROUP: { // remove a member: all, the removed one included, are told
                if (g == null) break;
                String sel = (String) h.get("selectedNumber");
                JSONObject r = reply(ChatSdkListener.GC_REMOVED_FROM_GROUP, h, "groupID", "phoneNumber", "selectedNumber", "timeStamp");
                r.put("groupName", g.name);
                sendToMembers(g, r, null);
                g.members.remove(sel);
                unbind(sel, gid);
                break;
            }
            case ChatSdkListener.GC_EXITED_FROM_GROUP: { // exit; selectedNumber is the next admin when the admin leaves
                if (g == null) break;
                JSONObject r = reply(ChatSdkListener.GC_EXITED_FROM_GROUP, h, "groupID", "phoneNumber", "timeStamp");
                r.put("groupName", g.name);
                sendToMembers(g, r, null);
                g.members.remove(from);
                unbind(from, gid);
                String next = (String) h.get("selectedNumber");
                if (next != null && g.members.containsKey(next) && !next.equals(from)) g.members.put(next, 1);
                break;
            }
            case ChatSdkListener.GC_MADE_ADMIN: { // make admin
                if (g == null) break;
                g.members.put((String) h.get("selectedNumber"), 1);
                JSONObject r = reply(ChatSdkListener.GC_MADE_ADMIN, h, "groupID", "phoneNumber", "selectedNumber", "timeStamp");
                r.put("groupName", g.name);
                sendToMembers(g, r, null);
                break;
            }
            case ChatSdkListener.GC_GET_GROUPS: { // the requester's groups
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Group> e : groups.entrySet()) {
                    if (!e.getValue().members.containsKey(from)) continue;
                    JSONObject o = new JSONObject();
                    o.put("groupID", e.getKey());
                    o.put("groupName", e.getValue().name);
                    o.put("phoneNumber", from);
                    o.put("timeStamp", String.valueOf(System.currentTimeMillis()));
                    if (e.getValue().image != null) o.put("groupImage", e.getValue().image);
                    o.put("membersList", memberObjects(e.getValue()));
                    list.add(o);
                }
                JSONObject r = reply(ChatSdkListener.GC_GET_GROUPS, h);
                r.put("groupList", list);
                send(from, r);
                break;
            }
            case ChatSdkListener.GC_GROUP_DETAILS: {
                if (g == null) break;
                JSONObject r = reply(ChatSdkListener.GC_GROUP_DETAILS, h, "groupID", "phoneNumber");
                r.put("groupName", g.name);
                r.put("membersList", memberObjects(g));
                send(from, r);
                break;
            }
            case ChatSdkListener.GC_NAME_UPDATE: { // rename
                if (g == null) break;
                g.name = (String) h.get("groupName");
                sendToMembers(g, reply(ChatSdkListener.GC_NAME_UPDATE, h, "groupID", "groupName", "phoneNumber", "timeStamp"), null);
                break;
            }
            case ChatSdkListener.GC_IMAGE_UPDATE: { // new group photo
                if (g == null) break;
                g.image = (String) h.get("groupImage");
                sendToMembers(g, reply(ChatSdkListener.GC_IMAGE_UPDATE, h, "groupID", "groupImage", "phoneNumber", "timeStamp"), null);
                break;
            }
            case ChatSdkListener.GC_GET_IMAGE: {
                if (g == null || g.image == null) break;
                JSONObject r = reply(ChatSdkListener.GC_GET_IMAGE, h, "groupID");
                r.put("groupImage", g.image);
                send(from, r);
                break;
            }
            case ChatSdkListener.PRESENCE_STATUS: { // presence of another user
                String sel = (String) h.get("selectedNumber");
                JSONObject r = reply(ChatSdkListener.PRESENCE_STATUS, h, "selectedNumber");
                r.put("presenceStatus", presence.containsKey(sel) ? presence.get(sel) : 0L);
                send(from, r);
                break;
            }
            case ChatSdkListener.UPDATE_SELF_PRESENCE:
                presence.put(from, ((Number) h.get("presenceStatus")).longValue());
                break;
            case ChatSdkListener.UPDATE_DEVICE_TOKEN:
            case ChatSdkListener.UPDATE_DEVICE_ID:
                deviceTokens.put(from, String.valueOf(h.get("deviceToken")));
                break;
            case FCUtils.GET_FILE_UPLOAD_URLS:
            case ChatSdkListener.GET_SELF_PROFILE_IMAGE_UPDOWN_LOAD_URLS: { // a place to upload a file to, and where it is then downloaded from
                String name = h.get("transactionID") + "." + h.get("fileExtension");
                JSONObject r = reply(command, h, "transactionID");
                r.put("uploadUrl", baseUrl() + name);
                r.put("downloadUrl", baseUrl() + name);
                send(from, r);
                break;
            }
            case ChatSdkListener.LIVE_STREAM_URLS:
            case ChatSdkListener.GC_LIVE_STREAM_URLS: { // a new live stream of a user (98: to a group): its id, where it goes and its recording
                String id = "s" + ids.incrementAndGet();
                JSONObject r = reply(command, h, "remoteNumber", "groupID");
                r.put("streamID", id);
                r.put("streamUrl", "rtmp://" + host + "/live/" + id);
                r.put("recordUrl", baseUrl() + id + ".mp4");
                send(from, r);
                break;
            }
            case ChatSdkListener.LIVE_STREAM: // a stream started, announced to the user it is for
                send((String) h.get("remoteNumber"), h);
                break;
            case ChatSdkListener.GC_LIVE_STREAM: { // or to a group's members, the sender included
                if (g == null) break;
                sendToMembers(g, h, null);
                break;
            }
            case ChatSdkListener.PROFILE_UPDATE_DETAILS: case ChatSdkListener.PROFILE_NAME_UPDATE: case ChatSdkListener.PROFILE_IMAGE_UPDATE: case ChatSdkListener.PROFILE_STATUS_UPDATE: case ChatSdkListener.PROFILE_DOB_UPDATE: case ChatSdkListener.PROFILE_GENDER_UPDATE: { // profile (or a part of it) saved
                JSONObject p = profiles.get(from);
                if (p == null) profiles.put(from, p = new JSONObject());
                for (String f : new String[] {"displayName", "statusMsg", "gender", "dob", "profileImage", "thumbnail"}) {
                    if (h.containsKey(f)) p.put(f, h.get(f));
                }
                break;
            }
            case ChatSdkListener.PROFILE_DETAILS:
            case ChatSdkListener.PROFILE_REMOTE_DETAILS: { // own or another user's profile
                String who = command == ChatSdkListener.PROFILE_DETAILS ? from : (String) h.get("selectedNumber");
                JSONObject p = profiles.get(who);
                if (p == null) break;
                JSONObject r = reply(command, h, "phoneNumber", "selectedNumber");
                for (String f : new String[] {"displayName", "statusMsg", "gender", "dob", "thumbnail"}) {
                    if (p.get(f) != null) r.put(f, p.get(f));
                }
                r.put("changeID", String.valueOf(ids.incrementAndGet()));
                send(from, r);
                break;
            }
            case ChatSdkListener.PROFILE_IMAGE:
            case ChatSdkListener.PROFILE_REMOTE_IMAGE: {
                String who = command == ChatSdkListener.PROFILE_IMAGE ? from : (String) h.get("selectedNumber");
                JSONObject p = profiles.get(who);
                if (p == null || p.get("profileImage") == null) break;
                JSONObject r = reply(command, h, "phoneNumber", "selectedNumber");
                r.put("profileImage", p.get("profileImage"));
                send(from, r);
                break;
            }
            case ChatSdkListener.GET_AORS_LIST_OF_USERS: { // addresses of record of the users that have an account here
                JSONObject aors = new JSONObject();
                for (String n : numbers(h.get("contactsList"))) {
                    if (n != null && hasQueue(n)) aors.put(n, "sip:" + n + "@127.0.0.1");
                }
                JSONObject r = reply(ChatSdkListener.GET_AORS_LIST_OF_USERS, h);
                r.put("contactsList", aors);
                send(from, r);
                break;
            }
            case ChatSdkListener.SEND_BRIDGE_CONF_INVITE: { // bridge conference invite to the group's members, the sender included (its app records its conference from it)
                if (g == null) break;
                g.confNumber = (String) h.get("confNumber");
                JSONObject r = reply(ChatSdkListener.SEND_BRIDGE_CONF_INVITE, h, "groupID", "confNumber", "message", "messageID", "timeStamp");
                r.put("createdBy", from);
                sendToMembers(g, r, null);
                break;
            }
            case ChatSdkListener.SEND_BRIDGE_CONF_END: { // conference ended
                if (g == null) break;
                JSONObject r = reply(ChatSdkListener.SEND_BRIDGE_CONF_END, h, "groupID", "confNumber", "messageID", "timeStamp");
                r.put("message", g.name);
                r.put("createdBy", from);
                g.confNumber = null;
                sendToMembers(g, r, from);
                break;
            }
            case ChatSdkListener.DELETED_GROUP_BRIDGE_CONF: { // bridge group deleted
                if (g == null) break;
                sendToMembers(g, reply(ChatSdkListener.DELETED_GROUP_BRIDGE_CONF, h, "groupID", "phoneNumber", "messageID", "timeStamp"), from);
                for (String m : g.members.keySet()) unbind(m, gid);
                groups.remove(gid);
                break;
            }
            case ChatSdkListener.GROUP_BRIDGE_CONF_JOIN:
            case ChatSdkListener.GROUP_BRIDGE_CONF_LEFT: { // joined / left
                if (g == null) break;
                sendToMembers(g, reply(command, h, "groupID", "confNumber", "phoneNumber", "messageID", "timeStamp"), from);
                break;
            }
            case ChatSdkListener.GROUP_BRIDGE_CONF_IS_PRESENT: {
                JSONObject r = reply(ChatSdkListener.GROUP_BRIDGE_CONF_IS_PRESENT, h, "groupID", "confNumber");
                r.put("status", g != null && g.confNumber != null ? 1L : 0L);
                send(from, r);
                break;
            }
            case ChatSdkListener.GROUP_BRIDGE_CONF_GET_LIST: { // conferences of the requester's groups
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Group> e : groups.entrySet()) {
                    if (e.getValue().confNumber == null || !e.getValue().members.containsKey(from)) continue;
                    JSONObject o = new JSONObject();
                    o.put("groupID", e.getKey());
                    o.put("confNumber", e.getValue().confNumber);
                    list.add(o);
                }
                JSONObject r = reply(ChatSdkListener.GROUP_BRIDGE_CONF_GET_LIST, h);
                r.put("bconfList", list);
                send(from, r);
                break;
            }
            default:
                break;
        }
    }

    private boolean hasQueue(String name) {
        try {
            Channel probe = connection.createChannel();
            probe.queueDeclarePassive(name);
            probe.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
