// Part of the replacement server: 001_com's orders and payments. SDK actions (order.create, order.repair_order,
// order.price_switch, order.pay_lowest_amount, user.get_balance with the promo coins) join Sdk001Routes; the
// channels' own URLs are served under /pay: the Google Play / QooApp verify (notify) URL, the MyCard return URL,
// the PayPal return URL and the web channels' pay pages. Orders live in memory; an order is paid only when a
// purchase, nonce or store result that matches it arrives (or the promo coins cover it).
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Pay001Routes implements ReplacementServer.Routes {
    /** An order of the SDK server. */
    public static final class Order {
        public final String orderId;
        public final Sdk001Routes.Account account;
        public final String paymentCode;
        public final String itemId;
        public final String itemName;
        public final double price;
        public final String developerInfo;
        public final String roleId;
        public final String serverId;
        public final long created = System.currentTimeMillis();
        public volatile double coinsUsed;
        public volatile boolean paid;
        /** What paid it: the purchase token, PayPal nonce or store trade number. */
        public volatile String paidWith;

        Order(String orderId, Sdk001Routes.Account account, ReplacementServer.Request r, double price) {
            this.orderId = orderId;
            this.account = account;
            this.paymentCode = r.param("payment_code");
            this.itemId = r.param("item_id");
            this.itemName = r.param("item_name");
            this.price = price;
            this.developerInfo = r.param("developerinfo");
            this.roleId = r.param("roleid");
            this.serverId = r.param("serverid");
        }

        double toPay() {
            return Math.round((price - coinsUsed) * 100) / 100.0;
        }
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, Double> COINS = new ConcurrentHashMap<>();
    private static final Set<String> USED = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger NEXT_ORDER = new AtomicInteger(1);
    /** Dong per US dollar. */
    static final double VND_PER_USD = 25000;
    /** The most the ESG wallet takes in one order, in dong. */
    private static final long ESG_WALLET_MAX = 100000;

    @Override
    public void register(ReplacementServer server) {
        Sdk001Routes.addAction("order.create", Pay001Routes::create);
        Sdk001Routes.addAction("order.repair_order", Pay001Routes::repair);
        Sdk001Routes.addAction("order.price_switch", Pay001Routes::priceSwitch);
        Sdk001Routes.addAction("order.pay_lowest_amount", Pay001Routes::lowestAmount);
        Sdk001Routes.addAction("user.get_balance", Pay001Routes::balance);
        server.route("/pay/notify/google", r -> ReplacementServer.Response.json(googleNotify(r)));
        server.route("/pay/notify/mycard", r -> ReplacementServer.Response.json(myCardNotify(r)));
        server.route("/pay/paypal/return", r -> ReplacementServer.Response.json(payPalReturn(r)));
        server.route("/pay/page/", Pay001Routes::page);
    }

    /** An order by its id, or null. */
    public static Order order(String orderId) {
        return orderId == null ? null : ORDERS.get(orderId);
    }

    /** The orders of an account, oldest first. */
    public static List<Order> ordersOf(String uid) {
        List<Order> list = new ArrayList<>();
        for (Order o : ORDERS.values()) {
            if (o.account.uid.equals(uid)) list.add(o);
        }
        list.sort((a, b) -> a.orderId.compareTo(b.orderId));
        return list;
    }

    /** Gives an account promo coins (US dollars) to pay with, as the platform's promotions do. */
    public static void givePromoCoins(String uid, double coins) {
        COINS.merge(uid, coins, Double::sum);
    }

    private static String base(ReplacementServer.Request r) {
        return "http://" + r.header("host");
    }

    /** The game's enable_payment list allows this channel (the card form under paypal; QooApp always). */
    private static boolean enabled(String game, String code) {
        if (code == null || code.isEmpty()) return false;
        if (code.equals("qooapp")) return true;
        String channel = code.equals("paypal_credit") ? "paypal" : code;
        for (String c : Sdk001Routes.settingsOf(game).get("enable_payment").getAsString().split(",")) {
            if (c.trim().equals(channel)) return true;
        }
        return false;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static JsonObject create(ReplacementServer.Request r) {
        Sdk001Routes.Account account = Sdk001Routes.user(r);
        if (account == null) return Sdk001Routes.fail("not logged in");
        String code = r.param("payment_code");
        if (!enabled(r.param("game_id"), code)) return Sdk001Routes.fail("payment " + code + " is not available");
        double price = number(r.param("coins"));
        if (price <= 0) return Sdk001Routes.fail("invalid price " + r.param("coins"));
        String itemId = r.param("item_id");
        if (itemId == null || itemId.isEmpty()) return Sdk001Routes.fail("no product");
        Order o = new Order(String.format(Locale.US, "GM%08d", NEXT_ORDER.getAndIncrement()), account, r, price);
        if ("1".equals(r.param("use_coins"))) {
            synchronized (COINS) {
                double coins = COINS.getOrDefault(account.uid, 0.0);
                o.coinsUsed = Math.min(coins, price);
                COINS.put(account.uid, coins - o.coinsUsed);
            }
        }
        ORDERS.put(o.orderId, o);
        JsonObject channel = new JsonObject();
        JsonObject answer = Sdk001Routes.ok(true);
        answer.addProperty("order_id", o.orderId);
        if (o.toPay() <= 0) {
            pay(o, "coins");
        } else if (code.equals("google") || code.equals("qooapp")) {
            channel.addProperty("notify_url", base(r) + "/pay/notify/google");
            channel.addProperty("productId", itemId);
            channel.addProperty("developerPayload", o.orderId);
        } else if (code.equals("mycard")) {
            // the store-payment SDK's authorization of this order (its server's trade token)
            channel.addProperty("AuthCode", StorePayRoutes.authorize(o.orderId, String.valueOf(o.toPay()), "USD"));
            channel.addProperty("FacReturnURL", base(r) + "/pay/notify/mycard");
            channel.addProperty("notify_url", base(r) + "/pay/notify/mycard");
        } else if (code.equals("paypal")) {
            channel.addProperty("amount", String.format(Locale.US, "%.2f", o.toPay()));
            channel.addProperty("merchantAccountId", "game" + r.param("game_id") + "_USD");
            channel.addProperty("orderId", o.orderId);
            channel.addProperty("productId", itemId);
            channel.addProperty("returnUrl", base(r) + "/pay/paypal/return");
        } else {
            channel.addProperty("pay_url", base(r) + "/pay/page/" + o.orderId);
        }
        answer.addProperty("paid", o.paid);
        answer.add("channel_order_info", channel);
        return answer;
    }

    private static synchronized boolean pay(Order o, String paidWith) {
        if (o.paid) return false;
        o.paid = true;
        o.paidWith = paidWith;
        o.account.paidTotal += o.price;
        o.account.payCount++;
        return true;
    }

    /** The Play (or QooApp) purchase of an order, verified against it: same product, paid, not used before. */
    private static JsonObject googleNotify(ReplacementServer.Request r) {
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(r.param("INAPP_PURCHASE_DATA")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Sdk001Routes.fail("bad purchase data");
        }
        Order o = order(r.param("developerPayload"));
        if (o == null) return Sdk001Routes.fail("unknown order " + r.param("developerPayload"));
        JsonObject refused = check(o, purchase);
        if (refused != null) return refused;
        pay(o, purchase.get("purchaseToken").getAsString());
        JsonObject answer = Sdk001Routes.ok(true);
        answer.addProperty("order_id", o.orderId);
        return answer;
    }

    /** Why a purchase cannot pay an order, or null when it can. */
    private static JsonObject check(Order o, JsonObject purchase) {
        String token = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : "";
        if (token.isEmpty()) return Sdk001Routes.fail("no purchase token");
        if (!o.itemId.equals(purchase.has("productId") ? purchase.get("productId").getAsString() : "")) {
            return Sdk001Routes.fail("the purchase is not for " + o.itemId);
        }
        if (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0) {
            return Sdk001Routes.fail("the purchase is not paid");
        }
        if (o.paid && !token.equals(o.paidWith)) return Sdk001Routes.fail("order " + o.orderId + " is paid already");
        if (!o.paid && !USED.add(token)) return Sdk001Routes.fail("the purchase paid another order");
        return null;
    }

    /**
     * A Play purchase whose verify post was lost: paid once its order is found (by order_id, or the user's only
     * open order of that product); several open orders of that product come back to choose from.
     */
    private static JsonObject repair(ReplacementServer.Request r) {
        Sdk001Routes.Account account = Sdk001Routes.user(r);
        if (account == null) return Sdk001Routes.fail("not logged in");
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(r.param("INAPP_PURCHASE_DATA")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Sdk001Routes.fail("bad purchase data");
        }
        String token = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : "";
        String product = purchase.has("productId") ? purchase.get("productId").getAsString() : "";
        List<Order> open = new ArrayList<>();
        for (Order o : ordersOf(account.uid)) {
            if (token.equals(o.paidWith)) return repaired(o);
            if (!o.paid && o.itemId.equals(product) && o.paymentCode.equals("google")) open.add(o);
        }
        Order chosen = order(r.param("order_id"));
        if (chosen == null || chosen.account != account) chosen = open.size() == 1 ? open.get(0) : null;
        if (chosen != null) {
            JsonObject refused = check(chosen, purchase);
            if (refused != null) return refused;
            pay(chosen, token);
            return repaired(chosen);
        }
        if (open.isEmpty()) return Sdk001Routes.fail("no open order for this purchase");
        JsonObject answer = Sdk001Routes.ok(true);
        answer.addProperty("paid", false);
        JsonArray list = new JsonArray();
        for (Order o : open) {
            JsonObject item = new JsonObject();
            item.addProperty("order_id", o.orderId);
            item.addProperty("item_name", o.itemName);
            item.addProperty("price", o.price);
            item.addProperty("create_time", o.created / 1000);
            list.add(item);
        }
        answer.add("order_list", list);
        return answer;
    }

    private static JsonObject repaired(Order o) {
        JsonObject answer = Sdk001Routes.ok(true);
        answer.addProperty("paid", true);
        answer.addProperty("order_id", o.orderId);
        return answer;
    }

    /** The store's result for an order (its trade is the order id): paid when it says paid and the amount matches. */
    private static JsonObject myCardNotify(ReplacementServer.Request r) {
        Order o = order(r.param("FacTradeSeq"));
        if (o == null) return Sdk001Routes.fail("unknown order " + r.param("FacTradeSeq"));
        if (!"1".equals(r.param("ReturnCode")) || !"3".equals(r.param("PayResult"))) {
            return Sdk001Routes.fail("not paid: " + r.param("ReturnMsg"));
        }
        if (Math.abs(number(r.param("Amount")) - o.toPay()) > 0.001) return Sdk001Routes.fail("amount does not match");
        pay(o, r.param("MyCardTradeNo"));
        return Sdk001Routes.ok(true);
    }

    /** The PayPal nonce of an order: paid when the amount is the order's and the nonce is new. */
    private static JsonObject payPalReturn(ReplacementServer.Request r) {
        Order o = order(r.param("orderId"));
        if (o == null || !o.paymentCode.equals("paypal")) return Sdk001Routes.fail("unknown order " + r.param("orderId"));
        String nonce = r.param("paymentMethodNonce");
        if (nonce == null || nonce.isEmpty() || !USED.add(nonce)) return Sdk001Routes.fail("bad payment nonce");
        if (Math.abs(number(r.param("amount")) - o.toPay()) > 0.001) return Sdk001Routes.fail("amount does not match");
        if (!pay(o, nonce)) return Sdk001Routes.fail("order " + o.orderId + " is paid already");
        return Sdk001Routes.ok(true);
    }

    /** A web channel's pay page for an order. */
    private static ReplacementServer.Response page(ReplacementServer.Request r) {
        Order o = order(r.path.substring("/pay/page/".length()));
        if (o == null) return ReplacementServer.Response.notFound();
        String html = "<html><body><h3>" + o.paymentCode + "</h3><p>Order " + o.orderId + ": " + o.itemName
                + "</p><p>To pay: US$" + String.format(Locale.US, "%.2f", o.toPay()) + "</p><p>"
                + (o.paid ? "Paid" : "Not paid") + "</p></body></html>";
        return ReplacementServer.Response.text(200, "text/html; charset=utf-8", html);
    }

    /** A price in US dollars as the language's currency shows it. */
    private static JsonObject priceSwitch(ReplacementServer.Request r) {
        double price = number(r.param("price"));
        if (price < 0) return Sdk001Routes.fail("invalid price " + r.param("price"));
        JsonObject answer = Sdk001Routes.ok(true);
        boolean vi = r.param("lang") != null && r.param("lang").startsWith("vi");
        answer.addProperty("price_text", vi ? Math.round(price * VND_PER_USD) + " VND" : String.format(Locale.US, "US$%.2f", price));
        return answer;
    }

    private static JsonObject lowestAmount(ReplacementServer.Request r) {
        if (!"esgpay".equals(r.param("payment_code"))) return Sdk001Routes.fail("no limit for " + r.param("payment_code"));
        JsonObject answer = Sdk001Routes.ok(true);
        answer.addProperty("amount", String.valueOf(ESG_WALLET_MAX));
        answer.addProperty("lowest_remark", "The ESG wallet pays at most " + ESG_WALLET_MAX + " VND an order; use your balance for the rest.");
        return answer;
    }

    /** VIP level (one a 10 US dollars paid) and the promo coins the account may pay with. */
    private static JsonObject balance(ReplacementServer.Request r) {
        Sdk001Routes.Account account = Sdk001Routes.user(r);
        if (account == null) return Sdk001Routes.fail("not logged in");
        JsonObject answer = Sdk001Routes.ok(true);
        double coins = COINS.getOrDefault(account.uid, 0.0);
        answer.addProperty("vip_level", String.valueOf((int) (account.paidTotal / 10)));
        answer.addProperty("promote_coins", String.format(Locale.US, "%.2f", coins));
        answer.addProperty("promote_coins_text", coins > 0 ? String.format(Locale.US, "US$%.2f", coins) : "");
        return answer;
    }
}
