/*
 * Receives Firebase Cloud Messaging callbacks for the SDK. A message with a data payload always
 * queues a one-off background work request, and it may also post a local notification that reopens
 * the game's activity. A notification payload is only logged. A new registration token goes to
 * AppsFlyer for uninstall tracking, then into Config and on to the game server.
 */
package com.global.sdk.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.appsflyer.AppsFlyerLib;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.util.GlobalUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // A message with an empty data map skips both the notification and the scheduled work.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Only show our own notification while the game is in the foreground
            if (GMSDK.getActivity() != null && !GlobalUtil.isBackground(GMSDK.getActivity())) {
                // Calling equals on the literal keeps a missing elva entry from throwing. A
                // missing title or body is passed on as null.
                if ("yes".equals(remoteMessage.getData().get("elva"))) {
                    sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"));
                }
            }
            // Queued for every data message, whether or not a notification was shown or the game
            // is in the foreground.
            scheduleJob();
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String registrationToken) {

        //Uninstall tracking
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), registrationToken);
        sendRegistrationToServer(registrationToken);
    }

    private void scheduleJob() {
        // The no-argument WorkManager.getInstance throws IllegalStateException when WorkManager is
        // not initialized. Catching it keeps a failed schedule from aborting message handling.
        try{
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorker.class).build();
            WorkManager.getInstance().beginWith(request).enqueue();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Relies on GMSDK.getActivity being non-null, which onMessageReceived checks first. The
     * launcher action and category with these flags bring the game's existing task forward, as
     * tapping its icon would.
     */
    private void sendNotification(String messageTitle, String messageBody) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(this, GMSDK.getActivity().getClass()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must state whether it is mutable, so FLAG_IMMUTABLE is
        // used there, while older releases get FLAG_ONE_SHOT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

        String channelId = "";
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The builder and the channel created below use the same id, so on Android 8 and later the
        // notification is posted to that channel.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.xmj_icon_small)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // NotificationChannel requires API 26, so the channel is only created there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // A fixed id of 0 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void sendRegistrationToServer(String token) {
        Config.getInstance().setFcmToken(token);
        GameHttpManager.pushFcmToken(token);
    }
}
