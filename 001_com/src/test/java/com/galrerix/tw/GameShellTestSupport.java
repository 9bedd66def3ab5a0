package com.galrerix.tw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.global.sdk.base.Config;
import com.global.sdk.ui.dialog.DialogPresenter;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import replacement.server.Apps;

/** Starts 001's launcher as a fresh process would, with the replacement server, and waits for its answers. */
final class GameShellTestSupport {
    private GameShellTestSupport() {
    }

    /** Launches the shell with the SDK's in-memory state of a new process (saved files stay). */
    static OverSeaGameActivity launch() throws Exception {
        Apps.start001();
        Field instance = Config.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        DialogPresenter.dismissLoadingLogin();
        return Robolectric.buildActivity(OverSeaGameActivity.class).setup().get();
    }

    /** Launches the shell and waits until the game is loaded in a new engine. */
    static EgretNativeAndroid launchGame() throws Exception {
        EgretNativeAndroid before = EgretNativeAndroid.current();
        launch();
        return loaded(before);
    }

    /** Waits until an engine other than before has loaded the game. */
    static EgretNativeAndroid loaded(EgretNativeAndroid before) throws Exception {
        waitFor(() -> EgretNativeAndroid.current() != before && EgretNativeAndroid.current().getUrl() != null);
        return EgretNativeAndroid.current();
    }

    /** Runs the main looper until condition holds (network answers arrive on other threads). */
    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for the next screen the app starts and returns its intent. */
    static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
