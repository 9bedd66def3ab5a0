package com.quarotix.zmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import replacement.server.Apps;
import replacement.server.Sdk002Routes;

/** The game shell's own interfaces (overlay, device info, share, update, video, links, pushes...). */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    private MainActivity activity;
    private EgretNativeAndroid engine;

    @Before
    public void launch() throws Exception {
        Apps.start002();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = EgretNativeAndroid.current();
    }

    /** Calls the interface as the game does and waits for the shell's next answer under name. */
    private String call(String iface, String value, String name) throws Exception {
        int before = engine.sent().size();
        engine.callInterface(iface, value);
        return next(before, name);
    }

    private String next(int before, String name) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String[]> sent = engine.sent();
            for (String[] c : sent.subList(before, sent.size())) {
                if (c[0].equals(name)) return c[1];
            }
            Thread.sleep(20);
        }
        throw new AssertionError(name + " not sent");
    }

    private View view(String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void loadingOverlayShowsStepsAndCloses() {
        engine.callInterface("printStep", "checking files");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("checking files", ((TextView) view("game_tv_hint")).getText().toString());
        engine.callInterface("closeLoading", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(view("iv_clip2"));
        engine.callInterface("plugin", "{\"name\":\"showLoading\",\"data\":\"\"}");
        assertNotNull(view("iv_clip2"));
    }

    @Test
    public void splashShowsItsPicture() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(SplashActivity.imageView.getDrawable());
        assertEquals(SplashActivity.imageView, ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void initBeginAnswersDeviceAndAppInfoAndStartsAnalytics() throws Exception {
        JSONObject done = new JSONObject(call("initBegin", "{\"taAppid\":\"ta-1\",\"taUrl\":\"http://127.0.0.1:18002/ta\"}", "initBeginDone"));
        assertEquals(1002, done.getInt("gameId"));
        assertEquals(66, done.getInt("channelId"));
        assertEquals(100201, done.getInt("subAppId"));
        assertEquals(114, done.getInt("ver"));
        assertEquals("1.1.4", done.getString("versionCode"));
        assertEquals("0", done.getString("notchScreen"));
        assertTrue(done.getJSONObject("deviceInfo").getInt("cpu_core") > 0);
        assertEquals("ta-1", ThinkingAnalyticsSDK.last().appId);
        engine.callInterface("taStat", "{\"eventName\":\"levelUp\",\"eventData\":\"{\\\"level\\\":3}\"}");
        engine.callInterface("plugin", "{\"name\":\"taLogin\",\"data\":\"u1\"}");
        assertEquals("levelUp {\"level\":3}", ThinkingAnalyticsSDK.last().events().get(0));
        assertEquals("u1", ThinkingAnalyticsSDK.last().getAccountId());
    }

    @Test
    public void shareDownloadsHttpImageAndOpensShareSheet() throws Exception {
        assertEquals("0", call("isSupportShare", "", "isSupportShareDone"));
        byte[] picture = {1, 2, 3, 4};
        Sdk002Routes.publish("share/pic.png", picture);
        String done = call("share", "{\"title\":\"T\",\"content\":\"C\",\"imgLocalFullPath\":\"http://127.0.0.1:18002/res/share/pic.png\"}", "shareDone");
        assertEquals(0, new JSONObject(done).getInt("code"));
        File saved = new File(activity.getFilesDir(), "shareImg.png");
        assertTrue(java.util.Arrays.equals(picture, Files.readAllBytes(saved.toPath())));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("C", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithMissingImageUsesDefaultPicture() throws Exception {
        String done = call("share", "{\"title\":\"T\",\"content\":\"C\",\"imgLocalFullPath\":\"res/none.png\"}", "shareDone");
        assertEquals(0, new JSONObject(done).getInt("code"));
        assertTrue(new File(activity.getCacheDir(), "shareDefault.jpg").exists());
        done = call("share", "{\"title\":\"T\",\"content\":\"C\"}", "shareDone");
        assertEquals(0, new JSONObject(done).getInt("code"));
    }

    @Test
    public void translateAsksTranslationService() throws Exception {
        JSONObject done = new JSONObject(call("googleTranslate", "{\"content\":\"hello\",\"id\":\"7\",\"targetLanguage\":\"fr\"}", "pluginDone"));
        assertEquals("googleTranslateDone", done.getString("name"));
        assertEquals("[fr] hello", done.getJSONObject("data").getString("content"));
        assertEquals("0", done.getJSONObject("data").getString("code"));
        done = new JSONObject(call("plugin", "{\"name\":\"googleTranslate\",\"data\":\"{\\\"content\\\":\\\"\\\",\\\"id\\\":\\\"8\\\"}\"}", "pluginDone"));
        assertEquals("-1", done.getJSONObject("data").getString("code"));
    }

    private String update(String dir, int deleteFile, String... files) {
        String[] lists = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            lists[i] = "{\"type\":\"json\",\"param\":{\"file\":\"" + files[i] + "\",\"dir\":\"" + dir + "\"}}";
        }
        return "{\"root\":\"http://127.0.0.1:18002/res/\",\"sizeFile\":\"http://127.0.0.1:18002/res-sizes\",\"forceUpdate\":true,"
                + "\"deleteFile\":" + deleteFile + ",\"retryTime\":1,\"ignorePathArr\":[\"skipme\"],"
                + "\"resFile\":[" + String.join(",", lists) + "]}";
    }

    private JSONObject progressUntilDone(String params, int files) throws Exception {
        int before = engine.sent().size();
        engine.callInterface("nativeUpdateRes", params);
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            String last = null;
            List<String[]> sent = engine.sent();
            for (String[] c : sent.subList(before, sent.size())) if (c[0].equals("nativeUpdateResProgress")) last = c[1];
            if (last != null) {
                JSONObject p = new JSONObject(last);
                if (p.getInt("doneFileNum") + p.getInt("failFileNum") == files) return p;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("update did not end");
    }

    @Test
    public void resourceUpdateDownloadsListedFilesThenDeletesUnlisted() throws Exception {
        Sdk002Routes.publish("res/default.res.json", "{\"res\":{\"ui\":{\"btn\":\"a1@2x\"},\"cfg.json\":\"b2\",\"skipme\":{\"x\":\"c3\"}}}".getBytes());
        Sdk002Routes.publish("res/ui/btn.a1.png", new byte[]{9, 9, 9});
        Sdk002Routes.publish("res/cfg.b2.json", "{}".getBytes());
        String game = engine.config.preloadPath;
        JSONObject p = progressUntilDone(update("res/", 0, "default.res.json"), 2);
        assertEquals(2, p.getInt("totalFileNum"));
        assertEquals(5, p.getLong("totalSize"));
        assertEquals(0, p.getInt("failFileNum"));
        assertTrue(new File(game, "res/ui/btn.a1.png").exists());
        assertFalse(new File(game, "res/skipme/x.c3.png").exists());
        File stale = new File(game, "res/ui/old.png");
        Files.write(stale.toPath(), new byte[]{1});
        p = progressUntilDone(update("res/", 1, "default.res.json"), 0);
        assertEquals(0, p.getInt("totalFileNum"));
        assertFalse(stale.exists());
        assertTrue(new File(game, "res/ui/btn.a1.png").exists());
    }

    @Test
    public void resourceUpdateWithTwoListsKeepsBothListsFiles() throws Exception {
        Sdk002Routes.publish("res/a.res.json", "{\"res\":{\"ui\":{\"btn\":\"a1\"}}}".getBytes());
        Sdk002Routes.publish("res/b.res.json", "{\"res\":{\"cfg.json\":\"b2\"}}".getBytes());
        Sdk002Routes.publish("res/ui/btn.a1.png", new byte[]{9});
        Sdk002Routes.publish("res/cfg.b2.json", "{}".getBytes());
        String game = engine.config.preloadPath;
        progressUntilDone(update("res/", 0, "a.res.json", "b.res.json"), 2);
        progressUntilDone(update("res/", 1, "a.res.json", "b.res.json"), 0);
        assertTrue(new File(game, "res/b.res.json").exists());
        assertTrue(new File(game, "res/cfg.b2.json").exists());
        assertTrue(new File(game, "res/ui/btn.a1.png").exists());
    }

    @Test
    public void resourceUpdateAtGameTopReportsFailedDownloads() throws Exception {
        Sdk002Routes.publish("top.res.json", "{\"res\":{\"missing\":\"d4\"}}".getBytes());
        JSONObject p = progressUntilDone(update("", 0, "top.res.json"), 1);
        assertEquals(1, p.getInt("failFileNum"));
        engine.callInterface("plugin", "{\"name\":\"cleanResources\",\"data\":\"\"}");
        long end = System.currentTimeMillis() + 3000;
        while (new File(engine.config.preloadPath).exists() && System.currentTimeMillis() < end) Thread.sleep(20);
        assertFalse(new File(engine.config.preloadPath).exists());
    }

    @Test
    public void videoSkippedOrPlayedToEndAnswersItsCode() throws Exception {
        engine.callInterface("playVideo", "video/intro.mp4");
        View skip = view("start_and_stop");
        assertNotNull(view("surfaceView"));
        int before = engine.sent().size();
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, new JSONObject(next(before, "playVideoDone")).getInt("code"));
        assertNull(view("start_and_stop"));
        String url = "http://127.0.0.1:18002/res/intro.mp4";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        engine.callInterface("playVideo", url);
        android.view.SurfaceView surface = (android.view.SurfaceView) view("surfaceView");
        for (android.view.SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        before = engine.sent().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        assertEquals(0, new JSONObject(next(before, "playVideoDone")).getInt("code"));
    }

    @Test
    public void clipboardLanguageAndEcho() throws Exception {
        assertEquals("", call("setPasteboard", "code-42", "setPasteboardDone"));
        assertEquals("code-42", call("getPasteboard", "", "getPasteboardDone"));
        assertEquals("en-US", call("getLanguage", "", "getLanguageDone"));
        assertEquals("===Native get message : ===hi", call("sendToNative", "hi", "sendToJS"));
        engine.callInterface("plugin", "{\"name\":\"localeType\",\"data\":\"ZH_CN\"}");
        assertEquals("zh_cn", activity.getSharedPreferences("quarotix", Context.MODE_PRIVATE).getString("localeType", ""));
    }

    @Test
    public void linksOpenTheUrlsTheGameGives() {
        engine.callInterface("openURL", "https://example.org/news");
        assertEquals("https://example.org/news", shadowOf(activity).getNextStartedActivity().getDataString());
        engine.callInterface("plugin", "{\"name\":\"openLink\",\"data\":\"https://example.org/event\"}");
        assertEquals("https://example.org/event", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void switchGameLineRestartsWithSavedUrl() {
        engine.callInterface("plugin", "{\"name\":\"switchGameUrl\",\"data\":\"LXSEA\"}");
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        assertEquals("https://lxsea.game-api.example/enter/gameIndex?gVer=1.1.4&plat=android&channelId=66",
                EgretNativeAndroid.current().getUrl());
    }

    @Test
    public void networkAndVolumeChangesArePushed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        int before = engine.sent().size();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JSONObject net = new JSONObject(next(before, "pluginDone"));
        assertEquals("netChange", net.getString("name"));
        assertEquals("WIFI", net.getString("data"));
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        before = engine.sent().size();
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        assertEquals("5", next(before, "currentVolumeDone"));
        assertEquals("5", call("getCurrentVolume", "", "getCurrentVolumeDone"));
    }

    @Test
    public void loadErrorDialogRetriesTheGame() {
        engine.callInterface("@onError", "{\"error\":\"load\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(activity.getResources().getIdentifier("message_dialog_tv_message", "id", activity.getPackageName()));
        assertEquals("The game could not be loaded. Retry?", message.getText().toString());
        dialog.findViewById(activity.getResources().getIdentifier("message_dialog_btn_left", "id", activity.getPackageName())).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenshotAsksConsentStartsRecorderAndReportsSavedCapture() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        engine.callInterface("plugin", "{\"name\":\"saveScreenshot\",\"data\":\"{\\\"leftUp\\\":{\\\"x\\\":0,\\\"y\\\":0},\\\"rightDown\\\":{\\\"x\\\":1,\\\"y\\\":1}}\"}");
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, android.app.Activity.RESULT_OK, new Intent());
        Intent recorder = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(ScreenRecorder.class.getName(), recorder.getComponent().getClassName());
        assertTrue(recorder.getStringExtra("screenShotParm").contains("rightDown"));
        int before = engine.sent().size();
        activity.sendBroadcast(new Intent("screenCapNeedBroadcastReceiver").putExtra("data", "content://media/1"));
        assertEquals("saveScreenshot", new JSONObject(next(before, "pluginDone")).getString("name"));
    }

    @Test
    public void base64ImageInChunksIsShared() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String data = "data:image/png;base64," + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        String first = data.substring(0, 20), rest = data.substring(20);
        engine.callInterface("plugin", new JSONObject().put("name", "shareImageBase64").put("data", new JSONObject().put("str", first).put("num", "2").toString()).toString());
        String shared = call("plugin", new JSONObject().put("name", "shareImageBase64").put("data", new JSONObject().put("str", rest).put("num", "1").put("title", "T").put("desc", "D").toString()).toString(), "shareDone");
        assertEquals(0, new JSONObject(shared).getInt("code"));
        assertTrue(new File(activity.getCacheDir(), "share.jpg").length() > 0);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
