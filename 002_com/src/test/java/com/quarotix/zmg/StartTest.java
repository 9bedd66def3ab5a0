package com.quarotix.zmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.drawable.ClipDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.flamingo.sdk.access.GPStandIn;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void reset() {
        GPStandIn.failInit = false;
    }

    @Test
    public void launcherInitsSdkThenStartsEngineUnderLoadingOverlay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EgretNativeAndroid engine = EgretNativeAndroid.current();
        assertEquals("https://game-api.example/enter/gameIndex?gVer=1.1.4&plat=android&channelId=66", engine.getUrl());
        assertTrue(engine.hasInterface("login"));
        ImageView clip = activity.findViewById(activity.getResources().getIdentifier("iv_clip2", "id", activity.getPackageName()));
        assertTrue(clip.getDrawable() instanceof ClipDrawable);
        assertTrue(clip.getDrawable().getLevel() > 0);
        TextView hint = activity.findViewById(activity.getResources().getIdentifier("game_tv_hint", "id", activity.getPackageName()));
        assertNotNull(hint);
    }

    @Test
    public void initFailureShowsRestartDialogAndNoEngine() {
        GPStandIn.failInit = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("游戏发生异常，请重启游戏", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        assertNull(EgretNativeAndroid.current().getUrl());
    }
}
