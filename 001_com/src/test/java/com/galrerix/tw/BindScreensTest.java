package com.galrerix.tw;

import static com.global.sdk.GameRun.idle;
import static com.global.sdk.GameRun.launchGame;
import static com.global.sdk.GameRun.nextStarted;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerProperties;
import com.facebook.login.LoginManager;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.ui.UserCenterActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import replacement.server.Login001Routes;

/**
 * The landscape bind centre and the user centre's bind list, whose email rows go through the email step of the
 * login screens (ui.login.AccountLoginFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class BindScreensTest {
    private EgretNativeAndroid game;
    private UserCenterActivity host;

    private String device;

    @Before
    public void newDevice() throws Exception {
        device = AppsFlyerProperties.getInstance().getString("advertiserId");
        AppsFlyerProperties.getInstance().set("advertiserId", UUID.randomUUID().toString());
        game = launchGame();
    }

    @After
    public void portrait() {
        // the next classes' guest logins use the process's device, whose guest was not bound here
        AppsFlyerProperties.getInstance().set("advertiserId", device);
        Config.getInstance().setLandscape(false);
        LoginManager.setLocalUser("fb-local-user");
    }

    /** The code the server sent to the email for binding. */
    private static String codeSent(String email) throws Exception {
        return Login001Routes.codeOf(email, "bind");
    }

    private Fragment current() {
        idle();
        Fragment shown = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown = f;
        }
        return shown;
    }

    private void click(int id) {
        current().getView().findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) current().getView().findViewById(id)).setText(text);
    }

    /** The email step, the code the server sent, the password twice: the email is bound. */
    private void bindEmail(String email) throws Exception {
        type(R.id.gm_input_email_et, email);
        click(R.id.gm_login_view_email_login_email_tvbtn_next);
        waitFor(() -> current().getClass().getSimpleName().equals("RegisterCaptchaFragment"));
        type(R.id.gm_code_et, codeSent(email));
        click(R.id.gm_reg_view_input_captcha_tvbtn_next);
        waitFor(() -> current().getClass().getSimpleName().equals("LoginPasswordFragment"));
        type(R.id.gm_input_password_et, "secret1");
        type(R.id.gm_reg_view_input_pasword_et_pwd2, "secret1");
        click(R.id.gm_login_et);
        waitFor(() -> "Bound successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void landscapeGridBindsFacebookAndEmail() throws Exception {
        Config.getInstance().setLandscape(true);
        game.callInterface("doBind", "");
        host = Robolectric.buildActivity(UserCenterActivity.class, nextStarted()).setup().get();
        GridView grid = host.findViewById(R.id.gm_bind_gv);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        assertEquals("google,facebook,line,email", grid.getAdapter().getItem(0) + "," + grid.getAdapter().getItem(1)
                + "," + grid.getAdapter().getItem(2) + "," + grid.getAdapter().getItem(3));

        LoginManager.setLocalUser("fb-land-" + UUID.randomUUID());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.gm_bind_item_icon_whole_rl).performClick();
        waitFor(() -> "1".equals(game.lastSent("doBindDone")));

        game.callInterface("doBind", "");
        host = Robolectric.buildActivity(UserCenterActivity.class, nextStarted()).setup().get();
        GridView again = host.findViewById(R.id.gm_bind_gv);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 4);
        View facebook = again.getAdapter().getView(1, null, again);
        assertEquals("Bound", ((TextView) facebook.findViewById(R.id.gm_bind_item_hint)).getText().toString());

        again.getAdapter().getView(3, null, again).findViewById(R.id.gm_bind_item_icon_whole_rl).performClick();
        assertEquals("LandAccountLoginFragment", current().getClass().getSimpleName());
        bindEmail("land" + UUID.randomUUID().toString().substring(0, 8) + "@mail.test");
    }

    @Test
    public void userCentreListsBindsAndShowsTheBoundEmail() throws Exception {
        GMSDK.showUserCenter();
        host = Robolectric.buildActivity(UserCenterActivity.class, nextStarted()).setup().get();
        View list = host.findViewById(R.id.gm_bind_account_list);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        TextView title = host.findViewById(R.id.gm_login_title);
        assertEquals("Bind account", title.getText().toString());
        TextView emailRow = host.findViewById(R.id.register_account).findViewById(R.id.bind_title);
        assertEquals("No email bound", emailRow.getText().toString());

        host.findViewById(R.id.register_account).performClick();
        assertEquals("AccountLoginFragment", current().getClass().getSimpleName());
        String email = "user" + UUID.randomUUID().toString().substring(0, 8) + "@mail.test";
        bindEmail(email);

        GMSDK.showUserCenter();
        host = Robolectric.buildActivity(UserCenterActivity.class, nextStarted()).setup().get();
        TextView bound = host.findViewById(R.id.register_account).findViewById(R.id.bind_title);
        waitFor(() -> email.equals(bound.getText().toString()));
        assertTrue(host.findViewById(R.id.gm_bind_account_list).getVisibility() == View.VISIBLE);
    }
}
