package com.global.sdk;

import static com.global.sdk.GameRun.game;
import static com.global.sdk.GameRun.idle;
import static com.global.sdk.GameRun.startGame;
import static com.global.sdk.GameRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.galrerix.tw.LoadingDialogUtil;
import com.galrerix.tw.OverSeaGameActivity;
import com.global.sdk.ui.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The game's rewarded ad (doAdShow → doAdShowDone) and video (doVideo → doVideoDone). */
@RunWith(RobolectricTestRunner.class)
public class AdAndVideoTest {

    @Test
    public void rewardedAdPlaysAfterPreload() throws Exception {
        startGame();
        // nothing preloaded yet: no ad, and the loading dialog closes
        game().callInterface("doAdShow", "chest");
        idle();
        assertEquals("0", game().lastSent("doAdShowDone"));
        assertFalse(LoadingDialogUtil.isShowing());

        game().callInterface("doCancelLoading", "{\"uid\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        game().callInterface("doAdShow", "chest");
        idle();
        AlertDialog ad = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(LoadingDialogUtil.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", game().lastSent("doAdShowDone"));
    }

    private static VideoPlayActivity video(String json) {
        game().callInterface("doVideo", json);
        Intent intent = started();
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void videoPlaysToItsEndOrIsClosed() throws Exception {
        startGame();
        VideoPlayActivity screen = video("{\"videoUrl\":\"http://127.0.0.1:18001/intro.mp4\",\"videoPath\":\"\"}");
        VideoView view = screen.findViewById(R.id.video_play_vedioView);
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertTrue(view.isPlaying());
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        idle();
        assertEquals("1", game().lastSent("doVideoDone"));
        assertTrue(screen.isFinishing());

        screen = video("{\"videoUrl\":\"http://127.0.0.1:18001/intro.mp4\"}");
        screen.findViewById(R.id.video_play_iv_close).performClick();
        idle();
        assertEquals("2", game().lastSent("doVideoDone"));
    }

    @Test
    public void videoErrorsAnswerZero() throws Exception {
        OverSeaGameActivity activity = startGame();
        VideoPlayActivity screen = video("{\"videoUrl\":\"http://127.0.0.1:18001/broken.mp4\"}");
        shadowOf((VideoView) screen.findViewById(R.id.video_play_vedioView)).getOnErrorListener().onError(null, 1, -1004);
        idle();
        assertEquals("0", game().lastSent("doVideoDone"));
        assertEquals(activity.getString(R.string.gm_video_error_hint), ShadowToast.getTextOfLatestToast());

        video("{}");
        idle();
        assertEquals(2, count("doVideoDone", "0"));
    }

    private static int count(String name, String value) {
        int n = 0;
        for (String[] sent : game().sent()) n += sent[0].equals(name) && sent[1].equals(value) ? 1 : 0;
        return n;
    }
}
