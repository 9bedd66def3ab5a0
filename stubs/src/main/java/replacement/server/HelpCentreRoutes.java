// Part of the replacement server: the help centre's API (001_com's net.garrimex) under /garrimex. It checks every
// signed request's signature as net.garrimex's SignInterceptor builds it, decrypts bodies as its CipherUtil
// encrypts them (and encrypts the reply to an encrypted request), and keeps apps, users, FAQ articles, tickets
// and the reported statistics in memory.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class HelpCentreRoutes implements ReplacementServer.Routes {
    static final String PREFIX = "/garrimex";
    private static final long MAX_CLOCK_SKEW_MS = 5 * 60 * 1000L;
    private static final int PAGE_SIZE = 10;
    private static HelpCentreRoutes registered;

    private final Map<String, String> appSecrets = new LinkedHashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Set<String> nonces = new HashSet<>();
    private final List<JsonObject> articles = new ArrayList<>();
    private final Map<String, List<JsonObject>> tickets = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> chats = new LinkedHashMap<>();
    private final Set<String> awaitingRating = new HashSet<>();
    private int messageSeq;
    private int ticketSeq;

    public HelpCentreRoutes() {
        appSecrets.put("gmx-001", "gmx-001-local-secret");
        article("1", "Account", "101", "How do I bind my account?",
                "<p>Open <b>Settings</b>, then <b>Account</b>, and choose a sign-in method to bind.</p>", "");
        article("1", "Account", "102", "I lost access to my account",
                "<p>Send us the form below with your role name and server.</p>", "Recover my account");
        article("2", "Payment", "201", "My purchase did not arrive",
                "<div style='font-size:14px;color:#CCCCCC;'>Purchases arrive within 5 minutes.</div>"
                        + "<p style=\"font-size:16px;\">Restart the game first.</p>", "Report a missing purchase");
    }

    private void article(String sectionId, String section, String mainId, String title, String html, String formTitle) {
        JsonObject a = new JsonObject();
        a.addProperty("sectionId", sectionId);
        a.addProperty("section", section);
        a.addProperty("faqMainId", mainId);
        a.addProperty("faqContentId", "c" + mainId);
        a.addProperty("faqDisplayId", "d" + mainId);
        a.addProperty("title", title);
        a.addProperty("html", "<html><body>" + html + "</body></html>");
        a.addProperty("formTitle", formTitle);
        a.addProperty("lastUpdateTime", 1700000000000L + Long.parseLong(mainId));
        articles.add(a);
    }

    /** The instance the running server uses (tests read its records). */
    public static HelpCentreRoutes registered() {
        return registered;
    }

    /** What the app reported: kind is "stats", "action", "formClick", "login". */
    public synchronized List<JsonObject> records(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, new ArrayList<>()));
    }

    public synchronized List<JsonObject> ticketsOf(String userId) {
        return new ArrayList<>(tickets.getOrDefault(userId, new ArrayList<>()));
    }

    private synchronized void record(String kind, JsonObject value) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(value);
    }

    private interface Api {
        JsonElement handle(Call call) throws ApiError;
    }

    private static final class ApiError extends Exception {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A checked request: its app, the plain body (or query) as JSON, the signed-in user. */
    private static final class Call {
        String appId;
        String secret;
        JsonObject params = new JsonObject();
        String userId;
        String host;
        ReplacementServer.Request request;
    }

    @Override
    public void register(ReplacementServer server) {
        registered = this;
        String api = PREFIX + "/api";
        open(server, api + "/sdk/init", this::init);
        open(server, api + "/sdk/login", this::login);
        open(server, api + "/faq/list", this::faqList);
        open(server, api + "/track/action", c -> recordCall("action", c));
        signed(server, api + "/faq/content", false, false, this::faqContent);
        signed(server, api + "/faq/form/click", false, false, c -> recordCall("formClick", c));
        signed(server, api + "/faq/stats", false, false, c -> recordCall("stats", c));
        signed(server, api + "/task/list", false, true, this::taskList);
        signed(server, api + "/upload", true, true, this::upload);
        signed(server, api + "/task/detail", false, true, c -> detail(ticket(c)));
        signed(server, api + "/task/reply", false, true, this::reply);
        signed(server, api + "/task/evaluate", false, true, this::evaluate);
        signed(server, api + "/task/resolve", false, true, c -> {
            JsonObject t = ticket(c);
            synchronized (this) {
                t.addProperty("resolve", true);
                t.addProperty("resolved", c.params.get("resolved").getAsBoolean());
            }
            return new JsonObject();
        });
        signed(server, api + "/task/feedback", false, true, c -> {
            JsonObject t = ticket(c);
            synchronized (this) {
                t.addProperty(c.params.get("helpful").getAsBoolean() ? "good" : "bad", c.params.get("count").getAsInt());
            }
            return new JsonObject();
        });
        signed(server, api + "/cs/messages", false, true, c -> chatReply(c.userId, 0));
        signed(server, api + "/cs/send", false, true, this::chatSend);
        signed(server, api + "/cs/evaluate", false, true, this::chatEvaluate);
        signed(server, api + "/cs/skip", false, true, c -> {
            synchronized (this) {
                awaitingRating.remove(c.userId);
                int from = chat(c.userId).size();
                botSay(c.userId, 1, "New conversation. How can we help?", null, null);
                return chatReply(c.userId, from);
            }
        });
        server.route(PREFIX + "/form", this::form);
        server.route(PREFIX + "/files/", r -> {
            byte[] bytes;
            synchronized (this) {
                bytes = files.get(r.path.substring((PREFIX + "/files/").length()));
            }
            return bytes == null ? ReplacementServer.Response.notFound()
                    : new ReplacementServer.Response(200, "application/octet-stream", bytes);
        });
    }

    private void open(ReplacementServer server, String path, Api api) {
        server.route(path, r -> serve(r, api, false, false, false));
    }

    private void signed(ReplacementServer server, String path, boolean plainBody, boolean needUser, Api api) {
        server.route(path, r -> serve(r, api, true, plainBody, needUser));
    }

    private ReplacementServer.Response serve(ReplacementServer.Request r, Api api, boolean signed, boolean plainBody,
                                             boolean needUser) {
        boolean encrypted = r.header("content-type") != null && r.header("content-type").startsWith("application/octet-stream");
        Call call = new Call();
        call.request = r;
        call.host = r.header("host");
        call.appId = r.header("appId");
        JsonElement data;
        try {
            synchronized (this) {
                call.secret = appSecrets.get(call.appId);
            }
            if (call.secret == null) throw new ApiError(401, 4010, "unknown app");
            String plain = encrypted ? decrypt(call.secret, r.body) : r.bodyText();
            if (signed) {
                checkSignature(r, call, plain);
                if ("POST".equals(r.method) && !plainBody && r.header("X-EV") != null && !encrypted) {
                    throw new ApiError(400, 4002, "body must be encrypted");
                }
            }
            if ("GET".equals(r.method)) {
                for (Map.Entry<String, String> q : r.query.entrySet()) call.params.addProperty(q.getKey(), q.getValue());
            } else if (!plain.isEmpty() && !r.header("content-type").startsWith("multipart/")) {
                call.params = JsonParser.parseString(plain).getAsJsonObject();
            }
            String auth = r.header("authentication");
            if (auth != null && auth.startsWith("Bearer ")) {
                synchronized (this) {
                    call.userId = tokens.get(auth.substring(7));
                }
            }
            if (needUser && call.userId == null) throw new ApiError(401, 4011, "not signed in");
            data = api.handle(call);
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("msg", e.getMessage());
            return ReplacementServer.Response.text(e.status, "application/json", error.toString());
        } catch (Exception e) {
            return ReplacementServer.Response.text(400, "application/json", "{\"code\":4000,\"msg\":\"bad request\"}");
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "ok");
        envelope.add("data", data == null ? new JsonObject() : data);
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        return encrypted ? new ReplacementServer.Response(200, "application/octet-stream", encrypt(call.secret, body))
                : new ReplacementServer.Response(200, "application/json; charset=utf-8", body);
    }

    /** sign = sha256("appId=..&nonce=..&timestamp=..&" + query-or-body + sha256(secret + timestamp)). */
    private void checkSignature(ReplacementServer.Request r, Call call, String plain) throws ApiError {
        String nonce = r.header("nonce");
        String timestamp = r.header("timestamp");
        String sign = r.header("sign");
        if (nonce == null || timestamp == null || sign == null || !"2.0".equals(r.header("X-SV"))) {
            throw new ApiError(401, 4012, "unsigned request");
        }
        long ts;
        try {
            ts = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            throw new ApiError(401, 4013, "bad timestamp");
        }
        if (Math.abs(System.currentTimeMillis() - ts) > MAX_CLOCK_SKEW_MS) throw new ApiError(401, 4013, "stale timestamp");
        StringBuilder text = new StringBuilder("appId=" + call.appId + "&nonce=" + nonce + "&timestamp=" + timestamp + "&");
        if ("GET".equals(r.method)) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> q : new TreeMap<>(r.query).entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(q.getKey()).append('=').append(q.getValue());
            }
            if (query.length() > 0) text.append(query).append('&');
        } else {
            String type = r.header("content-type");
            if (type != null && !type.startsWith("multipart/") && !plain.isEmpty()) text.append("body=").append(plain);
        }
        text.append(sha256(call.secret + timestamp));
        if (!sha256(text.toString()).equals(sign)) throw new ApiError(401, 4014, "bad signature");
        synchronized (this) {
            if (!nonces.add(nonce)) throw new ApiError(401, 4015, "replayed nonce");
        }
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec key(String secret) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    /** Base64(iv + AES/CBC/PKCS5(body)), key = first 16 bytes of sha256(secret). */
    static byte[] encrypt(String secret, byte[] plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(secret), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain);
            byte[] out = new byte[16 + sealed.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return Base64.getEncoder().encode(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decrypt(String secret, byte[] data) throws ApiError {
        try {
            byte[] raw = Base64.getDecoder().decode(data);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(secret), new IvParameterSpec(raw, 0, 16));
            return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(400, 4001, "body cannot be decrypted");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private JsonElement init(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("encryptionDisabled", false);
        data.addProperty("maxInputLength", 500);
        JsonObject colors = new JsonObject();
        colors.addProperty("background", "#1E1F26");
        colors.addProperty("backgroundAlpha", 0.95);
        colors.addProperty("text", "#FFFFFF");
        colors.addProperty("highlight", "#FF9F1C");
        colors.addProperty("fontScale", 1.0);
        data.add("colors", colors);
        JsonObject faq = new JsonObject();
        boolean zh = str(call.params, "language").startsWith("zh");
        faq.addProperty("positiveFeedback", zh ? "感谢您的反馈" : "Thanks for your feedback!");
        faq.addProperty("negativeFeedback", zh ? "我们会改进" : "Sorry about that. We will improve this article.");
        faq.addProperty("enableEvaluation", true);
        faq.addProperty("enableSuggestion", true);
        faq.addProperty("contactUs", zh ? "联系我们" : "Contact us");
        faq.addProperty("supportMoments", "1,4");
        data.add("faq", faq);
        JsonObject task = new JsonObject();
        task.addProperty("enabled", true);
        task.addProperty("maxOptionCount", 3);
        JsonObject options = new JsonObject();
        String[] labels = {"Slow reply", "Not solved", "Unclear answer", "Rude", "Quick reply", "Solved", "Friendly"};
        for (int star = 1; star <= 5; star++) {
            JsonArray list = new JsonArray();
            for (int i = star <= 3 ? 0 : 4; i < (star <= 3 ? 4 : 7); i++) {
                JsonObject option = new JsonObject();
                option.addProperty("id", String.valueOf(i + 1));
                option.addProperty("value", labels[i]);
                list.add(option);
            }
            options.add(String.valueOf(star), list);
        }
        task.add("options", options);
        data.add("task", task);
        JsonObject upload = new JsonObject();
        upload.addProperty("image", true);
        upload.addProperty("video", true);
        upload.addProperty("file", true);
        data.add("upload", upload);
        return data;
    }

    private JsonElement login(Call call) throws ApiError {
        String userId = str(call.params, "userId");
        if (userId.isEmpty()) throw new ApiError(400, 4003, "no user");
        String token = UUID.randomUUID().toString();
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("userName", str(call.params, "userName"));
        user.add("customData", call.params.get("customData"));
        List<JsonObject> own;
        synchronized (this) {
            users.put(userId, user);
            tokens.values().remove(userId);
            tokens.put(token, userId);
            own = tickets.getOrDefault(userId, new ArrayList<>());
        }
        record("login", user);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", token);
        data.addProperty("userId", userId);
        data.addProperty("userName", str(user, "userName"));
        data.addProperty("hasTasks", !own.isEmpty());
        data.addProperty("hasUnread", own.stream().anyMatch(t -> t.get("unread").getAsBoolean()));
        data.addProperty("ticketActive", own.stream().anyMatch(t -> !t.get("finished").getAsBoolean()));
        return data;
    }

    private static JsonObject entry(JsonObject a) {
        JsonObject e = new JsonObject();
        for (String k : new String[]{"faqMainId", "faqContentId", "faqDisplayId", "title"}) e.add(k, a.get(k));
        return e;
    }

    private synchronized JsonElement faqList(Call call) {
        Map<String, JsonObject> sections = new LinkedHashMap<>();
        for (JsonObject a : articles) {
            JsonObject section = sections.computeIfAbsent(str(a, "sectionId"), id -> {
                JsonObject s = new JsonObject();
                s.addProperty("sectionId", id);
                s.addProperty("title", str(a, "section"));
                s.add("faqs", new JsonArray());
                return s;
            });
            section.getAsJsonArray("faqs").add(entry(a));
        }
        JsonArray list = new JsonArray();
        sections.values().forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("sections", list);
        return data;
    }

    /** The article by id, else the first whose title or text holds the keywords. */
    private synchronized JsonElement faqContent(Call call) throws ApiError {
        String mainId = str(call.params, "faqMainId");
        String keywords = str(call.params, "keywords").toLowerCase();
        JsonObject found = null;
        for (JsonObject a : articles) {
            boolean match = mainId.isEmpty()
                    ? !keywords.isEmpty() && (str(a, "title") + str(a, "html")).toLowerCase().contains(keywords)
                    : mainId.equals(str(a, "faqMainId"));
            if (match) {
                found = a;
                break;
            }
        }
        if (found == null) throw new ApiError(404, 4040, "no such article");
        JsonObject data = new JsonObject();
        data.add("faqMainId", found.get("faqMainId"));
        data.add("faqContentId", found.get("faqContentId"));
        data.add("faqTitle", found.get("title"));
        data.add("faqContent", found.get("html"));
        data.add("lastUpdateTime", found.get("lastUpdateTime"));
        if (!str(found, "formTitle").isEmpty()) {
            data.add("formTitle", found.get("formTitle"));
            data.addProperty("formUrl", "http://" + call.host + PREFIX + "/form?faqMainId=" + str(found, "faqMainId"));
        }
        JsonArray related = new JsonArray();
        for (JsonObject a : articles) {
            if (a != found && str(a, "sectionId").equals(str(found, "sectionId"))) related.add(entry(a));
        }
        data.add("recommended", related);
        return data;
    }

    private JsonElement recordCall(String kind, Call call) {
        JsonObject value = call.params.deepCopy();
        value.addProperty("appId", call.appId);
        if (call.userId != null) value.addProperty("signedInUser", call.userId);
        record(kind, value);
        return new JsonObject();
    }

    private synchronized JsonElement taskList(Call call) {
        int page = Math.max(1, call.params.has("page") ? call.params.get("page").getAsInt() : 1);
        List<JsonObject> own = tickets.getOrDefault(call.userId, new ArrayList<>());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(own.size(), page * PAGE_SIZE); i++) {
            JsonObject t = own.get(own.size() - 1 - i);
            JsonObject row = new JsonObject();
            for (String k : new String[]{"taskCode", "title", "createTime", "unread"}) row.add(k, t.get(k));
            row.addProperty("status", t.getAsJsonArray("statusList").get(t.get("step").getAsInt()).getAsString());
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("lastPage", page * PAGE_SIZE >= own.size());
        return data;
    }

    /** The signed-in user's ticket named by "taskCode". */
    private synchronized JsonObject ticket(Call call) throws ApiError {
        String code = str(call.params, "taskCode");
        for (JsonObject t : tickets.getOrDefault(call.userId, new ArrayList<>())) {
            if (str(t, "taskCode").equals(code)) return t;
        }
        throw new ApiError(404, 4041, "no such task");
    }

    private synchronized JsonElement detail(JsonObject t) {
        t.addProperty("unread", false);
        JsonArray steps = t.getAsJsonArray("statusList");
        boolean finished = t.get("finished").getAsBoolean();
        long stay = System.currentTimeMillis() - t.get("createTime").getAsLong();
        JsonObject data = new JsonObject();
        for (String k : new String[]{"taskCode", "createTime", "content", "statusList", "replies"}) data.add(k, t.get(k));
        data.addProperty("status", steps.get(t.get("step").getAsInt()).getAsString());
        data.addProperty("stayTime", stay);
        data.addProperty("showFeedback", !finished);
        data.addProperty("violationSla", stay > 24 * 3600 * 1000L);
        data.addProperty("goodFeedbackNum", t.has("good") ? t.get("good").getAsInt() : 0);
        data.addProperty("badFeedbackNum", t.has("bad") ? t.get("bad").getAsInt() : 0);
        data.addProperty("taskFinished", finished);
        data.addProperty("resolve", t.has("resolve"));
        data.addProperty("evaluate", t.has("score"));
        return data;
    }

    private JsonElement reply(Call call) throws ApiError {
        JsonObject t = ticket(call);
        JsonObject message = call.params.getAsJsonObject("message");
        if (message == null || str(message, "content").isEmpty()) throw new ApiError(400, 4005, "empty reply");
        JsonObject reply = new JsonObject();
        reply.addProperty("sender", "user");
        reply.addProperty("content", str(message, "content"));
        reply.addProperty("msgType", message.has("msgType") ? message.get("msgType").getAsInt() : 1);
        reply.addProperty("fileName", str(message, "fileName"));
        reply.addProperty("fileSize", message.has("fileSize") ? message.get("fileSize").getAsLong() : 0);
        reply.addProperty("timestamp", System.currentTimeMillis());
        synchronized (this) {
            t.getAsJsonArray("replies").add(reply);
            if (t.get("step").getAsInt() == 0) t.addProperty("step", 1);
        }
        return new JsonObject();
    }

    private JsonElement evaluate(Call call) throws ApiError {
        JsonObject t = ticket(call);
        int score = call.params.get("score").getAsInt();
        if (score < 1 || score > 5) throw new ApiError(400, 4006, "score out of range");
        synchronized (this) {
            if (!t.get("finished").getAsBoolean() || t.has("score")) throw new ApiError(409, 4090, "cannot rate this task");
            t.addProperty("score", score);
            t.addProperty("optionIds", str(call.params, "optionIds"));
            t.addProperty("description", str(call.params, "description"));
        }
        return new JsonObject();
    }

    /** The support team answers a ticket and closes it (the back office's part). */
    public synchronized void answer(String userId, String taskCode, String agent, String text) {
        for (JsonObject t : tickets.getOrDefault(userId, new ArrayList<>())) {
            if (str(t, "taskCode").equals(taskCode)) {
                JsonObject reply = new JsonObject();
                reply.addProperty("sender", "agent");
                reply.addProperty("nickname", agent);
                reply.addProperty("content", text);
                reply.addProperty("msgType", 1);
                reply.addProperty("timestamp", System.currentTimeMillis());
                t.getAsJsonArray("replies").add(reply);
                t.addProperty("step", t.getAsJsonArray("statusList").size() - 1);
                t.addProperty("finished", true);
                t.addProperty("unread", true);
            }
        }
    }

    private JsonElement upload(Call call) throws ApiError {
        Map.Entry<String, byte[]> file = call.request.files.entrySet().stream().findFirst().orElse(null);
        if (file == null) throw new ApiError(400, 4004, "no file");
        String name;
        synchronized (this) {
            name = (files.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
            files.put(name, file.getValue());
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", "http://" + call.host + PREFIX + "/files/" + name);
        data.addProperty("size", file.getValue().length);
        return data;
    }

    private synchronized List<JsonObject> chat(String userId) {
        List<JsonObject> chat = chats.computeIfAbsent(userId, k -> new ArrayList<>());
        if (chat.isEmpty()) {
            JsonObject user = users.get(userId);
            String name = user == null ? "" : str(user, "userName");
            chat.add(message("bot", 1, "Hi " + name + ", how can we help you?", null, null));
        }
        return chat;
    }

    private JsonObject message(String sender, int type, String content, String refMsgId, String taskCode) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", "m" + (++messageSeq));
        m.addProperty("sender", sender);
        if (!"user".equals(sender)) m.addProperty("nickname", "Helper");
        m.addProperty("msgType", type);
        m.addProperty("content", content);
        m.addProperty("timestamp", System.currentTimeMillis());
        if (refMsgId != null && !refMsgId.isEmpty()) m.addProperty("refMsgId", refMsgId);
        if (taskCode != null) m.addProperty("taskCode", taskCode);
        return m;
    }

    private synchronized void botSay(String userId, int type, String content, String refMsgId, String taskCode) {
        chat(userId).add(message("bot", type, content, refMsgId, taskCode));
    }

    /** The messages from index "from" on, and the rating step while one is due. */
    private synchronized JsonObject chatReply(String userId, int from) {
        List<JsonObject> chat = chat(userId);
        JsonArray list = new JsonArray();
        for (int i = from; i < chat.size(); i++) list.add(chat.get(i));
        JsonObject data = new JsonObject();
        data.add("messages", list);
        if (awaitingRating.contains(userId)) {
            JsonObject step = new JsonObject();
            JsonObject options = new JsonObject();
            String[] labels = {"Slow reply", "Not solved", "Unclear answer", "Quick reply", "Solved", "Friendly"};
            for (int star = 1; star <= 5; star++) {
                JsonArray opts = new JsonArray();
                for (int i = star <= 3 ? 0 : 3; i < (star <= 3 ? 3 : 6); i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", String.valueOf(i + 1));
                    o.addProperty("value", labels[i]);
                    opts.add(o);
                }
                options.add(String.valueOf(star), opts);
            }
            step.add("options", options);
            step.addProperty("maxOptionCount", 2);
            step.addProperty("optionRequired", true);
            step.addProperty("skipEvaluation", true);
            data.add("step", step);
        }
        return data;
    }

    /**
     * The bot answers from the FAQ: an article whose title shares a word of 4+ letters with the message, with a
     * link to its form; without one it opens a ticket and tells its code (a task tip, type 106). Then a rating.
     */
    private JsonElement chatSend(Call call) throws ApiError {
        JsonObject sent = call.params.getAsJsonObject("message");
        String text = sent == null ? "" : str(sent, "content").trim();
        if (text.isEmpty()) throw new ApiError(400, 4005, "empty message");
        synchronized (this) {
            if (awaitingRating.contains(call.userId)) throw new ApiError(409, 4091, "rate the conversation first");
            int from = chat(call.userId).size();
            JsonObject userMessage = message("user", 1, text, str(sent, "refMsgId"), null);
            chat(call.userId).add(userMessage);
            JsonObject found = null;
            for (JsonObject a : articles) {
                for (String word : text.toLowerCase().split("\\W+")) {
                    if (word.length() >= 4 && str(a, "title").toLowerCase().contains(word) && found == null) found = a;
                }
            }
            if (found != null) {
                botSay(call.userId, 1, "This may help: " + str(found, "title") + " http://" + call.host + PREFIX
                        + "/form?faqMainId=" + str(found, "faqMainId"), str(userMessage, "msgId"), null);
            } else {
                JsonObject t = newTicket(call.userId, text, text);
                botSay(call.userId, 106, "We opened task " + str(t, "taskCode") + " for you.", null, str(t, "taskCode"));
            }
            awaitingRating.add(call.userId);
            return chatReply(call.userId, from);
        }
    }

    private JsonElement chatEvaluate(Call call) throws ApiError {
        int star = call.params.has("starIndex") ? call.params.get("starIndex").getAsInt() : 0;
        JsonArray chosen = call.params.has("chooseList") ? call.params.getAsJsonArray("chooseList") : new JsonArray();
        if (star < 1 || star > 5) throw new ApiError(400, 4006, "score out of range");
        if (chosen.size() == 0) throw new ApiError(400, 4007, "an option is required");
        synchronized (this) {
            if (!awaitingRating.remove(call.userId)) throw new ApiError(409, 4090, "nothing to rate");
            JsonObject rating = call.params.deepCopy();
            rating.addProperty("signedInUser", call.userId);
            records.computeIfAbsent("chatRating", k -> new ArrayList<>()).add(rating);
            int from = chat(call.userId).size();
            botSay(call.userId, 1, "Thank you for rating us " + star + " of 5.", null, null);
            return chatReply(call.userId, from);
        }
    }

    private synchronized JsonObject newTicket(String userId, String title, String content) {
        JsonObject t = new JsonObject();
        t.addProperty("taskCode", "T" + (++ticketSeq));
        t.addProperty("title", title);
        t.addProperty("content", content);
        t.addProperty("createTime", System.currentTimeMillis());
        t.addProperty("unread", false);
        t.addProperty("finished", false);
        t.addProperty("step", 0);
        JsonArray steps = new JsonArray();
        for (String s : new String[]{"Submitted", "Processing", "Finished"}) steps.add(s);
        t.add("statusList", steps);
        t.add("replies", new JsonArray());
        tickets.computeIfAbsent(userId, k -> new ArrayList<>()).add(t);
        return t;
    }

    /** The FAQ's web form: GET shows it, POST (userId, content) opens a ticket for the user. */
    private ReplacementServer.Response form(ReplacementServer.Request r) {
        String faqMainId = r.param("faqMainId") == null ? "" : r.param("faqMainId");
        String userId = r.param("userId") == null ? "" : r.param("userId");
        if ("GET".equals(r.method)) {
            return ReplacementServer.Response.text(200, "text/html; charset=utf-8", "<html><body><form method='post'>"
                    + "<input type='hidden' name='faqMainId' value='" + faqMainId.replace("'", "") + "'>"
                    + "<input type='hidden' name='userId' value='" + userId.replace("'", "") + "'>"
                    + "<textarea name='content'></textarea><button>Send</button></form></body></html>");
        }
        String content = r.param("content") == null ? "" : r.param("content").trim();
        synchronized (this) {
            if (!users.containsKey(userId) || content.isEmpty()) {
                return ReplacementServer.Response.text(400, "text/plain", "unknown user or empty content");
            }
            String title = "";
            for (JsonObject a : articles) if (str(a, "faqMainId").equals(faqMainId)) title = str(a, "formTitle");
            JsonObject t = newTicket(userId, title.isEmpty() ? content : title, content);
            return ReplacementServer.Response.text(200, "text/html; charset=utf-8",
                    "<html><body>Ticket " + str(t, "taskCode") + " created</body></html>");
        }
    }
}
