// Part of the replacement server: the store-payment provider's servers that the store-payment SDK
// (tw.com.beltetia.paymentsdk) calls: the payment-app version, the terms request, the payment-app file and
// the web pay page. The payment itself is billing and is not rebuilt: the pay page answers UNPAID unless a
// test switches it to paid (setPaid). Trades live in memory, keyed by the AuthCode that authorize() gives
// the game's order server.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class StorePayRoutes implements ReplacementServer.Routes {
    /** versionCode of the payment app that the store offers. */
    static final int APP_VERSION = 1;

    private static final Map<String, JsonObject> TRADES = new ConcurrentHashMap<>();
    private static final AtomicLong TRADE_NO = new AtomicLong();
    private static volatile boolean paid;

    /** Only tests call this: whether the store's pay page answers paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Opens a trade for the game's order (what the order server asks the store for); returns its AuthCode. */
    public static String authorize(String facTradeSeq, String amount, String currency) {
        String authCode = UUID.randomUUID().toString().replace("-", "");
        JsonObject trade = new JsonObject();
        trade.addProperty("facTradeSeq", facTradeSeq);
        trade.addProperty("amount", amount);
        trade.addProperty("currency", currency);
        TRADES.put(authCode, trade);
        return authCode;
    }

    @Override
    public void register(ReplacementServer server) {
        server.route("/MyBillingPaySDKAuthApi/Ver", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Response handle(ReplacementServer.Request request) {
                return ReplacementServer.Response.text(200, "text/plain", String.valueOf(APP_VERSION));
            }
        });
        server.route("/MyCardMemberForAPPV2/api/MemberAPI/MyCardAppTreaty/", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Response handle(ReplacementServer.Request request) {
                return treaty(request);
            }
        });
        server.route("/MyCardApk", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Response handle(ReplacementServer.Request request) {
                if (!request.path.endsWith("/PaymentApp.apk")) return ReplacementServer.Response.notFound();
                String folder = request.path.substring(1, request.path.indexOf('/', 1));
                return ReplacementServer.Response.text(200, "application/vnd.android.package-archive",
                        "PaymentApp (" + folder + ") versionCode " + APP_VERSION);
            }
        });
        server.route("/MyBillingPaySDKAuthApi/Pay", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Response handle(ReplacementServer.Request request) {
                return payPage(request.param("AuthCode"));
            }
        });
    }

    private static ReplacementServer.Response treaty(ReplacementServer.Request request) {
        JsonObject answer = new JsonObject();
        JsonObject body;
        try {
            body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
        } catch (RuntimeException e) {
            body = null;
        }
        if (!"POST".equals(request.method) || body == null || !body.has("ver") || !body.has("locale")
                || !body.has("typeId") || !body.get("typeId").isJsonArray()) {
            answer.addProperty("ReturnCode", "0");
            answer.addProperty("ReturnMsg", "ver, locale and typeId are required");
            return new ReplacementServer.Response(400, "application/json; charset=utf-8", answer.toString().getBytes());
        }
        String ver = body.get("ver").getAsString();
        String locale = body.get("locale").getAsString();
        JsonArray treaties = new JsonArray();
        for (JsonElement type : body.getAsJsonArray("typeId")) {
            JsonObject treaty = new JsonObject();
            treaty.addProperty("TypeId", type.getAsString());
            treaty.addProperty("Content", "Terms " + type.getAsString() + " " + ver + " (" + locale + ")");
            treaties.add(treaty);
        }
        answer.addProperty("ReturnCode", "1");
        answer.addProperty("ReturnMsg", "ok");
        answer.add("Treaties", treaties);
        return ReplacementServer.Response.json(answer);
    }

    /** The web pay page: it ends by handing the trade's result to the SDK's jsInterface.Call. */
    private static ReplacementServer.Response payPage(String authCode) {
        JsonObject trade = authCode == null ? null : TRADES.get(authCode);
        JsonObject result = new JsonObject();
        if (trade == null) {
            result.addProperty("returnCode", "0");
            result.addProperty("returnMsg", "AuthCode not found");
            result.addProperty("payResult", "0");
        } else {
            synchronized (trade) {
                if (paid && !trade.has("myCardTradeNO")) {
                    trade.addProperty("myCardTradeNO", "MC" + (100000 + TRADE_NO.incrementAndGet()));
                }
                boolean done = trade.has("myCardTradeNO");
                result.addProperty("returnCode", "1");
                result.addProperty("returnMsg", done ? "Paid" : "Not paid");
                result.addProperty("payResult", done ? "3" : "0");
                result.addProperty("facTradeSeq", trade.get("facTradeSeq").getAsString());
                result.addProperty("paymentType", "WEB");
                result.addProperty("amount", trade.get("amount").getAsString());
                result.addProperty("currency", trade.get("currency").getAsString());
                result.addProperty("myCardTradeNO", done ? trade.get("myCardTradeNO").getAsString() : "");
                result.addProperty("myCardType", done ? "1" : "");
                result.addProperty("promoCode", "");
                result.addProperty("serialId", done ? authCode.substring(0, 12) : "");
            }
        }
        String literal = result.toString().replace("\\", "\\\\").replace("'", "\\'");
        return ReplacementServer.Response.text(200, "text/html; charset=utf-8",
                "<html><body><p>Store payment</p><script>window.jsInterface.Call('" + literal + "');</script>"
                        + "</body></html>");
    }
}
