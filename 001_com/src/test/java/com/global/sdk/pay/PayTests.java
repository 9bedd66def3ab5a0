package com.global.sdk.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.braintreepayments.api.PayPalClient;
import com.galrerix.tw.OverSeaGameActivity;
import com.global.sdk.base.Config;
import com.global.sdk.util.PayInfoOrder;
import com.google.gson.JsonObject;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import replacement.server.Apps;
import replacement.server.Pay001Routes;
import replacement.server.Sdk001Routes;

/** The game started and logged in (113), as each pay test begins. */
final class PayTests {
    private PayTests() {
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
        final EgretNativeAndroid before = EgretNativeAndroid.current();
        activity = Robolectric.buildActivity(OverSeaGameActivity.class).setup().get();
        if (clearPending) {
            PayInfoOrder.doGetNotifyFailed().clear();
        }
        waitFor(() -> EgretNativeAndroid.current() != before && EgretNativeAndroid.current().getUrl() != null);
        return EgretNativeAndroid.current();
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

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The activity the SDK started last (its intent), or null. */
    static android.content.Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The SDK sent this result code to the game's callback. */
    static boolean sentCode(int code) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallBackManager")) {
            if (item.msg.startsWith("makeCallBack " + code + " ")) return true;
        }
        return false;
    }
}
