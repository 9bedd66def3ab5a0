package com.global.sdk.pay;

import static com.global.sdk.GameRun.started;
import static com.global.sdk.pay.PayStart.lastOrder;
import static com.global.sdk.pay.PayStart.login;
import static com.global.sdk.pay.PayStart.lostNotify;
import static com.global.sdk.pay.PayStart.pay;
import static com.global.sdk.GameRun.sentCode;
import static com.global.sdk.pay.PayStart.startGame;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.galrerix.tw.OverSeaGameActivity;
import com.global.sdk.model.PayNotifyBean;
import com.global.sdk.util.NotificationClickReceiver;
import com.global.sdk.util.PayFailedService;
import com.global.sdk.util.PayInfoOrder;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import replacement.server.Pay001Routes;

/** A paid Play purchase whose verify post was lost: repaired after the next login, or retried by PayFailedService. */
@RunWith(RobolectricTestRunner.class)
public class OrderRepairTest {
    @After
    public void tearDown() {
        PayStart.restore();
    }

    @Test
    public void nextLoginRepairsTheOrderAndDropsTheRecord() throws Exception {
        EgretNativeAndroid game = startGame("google");
        Purchase purchase = lostNotify(game, "gem-repair-1", "gem-repair-1");
        Pay001Routes.Order order = lastOrder();
        assertFalse(order.paid);

        login(false);
        waitFor(() -> order.paid);
        assertEquals(purchase.getPurchaseToken(), order.paidWith);
        waitFor(() -> PayInfoOrder.doGetNotifyFailed().isEmpty());
    }

    @Test
    public void severalOpenOrdersAreLeftToChoose() throws Exception {
        EgretNativeAndroid game = startGame("google");
        game.callInterface("doPay", pay("gem-repair-2", "14.99"));
        waitFor(() -> sentCode(201));
        Pay001Routes.Order first = lastOrder();
        lostNotify(game, "gem-repair-2", "gem-repair-2");

        login(false);
        waitFor(() -> !ShadowLog.getLogsForTag("GooglePayManager").isEmpty()
                && ShadowLog.getLogsForTag("GooglePayManager").stream().anyMatch(l -> l.msg.contains("onOrderMultiple")));
        assertFalse(first.paid || lastOrder().paid);
        assertEquals(1, PayInfoOrder.doGetNotifyFailed().size());
    }


    @Test
    public void failedNotifyIsRetriedAndItsNotificationOpensTheGame() throws Exception {
        EgretNativeAndroid game = startGame("google");
        lostNotify(game, "gem980", "gem980");
        Pay001Routes.Order order = lastOrder();

        PayFailedService service = Robolectric.buildService(PayFailedService.class).create().get();
        waitFor(() -> order.paid || tick());
        assertTrue(order.paid);
        waitFor(() -> PayInfoOrder.doGetNotifyFailed().isEmpty());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        Application app = RuntimeEnvironment.getApplication();
        new NotificationClickReceiver().onReceive(app, click);
        assertEquals(OverSeaGameActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void refusedRetryIsCountedAndKept() throws Exception {
        EgretNativeAndroid game = startGame("google");
        lostNotify(game, "gem980", "gem60");
        Pay001Routes.Order order = lastOrder();

        Robolectric.buildService(PayFailedService.class).create();
        List<PayNotifyBean> pending = PayInfoOrder.doGetNotifyFailed();
        waitFor(() -> pending.get(0).getFailedCount() != 0 || tick());
        assertEquals(1, pending.get(0).getFailedCount());
        assertEquals(1, PayInfoOrder.doGetNotifyFailed().size());
        assertFalse(order.paid);
    }

    /** Lets a second of the service's clock pass (and the wait go on). */
    private static boolean tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return false;
    }
}
