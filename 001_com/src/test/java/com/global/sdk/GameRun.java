package com.global.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galrerix.tw.OverSeaGameActivity;
import com.global.sdk.base.Config;
import com.global.sdk.ui.dialog.DialogPresenter;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import replacement.server.Apps;

/** Starts 001's launcher with the replacement server up to the game (code 113), and waits for the app's answers. */
public final class GameRun {
    /** The launcher's controller (to pause and resume it). */
    public static ActivityController<OverSeaGameActivity> controller;

    private GameRun() {
    }

    /** The application of the device that newDevice() set up last (each test runs in an application of its own). */
    private static android.app.Application lastDeviceApp;

    /**
     * Each test is a device of its own: the server's guest account of one test is not the next test's. Answers
     * still on their way to the last test's screens are let in first, while the SDK still holds that test's
     * application, so that they land there and not in this test's saved users.
     */
    private static void newDevice() throws InterruptedException {
        if (lastDeviceApp != RuntimeEnvironment.getApplication()) {
            if (lastDeviceApp != null) {
                for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                    idle();
                }
            }
            lastDeviceApp = RuntimeEnvironment.getApplication();
            com.appsflyer.AppsFlyerProperties.getInstance().set("advertiserId", java.util.UUID.randomUUID().toString());
        }
    }

    /** Launches the shell with the SDK's in-memory state of a new process (saved files stay). */
    public static OverSeaGameActivity launch() throws Exception {
        Apps.start001();
        newDevice();
        Field instance = Config.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        DialogPresenter.dismissLoadingLogin();
        return Robolectric.buildActivity(OverSeaGameActivity.class).setup().get();
    }

    /** Launches the shell as a new process and waits until the game is loaded in that shell's engine. */
    public static EgretNativeAndroid launchGame() throws Exception {
        return loadedIn(launch());
    }

    /** Waits until the engine of the given shell (not a late one of an earlier test) has loaded the game. */
    private static EgretNativeAndroid loadedIn(OverSeaGameActivity shell) throws InterruptedException {
        return await(() -> game() != null && game().getUrl() != null
                && game().getRootFrameLayout().getContext() == shell ? game() : null);
    }

    /** Starts the launcher again in this process (its settings fetched anew) and waits for the loaded game. */
    public static OverSeaGameActivity startGame() throws Exception {
        Apps.start001();
        newDevice();
        Config.getInstance().setSetting(null);
        controller = Robolectric.buildActivity(OverSeaGameActivity.class).setup();
        loadedIn(controller.get());
        return controller.get();
    }

    /** Waits until an engine other than before has loaded the game. */
    public static EgretNativeAndroid loaded(EgretNativeAndroid before) throws Exception {
        waitFor(() -> game() != before && game().getUrl() != null);
        return game();
    }

    public static EgretNativeAndroid game() {
        return EgretNativeAndroid.current();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (network answers arrive on other threads) until value gives non-null, and returns it. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        T got;
        while ((got = value.get()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            Thread.sleep(20);
        }
        return got;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        await(() -> condition.getAsBoolean() ? condition : null);
    }

    /** The intent of the screen the app started last, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next screen the app starts and returns its intent. */
    public static Intent nextStarted() throws InterruptedException {
        return await(GameRun::started);
    }

    /** The body of a GET of url, as text. */
    public static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The SDK sent this result code to the game's callback. */
    public static boolean sentCode(int code) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallBackManager")) {
            if (item.msg.startsWith("makeCallBack " + code + " ")) return true;
        }
        return false;
    }
}
