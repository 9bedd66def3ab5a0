// Part of the replacement server: 001_com's SDK server. The SDK posts forms to /gm/sdk and names what it wants in
// the "action" field (system.*, user.*, game.info ...). It keeps the games' settings, notices and products,
// and the accounts (guest accounts per device, QooApp users), their tokens, roles and push tokens in memory;
// every answer is computed from the request and that state. Other areas add their actions with addAction.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Sdk001Routes implements ReplacementServer.Routes {
    /** Answers one action of the SDK server. */
    public interface Action {
        JsonObject answer(ReplacementServer.Request request) throws Exception;
    }

    /** An account of the SDK server. */
    public static final class Account {
        public final String uid;
        public final String type;
        public final long created = System.currentTimeMillis();
        public final Map<String, JsonObject> roles = new ConcurrentHashMap<>();
        public final List<String> bound = new ArrayList<>();
        public volatile String nickname;
        public volatile String lastLoginType;
        public volatile String fcmToken;
        public volatile double paidTotal;
        public volatile int payCount;
        public volatile boolean closed;
        public volatile String closeRemark = "";

        Account(String uid, String type) {
            this.uid = uid;
            this.type = type;
            this.lastLoginType = type;
        }
    }

    static final String DEFAULT_GAME = "1001";
    private static final Map<String, Action> ACTIONS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> SETTINGS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> NOTICES = new ConcurrentHashMap<>();
    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** login key (guest:device, qooapp:user ...) to uid */
    static final Map<String, String> LOGINS = new ConcurrentHashMap<>();
    /** account name to password */
    static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final List<String> SERVED = new CopyOnWriteArrayList<>();
    private static final AtomicInteger NEXT_UID = new AtomicInteger(100000);
    /** product id and its price in US dollars, per game */
    private static final String[][] PRODUCTS = {{"gem60", "0.99"}, {"gem300", "4.99"}, {"gem980", "14.99"}};

    static {
        ACTIONS.put("system.get_settings", Sdk001Routes::settings);
        ACTIONS.put("system.get_game_notice", Sdk001Routes::notice);
        ACTIONS.put("user.fast_login", Sdk001Routes::fastLogin);
        ACTIONS.put("user.token_login", Sdk001Routes::tokenLogin);
        ACTIONS.put("user.qooapp_login", Sdk001Routes::qooLogin);
        ACTIONS.put("user.register", Sdk001Routes::register);
        ACTIONS.put("user.bind_account", Sdk001Routes::bindAccount);
        ACTIONS.put("user.login", Sdk001Routes::accountLogin);
        ACTIONS.put("user.open_login", Sdk001Routes::openLogin);
        ACTIONS.put("user.bind", Sdk001Routes::bind);
        ACTIONS.put("user.get_login_type", Sdk001Routes::loginType);
        ACTIONS.put("user.get_balance", Sdk001Routes::balance);
        ACTIONS.put("user.statistics", Sdk001Routes::statistics);
        ACTIONS.put("user.device_pay_info", r -> ok(user(r) != null));
        ACTIONS.put("game.info", Sdk001Routes::gameInfo);
        ACTIONS.put("system.update_role", Sdk001Routes::updateRole);
        ACTIONS.put("system.translation", Sdk001Routes::translation);
        ACTIONS.put("order.purchase_list", Sdk001Routes::purchaseList);
        ACTIONS.put("system.fcm_token", Sdk001Routes::fcmToken);
        ACTIONS.put("system.user_log_page", r -> ok(true));
        ACTIONS.put("game.report_device", r -> ok(true));
    }

    @Override
    public void register(ReplacementServer server) {
        server.route("/gm/sdk", request -> {
            String action = request.param("action");
            Action handler = action == null ? null : ACTIONS.get(action);
            if (handler == null) return ReplacementServer.Response.json(fail("unknown action " + action));
            SERVED.add(action);
            return ReplacementServer.Response.json(handler.answer(request));
        });
    }

    /** Lets another area answer more actions on the SDK server. */
    public static void addAction(String action, Action handler) {
        ACTIONS.put(action, handler);
    }

    /** The settings of a game (system.get_settings), which a test may change. */
    public static JsonObject settingsOf(String gameId) {
        return SETTINGS.computeIfAbsent(gameId, id -> {
            JsonObject s = new JsonObject();
            s.addProperty("login_type", "google,facebook,line");
            s.addProperty("share_type", "facebook,twitter");
            s.addProperty("enable_ads", "");
            s.addProperty("enable_try", true);
            s.addProperty("enable_payment", "google");
            s.addProperty("enable_no_limit_pay", false);
            s.addProperty("enable_customer", false);
            s.addProperty("enable_ip", false);
            s.addProperty("enable_realname", false);
            s.addProperty("enable_agreement_popup", false);
            s.addProperty("game_image_url", "");
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("enable", false);
            evaluation.addProperty("play_time", "");
            evaluation.addProperty("like_url", "");
            evaluation.addProperty("roast_link", "");
            s.add("evaluation", evaluation);
            return s;
        });
    }

    /** The notices of a game (system.get_game_notice), which a test may change. */
    public static JsonObject noticeOf(String gameId) {
        return NOTICES.computeIfAbsent(gameId, id -> {
            JsonObject n = new JsonObject();
            n.addProperty("before_login", "");
            n.addProperty("before_pay", "");
            n.addProperty("after_pay", "");
            return n;
        });
    }

    /** The actions served, in order. */
    public static List<String> served() {
        return new ArrayList<>(SERVED);
    }

    /** The account a token was issued for, or null. */
    public static Account accountOf(String token) {
        String uid = token == null ? null : TOKENS.get(token);
        return uid == null ? null : ACCOUNTS.get(uid);
    }

    // ---- answers ----

    static JsonObject ok(boolean status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (!status) o.addProperty("errortext", "not logged in");
        return o;
    }

    static JsonObject fail(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("errortext", text);
        return o;
    }

    private static boolean knownGame(ReplacementServer.Request r) {
        String game = r.param("game_id") != null ? r.param("game_id") : r.param("id");
        return DEFAULT_GAME.equals(game) || SETTINGS.containsKey(game);
    }

    private static String game(ReplacementServer.Request r) {
        return r.param("game_id") != null ? r.param("game_id") : r.param("id");
    }

    /** The account of the request's token, or null. */
    static Account user(ReplacementServer.Request r) {
        return accountOf(r.param("token"));
    }

    private static JsonObject settings(ReplacementServer.Request r) {
        if (!knownGame(r)) return fail("unknown game " + game(r));
        JsonObject answer = settingsOf(game(r)).deepCopy();
        answer.addProperty("status", true);
        return answer;
    }

    private static JsonObject notice(ReplacementServer.Request r) {
        if (!knownGame(r)) return fail("unknown game " + game(r));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.add("notice", noticeOf(game(r)).deepCopy());
        return answer;
    }

    private static Account account(String loginKey, String type, String nickname, boolean[] created) {
        String uid = LOGINS.computeIfAbsent(loginKey, key -> {
            created[0] = true;
            String id = String.valueOf(NEXT_UID.incrementAndGet());
            Account account = new Account(id, type);
            account.nickname = nickname != null && !nickname.isEmpty() ? nickname : "Guest" + id;
            account.bound.add(type);
            ACCOUNTS.put(id, account);
            return id;
        });
        return ACCOUNTS.get(uid);
    }

    /** The answer of a good login: a new token for the account. */
    static JsonObject login(Account account, String loginType, boolean newUser) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account.uid);
        account.lastLoginType = loginType;
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("token", token);
        o.addProperty("uid", account.uid);
        o.addProperty("nickname", account.nickname);
        o.addProperty("face", "");
        o.addProperty("days", (int) ((System.currentTimeMillis() - account.created) / 86400000L) + 1);
        o.addProperty("new_user", newUser);
        o.addProperty("last_login", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("paid", account.paidTotal > 0);
        o.addProperty("close_type", account.closed ? "1" : "0");
        o.addProperty("close_remark", account.closeRemark);
        return o;
    }

    private static JsonObject fastLogin(ReplacementServer.Request r) {
        String device = r.param("device_no");
        if (!knownGame(r)) return fail("unknown game " + game(r));
        if (device == null || device.isEmpty()) return fail("no device");
        boolean[] created = {false};
        Account account = account("guest:" + device, "fastlogin", null, created);
        return login(account, "guest", created[0]);
    }

    private static JsonObject tokenLogin(ReplacementServer.Request r) {
        Account account = user(r);
        if (account == null) return fail("login expired, please log in again");
        return login(account, account.lastLoginType, false);
    }

    private static JsonObject qooLogin(ReplacementServer.Request r) {
        String qooUid = r.param("qoo_uid");
        if (qooUid == null || qooUid.isEmpty()) return fail("no QooApp user");
        boolean[] created = {false};
        Account account = account("qooapp:" + qooUid, "qooapp", r.param("name"), created);
        return login(account, "qooapp", created[0]);
    }

    static JsonObject fail(String text, int errorno) {
        JsonObject o = fail(text);
        o.addProperty("errorno", errorno);
        return o;
    }

    private static JsonObject register(ReplacementServer.Request r) {
        String name = r.param("user_name");
        String pwd = r.param("pwd");
        if (name == null || name.isEmpty() || pwd == null || pwd.length() < 6) return fail("account or password too short", 1004);
        if (PASSWORDS.putIfAbsent(name, pwd) != null) return fail("account " + name + " exists", 1002);
        boolean[] created = {false};
        return login(account("account:" + name, "account", name, created), "account", true);
    }

    /** Gives the logged-in account (a guest) an account name and password. */
    private static JsonObject bindAccount(ReplacementServer.Request r) {
        Account account = user(r);
        if (account == null) return fail("not logged in", 1000);
        String name = r.param("user_name");
        String pwd = r.param("pwd");
        if (name == null || name.isEmpty() || pwd == null || pwd.length() < 6) return fail("account or password too short", 1004);
        if (PASSWORDS.putIfAbsent(name, pwd) != null) return fail("account " + name + " exists", 1002);
        LOGINS.put("account:" + name, account.uid);
        account.bound.add("account");
        return login(account, "account", false);
    }

    private static JsonObject accountLogin(ReplacementServer.Request r) {
        String name = r.param("user_name");
        String pwd = PASSWORDS.get(name == null ? "" : name);
        if (pwd == null || !pwd.equals(r.param("pwd"))) return fail("wrong account or password", 1003);
        return login(ACCOUNTS.get(LOGINS.get("account:" + name)), "account", false);
    }

    /** The platform user id of a sign-in: open_id, or the id in its JSON body. */
    private static String openId(ReplacementServer.Request r) {
        if (r.param("open_id") != null && !r.param("open_id").isEmpty()) return r.param("open_id");
        try {
            JsonObject body = com.google.gson.JsonParser.parseString(r.param("body")).getAsJsonObject();
            for (String key : new String[]{"id", "userID", "user_id"}) {
                if (body.has(key)) return body.get(key).getAsString();
            }
        } catch (RuntimeException e) {
            // no usable body
        }
        return null;
    }

    private static JsonObject openLogin(ReplacementServer.Request r) {
        String open = r.param("open_code");
        String id = openId(r);
        if (open == null || id == null) return fail("no " + open + " user", 1005);
        boolean[] created = {false};
        return login(account(open + ":" + id, open, r.param("nickname"), created), open, created[0]);
    }

    /** Binds a platform account to the logged-in account, unless it already belongs to another account. */
    private static JsonObject bind(ReplacementServer.Request r) {
        Account account = user(r);
        if (account == null) return fail("not logged in", 1000);
        String open = r.param("open_code");
        String id = openId(r);
        if (open == null || id == null) return fail("no " + open + " user", 1005);
        String owner = LOGINS.putIfAbsent(open + ":" + id, account.uid);
        if (owner != null && !owner.equals(account.uid)) return fail(open + " account is bound to another account", 1001);
        if (!account.bound.contains(open)) account.bound.add(open);
        return login(account, account.lastLoginType, false);
    }

    private static JsonObject loginType(ReplacementServer.Request r) {
        Account account = user(r);
        if (account == null) return fail("not logged in");
        JsonObject o = ok(true);
        o.addProperty("login_type", String.join(",", account.bound));
        return o;
    }

    /** VIP level: one level for each 10 US dollars paid. */
    private static JsonObject balance(ReplacementServer.Request r) {
        Account account = user(r);
        if (account == null) return fail("not logged in");
        JsonObject o = ok(true);
        o.addProperty("vip_level", String.valueOf((int) (account.paidTotal / 10)));
        o.addProperty("promote_coins", "0");
        o.addProperty("promote_coins_text", "");
        return o;
    }

    private static JsonObject statistics(ReplacementServer.Request r) {
        Account account = user(r);
        if (account == null) return fail("not logged in");
        JsonObject o = ok(true);
        o.addProperty("fire_ltv_over_1", account.paidTotal > 1);
        o.addProperty("fire_ltv_over_2", account.paidTotal > 2);
        o.addProperty("fire_ltv_over_4", account.paidTotal > 4);
        o.addProperty("fire_paycnts_x2_over_2", account.payCount >= 2 && account.paidTotal > 2);
        o.addProperty("fire_purchase_sev1.event", account.payCount == 1);
        o.addProperty("fire_purchase_sev1.value", account.payCount == 1 ? String.valueOf(account.paidTotal) : "");
        return o;
    }

    private static JsonObject gameInfo(ReplacementServer.Request r) {
        if (!knownGame(r)) return fail("unknown game " + game(r));
        Account account = user(r);
        if (account == null) return fail("not logged in");
        JsonObject o = ok(true);
        o.addProperty("id", game(r));
        o.addProperty("down_url", "http://" + r.header("host") + "/game/" + game(r) + "/index.html?accessToken="
                + r.param("token") + "&uid=" + account.uid);
        return o;
    }

    private static JsonObject updateRole(ReplacementServer.Request r) {
        Account account = user(r);
        if (account == null) return fail("not logged in");
        String roleId = r.param("role_id");
        if (roleId == null || roleId.isEmpty()) return fail("no role");
        JsonObject role = new JsonObject();
        for (String key : new String[]{"status", "role_id", "role_name", "game_level", "role_vip", "server_id",
                "server_name", "zone_id", "zone_name", "global_role_id"}) {
            role.addProperty(key, r.param(key));
        }
        account.roles.put(r.param("server_id") + "/" + roleId, role);
        return ok(true);
    }

    /**
     * No translation service is to be had here: the text comes back marked with the language asked for
     * ("[vi-VN] hello").
     */
    private static JsonObject translation(ReplacementServer.Request r) {
        String text = r.param("source_text");
        if (text == null || text.trim().isEmpty()) return fail("nothing to translate");
        JsonObject o = ok(true);
        o.addProperty("target_text", "[" + r.param("lang") + "] " + text);
        o.addProperty("extra", r.param("extra"));
        return o;
    }

    /** The game's products priced in the currency of the language (Vietnamese: dong, else US dollars). */
    private static JsonObject purchaseList(ReplacementServer.Request r) {
        if (!knownGame(r)) return fail("unknown game " + game(r));
        boolean vnd = r.param("lang") != null && r.param("lang").startsWith("vi");
        JsonObject o = ok(true);
        o.addProperty("currency_symbol", vnd ? "₫" : "$");
        JsonArray list = new JsonArray();
        for (String[] product : PRODUCTS) {
            double usd = Double.parseDouble(product[1]);
            JsonObject item = new JsonObject();
            item.addProperty("employID", product[0]);
            item.addProperty("price", vnd ? Math.round(usd * Pay001Routes.VND_PER_USD) + " VND" : "US$" + product[1]);
            list.add(item);
        }
        o.add("purchaselist", list);
        return o;
    }

    private static JsonObject fcmToken(ReplacementServer.Request r) {
        Account account = user(r);
        if (account == null) return fail("not logged in");
        account.fcmToken = r.param("fcm_token");
        return ok(true);
    }
}
