// Part of the replacement server: 002's SDK server (com.wf.sdk's ChannelSdkAdapter calls it). It checks a
// channel login (for GuoPan: the token its SDK issued, signed with the game's GuoPan key), keeps the SDK
// accounts and their tokens, creates orders and marks them paid when the SDK reports the channel's payment. Every request is signed by the SDK (HMAC-SHA256 over the
// sorted fields with the game's SDK key). Answers: {"code":0,"msg":"ok","data":{...}} or a code and msg.
// It is also the game's file server (/res/...: files published with publish() or PUT; /res-sizes: the
// size of every published file by file name, the update's size file) and the translation service
// (/translate_a/single: the text marked with the target language, as the service's JSON array).
package replacement.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Sdk002Routes implements ReplacementServer.Routes {
    /** A game registered with the SDK: its key, its GuoPan app id and key, its GuoPan coin rate. */
    static final class Game {
        final String sdkKey;
        final String guopanAppId;
        final String guopanKey;
        final String rate;

        Game(String sdkKey, String guopanAppId, String guopanKey, String rate) {
            this.sdkKey = sdkKey;
            this.guopanAppId = guopanAppId;
            this.guopanKey = guopanKey;
            this.rate = rate;
        }
    }

    /** An order as the server keeps it. */
    public static final class Order {
        public final String orderId;
        public final String uid;
        public final String productId;
        public final int price;
        public final String roleId;
        public final String serverId;
        public final String paySdk;
        /** "created", then "paid" when the SDK reports the channel's payment. */
        public volatile String status = "created";

        Order(String orderId, String uid, String productId, int price, String roleId, String serverId, String paySdk) {
            this.orderId = orderId;
            this.uid = uid;
            this.productId = productId;
            this.price = price;
            this.roleId = roleId;
            this.serverId = serverId;
            this.paySdk = paySdk;
        }
    }

    /** The games this server knows (002's settings name game 1002 and these keys). */
    private static final Map<String, Game> GAMES = Map.of("1002", new Game("wf-1002-app-key", "gp-1002", "gp-1002-app-key", "10"));
    private static final long TOKEN_LIFE_SECONDS = 24 * 3600;

    private static final Map<String, String> UID_BY_CHANNEL_USER = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKEN_BY_UID = new ConcurrentHashMap<>();
    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_UID = new AtomicLong(10000001);
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    /** Publishes a file at /res/<path>. */
    public static void publish(String path, byte[] content) {
        FILES.put("/res/" + path, content);
    }

    /** The SDK account of a channel user ("<channel>:<channel uid>"), or null. */
    public static String uidOf(String channel, String channelUid) {
        return UID_BY_CHANNEL_USER.get(channel + ":" + channelUid);
    }

    /** The orders of an SDK account. */
    public static java.util.List<Order> ordersOf(String uid) {
        java.util.List<Order> list = new java.util.ArrayList<>();
        for (Order o : ORDERS.values()) if (o.uid.equals(uid)) list.add(o);
        return list;
    }

    @Override
    public void register(ReplacementServer server) {
        server.route("/wfsdk/login/channel", this::channelLogin);
        server.route("/wfsdk/order/create", this::createOrder);
        server.route("/wfsdk/order/notify", this::notifyPaid);
        server.route("/res/", this::file);
        server.route("/res-sizes", r -> {
            JsonObject sizes = new JsonObject();
            FILES.forEach((path, bytes) -> sizes.addProperty(path.substring(path.lastIndexOf('/') + 1), bytes.length));
            return ReplacementServer.Response.json(sizes);
        });
        server.route("/translate_a/single", this::translate);
    }

    private ReplacementServer.Response file(ReplacementServer.Request request) {
        if ("PUT".equals(request.method)) {
            FILES.put(request.path, request.body);
            return answer(0, "ok", null);
        }
        byte[] bytes = FILES.get(request.path);
        return bytes == null ? ReplacementServer.Response.notFound()
                : new ReplacementServer.Response(200, "application/octet-stream", bytes);
    }

    private ReplacementServer.Response translate(ReplacementServer.Request request) {
        String text = request.param("q");
        String target = request.param("tl");
        if (text == null || text.isEmpty() || target == null || target.isEmpty()) {
            return ReplacementServer.Response.text(400, "text/plain", "q and tl are needed");
        }
        com.google.gson.JsonArray piece = new com.google.gson.JsonArray();
        piece.add("[" + target + "] " + text);
        piece.add(text);
        com.google.gson.JsonArray pieces = new com.google.gson.JsonArray();
        pieces.add(piece);
        com.google.gson.JsonArray answer = new com.google.gson.JsonArray();
        answer.add(pieces);
        answer.add(com.google.gson.JsonNull.INSTANCE);
        answer.add(String.valueOf(request.param("sl")));
        return ReplacementServer.Response.json(answer);
    }

    private ReplacementServer.Response channelLogin(ReplacementServer.Request request) {
        Game game = GAMES.get(request.param("sdkAppId"));
        if (game == null || !signed(request, game)) return answer(1001, "bad app or sign", null);
        String uin = request.param("gameUin");
        if (!"guopan".equals(request.param("paySdk")) || !guopanTokenValid(game, uin, request.param("token"))) {
            return answer(1002, "channel login check failed", null);
        }
        String channel = request.param("channel");
        String uid = UID_BY_CHANNEL_USER.computeIfAbsent(channel + ":" + uin, k -> String.valueOf(NEXT_UID.getAndIncrement()));
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKEN_BY_UID.put(uid, token);
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("token", token);
        data.addProperty("gameId", request.param("sdkAppId"));
        data.addProperty("channel", channel);
        data.addProperty("age", 0);
        data.addProperty("identityStatus", 0);
        data.addProperty("bindPhone", false);
        return answer(0, "ok", data);
    }

    private ReplacementServer.Response createOrder(ReplacementServer.Request request) {
        Game game = GAMES.get(request.param("sdkAppId"));
        if (game == null || !signed(request, game)) return answer(1001, "bad app or sign", null);
        String uid = request.param("uid");
        if (uid == null || !String.valueOf(request.param("token")).equals(TOKEN_BY_UID.get(uid))) {
            return answer(1003, "not logged in", null);
        }
        int price;
        try {
            price = Integer.parseInt(request.param("cpPrice"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0 || request.param("cpProductId") == null || request.param("cpProductId").isEmpty()) {
            return answer(1004, "bad product or price", null);
        }
        String orderId = request.param("sdkAppId") + String.format("%010d", NEXT_ORDER.getAndIncrement());
        ORDERS.put(orderId, new Order(orderId, uid, request.param("cpProductId"), price, request.param("roleId"),
                request.param("serverId"), request.param("paySdk")));
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("transparentParam", orderId + "|" + uid);
        JsonObject extra = new JsonObject();
        extra.addProperty("rate", game.rate);
        data.add("extraParam", extra);
        return answer(0, "ok", data);
    }

    private ReplacementServer.Response notifyPaid(ReplacementServer.Request request) {
        Game game = GAMES.get(request.param("sdkAppId"));
        if (game == null || !signed(request, game)) return answer(1001, "bad app or sign", null);
        Order order = ORDERS.get(String.valueOf(request.param("orderId")));
        if (order == null || !order.uid.equals(request.param("uid")) || !order.paySdk.equals(request.param("paySdk"))) {
            return answer(1005, "no such order", null);
        }
        order.status = "paid";
        JsonObject data = new JsonObject();
        data.addProperty("orderId", order.orderId);
        data.addProperty("status", order.status);
        return answer(0, "ok", data);
    }

    /** GuoPan's token: "<time>.<hex HMAC-SHA256(game's GuoPan key, uin + "." + time)>", at most a day old. */
    private static boolean guopanTokenValid(Game game, String uin, String token) {
        if (uin == null || token == null || token.indexOf('.') < 0) return false;
        String time = token.substring(0, token.indexOf('.'));
        try {
            long age = System.currentTimeMillis() / 1000 - Long.parseLong(time);
            if (age < 0 || age > TOKEN_LIFE_SECONDS) return false;
        } catch (NumberFormatException e) {
            return false;
        }
        return token.substring(token.indexOf('.') + 1).equals(hmac(game.guopanKey, uin + "." + time));
    }

    private static boolean signed(ReplacementServer.Request request, Game game) {
        Map<String, String> fields = new TreeMap<>(request.params);
        String sign = fields.remove("sign");
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (plain.length() > 0) plain.append('&');
            plain.append(e.getKey()).append('=').append(e.getValue());
        }
        return hmac(game.sdkKey, plain.toString()).equals(sign);
    }

    private static ReplacementServer.Response answer(int code, String msg, JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        if (data != null) json.add("data", data);
        return ReplacementServer.Response.json(json);
    }

    private static String hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
