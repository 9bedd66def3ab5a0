package com.galrerix.tw;

import static com.global.sdk.GameRun.launch;
import static com.global.sdk.GameRun.launchGame;
import static com.global.sdk.GameRun.loaded;
import static com.global.sdk.GameRun.nextStarted;
import static com.global.sdk.GameRun.waitFor;
import static com.galrerix.tw.LoginScreens.click;
import static com.galrerix.tw.LoginScreens.open;
import static com.galrerix.tw.LoginScreens.screen;
import static com.galrerix.tw.LoginScreens.sdkSetting;
import static com.galrerix.tw.LoginScreens.sent;
import static com.galrerix.tw.LoginScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.facebook.login.LoginManager;
import com.gm.wzsgdcz.sdk.model.User;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.landui.LandLoginMainFragment;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.ui.LoginErrorFragment;
import com.global.sdk.ui.LoginMainFragment;
import com.global.sdk.ui.WebLoginActivity;
import com.global.sdk.ui.login.NewLoginActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import replacement.server.Sdk001Routes;

/** Last session, QooApp, web login, closed account and the new user's agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginEndsTest {

    @After
    public void restore() throws Exception {
        Sdk001Routes.settingsOf("1001").addProperty("enable_try", true);
        Sdk001Routes.settingsOf("1001").addProperty("enable_agreement_popup", false);
        sdkSetting("qoo", false);
        System.clearProperty("qooapp.user");
        sdkSetting("landscape", false);
        LoginManager.setLocalUser("fb-local-user");
    }

    @Test
    public void errorPageRetryRestoresLastSession() throws Exception {
        launchGame();
        User saved = FileUserInfoManager.getInstance().getLastUser();
        saved.setToken("");
        FileUserInfoManager.getInstance().saveUser(saved);
        launch();

        NewLoginActivity login = screen();
        assertTrue(top(login) instanceof LoginErrorFragment);
        click(login, R.id.gm_qitalogin);
        assertTrue(top(login) instanceof LoginMainFragment);
        login.onBackPressed();
        assertTrue(top(login) instanceof LoginErrorFragment);

        // the saved token is refused, so the last session goes on the way it began: as guest
        EgretNativeAndroid before = EgretNativeAndroid.current();
        click(login, R.id.gm_login_et);
        loaded(before);
        assertEquals(saved.getUid(), Config.getInstance().getmUser().getUid());
        assertTrue(login.isFinishing());
    }

    @Test
    public void lastSessionButtonAndLandscapeLoginScreen() throws Exception {
        launchGame();
        String uid = Config.getInstance().getmUser().getUid();
        sdkSetting("landscape", true);
        NewLoginActivity login = open();
        assertTrue(top(login) instanceof LandLoginMainFragment);

        EgretNativeAndroid before = EgretNativeAndroid.current();
        click(login, R.id.tv_login_by_last);
        loaded(before);
        assertEquals(uid, Config.getInstance().getmUser().getUid());
    }

    @Test
    public void qooAppBuildLogsInWithQooAppUser() throws Exception {
        sdkSetting("qoo", true);
        EgretNativeAndroid game = launchGame();

        String token = Config.getInstance().getmUser().getToken();
        assertEquals("qooapp", Sdk001Routes.accountOf(token).type);
        assertEquals("qoo-local", Sdk001Routes.accountOf(token).nickname);
        assertTrue(game.getUrl().contains("accessToken=" + token));
    }

    @Test
    public void qooAppUserThatTheServerRefusesGetsLoginScreen() throws Exception {
        sdkSetting("qoo", true);
        System.setProperty("qooapp.user", "");
        launch();
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void webLoginStoresUserAndLoadsGame() throws Exception {
        webLogin(true);
    }

    @Test
    public void webLoginWithoutNicknameOrFaceStillLoadsGame() throws Exception {
        webLogin(false);
    }

    private void webLogin(boolean withProfile) throws Exception {
        launchGame();
        User user = Config.getInstance().getmUser();
        Config.getInstance().setmUser(null);

        WebLoginActivity.startH5(GMSDK.getActivity(), "http://127.0.0.1:18001/web/login");
        WebLoginActivity web = Robolectric.buildActivity(WebLoginActivity.class, nextStarted()).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        Object bridge = shadowOf(page).getJavascriptInterface("GmGameInfo");
        JSONObject result = new JSONObject().put("status", true).put("token", user.getToken()).put("uid", user.getUid())
                .put("days", 1).put("new_user", true);
        if (withProfile) {
            result.put("nickname", user.getNickname()).put("face", "");
        }
        EgretNativeAndroid before = EgretNativeAndroid.current();
        java.lang.reflect.Method loginSucc = bridge.getClass().getMethod("loginSucc", String.class);
        loginSucc.setAccessible(true);
        loginSucc.invoke(bridge, result.toString());

        sent(110);
        loaded(before);
        assertEquals(user.getUid(), Config.getInstance().getmUser().getUid());
        assertEquals("web", FileUserInfoManager.getInstance().getLastUser().getLoginType());
        assertTrue(web.isFinishing());
    }

    @Test
    public void closedAccountGets112AndNotice() throws Exception {
        launchGame();
        Sdk001Routes.Account account = Sdk001Routes.accountOf(Config.getInstance().getmUser().getToken());
        account.closed = true;
        account.closeRemark = "Closed for cheating";
        NewLoginActivity login = open();
        EgretNativeAndroid before = EgretNativeAndroid.current();

        try {
            click(login, R.id.tv_login_by_last);
            sent(112);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Closed for cheating", shadowOf(notice).getMessage().toString());
            assertSame(before, EgretNativeAndroid.current());
        } finally {
            account.closed = false; // the device's guest account serves the other tests
        }
    }

    @Test
    public void newUserSeesAgreementWhenSettingsAskForIt() throws Exception {
        Sdk001Routes.settingsOf("1001").addProperty("enable_agreement_popup", true);
        LoginManager.setLocalUser("fb-new-" + System.nanoTime());
        NewLoginActivity login = open();
        EgretNativeAndroid before = EgretNativeAndroid.current();
        ((GridView) LoginScreens.view(login, R.id.gm_login_gv)).performItemClick(null, 1, 1); // facebook
        loaded(before);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(GMSDK.getActivity().getString(R.string.agreements_tip), shadowOf(agreement).getMessage().toString());
    }
}
