/*
 * Runs as a started service that retries reporting payments whose earlier success notification to
 * the server failed. On Android O and later, onCreate creates a notification channel and moves the
 * service to the foreground. A worker thread then picks a delay and posts a one-shot task to the
 * main-thread handler. That task reads the stored failed list from PayInfoOrder, posts its first
 * entry through GameHttpManager, and records the outcome back in PayInfoOrder. The service stops
 * itself when the list is empty, when the host activity is gone, or when the last entry succeeds;
 * onDestroy drops the pending task and the foreground notification.
 */
package com.global.sdk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.listenner.NotifyFaiedCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.PayNotifyBean;
import com.gm88.gmutils.SDKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className PayFailedService
 * @description 支付失败通知服务
 */

public class PayFailedService extends Service {
    public static final String TAG = PayFailedService.class.getName();
    /**
     * Delay in seconds before the retry task runs; getInterval advances it, and it starts at 0 so
     * the first call yields 5.
     */
    private int intervalTime = 0;
    /**
     * Notification channel id; the channel created in onCreate and the notification builder must
     * use the same id, or the notification has no channel on Android O and later.
     */
    public static final String CHANNEL_ID_STRING = "xmj002";

    /**
     * Built with the no-argument constructor while the service is being constructed on the main
     * thread, so it binds to the main looper. The delayed retry task therefore runs on the main
     * thread, not on the worker thread that posts it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * Returns null, so clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Notification channels exist only from Android O, so the channel and the foreground
        // notification are set up only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationManager = (NotificationManager) GMSDK.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // 创建notification通道
            String channelName = getResources().getString(R.string.gm_app_name);
            NotificationChannel channel = null;
            // IMPORTANCE_HIGH lets the foreground notification show as a heads-up alert; the
            // channel name comes from the app-name string resource.
            channel = new NotificationChannel(CHANNEL_ID_STRING, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Intent mIntent = null;
            PendingIntent mPendingIntent = null;
            // With no current activity there is nothing to target the click intent at or to load
            // the large icon from. In that case onCreate returns here and skips both
            // startForeground and the retry scheduling below.
            if (GMSDK.getActivity() == null) {
                return;
            }
            mIntent = new Intent(GMSDK.getActivity(), NotificationClickReceiver.class);
            // An explicit mutability flag is required for PendingIntents in apps targeting Android
            // 12 or later; tapping the notification sends a broadcast to
            // NotificationClickReceiver.
            mPendingIntent = PendingIntent.getBroadcast(GMSDK.getActivity(), 0, mIntent, PendingIntent.FLAG_IMMUTABLE);


            Notification mNotification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING)
                    .setAutoCancel(true)
                    //设置小图标
                    .setSmallIcon(R.drawable.icon_small)
                    //设置大图标下方图标
                    .setLargeIcon(BitmapFactory.decodeResource(GMSDK.getActivity().getResources(), R.drawable.xmj_gat))
                    //设置标题
                    .setContentTitle("仙緣已到，一起來修真！")
                    .setContentIntent(mPendingIntent)
                    .build();

            // Id 1 identifies this foreground notification; startForeground does not accept an id
            // of 0.
            startForeground(1, mNotification);

        }


        SDKLog.d(TAG, "[PayFailedService is onCreat] ....");
        // The worker thread only computes the delay and posts the task; the task runs on the
        // handler's main looper after intervalTime seconds, which is 5 on a fresh instance.
        new Thread() {
            @Override
            public void run() {
                super.run();
                getInterval();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // If the game activity is gone, the retry is abandoned and the service
                        // stops instead of reporting.
                        if(GMSDK.getActivity() == null){
                            stopSelf();
                            return;
                        }

                        // Only the first stored entry is retried in this run; the other entries
                        // are not touched.
                        final List<PayNotifyBean> payNotifyList = PayInfoOrder.doGetNotifyFailed();
                        if (payNotifyList.size() > 0) {
                            SDKLog.d(TAG, "[payNotifyList.size()] ...." + payNotifyList.size());
                            // The notify URL and developer payload come from the current Config
                            // pay info, while the response code, purchase data and signature come
                            // from the stored entry.
                            GameHttpManager.doPostPaySucc(Config.getInstance().getmPayInfo().getNotify_url(),
                                    payNotifyList.get(0).getResponseCode(),
                                    payNotifyList.get(0).getPurchaseData(),
                                    payNotifyList.get(0).getDataSignature(),
                                    Config.getInstance().getmPayInfo().getDeveloperPayload(), new HttpRequestCallback() {

                                        @Override
                                        public void onSuccess(String msg) {
                                            JSONObject jsonObject = null;
                                            String orderid = null;
                                            try {
                                                // The order id is parsed from the entry's
                                                // purchase-data JSON and sent as the success event
                                                // to three analytics channels through AfFbEvent. A
                                                // JSON error only skips the events; the entry is
                                                // still marked as delivered below.
                                                jsonObject = new JSONObject(payNotifyList.get(0).getPurchaseData());
                                                orderid = jsonObject.getString("orderId");
                                                Bundle bundle = new Bundle();
                                                bundle.putString("fb_success", orderid);
                                                Map<String, Object> eventValue = new HashMap<>();
                                                eventValue.put("af_success", orderid);
                                                Bundle bundle1 = new Bundle();
                                                bundle1.putString("success", orderid);
                                                AfFbEvent.doEvent("fb_got_paysuccess", "af_got_paysuccess", "fire_got_paysuccess",
                                                        bundle, eventValue, bundle1);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            PayInfoOrder.doNotifySucc(payNotifyList.get(0).getPurchaseData(), payNotifyList.get(0).getDataSignature());
                                            // The service stops only when this was the sole stored
                                            // entry; with more entries it is left running.
                                            if (payNotifyList.size() == 1) {
                                                stopSelf();
                                            }
                                        }

                                        @Override
                                        public void onFail(String errorMsg) {
                                            // A failed post is recorded through doNotifyFailed; if
                                            // that calls enough(), the entry is recorded with
                                            // doNotifySucc, the same way as a successful delivery.
                                            PayInfoOrder.doNotifyFailed(payNotifyList.get(0).getPurchaseData(), payNotifyList.get(0).getDataSignature(),
                                                    new NotifyFaiedCallback() {
                                                        @Override
                                                        public void enough() {
                                                            PayInfoOrder.doNotifySucc(payNotifyList.get(0).getPurchaseData(), payNotifyList.get(0).getDataSignature());
                                                        }
                                                    });
                                        }
                                    });
                        } else {
                            // An empty list means there is nothing to retry, so the service stops.
                            stopSelf();
                        }
                    }

                }, intervalTime * 1000);
            }
        }.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the delayed retry task so it cannot run after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (notificationManager != null) {
                // cancelAll clears every notification this app has posted, not only the foreground
                // one.
                notificationManager.cancelAll();
            }
            stopForeground(true);
        }
    }

    /**
     * Advances intervalTime along 0, 5, 10, 20, 30, 40, 50, 60 and then holds at 60. 0 becomes 5,
     * 5 becomes 10, any other value except 60 gains 10, and 60 stays 60. onCreate calls it once
     * per instance, so a new service waits 5 seconds.
     */
    private void getInterval() {


        if (intervalTime == 0) {
            intervalTime = 5;
        } else if (intervalTime == 5) {
            intervalTime = 10;
        } else if (intervalTime != 60) {
            intervalTime = intervalTime + 10;
        } else if (intervalTime == 60) {
            intervalTime = 60;
        }
    }


}
