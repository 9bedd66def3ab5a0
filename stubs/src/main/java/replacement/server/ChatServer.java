// Part of the replacement server: 001_com's live-chat WebSocket (see Service001Routes), speaking the chat
// screens' text frames. On connect it says hello with a uid; a login (type 1: the game and the user's gm_id or
// device) gets a token and a welcome; then history pages (type 5, by message_id cursor or, for the older chat
// page, by offset), text messages (type 2, confirmed with their event_id, then answered by the agent from the
// FAQ as type 4), and uploads (type 7 start or resume, then frames of a 4-digit header length, a JSON header
// and Base64 bytes, each acknowledged as type 9 with the bytes held). Chats and uploads are kept per user.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChatServer extends WebSocketServer {
    private static final String AGENT = "Agent";

    private static final class Upload {
        final String name;
        final int type;
        final long total;
        final int messageId;
        final ByteArrayOutputStream held = new ByteArrayOutputStream();

        Upload(String name, int type, long total, int messageId) {
            this.name = name;
            this.type = type;
            this.total = total;
            this.messageId = messageId;
        }
    }

    private static final class Session {
        final List<JsonObject> messages = new CopyOnWriteArrayList<>();
        final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    }

    private static final class Client {
        final String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        Session session;
        boolean older;
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Session> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger nextMessage = new AtomicInteger(1);

    ChatServer(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
        setDaemon(true);
    }

    /** Copies of the chat of a user (gm_id), oldest first. */
    public List<JsonObject> messagesOf(String gmId) {
        List<JsonObject> copy = new ArrayList<>();
        Session session = sessions.get(gmId);
        if (session != null) for (JsonObject m : session.messages) copy.add(m.deepCopy());
        return copy;
    }

    /** Drops every connection (as a server going away would). */
    public void closeAll() {
        for (WebSocket conn : getConnections()) conn.close(1001, "going away");
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Client client = new Client();
        conn.setAttachment(client);
        JsonObject hello = new JsonObject();
        hello.addProperty("status", 200);
        hello.addProperty("uid", client.uid);
        conn.send(hello.toString());
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Client client = conn.getAttachment();
        if (text.isEmpty()) return; // heartbeat
        if (Character.isDigit(text.charAt(0))) {
            piece(conn, client, text);
            return;
        }
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        String type = str(frame, "type");
        if ("1".equals(type)) {
            login(conn, client, frame);
            return;
        }
        Session session = tokens.get(str(frame, "token"));
        if (session == null) {
            conn.send(refusal(type, "not logged in").toString());
            return;
        }
        if ("5".equals(type)) {
            history(conn, session, frame);
        } else if ("2".equals(type)) {
            message(conn, client, session, frame);
        } else if ("7".equals(type)) {
            startUpload(conn, session, frame);
        } else {
            conn.send(refusal(type, "unknown type").toString());
        }
    }

    private void login(WebSocket conn, Client client, JsonObject frame) {
        String game = str(frame, "game_id");
        String gmId = str(frame, "gm_id");
        String device = str(frame, "device_id");
        if (game.isEmpty() || (gmId.isEmpty() && device.isEmpty())) {
            conn.send(refusal("1", "no game or user").toString());
            return;
        }
        client.older = !frame.has("encrypt_str");
        client.session = sessions.computeIfAbsent(gmId.isEmpty() ? "device:" + device : gmId, k -> new Session());
        String token = UUID.randomUUID().toString();
        tokens.put(token, client.session);
        String name = str(frame, "username").isEmpty() ? gmId : str(frame, "username");
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("welcome_str", "Welcome to " + str(frame, "game_name") + " customer service"
                + (name.isEmpty() ? "" : ", " + name) + ". How can we help?");
        JsonObject answer = ok("1");
        answer.add("data", data);
        conn.send(answer.toString());
    }

    private void history(WebSocket conn, Session session, JsonObject frame) {
        int limit = frame.has("limit") ? Integer.parseInt(str(frame, "limit")) : 10;
        List<JsonObject> all = new ArrayList<>(session.messages);
        int end;
        if (frame.has("offset")) {
            end = Math.max(0, all.size() - Integer.parseInt(str(frame, "offset")));
        } else {
            int cursor = frame.has("message_id") ? frame.get("message_id").getAsInt() : 0;
            end = 0;
            while (end < all.size() && (cursor == 0 || all.get(end).get("message_id").getAsInt() < cursor)) end++;
        }
        JsonArray page = new JsonArray();
        for (JsonObject m : all.subList(Math.max(0, end - limit), end)) page.add(m.deepCopy());
        JsonObject answer = ok("5");
        answer.add("data", page);
        conn.send(answer.toString());
    }

    private JsonObject record(Session session, int id, int type, String message, String filePath, boolean agent) {
        JsonObject m = new JsonObject();
        m.addProperty("message_id", id);
        m.addProperty("type", type);
        m.addProperty("message", message);
        m.addProperty("file_path", filePath);
        m.addProperty("first_img", "");
        m.addProperty("timestamp", Service001Routes.now());
        m.addProperty("send_author", agent ? "2" : "1");
        m.addProperty("service_name", agent ? AGENT : "");
        session.messages.add(m);
        return m;
    }

    private void message(WebSocket conn, Client client, Session session, JsonObject frame) {
        JsonObject message = frame.getAsJsonObject("message");
        String msg = str(message, "msg");
        int type = Integer.parseInt(str(message, "type"));
        if (msg.trim().isEmpty()) {
            conn.send(refusal("2", "empty message").toString());
            return;
        }
        JsonObject mine = record(session, nextMessage.getAndIncrement(), type, msg, type == 1 ? "" : "/data/ticket-static/chat/" + msg, false);
        JsonObject confirm = ok("2");
        confirm.addProperty("event_id", str(frame, "event_id"));
        JsonObject data = new JsonObject();
        data.addProperty("message_id", mine.get("message_id").getAsInt());
        confirm.add("data", data);
        conn.send(confirm.toString());
        if (type != 1) return;
        JsonObject reply = record(session, nextMessage.getAndIncrement(), 1, agentAnswer(msg), "", true);
        JsonObject push = ok("4");
        JsonObject body = client.older ? push : new JsonObject();
        if (!client.older) body.addProperty("type", 1);
        body.addProperty("service_name", AGENT);
        body.addProperty("msg", reply.get("message").getAsString());
        body.addProperty("timestamp", reply.get("timestamp").getAsString());
        body.addProperty("first_img", "");
        if (!client.older) push.add("data", body);
        conn.send(push.toString());
    }

    /** The agent answers with the FAQ entry sharing the most words with the message, else acknowledges it. */
    static String agentAnswer(String msg) {
        String[] best = null;
        int bestScore = 0;
        for (String[] row : Service001Routes.search("", "")) {
            String text = (row[2] + " " + row[3]).toLowerCase(Locale.ROOT);
            int score = 0;
            for (String word : msg.toLowerCase(Locale.ROOT).split("\\W+")) {
                if (word.length() > 3 && text.contains(word)) score++;
            }
            if (score > bestScore) {
                best = row;
                bestScore = score;
            }
        }
        return best == null ? "An agent has your message \"" + msg + "\" and will answer soon."
                : "About \"" + best[2] + "\": " + best[3];
    }

    private void startUpload(WebSocket conn, Session session, JsonObject frame) {
        JsonObject message = frame.getAsJsonObject("message");
        String name = str(message, "msg");
        long total = message.get("len").getAsLong();
        int type = Integer.parseInt(str(message, "type"));
        Upload upload = session.uploads.computeIfAbsent(name, n -> new Upload(n, type, total, nextMessage.getAndIncrement()));
        JsonObject answer = ok("7");
        JsonObject data = new JsonObject();
        data.addProperty("message_id", upload.messageId);
        data.addProperty("msg", name);
        data.addProperty("len", upload.held.size());
        answer.add("data", data);
        conn.send(answer.toString());
    }

    private void piece(WebSocket conn, Client client, String text) {
        int headerLength = Integer.parseInt(text.substring(0, 4));
        JsonObject header = JsonParser.parseString(text.substring(4, 4 + headerLength)).getAsJsonObject();
        Upload upload = client.session == null ? null : client.session.uploads.get(str(header, "md5"));
        if (upload == null) {
            conn.send(refusal("9", "no such upload").toString());
            return;
        }
        byte[] bytes = Base64.getMimeDecoder().decode(text.substring(4 + headerLength));
        synchronized (upload) {
            upload.held.write(bytes, 0, (int) Math.min(bytes.length, upload.total - upload.held.size()));
            if (upload.held.size() == upload.total) {
                Service001Routes.putFile("/ticket-static/chat/" + upload.name, upload.held.toByteArray());
                record(client.session, upload.messageId, upload.type, "", "/data/ticket-static/chat/" + upload.name, false);
            }
        }
        JsonObject answer = ok("9");
        JsonObject data = new JsonObject();
        data.addProperty("len", upload.held.size());
        data.addProperty("message_id", upload.messageId);
        data.add("json", header);
        answer.add("data", data);
        conn.send(answer.toString());
    }

    private static JsonObject ok(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("type", type);
        return o;
    }

    private static JsonObject refusal(String type, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 400);
        o.addProperty("type", type == null ? "" : type);
        o.addProperty("errortext", text);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.err.println("chat: " + ex);
    }

    @Override
    public void onStart() {
    }
}
