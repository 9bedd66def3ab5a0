package com.galrerix.tw;

import static com.global.sdk.GameRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.global.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import replacement.server.Apps;
import replacement.server.Sdk001Routes;

/** 001 starts: the launcher shows its launch view, the SDK starts and sends 100, the shell answers with login. */
@RunWith(RobolectricTestRunner.class)
public class OverSeaGameStartTest {

    @Test
    public void launcherShowsLaunchViewAndStartsLogin() throws Exception {
        Apps.start001();
        // a notice before login holds the login chain at its dialog, so the launch view stays on the screen
        Sdk001Routes.noticeOf("1001").addProperty("before_login", "Welcome");
        try {
            OverSeaGameActivity activity = Robolectric.buildActivity(OverSeaGameActivity.class).setup().get();

            View loading = activity.findViewById(R.id.loadingview);
            assertEquals(View.VISIBLE, loading.getVisibility());

            // code 100 reaches the shell, which calls GMSDK.doLogin(): the login chain asks for the settings
            idle();
            boolean loginStarted = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoginManager")) {
                loginStarted |= item.msg.contains("开始获取设置");
            }
            assertTrue(loginStarted);
        } finally {
            Sdk001Routes.noticeOf("1001").addProperty("before_login", "");
        }
    }
}
