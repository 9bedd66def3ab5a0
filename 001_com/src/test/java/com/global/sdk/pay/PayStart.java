package com.global.sdk.pay;

import static com.global.sdk.GameRun.sentCode;
import static com.global.sdk.GameRun.waitFor;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.braintreepayments.api.PayPalClient;
import com.galrerix.tw.OverSeaGameActivity;
import com.global.sdk.GameRun;
import com.global.sdk.base.Config;
import com.global.sdk.util.PayInfoOrder;
import com.google.gson.JsonObject;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import replacement.server.Apps;
import replacement.server.Pay001Routes;
import replacement.server.Sdk001Routes;

/** The game started and logged in (113), as each pay test begins. */
final class PayStart {
    private PayStart() {
    }

    /** Starts the launcher with the server's settings for payment, logs in, and returns the loaded game. */
    static OverSeaGameActivity activity;

    static EgretNativeAndroid startGame(String payments) throws Exception {
        Apps.start001();
        JsonObject settings = Sdk001Routes.settingsOf("1001");
        settings.addProperty("enable_payment", payments);
        Config.getInstance().setSetting(null);
        BillingClient.resetForTests();
        PayPalClient.setPaidForTests(false);
        return login(true);
    }

    /** Starts the launcher again (a new login, 113); clearPending forgets the device's pending pay notifies. */
    static EgretNativeAndroid login(boolean clearPending) throws Exception {
        EgretNativeAndroid before = GameRun.game();
        activity = Robolectric.buildActivity(OverSeaGameActivity.class).setup().get();
        if (clearPending) {
            PayInfoOrder.doGetNotifyFailed().clear();
        }
        return GameRun.loaded(before);
    }

    /** Play's record of a paid purchase, as the billing client hands it over. */
    static Purchase playPurchase(String productId) throws Exception {
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA." + System.nanoTime());
        json.put("productId", productId);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("purchaseToken", "token-" + System.nanoTime());
        json.put("acknowledged", false);
        return new Purchase(json.toString(), "");
    }

    /** An unpaid order of the game, and on the device a paid Play purchase of it whose notify never arrived. */
    static Purchase lostNotify(EgretNativeAndroid game, String productId, String purchased) throws Exception {
        game.callInterface("doPay", pay(productId, "14.99"));
        waitFor(() -> Config.getInstance().getmPayInfo() != null && sentCode(201));
        Purchase purchase = playPurchase(purchased);
        PayInfoOrder.doPaySucc(0, purchase.getOriginalJson(), "", productId, purchase,
                Config.getInstance().getmPayInfo().getNotify_url(), lastOrder().orderId, true);
        return purchase;
    }

    /** The newest order of the logged-in user. */
    static Pay001Routes.Order lastOrder() {
        java.util.List<Pay001Routes.Order> orders = Pay001Routes.ordersOf(uid());
        return orders.get(orders.size() - 1);
    }

    /** Puts the settings back as other tests expect them. */
    static void restore() {
        Sdk001Routes.settingsOf("1001").addProperty("enable_payment", "google");
        Sdk001Routes.settingsOf("1001").remove("discount_pay");
        Config.getInstance().setLandscape(false);
        Config.getInstance().setQoo(false);
        BillingClient.resetForTests();
    }

    static String pay(String productId, String price) throws Exception {
        JSONObject pay = new JSONObject();
        pay.put("productName", "Gems " + productId);
        pay.put("price", price);
        pay.put("roleId", "9001");
        pay.put("serverId", "7");
        pay.put("extra", "cp-" + productId);
        pay.put("productId", productId);
        return pay.toString();
    }

    static String uid() {
        return Config.getInstance().getmUser().getUid();
    }



}
