package com.global.sdk.pay;

import static com.global.sdk.pay.PayStart.pay;
import static com.global.sdk.pay.PayStart.startGame;
import static com.global.sdk.GameRun.nextStarted;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.android.billingclient.api.BillingClient;
import com.global.sdk.R;
import com.global.sdk.ui.UserCenterActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** After a paid purchase, a guest-only user is asked to bind the account; yes opens the bind screen. */
@RunWith(RobolectricTestRunner.class)
public class BindHintTest {
    @After
    public void tearDown() {
        PayStart.restore();
    }

    @Test
    public void guestWhoPaidIsAskedToBind() throws Exception {
        EgretNativeAndroid game = startGame("google");
        BillingClient.setPaidForTests(true);
        game.callInterface("doPay", pay("gem60", "0.99"));
        String hint = RuntimeEnvironment.getApplication().getString(R.string.gm_bind_hint);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && hint.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        android.content.Intent bind = nextStarted();
        assertEquals(UserCenterActivity.class.getName(), bind.getComponent().getClassName());
    }
}
