package com.global.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrerix.tw.OverSeaGameActivity;
import com.global.sdk.base.Config;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import replacement.server.Apps;

/** Starts 001 from its launcher up to the game (code 113), as the tests of the game's calls need. */
final class GameRun {
    /** The launcher's controller (to pause and resume it). */
    static ActivityController<OverSeaGameActivity> controller;

    private GameRun() {
    }

    static OverSeaGameActivity startGame() throws Exception {
        Apps.start001();
        Config.getInstance().setSetting(null);
        final EgretNativeAndroid before = EgretNativeAndroid.current();
        controller = Robolectric.buildActivity(OverSeaGameActivity.class).setup();
        OverSeaGameActivity activity = controller.get();
        waitFor(() -> EgretNativeAndroid.current() != before && EgretNativeAndroid.current().getUrl() != null);
        return activity;
    }

    static EgretNativeAndroid game() {
        return EgretNativeAndroid.current();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
