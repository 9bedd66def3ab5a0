package com.global.sdk.pay;

import static com.global.sdk.pay.PayStart.pay;
import static com.global.sdk.GameRun.sentCode;
import static com.global.sdk.pay.PayStart.startGame;
import static com.global.sdk.pay.PayStart.uid;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.global.sdk.util.PayInfoOrder;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import replacement.server.Pay001Routes;

/** doPay with the one channel "google": order.create, Play billing, verify post, 200 to the game. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    @After
    public void tearDown() {
        PayStart.restore();
    }

    @Test
    public void unpaidPurchaseLeavesTheOrderOpenAndCancels() throws Exception {
        EgretNativeAndroid game = startGame("google");
        int before = Pay001Routes.ordersOf(uid()).size();
        game.callInterface("doPay", pay("gem60", "0.99"));
        waitFor(() -> sentCode(201));

        List<Pay001Routes.Order> orders = Pay001Routes.ordersOf(uid());
        assertEquals(before + 1, orders.size());
        Pay001Routes.Order order = orders.get(orders.size() - 1);
        assertEquals("google", order.paymentCode);
        assertEquals("gem60", order.itemId);
        assertEquals("cp-gem60", order.developerInfo);
        assertFalse(order.paid);
        assertNull(game.lastSent("doPurchaseInfoDone"));
    }

    @Test
    public void paidPurchaseIsVerifiedAcknowledgedAndConsumed() throws Exception {
        EgretNativeAndroid game = startGame("google");
        BillingClient.setPaidForTests(true);
        game.callInterface("doPay", pay("gem300", "4.99"));
        waitFor(() -> game.lastSent("doPurchaseInfoDone") != null);

        JSONObject done = new JSONObject(game.lastSent("doPurchaseInfoDone"));
        assertEquals("gem300", done.getString("productId"));
        assertEquals("4.99", done.getString("price"));
        assertEquals("9001", done.getString("roleId"));
        assertEquals("7", done.getString("serverId"));
        assertEquals("cp-gem300", done.getString("extra"));
        List<Pay001Routes.Order> orders = Pay001Routes.ordersOf(uid());
        Pay001Routes.Order order = orders.get(orders.size() - 1);
        assertTrue(order.paid);
        assertTrue(PayInfoOrder.doGetNotifyFailed().isEmpty());

        // consumed 2 s later: Play no longer lists the purchase
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final List<Purchase> owned = new ArrayList<>();
        final boolean[] answered = {false};
        BillingClient.newBuilder(game.getRootFrameLayout().getContext()).setListener((r, p) -> { }).build()
                .queryPurchasesAsync(null, (r, list) -> { owned.addAll(list); answered[0] = true; });
        waitFor(() -> answered[0]);
        assertTrue(owned.isEmpty());
    }

    @Test
    public void refusedOrderShowsTheServersText() throws Exception {
        EgretNativeAndroid game = startGame("google");
        game.callInterface("doPay", pay("gem60", "0"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("invalid price 0", ShadowToast.getTextOfLatestToast());
    }
}
