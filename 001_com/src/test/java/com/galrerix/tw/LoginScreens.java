package com.galrerix.tw;

import static com.global.sdk.GameRun.await;
import static com.global.sdk.GameRun.idle;
import static com.global.sdk.GameRun.launch;
import static com.global.sdk.GameRun.nextStarted;
import static com.global.sdk.GameRun.sentCode;
import static com.global.sdk.GameRun.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.global.sdk.ui.login.NewLoginActivity;
import com.global.sdk.util.ConfigManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import replacement.server.Sdk001Routes;

/** Drives 001's login screens as a user would: the launcher opens them when automatic login is off. */
final class LoginScreens {
    private LoginScreens() {
    }

    /** Launches the shell with automatic login off and opens the login screen it starts. */
    static NewLoginActivity open() throws Exception {
        Sdk001Routes.settingsOf("1001").addProperty("enable_try", false);
        launch();
        return screen();
    }

    /** Waits until the SDK starts the login screen, and opens it. */
    static NewLoginActivity screen() throws Exception {
        Intent intent = nextStarted();
        while (!NewLoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted(); // screens started before this launch
        }
        return Robolectric.buildActivity(NewLoginActivity.class, intent).setup().get();
    }

    /** Changes a value of the SDK's settings file (gm_config.json, section sdk) as its next read sees it. */
    static void sdkSetting(String key, Object value) throws Exception {
        Field settings = ConfigManager.class.getDeclaredField("settings");
        settings.setAccessible(true);
        ((JSONObject) settings.get(ConfigManager.getInstance())).getJSONObject("sdk").put(key, value);
    }

    /** The screen on top: the last visible fragment. */
    static Fragment top(FragmentActivity activity) {
        idle();
        Fragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) top = f;
        }
        return top;
    }

    static View view(FragmentActivity activity, int id) {
        return top(activity).requireView().findViewById(id);
    }

    static void click(FragmentActivity activity, int id) {
        view(activity, id).performClick();
        idle();
    }

    static void type(FragmentActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** Waits for a toast with this text. */
    static void toasted(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the SDK sent code to the game (the callback log). */
    static void sent(int code) throws Exception {
        waitFor(() -> sentCode(code));
    }

    /** Runs the sign-in screen the login screen started for a result and hands its result back. */
    static void signIn(Activity activity, Class<? extends Activity> screen) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = await(shadow::getNextStartedActivityForResult);
        Activity signIn = Robolectric.buildActivity(screen, started.intent).setup().get();
        waitFor(signIn::isFinishing);
        shadow.receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }
}
