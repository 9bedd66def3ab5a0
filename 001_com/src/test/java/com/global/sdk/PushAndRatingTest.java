package com.global.sdk;

import static com.global.sdk.GameRun.startGame;
import static com.global.sdk.GameRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galrerix.tw.OverSeaGameActivity;
import com.global.sdk.base.Config;
import com.global.sdk.firebase.MyFirebaseMessagingService;
import com.global.sdk.firebase.MyWorker;
import com.global.sdk.util.TimerSever;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import replacement.server.Sdk001Routes;

/** Push messages (MyFirebaseMessagingService) and the play-time rating dialog (TimerSever). */
@RunWith(RobolectricTestRunner.class)
public class PushAndRatingTest {

    private static void deliver(String elva) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "sender").putExtra("elva", elva)
                .putExtra("title", "Event").putExtra("body", "Double rewards today");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void elvaMessageInTheForegroundNotifiesAndSchedulesWork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WorkManager.initialize(app, new Configuration.Builder().build());
        startGame();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        deliver("no");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        deliver("yes");
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Double rewards today", shadowOf(shown.get(0)).getContentText().toString());

        waitFor(() -> {
            try {
                List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get();
                int done = 0;
                for (WorkInfo info : work) done += info.getState() == WorkInfo.State.SUCCEEDED ? 1 : 0;
                return done == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void newTokenReachesTheServer() throws Exception {
        startGame();
        Sdk001Routes.Account account = Sdk001Routes.accountOf(Config.getInstance().getmUser().getToken());
        waitFor(() -> account.fcmToken != null);
        Intent refresh = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-refreshed");
        Robolectric.buildService(MyFirebaseMessagingService.class, refresh).create().startCommand(0, 1);
        waitFor(() -> "fcm-refreshed".equals(account.fcmToken));
    }

    @Test
    public void ratingDialogAtTheConfiguredPlayHour() throws Exception {
        JsonObject evaluation = Sdk001Routes.settingsOf("1001").getAsJsonObject("evaluation");
        evaluation.addProperty("enable", true);
        evaluation.addProperty("play_time", "1,2");
        try {
            OverSeaGameActivity activity = startGame();
            Intent started = shadowOf(activity.getApplication()).getNextStartedService();
            assertEquals(TimerSever.class.getName(), started.getComponent().getClassName());

            Robolectric.buildService(TimerSever.class, started).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(55));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.gm_access_request_notice),
                    shadowOf(rating).getMessage().toString());

            // the next hour's count comes while the game is in the background: the dialog waits for the game
            rating.dismiss();
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    activity.getPackageName(), 1, null);
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            shadowOf(am).setProcesses(Collections.singletonList(process));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
            assertSame(rating, ShadowAlertDialog.getLatestAlertDialog());
            GameRun.controller.pause().resume();
            assertNotSame(rating, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            evaluation.addProperty("enable", false);
            evaluation.addProperty("play_time", "");
        }
    }

    @Test
    public void playTimeCountStopsOnceTheGameIsClosed() throws Exception {
        JsonObject evaluation = Sdk001Routes.settingsOf("1001").getAsJsonObject("evaluation");
        evaluation.addProperty("enable", true);
        evaluation.addProperty("play_time", "1");
        try {
            OverSeaGameActivity activity = startGame();
            Intent started = shadowOf(activity.getApplication()).getNextStartedService();
            TimerSever timer = Robolectric.buildService(TimerSever.class, started).create().startCommand(0, 1).get();
            GameRun.controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            assertTrue(shadowOf(timer).isStoppedBySelf());
        } finally {
            evaluation.addProperty("enable", false);
            evaluation.addProperty("play_time", "");
        }
    }
}
