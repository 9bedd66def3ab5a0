/*
 * Runs a foreground service that counts app play time in five-minute ticks kept in shared
 * preferences. onCreate sets up the notification channel and the foreground notification, then
 * posts the first delayed tick. Each tick runs updateCount and schedules the next one. When the
 * stored count equals a configured threshold, the rating dialog is shown, or only flagged for
 * later if the app is in the background. The loop ends when the service is destroyed, which
 * removes pending ticks and notifications, or stops itself when no activity is available.
 */
package com.global.sdk.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.base.EventInfo;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.gm88.gmutils.SDKLog;

import java.util.List;

public class TimerSever extends Service {

    /**
     * Bound to the thread that creates the service. Each UPDATE_MESSAGE reposts itself, forming a
     * loop that lasts until onDestroy removes all pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_MESSAGE) {
                updateCount();
                Message message = handler.obtainMessage();
                message.what = UPDATE_MESSAGE;
                handler.sendMessageDelayed(message, TIMETAG);
            }
        }
    };

    public static final String TAG = "com.global.sdk.util.TimerSever";

    /**
     * 1000 * 60 * 5 = 300000 ms, so one tick is five minutes.
     */
    public static final int TIMETAG = 1000 * 60 * 5;
    private static final int UPDATE_MESSAGE = 1000;
    /**
     * The same id must be used for the channel and the notification builder, or the notification
     * has no channel on API 26 and later.
     */
    public static final String CHANNEL_ID_STRING = "xmj001";

    @Override
    public void onCreate() {
        super.onCreate();

         notificationManager = (NotificationManager) GMSDK.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        String notifyTitle = getResources().getString(R.string.gm_app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, notifyTitle, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // Without an activity the service returns before startForeground and before scheduling a
        // tick, so no time is counted.
        if (GMSDK.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(GMSDK.getActivity(), NotificationClickReceiver.class);

        // Tapping the notification sends a broadcast to NotificationClickReceiver. API 31 and
        // later require a mutability flag on PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(GMSDK.getActivity(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID_STRING)
                // 设置该消息到达时是否自动取消
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon_small)
                .setLargeIcon(BitmapFactory.decodeResource(GMSDK.getActivity().getResources(), (R.drawable.xmj_icon)))//设置icon 的bitmap
                .setContentTitle(GMSDK.getActivity().getResources().getString(R.string.gm_app_name))
                .setContentIntent(pendingIntent)
                .build();

        //把这个服务提升为前台进程
        startForeground(1, builder);

        SDKLog.d(TAG, "[TimerSever is onCreat] ....");
        // The first tick comes after a full five minutes, not right away.
        Message message = handler.obtainMessage();
        message.what = UPDATE_MESSAGE;
        handler.sendMessageDelayed(message, TIMETAG);

    }

    private void updateCount() {
        if (GMSDK.getActivity() == null) {
            stopSelf();
            return;
        }
        //添加判断给未出现评价对话框之前加时间
        SharedPreferencesUtil.saveInt(EventInfo.SP_APP_LIVE_TIME, SharedPreferencesUtil.getInt(EventInfo.SP_APP_LIVE_TIME, 0) + 1);
        if (Config.getInstance().getSetting() == null) {
            return;
        }
        // play_time is a comma-separated list; each entry times 12 ticks equals that many hours.
        // For example, "1,3" fires at counts 12 and 36. Because the check is an exact match, each
        // threshold fires only on the one tick that reaches it.
        if (!Config.getInstance().getSetting().getEvaluation().getPlay_time().equals("")) {
            //拿到配置
            String[] live_times = Config.getInstance().getSetting().getEvaluation().getPlay_time().split(",");
            for (int i = 0; i < live_times.length; i++) {
                if (SharedPreferencesUtil.getInt(EventInfo.SP_APP_LIVE_TIME, 0) == Integer.parseInt(live_times[i]) * 12) {
                    // In the background the dialog is deferred by setting a flag instead of being
                    // shown.
                    if (isBackground(GMSDK.getActivity())) {
                        Config.getInstance().setShouldSHowAccess(true);
                    } else {
                        DialogPresenter.gotoAccessDialog();
                    }
                }
            }
        }
    }

    /**
     * Looks for the process whose name equals the package name; any importance other than
     * IMPORTANCE_FOREGROUND counts as background. If no process matches or an exception is thrown,
     * it returns false, which callers treat as foreground.
     */
    public static boolean isBackground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    SDKLog.d(TAG, context.getPackageName() + "此appimportace ="
                            + appProcess.importance
                            + ",context.getClass().getName()="
                            + context.getClass().getName());
                    if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        SDKLog.d(TAG, context.getPackageName() + "处于后台" + appProcess.processName);
                        return true;
                    } else {
                        SDKLog.d(TAG, context.getPackageName() + "处于前台" + appProcess.processName);
                        return false;
                    }
                }
            }
        } catch (Exception e) {

            return false;
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the self-rescheduling tick loop.
        handler.removeCallbacksAndMessages(null);
        if(notificationManager!=null) {
            notificationManager.cancelAll();
        }
        // true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service refuse bind requests; it is used only as a started
        // service.
        return null;
    }


    /**
     * Set in onCreate; checked for null in onDestroy.
     */
    NotificationManager notificationManager;
}
