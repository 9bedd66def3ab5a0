package com.global.sdk.pay;

import static com.global.sdk.pay.PayStart.lastOrder;
import static com.global.sdk.pay.PayStart.lostNotify;
import static com.global.sdk.pay.PayStart.pay;
import static com.global.sdk.pay.PayStart.startGame;
import static com.global.sdk.GameRun.started;
import static com.global.sdk.pay.PayStart.uid;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.ui.OrderActivity;
import com.global.sdk.util.PayInfoOrder;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.server.Pay001Routes;

/** The order screen (GMSDK.showOrderRepair): a stored failed notify, its Repair button, the answer's dialog. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreenTest {
    @After
    public void tearDown() {
        PayStart.restore();
    }

    /** Opens the order screen as the SDK does and clicks Repair on its only row. */
    private static OrderActivity repairOnScreen() throws Exception {
        GMSDK.showOrderRepair();
        Intent intent = started();
        assertEquals("1", intent.getStringExtra("goback"));
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.gm_order_lv_orderList);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.item_order_repair_tvbtn_repair).performClick();
        return screen;
    }

    private static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    /** The dialog showing now has this title; returns its OK button (below the radio buttons). */
    private static Button dialogWith(int title) throws Exception {
        String text = GMSDK.getActivity().getString(title);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, new ArrayList<>())
                .stream().anyMatch(v -> text.contentEquals(v.getText())));
        List<Button> buttons = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, new ArrayList<>());
        return buttons.get(buttons.size() - 1);
    }

    @Test
    public void payingAgainRepairsAStoredNotifyFirst() throws Exception {
        EgretNativeAndroid game = startGame("google");
        lostNotify(game, "gem-screen-3", "gem-screen-3");
        Pay001Routes.Order order = lastOrder();

        game.callInterface("doPay", pay("gem-screen-4", "4.99"));
        waitFor(() -> order.paid);
        waitFor(() -> PayInfoOrder.doGetNotifyFailed().isEmpty());
    }

    @Test
    public void storedNotifyIsRepairedFromTheScreen() throws Exception {
        EgretNativeAndroid game = startGame("google");
        lostNotify(game, "gem-screen-1", "gem-screen-1");
        Pay001Routes.Order order = lastOrder();

        OrderActivity screen = repairOnScreen();
        waitFor(() -> order.paid);
        Button ok = dialogWith(R.string.gm_repair_success);
        assertTrue(PayInfoOrder.doGetNotifyFailed().isEmpty());
        ok.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void severalOpenOrdersAreChosenOnTheScreen() throws Exception {
        EgretNativeAndroid game = startGame("google");
        int before = Pay001Routes.ordersOf(uid()).size();
        game.callInterface("doPay", pay("gem-screen-2", "14.99"));
        waitFor(() -> Pay001Routes.ordersOf(uid()).size() == before + 1);
        Pay001Routes.Order first = lastOrder();
        lostNotify(game, "gem-screen-2", "gem-screen-2");
        waitFor(() -> Pay001Routes.ordersOf(uid()).size() == before + 2);
        Pay001Routes.Order second = lastOrder();

        repairOnScreen();
        Button choose = dialogWith(R.string.gm_unchoose);
        choose.performClick();
        waitFor(() -> GMSDK.getActivity().getString(R.string.gm_unchoose).equals(ShadowToast.getTextOfLatestToast()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        views(dialog.getWindow().getDecorView(), RadioButton.class, new ArrayList<>()).get(0).performClick();
        choose.performClick();
        waitFor(() -> first.paid);
        dialogWith(R.string.gm_repair_success);
        assertFalse(second.paid);
    }

    @Test
    public void purchaseWithoutAnOrderEndsInTheFailureDialog() throws Exception {
        EgretNativeAndroid game = startGame("google");
        lostNotify(game, "gem-screen-5", "gem-screen-none");

        repairOnScreen();
        Button ok = dialogWith(R.string.gm_repair_fail);
        ok.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, PayInfoOrder.doGetNotifyFailed().size());
    }
}
