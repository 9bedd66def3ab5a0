/*
 * Foreground service that takes a single screenshot using the projection result passed in its
 * start intent, crops it to a fractional rectangle described by JSON, stores the image and
 * announces its location by broadcast. onStartCommand first goes foreground, then reads the intent
 * extras into fields and calls handleScreencap. That method wires an ImageReader to a mirroring
 * VirtualDisplay and, 300 ms later, grabs the latest frame and passes it to shareScreenShot. After
 * that one frame the reader, display and projection are all torn down, so every capture needs a
 * fresh start command.
 */
package com.quarotix.zmg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.xm.quarotix.library_base.QuarotixAQUniR;
import com.xm.quarotix.library_base.utils.FileUtils;

import java.io.File;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenRecorder extends Service {
    private static final String TAG = "ScreenRecorder";

    private ImageReader mImageReader;
    private MediaProjectionManager mediaProjectionManager;
    private int mResultCode;
    private Intent mResultData;
    private MediaProjection mediaProjection;
    private Image image;
    /**
     * JSON holding the leftUp and rightDown corners as fractions of the image size; it is cleared
     * after one use.
     */
    private String screenShotParm; // 截屏参数
    /**
     * True saves the crop to share.jpg in the cache directory; false inserts it into the shared
     * media store instead.
     */
    private boolean mShareScreenShot; // 是否截屏后直接分享


    /**
     * Posts the ongoing notification and calls startForeground with id 110. This runs before
     * getMediaProjection, because recent Android versions require the foreground state first. It
     * runs on every start command, reusing the same notification id and channel.
     */
    private void createNotificationChannel() {

        Notification.Builder builder = new Notification.Builder(this.getApplicationContext()); //获取一个Notification构造器
        Intent nfIntent = new Intent(this, MainActivity.class); //点击后跳转的界面

        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), QuarotixAQUniR.getDrawableId("ic_launcher"))) // 设置下拉列表中的图标(大图标)
                .setSmallIcon(QuarotixAQUniR.getDrawableId("ic_launcher")) // 设置状态栏内的小图标
                .setContentText("is running......") // 设置上下文内容
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间


        // 以下是对Android 8.0的适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must equal the id of the channel created below, or the notification has no channel
            // on Android 8.0 and later.
            builder.setChannelId("notification_id");
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("notification_id", "notification_name", importance);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = builder.build(); // 获取构建好的Notification
        // Assignment replaces, rather than adds to, any defaults the builder set.
        notification.defaults = Notification.DEFAULT_SOUND; //设置为默认的声音
        startForeground(110, notification);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "ScreenRecoder onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createNotificationChannel();
        Log.e(TAG, "ScreenRecoder onStartCommand");
        // A null intent skips the capture, but the service has already gone foreground above.
        if (null != intent) {
            // The code and data pair is the projection permission result and is handed unchanged
            // to getMediaProjection; code falls back to -1 when the extra is missing.
            mResultCode = intent.getIntExtra("code", -1);
            mResultData = intent.getParcelableExtra("data");
            screenShotParm = intent.getStringExtra("screenShotParm");
            mShareScreenShot = intent.getBooleanExtra("shareScreenShot", false);
            mediaProjectionManager = (MediaProjectionManager) getApplication().getSystemService(MEDIA_PROJECTION_SERVICE);

            handleScreencap(mResultCode, mResultData);
        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sizes the reader to the default display's pixel metrics. RGBA_8888 matches the byte order
     * that copyPixelsFromBuffer expects for an ARGB_8888 bitmap, and two buffers let
     * acquireLatestImage drop a stale frame.
     */
    private void handleScreencap(int resultCode, Intent resultData) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        Log.e(TAG, "displayMetrics width=" + width + ", height=" + height);
        //生成ImageReader的实例
        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, resultData);
        final ImageReader reader = mImageReader;
        final MediaProjection projection = mediaProjection;
        final String parm = screenShotParm;
        //创建一个VirtualDisplay实例
        VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay(
                "screen-mirror",
                width,
                height,
                displayMetrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(),
                null,
                null
        );


        // The no-argument Handler posts to the calling thread's looper, here the one running
        // onStartCommand. The 300 ms wait gives the virtual display time to render; if no frame
        // has arrived, acquireLatestImage returns null, nothing is saved, and cleanup still runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取图片
                    image = reader.acquireLatestImage();
                    if (image != null) {
                        Image.Plane[] planes = image.getPlanes();

                        ByteBuffer buffer = planes[0].getBuffer();
                        int width = image.getWidth();
                        int height = image.getHeight();
                        Log.e(TAG, "image width=" + width + ", height=" + height);
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        // Rows can be wider than the pixels they hold. For example, width 1080,
                        // pixelStride 4 and rowStride 4352 give padding 32 bytes, so the bitmap is
                        // 1080 + 8 = 1088 wide and the copy consumes whole rows; the 8 padding
                        // columns stay on the right edge.
                        int rowPadding = rowStride - pixelStride * width;
                        //新建一个Bitmap来保存图片
                        Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                        //为Bitmap设置相关参数
                        bitmap.copyPixelsFromBuffer(buffer);

                        // Takes the image's own width and height, so any padding columns are
                        // dropped.
                        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);

                        if (scaledBitmap != null) {
                            Log.i(TAG, "屏幕截图成功!");
                            if (!TextUtils.isEmpty(parm)) {
                                shareScreenShot(parm, scaledBitmap);
                            }
                        }
                        // shareScreenShot finishes synchronously, so recycling here happens after
                        // the crop has been saved.
                        scaledBitmap.recycle();

                    }
                } catch (Exception e) {
                    Log.e(TAG, "截图出现异常：");
                    e.printStackTrace();
                } finally {
                    // Runs whether or not a frame was captured, ending the projection so each
                    // start yields at most one screenshot.
                    if (image != null) image.close();
                    if (reader != null) reader.close();
                    if (null != virtualDisplay) virtualDisplay.release();

                    //移除handler
                    reader.setOnImageAvailableListener(null, null);
                    projection.stop();
                }
            }
        }, 300);


    }


    /**
     * Corner fractions are read either from a nested screenshotData object or from the top level.
     * For example, with w 1088, h 1920, leftUp (0.1, 0.2) and rightDown (0.6, 0.7): width is 544,
     * height 960, left 108 (from 108.8) and top 384. A missing key throws JSONException, which is
     * caught here, and no broadcast is sent. A rectangle outside the bitmap makes createBitmap
     * throw IllegalArgumentException, which reaches the catch in run().
     */
    private void shareScreenShot(String screenShotParm, Bitmap scaledBitmap) {
        Log.i(TAG, String.valueOf(screenShotParm));

        Double leftX, leftY, rightX, rightY;
        try {
            JSONObject dataJson = new JSONObject(screenShotParm);
            JSONObject screenshotDataJson = dataJson.optJSONObject("screenshotData");
            if (null != screenshotDataJson) {
                dataJson = screenshotDataJson;
            }
            leftX = dataJson.getJSONObject("leftUp").getDouble("x");
            leftY = dataJson.getJSONObject("leftUp").getDouble("y");
            rightX = dataJson.getJSONObject("rightDown").getDouble("x");
            rightY = dataJson.getJSONObject("rightDown").getDouble("y");
            Log.i(TAG, "leftUpX:" + leftX + "  leftUpY:" + leftY + "  rightUpX:" + rightX + "   rightUpY:" + rightY);


            int w = scaledBitmap.getWidth();
            int h = scaledBitmap.getHeight();
            int width = (int) (w * (rightX - leftX));
            int heigth = (int) (h * (rightY - leftY));
            int left = (int) (w * leftX);
            int top = (int) (h * leftY);

            Log.i(TAG, "w:" + w + "  h:" + h + "  left:" + left + "   top:" + top);
            Bitmap result = Bitmap.createBitmap(scaledBitmap, left, top, width, heigth, null, false);


            String path;
            // path is an absolute file path in one branch and the media store's URI string in the
            // other; insertImage returns null if the insert fails.
            if (mShareScreenShot) { // 截屏后是否直接分享
                String filePath = new File(this.getCacheDir(), "share.jpg").getAbsolutePath();
                FileUtils.saveBitmap(result, filePath); // 保存到缓存目录里
                path = filePath;
            } else {
                path = MediaStore.Images.Media.insertImage(this.getContentResolver(), result, "share.png", "分享用的图片");
            }
            Log.i(TAG, "path:" + path);


            // 用intent传path
            Intent intent = new Intent();
            // Implicit broadcast; a receiver must register for this action string and read the
            // location from the data extra.
            intent.setAction("screenCapNeedBroadcastReceiver");
            intent.putExtra("data", path);
            sendBroadcast(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
