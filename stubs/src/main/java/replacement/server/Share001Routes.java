// Part of the replacement server: 001_com's H5 platform pages and share links. /h5/platform is the page the SDK
// opens in its H5 screen (openPlatform): it greets the token's player, and its buttons and script use the
// screen's JS bridge gmBridge (close, nomalInfo, helpCenter, userCenter, share) and receive share results in
// __gm_sdk_callback. The page shares /h5/share/<game>?uid=<uid>, a landing page that counts its visits.
package replacement.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Share001Routes implements ReplacementServer.Routes {
    private static final Map<String, AtomicInteger> VISITS = new ConcurrentHashMap<>();

    @Override
    public void register(ReplacementServer server) {
        server.route("/h5/platform", Share001Routes::platform);
        server.route("/h5/share/", Share001Routes::shareLanding);
    }

    private static ReplacementServer.Response platform(ReplacementServer.Request r) {
        Sdk001Routes.Account account = Sdk001Routes.accountOf(r.param("token"));
        String game = r.param("game_id") == null ? "" : r.param("game_id");
        String code = r.param("code") == null ? "" : r.param("code");
        if (account == null) {
            return html("<h3>Platform " + esc(code) + "</h3><p>Please log in to the game first.</p>"
                    + "<button onclick=\"gmBridge.close()\">Close</button>");
        }
        String link = "http://" + r.header("host") + "/h5/share/" + game + "?uid=" + account.uid;
        JsonObject share = new JsonObject();
        share.addProperty("type", 1);
        share.addProperty("content", "Play with " + account.nickname);
        share.addProperty("link", link);
        return html("<h3>Platform " + esc(code) + "</h3>"
                + "<p>Welcome, " + esc(account.nickname) + " (" + account.uid + ")</p>"
                + "<p>Info: " + esc(r.param("info")) + ", page " + esc(r.param("pageid")) + "</p>"
                + "<p id=\"device\"></p><p id=\"result\"></p>"
                + "<button onclick=\"" + esc("gmBridge.share(" + quoteJs(share.toString()) + ")") + "\">Share</button>"
                + "<button onclick=\"gmBridge.helpCenter()\">Help</button>"
                + "<button onclick=\"gmBridge.userCenter()\">Account</button>"
                + "<button onclick=\"gmBridge.close()\">Close</button>"
                + "<script>"
                + "document.getElementById('device').textContent=gmBridge.nomalInfo();"
                + "function __gm_sdk_callback(s){var o=JSON.parse(s);"
                + "document.getElementById('result').textContent=o.message+': '+"
                + "(o.code==3?'shared':o.code==1?'cancelled':'failed');}"
                + "</script>");
    }

    private static ReplacementServer.Response shareLanding(ReplacementServer.Request r) {
        String game = r.path.substring("/h5/share/".length());
        String uid = r.param("uid");
        if (game.isEmpty() || uid == null || uid.isEmpty()) return ReplacementServer.Response.notFound();
        int n = VISITS.computeIfAbsent(game + "/" + uid, k -> new AtomicInteger()).incrementAndGet();
        return html("<h3>Player " + esc(uid) + " invites you to play</h3><p>Visit " + n + "</p>");
    }

    private static ReplacementServer.Response html(String body) {
        return ReplacementServer.Response.text(200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String quoteJs(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
