package com.global.sdk.pay;

import static com.global.sdk.GameRun.get;
import static com.global.sdk.pay.PayStart.lastOrder;
import static com.global.sdk.pay.PayStart.pay;
import static com.global.sdk.GameRun.sentCode;
import static com.global.sdk.pay.PayStart.startGame;
import static com.global.sdk.GameRun.started;
import static com.global.sdk.pay.PayStart.uid;
import static com.global.sdk.GameRun.nextStarted;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.braintreepayments.api.PayPalClient;
import com.global.sdk.R;
import com.global.sdk.ui.AppotaPayActivity;
import com.global.sdk.ui.WebViewActivity;
import com.global.sdk.ui.dialog.PaypalDialog;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import replacement.server.Pay001Routes;

/** The other channels: web pay pages, Appota, PayPal, the PayPal card form, the store's (MyCard) result. */
@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest {
    @After
    public void tearDown() {
        PayStart.restore();
    }

    @Test
    public void webChannelOpensTheOrdersPayPage() throws Exception {
        EgretNativeAndroid game = startGame("molpay");
        game.callInterface("doPay", pay("gem60", "0.99"));
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        Pay001Routes.Order order = lastOrder();
        assertEquals("molpay", order.paymentCode);
        String html = get(page.getStringExtra("url"));
        assertTrue(html.contains(order.orderId) && html.contains("Not paid"));
    }

    @Test
    public void appotaShowsItsPayPage() throws Exception {
        EgretNativeAndroid game = startGame("appota");
        game.callInterface("doPay", pay("gem60", "0.99"));
        Intent intent = started();
        assertEquals(AppotaPayActivity.class.getName(), intent.getComponent().getClassName());
        Activity appota = Robolectric.buildActivity(AppotaPayActivity.class, intent).setup().get();
        WebView web = appota.findViewById(R.id.appotaPay_wv);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pay/page/" + lastOrder().orderId));
        assertEquals("appota", lastOrder().paymentCode);
    }

    @Test
    public void payPalCancelThenPaidNonceDelivers() throws Exception {
        EgretNativeAndroid game = startGame("paypal");
        game.callInterface("doPay", pay("gem60", "1.99"));
        waitFor(() -> sentCode(201));
        assertNull(started());

        PayPalClient.setPaidForTests(true);
        game.callInterface("doPay", pay("gem300", "4.99"));
        waitFor(() -> game.lastSent("doPurchaseInfoDone") != null);
        assertEquals("gem300", new JSONObject(game.lastSent("doPurchaseInfoDone")).getString("productId"));
        assertTrue(lastOrder().paid);

        // the order is paid elsewhere before this checkout's nonce reaches the server, which refuses the nonce
        Pay001Routes.Order delivered = lastOrder();
        game.callInterface("doPay", pay("gem60", "1.99"));
        for (long end = System.currentTimeMillis() + 20000; lastOrder() == delivered && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        lastOrder().paid = true;
        waitFor(() -> sentCode(202));
    }

    private static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void payPalCardFormRefusesBadFieldsThenOrders() throws Exception {
        EgretNativeAndroid game = startGame("google,paypal");
        game.callInterface("doPay", pay("gem300", "4.99"));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.gm_paytype_list);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof PaypalDialog);
        EditText number = card.findViewById(R.id.et_card_number);
        EditText date = card.findViewById(R.id.et_expiration_data);
        EditText cvv = card.findViewById(R.id.et_cvv);
        int orders = Pay001Routes.ordersOf(uid()).size();

        type(number, "41111");
        type(date, "122");
        type(cvv, "12");
        number.requestFocus();
        card.findViewById(R.id.rl_toPay).performClick();
        assertEquals(R.drawable.bg_input_red, shadowOf(card.findViewById(R.id.ll_card_number).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_input_red, shadowOf(cvv.getBackground()).getCreatedFromResId());
        assertEquals("12/2", date.getText().toString());

        type(number, "4111111111111111");
        type(date, "1228");
        type(cvv, "123");
        number.requestFocus();
        // a second tap while the order is on its way makes no second order
        card.findViewById(R.id.rl_toPay).performClick();
        card.findViewById(R.id.rl_toPay).performClick();
        Intent page = nextStarted();
        assertEquals("paypal_card", page.getStringExtra("payType"));
        assertEquals(orders + 1, Pay001Routes.ordersOf(uid()).size());
        assertEquals("paypal_credit", lastOrder().paymentCode);
    }

    @Test
    public void storeResultIsPostedToTheOrdersReturnUrl() throws Exception {
        EgretNativeAndroid game = startGame("mycard");
        game.callInterface("doPay", pay("gem300", "4.99"));
        Intent store = nextStarted();
        Pay001Routes.Order order = lastOrder();
        shadowOf(PayStart.activity).receiveResult(store, Activity.RESULT_CANCELED, null);
        waitFor(() -> sentCode(201));

        JSONObject result = new JSONObject();
        result.put("returnCode", "1").put("returnMsg", "OK").put("payResult", "3").put("facTradeSeq", order.orderId)
                .put("paymentType", "INGAME").put("amount", "4.99").put("currency", "USD").put("myCardTradeNO", "MC1")
                .put("myCardType", "1").put("promoCode", "").put("serialId", "S1");
        shadowOf(PayStart.activity).receiveResult(store, Activity.RESULT_OK, new Intent().putExtra("PaySdkResult", result.toString()));
        waitFor(() -> order.paid);
        assertEquals("MC1", order.paidWith);
        assertFalse(sentCode(200));
    }

    @Test
    public void qooAppOrderEndsCancelledByTheStore() throws Exception {
        EgretNativeAndroid game = startGame("google");
        com.global.sdk.base.Config.getInstance().setQoo(true);
        game.callInterface("doPay", pay("gem60", "0.99"));
        waitFor(() -> sentCode(201));
        assertEquals("qooapp", lastOrder().paymentCode);
        assertNull(game.lastSent("doPurchaseInfoDone"));
    }
}
