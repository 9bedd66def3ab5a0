package com.galrerix.tw;

import static com.global.sdk.GameRun.idle;
import static com.global.sdk.GameRun.launch;
import static com.global.sdk.GameRun.launchGame;
import static com.global.sdk.GameRun.loaded;
import static com.global.sdk.GameRun.nextStarted;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.appsflyer.AppsFlyerLib;
import com.global.sdk.base.Config;
import com.global.sdk.base.EventInfo;
import com.global.sdk.ui.NewH5Activity;
import com.global.sdk.ui.login.NewLoginActivity;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.SharedPreferencesUtil;
import com.google.firebase.messaging.FirebaseMessaging;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

import replacement.server.Sdk001Routes;

/** The game script's calls to the shell, once the game is loaded, and the answers it gets. */
@RunWith(RobolectricTestRunner.class)
public class ShellInterfacesTest {

    @Test
    public void cancelLoadingRemovesLoginCover() throws Exception {
        EgretNativeAndroid game = launchGame();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        game.callInterface("doCancelLoading", "{\"level\":1}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reLoginOpensLoginScreen() throws Exception {
        launchGame().callInterface("doReLogin", "");

        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutForgetsUserAndOpensLoginScreen() throws Exception {
        launchGame().callInterface("doLogout", "");

        assertNull(Config.getInstance().getmUser());
        assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void queriesAreAnswered() throws Exception {
        EgretNativeAndroid game = launchGame();

        game.callInterface("doGetToken", "");
        game.callInterface("doGetVersion", "");
        game.callInterface("doLanguage", "");
        game.callInterface("doTimeZone", "");
        game.callInterface("doShowNoLimitPay", "");
        game.callInterface("doDeviceInfo", "");
        waitFor(() -> game.lastSent("doDeviceInfoDone") != null);

        assertEquals(Config.getInstance().getmUser().getToken(), game.lastSent("doGetTokenDone"));
        assertEquals("1", game.lastSent("doGetVersionDone"));
        assertEquals("en-US", new JSONObject(game.lastSent("doLanguageDone")).getString("language"));
        assertEquals(TimeZone.getDefault().getID(), game.lastSent("doTimeZoneDone"));
        assertEquals("0", new JSONObject(game.lastSent("doShowNoLimitPayDone")).getString("status"));
        assertEquals("android", new JSONObject(game.lastSent("doDeviceInfoDone")).getString("oc"));
    }

    @Test
    public void roleReportReachesServerAndRoleList() throws Exception {
        EgretNativeAndroid game = launchGame();
        String token = Config.getInstance().getmUser().getToken();
        String uid = Config.getInstance().getmUser().getUid();

        game.callInterface("doSpot", "{\"status\":\"2\",\"roleId\":\"r7\",\"roleName\":\"Ayla\",\"roleLevel\":\"12\","
                + "\"vipLevel\":\"1\",\"serverId\":\"s3\",\"serverName\":\"East 3\"}");
        waitFor(() -> Sdk001Routes.accountOf(token).roles.containsKey("s3/r7"));

        assertEquals("Ayla", Sdk001Routes.accountOf(token).roles.get("s3/r7").get("role_name").getAsString());
        assertEquals("12", Config.getInstance().getRoleLevel());
        String roles = SharedPreferencesUtil.getString(EventInfo.SP_GAME_ROLE_LIST_INFO + uid, "");
        assertTrue(roles, roles.contains("\"roleName\":\"Ayla\"") && roles.contains("\"roleServer\":\"East 3\""));
    }

    @Test
    public void translationIsSentToGame() throws Exception {
        EgretNativeAndroid game = launchGame();

        game.callInterface("doTranslation", "{\"sourceText\":\"hello\",\"extra\":\"chat-5\"}");
        waitFor(() -> game.lastSent("doTranslationDone") != null);

        JSONObject done = new JSONObject(game.lastSent("doTranslationDone"));
        assertEquals("[en-US] hello", done.getString("targetText"));
        assertEquals("chat-5", done.getString("extra"));
        assertTrue(done.getBoolean("status"));
    }

    @Test
    public void refusedTranslationTellsGameItFailed() throws Exception {
        EgretNativeAndroid game = launchGame();

        game.callInterface("doTranslation", "{\"sourceText\":\" \",\"extra\":\"chat-6\"}");
        waitFor(() -> game.lastSent("doTranslationDone") != null);

        JSONObject done = new JSONObject(game.lastSent("doTranslationDone"));
        assertEquals("chat-6", done.getString("extra"));
        assertFalse(done.getBoolean("status"));
    }

    /** Points the SDK's server setting at url (a port where nothing listens makes the server unreachable). */
    private static void sdkServer(String url) throws Exception {
        Field settings = ConfigManager.class.getDeclaredField("settings");
        settings.setAccessible(true);
        ((JSONObject) settings.get(ConfigManager.getInstance())).getJSONObject("sdk").put("url_host", url);
    }

    @Test
    public void anUnreachableServerFailsQueriesAndTheLaunchStillOpensLogin() throws Exception {
        EgretNativeAndroid game = launchGame();
        String url = ConfigManager.getInstance().getUrl_host();
        sdkServer("http://127.0.0.1:1/gm/sdk");
        try {
            game.callInterface("doQuery", "");
            game.callInterface("doTranslation", "{\"sourceText\":\"hello\",\"extra\":\"chat-7\"}");
            waitFor(() -> game.lastSent("doQueryDone") != null && game.lastSent("doTranslationDone") != null);
            assertEquals("-1", game.lastSent("doQueryDone"));
            assertFalse(new JSONObject(game.lastSent("doTranslationDone")).getBoolean("status"));

            launch();
            assertEquals(NewLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            sdkServer(url);
        }
    }

    @Test
    public void purchaseListIsSentToGame() throws Exception {
        EgretNativeAndroid game = launchGame();

        game.callInterface("doPurchaseList", "");
        waitFor(() -> game.lastSent("doPurchaseListDone") != null);

        JSONObject list = new JSONObject(game.lastSent("doPurchaseListDone"));
        assertEquals("$", list.getString("currency_symbol"));
        assertEquals("gem60", list.getJSONArray("purchaselist").getJSONObject(0).getString("employID"));
    }

    @Test
    public void eventClipboardAndPages() throws Exception {
        EgretNativeAndroid game = launchGame();

        game.callInterface("doEventInfo", "{\"eventName\":\"tutorial_done\",\"step\":3}");
        game.callInterface("setPasteboard", "CODE-123");
        game.callInterface("openURL", "http://127.0.0.1:18001/event");
        game.callInterface("openFbPage", "https://facebook.example/page");

        assertTrue(AppsFlyerLib.getInstance().events().contains("tutorial_done"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent fbPage = nextStarted(); // the last screen started comes first
        assertEquals(Intent.ACTION_VIEW, fbPage.getAction());
        assertEquals("https://facebook.example/page", fbPage.getDataString());
        Intent page = nextStarted();
        assertEquals(NewH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18001/event", page.getStringExtra("url"));
    }

    @Test
    public void backGoesToGameAndExitConfirmedClosesShell() throws Exception {
        EgretNativeAndroid before = EgretNativeAndroid.current();
        OverSeaGameActivity shell = launch();
        EgretNativeAndroid game = loaded(before);

        shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", game.lastSent("doOnBackPressedDone"));

        game.callInterface("doOnBackPressed", "");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(shell.isFinishing());
    }

    @Test
    public void pushTokenReachesServerAfterLogin() throws Exception {
        launchGame();
        String token = Config.getInstance().getmUser().getToken();
        String[] fcm = new String[1];
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> fcm[0] = task.getResult());

        waitFor(() -> fcm[0] != null && fcm[0].equals(Sdk001Routes.accountOf(token).fcmToken));
    }
}
