package com.galrerix.tw;

import static com.global.sdk.GameRun.launch;
import static com.global.sdk.GameRun.launchGame;
import static com.global.sdk.GameRun.loaded;
import static com.global.sdk.GameRun.nextStarted;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gm.wzsgdcz.sdk.model.User;
import com.global.sdk.base.Config;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.ui.login.NewLoginActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TimeZone;

import replacement.server.Sdk001Routes;

/** From the launcher to the game: settings, notice, guest or token login, game URL (113) in the engine. */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {

    @After
    public void restoreServer() {
        Sdk001Routes.settingsOf("1001").addProperty("enable_try", true);
        Sdk001Routes.noticeOf("1001").addProperty("before_login", "");
        Sdk001Routes.settingsOf("1001").addProperty("login_type", "google,facebook,line");
    }

    @Test
    public void firstStartLogsInAsGuestAndLoadsGame() throws Exception {
        EgretNativeAndroid engine = launchGame();

        User user = Config.getInstance().getmUser();
        assertEquals(user.getUid(), FileUserInfoManager.getInstance().getLastUser().getUid());
        assertEquals(user.getUid(), Sdk001Routes.accountOf(user.getToken()).uid);
        assertTrue(engine.getUrl(), engine.getUrl().contains("?accessToken=" + user.getToken() + "&"));
        assertTrue(engine.getUrl(), engine.getUrl().endsWith("&mobileLang=en-US&mobileVer=1&timeZone="
                + TimeZone.getDefault().getID()));
    }

    @Test
    public void secondStartLogsInWithSavedUsersToken() throws Exception {
        launchGame();
        String uid = Config.getInstance().getmUser().getUid();
        int served = Sdk001Routes.served().size();

        EgretNativeAndroid engine = launchGame();

        String token = Config.getInstance().getmUser().getToken();
        assertEquals(uid, Sdk001Routes.accountOf(token).uid);
        assertTrue(Sdk001Routes.served().subList(served, Sdk001Routes.served().size()).contains("user.token_login"));
        assertEquals("guest", Config.getInstance().getmUser().getLoginType());
        assertTrue(engine.getUrl().contains("accessToken=" + token));
    }

    @Test
    public void refusedSavedTokenOpensLoginScreen() throws Exception {
        launchGame();
        User saved = FileUserInfoManager.getInstance().getLastUser();
        saved.setToken("never-issued");
        FileUserInfoManager.getInstance().saveUser(saved);

        launch();

        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(Config.getInstance().getmUser());
    }

    @Test
    public void settingsWithoutAutomaticLoginOpenLoginScreen() throws Exception {
        Sdk001Routes.settingsOf("1001").addProperty("enable_try", false);

        launch();

        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsWithoutLoginTypesStillGoOnToTheGame() throws Exception {
        Sdk001Routes.settingsOf("1001").remove("login_type");

        launchGame();
    }

    @Test
    public void noticeBeforeLoginHoldsLoginUntilConfirmed() throws Exception {
        Sdk001Routes.noticeOf("1001").addProperty("before_login", "Maintenance at 5:00");
        EgretNativeAndroid before = EgretNativeAndroid.current();

        launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Maintenance at 5:00", org.robolectric.Shadows.shadowOf(notice).getMessage().toString());
        assertEquals(before, EgretNativeAndroid.current());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loaded(before);
    }
}
