package com.global.sdk.pay;

import static com.global.sdk.GameRun.get;
import static com.global.sdk.pay.PayStart.lastOrder;
import static com.global.sdk.pay.PayStart.pay;
import static com.global.sdk.pay.PayStart.startGame;
import static com.global.sdk.GameRun.started;
import static com.global.sdk.pay.PayStart.uid;
import static com.global.sdk.GameRun.nextStarted;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.landui.LandPayActivity;
import com.global.sdk.ui.dialog.PayTypeDialog;
import com.global.sdk.ui.dialog.PlatForPayDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.server.Pay001Routes;
import replacement.server.Sdk001Routes;

/** Several channels: the pay-type list, its discounts and balance line, the promo-coin dialog, refusals. */
@RunWith(RobolectricTestRunner.class)
public class PayChooserTest {
    @After
    public void tearDown() {
        PayStart.restore();
    }

    private static ListView rows(Dialog dialog) {
        return dialog.findViewById(R.id.gm_paytype_list);
    }

    private static String rowName(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.gm_paytype_name)).getText().toString();
    }

    @Test
    public void listShowsChannelsDiscountAndBalanceThenCoinsGoIntoTheOrder() throws Exception {
        JsonArray discounts = new JsonArray();
        JsonObject mycard = new JsonObject();
        mycard.addProperty("payment_code", "mycard");
        mycard.addProperty("info", "+10% gems");
        discounts.add(mycard);
        Sdk001Routes.settingsOf("1001").add("discount_pay", discounts);
        EgretNativeAndroid game = startGame("google,mycard,paypal");
        Pay001Routes.givePromoCoins(uid(), 2);
        game.callInterface("doPay", pay("gem300", "4.99"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayTypeDialog);
        waitFor(() -> dialog.findViewById(R.id.ll_pay_type_balance).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) dialog.findViewById(R.id.tv_account_balance)).getText().toString().contains("US$2.00"));

        ListView list = rows(dialog);
        assertEquals(4, list.getCount());
        assertEquals("Google ", rowName(list, 0));
        assertEquals("PayPal Credit", rowName(list, 3));
        View mycardRow = list.getAdapter().getView(1, null, list);
        assertEquals("+10% gems", ((TextView) mycardRow.findViewById(R.id.pay_duosong)).getText().toString());
        assertEquals(View.VISIBLE, mycardRow.findViewById(R.id.pay_youhui).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.pay_youhui).getVisibility());

        // MyCard with coins: the coin dialog, then an order that uses them and the store's pay screen
        list.performItemClick(mycardRow, 1, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PlatForPayDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay_result_going).performClick();
        Intent store = nextStarted();
        assertEquals("tw.com.beltetia.paymentsdk.PSDKActivity", store.getComponent().getClassName());
        Pay001Routes.Order order = lastOrder();
        assertEquals("mycard", order.paymentCode);
        assertEquals(2.0, order.coinsUsed, 0.001);
        // the store's pay page knows the order by the AuthCode it was given
        assertTrue(get("http://127.0.0.1:" + replacement.server.Apps.PORT_001 + "/MyBillingPaySDKAuthApi/Pay?AuthCode="
                + store.getStringExtra("AuthCode")).contains("\"facTradeSeq\":\"" + order.orderId + "\""));
    }

    @Test
    public void noLimitPayDropsGoogleAndRefusalKeepsTheList() throws Exception {
        EgretNativeAndroid game = startGame("google,molpay");
        JSONObject noLimit = new JSONObject(pay("gem60", "0"));
        noLimit.put("fromNoLimitPay", "1");
        game.callInterface("doPay", noLimit.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = rows(dialog);
        assertEquals(1, list.getCount());
        assertEquals("RazerGold", rowName(list, 0));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("invalid price 0", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void landscapeOpensTheLandPayScreen() throws Exception {
        EgretNativeAndroid game = startGame("google,molpay");
        Config.getInstance().setLandscape(true);
        game.callInterface("doPay", pay("gem60", "0.99"));
        Intent intent = started();
        assertEquals(LandPayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("gem60", new JSONObject(intent.getStringExtra("payInfo")).getString("productId"));

        LandPayActivity land = Robolectric.buildActivity(LandPayActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, rows(dialog).getCount());
        dialog.dismiss();
        waitFor(land::isFinishing);
    }

    @Test
    public void walletPaysUpToItsLimitAndCoinsCoverTheRest() throws Exception {
        EgretNativeAndroid game = startGame("google,esgpay");
        Pay001Routes.givePromoCoins(uid(), 20);
        // 0.99 US$ = 24750 VND, under the wallet's limit: the order goes straight to the wallet's page
        game.callInterface("doPay", pay("gem60", "0.99"));
        ListView list = rows(ShadowDialog.getLatestDialog());
        assertEquals("ESG wallet", rowName(list, 2));
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent page = nextStarted();
        assertEquals("0", page.getStringExtra("esgType"));
        assertEquals("esgpay", lastOrder().paymentCode);

        // 14.99 US$ is over it: the coin dialog says why, and the coins pay the whole order
        game.callInterface("doPay", pay("gem980", "14.99"));
        ListView again = rows(ShadowDialog.getLatestDialog());
        again.performItemClick(again.getAdapter().getView(2, null, again), 2, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PlatForPayDialog);
        Dialog coins = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) coins.findViewById(R.id.gm_pay_low_remark)).getText().toString().contains("100000 VND"));
        coins.findViewById(R.id.btn_pay_result_going).performClick();
        waitFor(() -> coins.findViewById(R.id.tv_plat_pay_result_remark) != null);
        assertEquals("Paid with your platform balance.",
                ((TextView) coins.findViewById(R.id.tv_plat_pay_result_remark)).getText().toString());
        assertTrue(lastOrder().paid);
        assertEquals(14.99, lastOrder().coinsUsed, 0.001);
    }
}
