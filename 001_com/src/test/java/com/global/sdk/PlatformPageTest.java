package com.global.sdk;

import static com.global.sdk.GameRun.game;
import static com.global.sdk.GameRun.get;
import static com.global.sdk.GameRun.idle;
import static com.global.sdk.GameRun.startGame;
import static com.global.sdk.GameRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.galrerix.tw.OverSeaGameActivity;
import com.global.sdk.base.Config;
import com.global.sdk.ui.NewH5Activity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import replacement.server.Sdk001Routes;

/** openPlatform: the H5 platform page with its gmBridge, and codes 4/5 (the settings' like and roast links). */
@RunWith(RobolectricTestRunner.class)
public class PlatformPageTest {

    @Test
    public void platformPageSharesThroughTheBridge() throws Exception {
        OverSeaGameActivity activity = startGame();
        game().callInterface("openPlatform", "{\"code\":\"1\",\"info\":\"vip\",\"pageid\":\"7\"}");
        Intent intent = started();
        NewH5Activity page = Robolectric.buildActivity(NewH5Activity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);

        String html = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("Welcome, " + Config.getInstance().getmUser().getNickname()));
        assertTrue(html.contains("gmBridge.share(") && html.contains("function __gm_sdk_callback"));

        NewH5Activity.JSBridege bridge = (NewH5Activity.JSBridege) shadowOf(web).getJavascriptInterface("gmBridge");
        assertTrue(bridge.nomalInfo().contains("\"gameId\":\"1001\""));
        String share = "{\"type\":1,\"content\":\"Play with me\",\"link\":\"http://127.0.0.1:18001/h5/share/1001?uid=1\"}";

        // no Facebook app: the share fails at once
        assertEquals("{\"is_async\":true}", bridge.share(share));
        idle();
        assertEquals("0", game().lastSent("shareDone"));
        assertEquals(activity.getString(R.string.gm_no_facebook), ShadowToast.getTextOfLatestToast());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(page.getPackageManager()).installPackage(facebook);
        bridge.share(share);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", game().lastSent("shareDone"));
        String callback = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(callback, callback.startsWith("javascript:__gm_sdk_callback(") && callback.contains("\\\"code\\\":3"));

        bridge.close();
        assertTrue(page.isFinishing());
    }

    @Test
    public void codesFourAndFiveOpenTheRatingLinks() throws Exception {
        JsonObject evaluation = Sdk001Routes.settingsOf("1001").getAsJsonObject("evaluation");
        evaluation.addProperty("like_url", "http://127.0.0.1:18001/like");
        evaluation.addProperty("roast_link", "http://127.0.0.1:18001/roast");
        try {
            startGame();
            game().callInterface("openPlatform", "{\"code\":\"4\"}");
            assertEquals("http://127.0.0.1:18001/like", started().getDataString());
            game().callInterface("openPlatform", "{\"code\":\"5\"}");
            assertEquals("http://127.0.0.1:18001/roast", started().getDataString());
        } finally {
            evaluation.addProperty("like_url", "");
            evaluation.addProperty("roast_link", "");
        }
    }
}
