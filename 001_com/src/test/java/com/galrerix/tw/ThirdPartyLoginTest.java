package com.galrerix.tw;

import static com.global.sdk.GameRun.loaded;
import static com.galrerix.tw.LoginScreens.open;
import static com.galrerix.tw.LoginScreens.sent;
import static com.galrerix.tw.LoginScreens.signIn;
import static com.galrerix.tw.LoginScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.ui.TwitterLoginActivity;
import com.global.sdk.ui.login.NewLoginActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.server.Sdk001Routes;

/** Google, Facebook, LINE and Twitter login from the login screen, through the sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @After
    public void restore() {
        Sdk001Routes.settingsOf("1001").addProperty("enable_try", true);
        Sdk001Routes.settingsOf("1001").addProperty("login_type", "google,facebook,line");
        System.clearProperty("line.user");
    }

    /** Opens the login screen and picks a choice: google, facebook, account, line, guest, twitter. */
    private static NewLoginActivity choose(int position) throws Exception {
        Sdk001Routes.settingsOf("1001").addProperty("login_type", "google,facebook,line,twitter");
        NewLoginActivity login = open();
        ((GridView) view(login, R.id.gm_login_gv)).performItemClick(null, position, position);
        return login;
    }

    private static void loggedInAs(String type, NewLoginActivity login, EgretNativeAndroid before) throws Exception {
        EgretNativeAndroid game = loaded(before);
        String token = Config.getInstance().getmUser().getToken();
        assertEquals(type, Sdk001Routes.accountOf(token).type);
        assertEquals(type, Config.getInstance().getmUser().getLoginType());
        assertTrue(game.getUrl().contains("accessToken=" + token));
        assertTrue(login.isFinishing());
    }

    @Test
    public void eachProviderLogsInAndCancelSends111() throws Exception {
        EgretNativeAndroid before = EgretNativeAndroid.current();
        NewLoginActivity login = choose(0);
        signIn(login, SignInHubActivity.class);
        loggedInAs("google", login, before);

        before = EgretNativeAndroid.current();
        login = choose(1);
        loggedInAs("facebook", login, before);

        before = EgretNativeAndroid.current();
        login = choose(5);
        signIn(login, TwitterLoginActivity.class);
        loggedInAs("twitter", login, before);

        System.setProperty("line.user", "cancel");
        login = choose(3);
        signIn(login, LineAuthenticationActivity.class);
        sent(111);
        assertTrue(login.isFinishing());
    }
}
