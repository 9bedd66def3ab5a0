// Part of the replacement server: 001_com's customer service. The FAQ (categories and questions, with search)
// as SDK actions; the feedback API under /api/feedback (create, list, detail, reply; attachments served back
// under /api/feedback/files/; support answers through answer(...)); the chat files under /ticket-static/; and
// the live-chat WebSocket (ChatServer, on CHAT_PORT, which 001's url_ws setting names). Feedback and chats are
// kept in memory per user; every answer is computed from the request and that state.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Service001Routes implements ReplacementServer.Routes {
    public static final int CHAT_PORT = 18011;
    /** FAQ rows: category type, category title, question, answer. */
    private static final String[][] FAQ = {
            {"account", "Account", "How do I bind my account?", "Open the user center and tap the platform to bind."},
            {"account", "Account", "I forgot my password", "Use Forgot password on the email login page; a code is sent to your email."},
            {"payment", "Payment", "I paid but got no items", "Open order repair from the payment page; paid orders are delivered again."},
            {"payment", "Payment", "Which payment methods are there?", "The payment page lists every channel your region offers."},
            {"game", "Game", "The game does not start", "Check your network, then restart the game to update its resources."},
            {"other", "Other", "How do I contact an agent?", "Use live chat or send feedback from the customer-service page."},
    };
    private static final List<JsonObject> FEEDBACK = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_FEEDBACK = new AtomicInteger(1000);
    private static ChatServer chat;

    @Override
    public void register(ReplacementServer server) {
        Sdk001Routes.addAction("customer.question_type", r -> categories());
        Sdk001Routes.addAction("customer.question_list", Service001Routes::questions);
        server.route("/api/feedback/create", r -> ReplacementServer.Response.json(create(r)));
        server.route("/api/feedback/list", r -> ReplacementServer.Response.json(list(r)));
        server.route("/api/feedback/detail", r -> ReplacementServer.Response.json(detail(r)));
        server.route("/api/feedback/reply", r -> ReplacementServer.Response.json(reply(r)));
        server.route("/api/feedback/files/", Service001Routes::file);
        server.route("/ticket-static/", Service001Routes::file);
        startChat();
    }

    private static synchronized void startChat() {
        if (chat == null) {
            chat = new ChatServer(CHAT_PORT);
            chat.start();
        }
    }

    /** The chat server (for a test that drops the connections). */
    public static ChatServer chat() {
        return chat;
    }

    /** Copies of the feedback of the user uid, oldest first. */
    public static List<JsonObject> feedbackOf(String uid) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : FEEDBACK) {
            if (f.get("uid").getAsString().equals(uid)) mine.add(f.deepCopy());
        }
        return mine;
    }

    static void putFile(String path, byte[] bytes) {
        FILES.put(path, bytes);
    }

    // ---- FAQ ----

    private static JsonObject categories() {
        JsonObject answer = Sdk001Routes.ok(true);
        JsonArray types = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (String[] row : FAQ) {
            if (seen.contains(row[0])) continue;
            seen.add(row[0]);
            JsonObject type = new JsonObject();
            type.addProperty("type", row[0]);
            type.addProperty("title", row[1]);
            types.add(type);
        }
        answer.add("type_list", types);
        return answer;
    }

    private static JsonObject questions(ReplacementServer.Request r) {
        String type = r.param("type");
        String keyword = r.param("keyword");
        if ((type == null || type.isEmpty()) && (keyword == null || keyword.trim().isEmpty())) {
            return Sdk001Routes.fail("no category or keyword");
        }
        JsonArray list = new JsonArray();
        for (String[] row : search(type, keyword)) {
            JsonObject q = new JsonObject();
            q.addProperty("id", row[0] + "-" + list.size());
            q.addProperty("content", row[2]);
            q.addProperty("answer", row[3]);
            list.add(q);
        }
        JsonObject answer = Sdk001Routes.ok(true);
        answer.add("question_list", list);
        return answer;
    }

    /** The FAQ rows of a category, or those whose question or answer hold every word of keyword. */
    static List<String[]> search(String type, String keyword) {
        List<String[]> found = new ArrayList<>();
        for (String[] row : FAQ) {
            if (type != null && !type.isEmpty()) {
                if (row[0].equals(type)) found.add(row);
                continue;
            }
            String text = (row[2] + " " + row[3]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) found.add(row);
        }
        return found;
    }

    // ---- feedback ----

    private static JsonObject create(ReplacementServer.Request r) {
        Sdk001Routes.Account user = Sdk001Routes.accountOf(r.param("token"));
        if (user == null) return Sdk001Routes.fail("not logged in");
        String title = r.param("title");
        String content = r.param("content");
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            return Sdk001Routes.fail("title and description are required");
        }
        JsonObject feedback = new JsonObject();
        String id = String.valueOf(NEXT_FEEDBACK.incrementAndGet());
        feedback.addProperty("id", id);
        feedback.addProperty("uid", user.uid);
        feedback.addProperty("title", title);
        feedback.addProperty("category", r.param("category") == null ? "" : r.param("category"));
        feedback.addProperty("role_id", r.param("role_id") == null ? "" : r.param("role_id"));
        feedback.addProperty("create_time", feedbackTime());
        feedback.add("messages", new JsonArray());
        addMessage(feedback, "user", user.nickname, content, r);
        FEEDBACK.add(feedback);
        JsonObject answer = Sdk001Routes.ok(true);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        answer.add("data", data);
        return answer;
    }

    /** A message of the player (sender "user", with the request's attachments) or of support ("service"). */
    private static void addMessage(JsonObject feedback, String sender, String name, String content, ReplacementServer.Request r) {
        JsonArray messages = feedback.getAsJsonArray("messages");
        JsonObject message = new JsonObject();
        message.addProperty("sender", sender);
        message.addProperty("name", name);
        message.addProperty("content", content);
        message.addProperty("create_time", feedbackTime());
        JsonArray files = new JsonArray();
        if (r != null) {
            for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                String fileName = file.getKey().split("#")[0];
                String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
                String path = "/api/feedback/files/" + feedback.get("id").getAsString() + "/" + messages.size() + "-" + files.size() + extension;
                FILES.put(path, file.getValue());
                files.add("http://" + r.header("host") + path);
            }
        }
        message.add("files", files);
        messages.add(message);
    }

    /** Support answers the feedback id as agent (for runs and tests). */
    public static void answer(String feedbackId, String agent, String text) {
        for (JsonObject f : FEEDBACK) {
            if (f.get("id").getAsString().equals(feedbackId)) {
                synchronized (f) {
                    addMessage(f, "service", agent, text, null);
                }
            }
        }
    }

    /** The feedback id names, if the request's user owns it. */
    private static JsonObject owned(ReplacementServer.Request r, Sdk001Routes.Account user) {
        for (JsonObject f : FEEDBACK) {
            if (f.get("id").getAsString().equals(r.param("feedback_id")) && f.get("uid").getAsString().equals(user.uid)) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject list(ReplacementServer.Request r) {
        Sdk001Routes.Account user = Sdk001Routes.accountOf(r.param("token"));
        if (user == null) return Sdk001Routes.fail("not logged in");
        JsonArray data = new JsonArray();
        List<JsonObject> mine = feedbackOf(user.uid);
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject row = new JsonObject();
            row.add("id", mine.get(i).get("id"));
            row.add("title", mine.get(i).get("title"));
            row.add("create_time", mine.get(i).get("create_time"));
            data.add(row);
        }
        JsonObject answer = Sdk001Routes.ok(true);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject detail(ReplacementServer.Request r) {
        Sdk001Routes.Account user = Sdk001Routes.accountOf(r.param("token"));
        if (user == null) return Sdk001Routes.fail("not logged in");
        JsonObject feedback = owned(r, user);
        if (feedback == null) return Sdk001Routes.fail("no such feedback");
        JsonObject answer = Sdk001Routes.ok(true);
        answer.add("data", feedback.deepCopy());
        return answer;
    }

    private static JsonObject reply(ReplacementServer.Request r) {
        Sdk001Routes.Account user = Sdk001Routes.accountOf(r.param("token"));
        if (user == null) return Sdk001Routes.fail("not logged in");
        JsonObject feedback = owned(r, user);
        if (feedback == null) return Sdk001Routes.fail("no such feedback");
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) return Sdk001Routes.fail("description is required");
        synchronized (feedback) {
            addMessage(feedback, "user", user.nickname, content, r);
        }
        return Sdk001Routes.ok(true);
    }

    private static ReplacementServer.Response file(ReplacementServer.Request r) {
        byte[] bytes = FILES.get(r.path);
        if (bytes == null) return ReplacementServer.Response.notFound();
        return new ReplacementServer.Response(200, "application/octet-stream", bytes);
    }

    /** A feedback's times, as the screens show them. */
    private static String feedbackTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
