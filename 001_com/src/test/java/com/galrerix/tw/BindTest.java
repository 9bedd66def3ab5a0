package com.galrerix.tw;

import static com.global.sdk.GameRun.idle;
import static com.global.sdk.GameRun.launchGame;
import static com.global.sdk.GameRun.nextStarted;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerProperties;
import com.facebook.login.LoginManager;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.ui.BindAndKefuFragment;
import com.global.sdk.ui.GMBindFragment;
import com.global.sdk.ui.UserCenterActivity;
import com.global.sdk.ui.dialog.RegAndBindDialog;
import com.global.sdk.ui.kf.CustomerServerFragment;
import com.global.sdk.util.EventUtils;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

import replacement.server.Sdk001Routes;

/** The game's doBind (bind centre) and doQuery (bound or guest only), from a guest login of a new device. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
    private EgretNativeAndroid game;
    private ActivityController<UserCenterActivity> host;

    private String device;

    @Before
    public void newDevice() throws Exception {
        device = AppsFlyerProperties.getInstance().getString("advertiserId");
        AppsFlyerProperties.getInstance().set("advertiserId", UUID.randomUUID().toString());
        game = launchGame();
    }

    @After
    public void defaultSignIns() {
        // the next classes' guest logins use the process's device, whose guest was not bound here
        AppsFlyerProperties.getInstance().set("advertiserId", device);
        System.clearProperty("google.user");
        LoginManager.setLocalUser("fb-local-user");
    }

    private BindAndKefuFragment openBind() throws Exception {
        game.callInterface("doBind", "");
        host = Robolectric.buildActivity(UserCenterActivity.class, nextStarted()).setup();
        View list = host.get().findViewById(R.id.gm_bind_account_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        return (BindAndKefuFragment) current();
    }

    private Fragment current() {
        idle();
        Fragment shown = null;
        for (Fragment f : host.get().getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown = f;
        }
        return shown;
    }

    private String state(int row) {
        return ((TextView) host.get().findViewById(row).findViewById(R.id.bind_channel)).getText().toString();
    }

    /** Another account (a new device's guest) signs in with a Facebook user first. */
    private static String post(String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18001/gm/sdk").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(query.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void bindCentreBindsFacebookAndMarksTheRow() throws Exception {
        String uid = Config.getInstance().getmUser().getUid();
        BindAndKefuFragment centre = openBind();
        assertEquals("GMID: " + uid, ((TextView) centre.getView().findViewById(R.id.gm_id)).getText().toString());
        assertEquals("V" + GMSDK.SDK_VERSION, ((TextView) centre.getView().findViewById(R.id.tv_gm_versioncode)).getText().toString());
        // settings name google, facebook and line: no twitter row
        assertEquals(View.GONE, host.get().findViewById(R.id.twitter_account).getVisibility());
        assertEquals("Bind", state(R.id.facebook_account));

        LoginManager.setLocalUser("fb-" + uid);
        host.get().findViewById(R.id.facebook_account).performClick();
        waitFor(() -> "1".equals(game.lastSent("doBindDone")));
        assertEquals("Bound successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(host.get().isFinishing());
        host.pause().stop().destroy();
        assertFalse(EventUtils.getIntance().isBind());

        openBind();
        assertEquals("Bound", state(R.id.facebook_account));
        assertEquals("Bind", state(R.id.google_account));
    }

    @Test
    public void listThatCannotLoadShowsRetry() throws Exception {
        String token = Config.getInstance().getmUser().getToken();
        Config.getInstance().getmUser().setToken("expired");
        game.callInterface("doBind", "");
        host = Robolectric.buildActivity(UserCenterActivity.class, nextStarted()).setup();
        View error = host.get().findViewById(R.id.gm_bind_account_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.get().findViewById(R.id.gm_bind_account_list).getVisibility());

        Config.getInstance().getmUser().setToken(token);
        host.get().findViewById(R.id.tv_get_bindlist).performClick();
        waitFor(() -> host.get().findViewById(R.id.gm_bind_account_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void googleRowBindsThroughTheSignInScreen() throws Exception {
        String uid = Config.getInstance().getmUser().getUid();
        System.setProperty("google.user", "g-" + uid);
        openBind();
        host.get().findViewById(R.id.google_account).performClick();
        Intent signIn = shadowOf(host.get()).getNextStartedActivityForResult().intent;
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        shadowOf(host.get()).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        waitFor(() -> "1".equals(game.lastSent("doBindDone")));
        assertTrue(Sdk001Routes.accountOf(Config.getInstance().getmUser().getToken()).bound.contains("google"));
    }

    @Test
    public void facebookUserOfAnotherAccountIsRefused() throws Exception {
        String other = "fb-other-" + UUID.randomUUID();
        post("action=user.open_login&game_id=1001&open_code=facebook&open_id=" + other);
        openBind();
        LoginManager.setLocalUser(other);
        host.get().findViewById(R.id.facebook_account).performClick();
        waitFor(() -> "0".equals(game.lastSent("doBindDone")));
        assertEquals("facebook account is bound to another account", ShadowToast.getTextOfLatestToast());
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void accountRowBindsAnAccountNameAndPassword() throws Exception {
        openBind();
        host.get().findViewById(R.id.register_account).performClick();
        GMBindFragment form = (GMBindFragment) current();
        String name = "u" + Config.getInstance().getmUser().getUid() + "@mail.test";
        ((EditText) form.getView().findViewById(R.id.gm_useraccount_et)).setText(name);
        ((EditText) form.getView().findViewById(R.id.gm_userpwd_et)).setText("secret1");
        ((EditText) form.getView().findViewById(R.id.gm_pwd_ag_et)).setText("secret2");
        form.getView().findViewById(R.id.gm_login_et).performClick();
        idle();
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());

        ((EditText) form.getView().findViewById(R.id.gm_pwd_ag_et)).setText("secret1");
        form.getView().findViewById(R.id.gm_login_et).performClick();
        waitFor(() -> current() instanceof BindAndKefuFragment && "Bound".equals(state(R.id.register_account)));
        assertEquals("Bound successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(Sdk001Routes.accountOf(Config.getInstance().getmUser().getToken()).bound.contains("account"));
    }

    @Test
    public void queryTellsGuestFromBoundAndFailure() throws Exception {
        game.callInterface("doQuery", "");
        waitFor(() -> "0".equals(game.lastSent("doQueryDone")));

        String token = Config.getInstance().getmUser().getToken();
        post("action=user.bind&game_id=1001&open_code=google&open_id=g-" + UUID.randomUUID() + "&token=" + token);
        game.callInterface("doQuery", "");
        waitFor(() -> "1".equals(game.lastSent("doQueryDone")));

        Config.getInstance().getmUser().setToken("expired");
        game.callInterface("doQuery", "");
        waitFor(() -> "-1".equals(game.lastSent("doQueryDone")));
    }

    @Test
    public void guestRegisterAndBindDialogChecksItsFields() throws Exception {
        RegAndBindDialog dialog = new RegAndBindDialog(GMSDK.getActivity());
        dialog.show();
        View submit = dialog.findViewById(R.id.gm_login_et);
        submit.performClick();
        idle();
        assertEquals("Please enter your account", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.gm_useraccount_et)).setText("guest" + UUID.randomUUID().toString().substring(0, 8));
        submit.performClick();
        idle();
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.gm_userpwd_et)).setText("secret1");
        ((EditText) dialog.findViewById(R.id.gm_pwd_ag_et)).setText("secret9");
        submit.performClick();
        idle();
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.gm_pwd_ag_et)).setText("secret1");
        submit.performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Bound successfully", ShadowToast.getTextOfLatestToast());
        game.callInterface("doQuery", "");
        waitFor(() -> "1".equals(game.lastSent("doQueryDone")));
    }

    @Test
    public void customerServiceOpensFromTheBindPageAndTheBackgroundCloses() throws Exception {
        openBind();
        host.get().findViewById(R.id.bind_kefu).performClick();
        assertTrue(current() instanceof CustomerServerFragment);
        host.get().onBackPressed();
        assertTrue(current() instanceof BindAndKefuFragment);
        host.get().findViewById(R.id.base_close).performClick();
        assertTrue(host.get().isFinishing());
    }
}
