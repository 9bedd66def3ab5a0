package com.galrerix.tw;

import static com.global.sdk.GameRun.loaded;
import static com.galrerix.tw.LoginScreens.click;
import static com.galrerix.tw.LoginScreens.open;
import static com.galrerix.tw.LoginScreens.toasted;
import static com.galrerix.tw.LoginScreens.top;
import static com.galrerix.tw.LoginScreens.type;
import static com.galrerix.tw.LoginScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.model.LoginItemInfo;
import com.global.sdk.ui.AccountLoginFragment;
import com.global.sdk.ui.LoginMainFragment;
import com.global.sdk.ui.LoginTipsFragment;
import com.global.sdk.ui.login.NewLoginActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.server.Sdk001Routes;

/** The login screen, account login, register and guest login, from the launcher to the game (113). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @After
    public void restoreServer() {
        Sdk001Routes.settingsOf("1001").addProperty("enable_try", true);
        Sdk001Routes.settingsOf("1001").addProperty("login_type", "google,facebook,line");
    }

    @Test
    public void loginScreenShowsChoicesOfSettingsAndTerms() throws Exception {
        Sdk001Routes.settingsOf("1001").addProperty("login_type", "facebook,fastlogin");
        NewLoginActivity login = open();

        assertTrue(top(login) instanceof LoginMainFragment);
        GridView choices = (GridView) view(login, R.id.gm_login_gv);
        assertEquals(3, choices.getAdapter().getCount());
        assertEquals("facebook", ((LoginItemInfo) choices.getAdapter().getItem(0)).getType());
        assertEquals("login", ((LoginItemInfo) choices.getAdapter().getItem(1)).getType());
        assertEquals("fastlogin", ((LoginItemInfo) choices.getAdapter().getItem(2)).getType());

        click(login, R.id.tv2_gm_account_xieyiyinsi);
        assertTrue(top(login) instanceof LoginTipsFragment);
        assertEquals("User agreement", ((TextView) view(login, R.id.gm_login_title)).getText().toString());
        click(login, R.id.gm_login_back);
        assertTrue(top(login) instanceof LoginMainFragment);
    }

    @Test
    public void registerThenLogInWithPassword() throws Exception {
        String name = "player" + System.nanoTime() % 100000;
        NewLoginActivity login = open();
        ((GridView) view(login, R.id.gm_login_gv)).performItemClick(null, 2, 2); // google, facebook, account
        assertTrue(top(login) instanceof AccountLoginFragment);
        click(login, R.id.tv_accout_reg);
        type(login, R.id.gm_useraccount_et, name);
        type(login, R.id.gm_userpwd_et, "secret1");
        type(login, R.id.gm_userpwdag_et, "secret2");
        click(login, R.id.gm_login_et);
        toasted("The two passwords differ");
        type(login, R.id.gm_userpwdag_et, "secret1");
        EgretNativeAndroid before = EgretNativeAndroid.current();
        click(login, R.id.gm_login_et);
        EgretNativeAndroid game = loaded(before);
        assertTrue(game.getUrl().contains("accessToken=" + Config.getInstance().getmUser().getToken()));
        assertEquals("account", Config.getInstance().getmUser().getLoginType());

        login = open();
        ((GridView) view(login, R.id.gm_login_gv)).performItemClick(null, 2, 2);
        type(login, R.id.gm_useraccount_et, "");
        click(login, R.id.gm_login_et);
        toasted("Please enter your account");
        type(login, R.id.gm_useraccount_et, name);
        type(login, R.id.gm_userpwd_et, "wrong11");
        click(login, R.id.gm_login_et);
        toasted("wrong account or password");
        type(login, R.id.gm_userpwd_et, "secret1");
        before = EgretNativeAndroid.current();
        click(login, R.id.gm_login_et);
        loaded(before);
        assertEquals(name, Sdk001Routes.accountOf(Config.getInstance().getmUser().getToken()).nickname);
        assertTrue(login.isFinishing());
    }

    @Test
    public void guestLoginFromLoginScreen() throws Exception {
        Sdk001Routes.settingsOf("1001").addProperty("login_type", "fastlogin");
        NewLoginActivity login = open();
        ((GridView) view(login, R.id.gm_login_gv)).performItemClick(null, 1, 1);
        EgretNativeAndroid before = EgretNativeAndroid.current();
        click(login, R.id.tv_guest_login_gm);

        loaded(before);
        assertEquals("guest", Config.getInstance().getmUser().getLoginType());
        assertTrue(login.isFinishing());
    }
}
