/*
 * Hosts a web-game runtime inside an Android activity and links it to a channel SDK and to device
 * services. onCreate either starts SDK initialization, whose success callback registers a network
 * receiver, records the channel id and initializes the engine, or goes straight to engine
 * initialization when mInit is already set. The engine loads a URL taken from preferences, and a
 * loading overlay stays on top until the game asks to close it. Game scripts call native code
 * through named handlers registered in setExternalInterfaces and through the plugin dispatcher,
 * and answers go back through callExternalInterface under "...Done" or "pluginDone" names.
 * Screenshots go through a screen-capture consent screen, the ScreenRecorder service and a
 * one-shot broadcast receiver. Videos play on an overlaid SurfaceView, and base64 images arrive in
 * chunks that are joined in a shared field.
 */
package com.quarotix.zmg;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ClipDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wf.sdk.CnMixSdk;
import com.wf.sdk.callback.ISdkBaseCallBack;
import com.xm.quarotix.SdkMainActivity;
import com.xm.quarotix.library_base.DialogUtil;
import com.xm.quarotix.library_base.GoogleTranslateUtil;
import com.xm.quarotix.library_base.LanguageUtil;
import com.xm.quarotix.library_base.QuarotixAQUniR;
import com.xm.quarotix.library_base.PlatformInfo;
import com.xm.quarotix.library_base.utils.AppUtils;
import com.xm.quarotix.library_base.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import notchtools.geek.com.notchtools.NotchTools;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the engine's root layout and the overlays drawn on it. The inherited fields
 * nativeAndroid, mInit, mLogin and mRegisterNetReceiver link it to the base class's SDK and engine
 * handling.
 */
public class MainActivity extends SdkMainActivity {
    /**
     * Action string used both when VolumeChangeReceiver is registered in onCreate and when its
     * onReceive checks the incoming intent, so the two places must keep the same value.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private TextView mHintTv;
    private FrameLayout rootLayout = null;
    /**
     * Support flags are refreshed each time the game asks. isSupportForum is an int and counts as
     * supported only when it equals 1.
     */
    public boolean isSupportAccountCenter = false;
    public int isSupportForum;
    public boolean isSupportLogout;
    public boolean isSupportRealNameAuth;
    private ImageView mProgress;
    private ValueAnimator anim;
    private View loadingView;
    /**
     * Request code passed to startActivityForResult for the capture consent screen and matched
     * again in onActivityResult.
     */
    private static final int EVENT_SCREENSHOT = 111;
    /**
     * Request code used for the storage permission request and checked in
     * onRequestPermissionsResult before a capture is retried.
     */
    private static final int REQUEST_PERMISSION = 112;
    private MediaProjectionManager mediaProjectionManager;
    /**
     * True while the pending screenshot is to be shared rather than saved. It skips the storage
     * prompt, is passed to ScreenRecorder, and is cleared when the service's broadcast arrives or
     * consent is refused.
     */
    private boolean mShareScreenShot;
    /**
     * Registered anew for each accepted capture in onActivityResult. It is unregistered after its
     * first broadcast or in onDestroy, and it is null whenever no capture is pending.
     */
    private ServiceNeedBroadcastReceiver serviceNeedBroadcastReceiver;
    /**
     * Raw JSON string the game sent with the screenshot request. It is forwarded to the service
     * and parsed again when the result is shared.
     */
    private String screenShotParm;
    private AudioManager audioManager;
    private VolumeChangeReceiver volumeChangeReceiver;
    
    /**
     * Static, so the value outlives the activity instance that switchGameUrl finishes and
     * restarts. It is built in initEngine from preferences plus an optional channelId parameter.
     */
    public static String gameUrl;
    /**
     * Base address of the selected game line, read from the gameConfig.json asset under the key
     * "lxsea" or "lxna".
     */
    public static String gameLine;

    /**
     * Query part that follows the "?" of the default entry URL. It is appended to gameLine to
     * build a switched gameUrl.
     */
    public static String gameSuffix;

    /**
     * Video overlay state. videoView being attached to a parent marks a video in progress, and
     * mediaPlayer exists only between surfaceCreated and closeVideo.
     */
    private View videoView;
    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    /**
     * 初始化sdk
     */
    private void initSdk() {
        // Callbacks from the channel SDK. On a first launch, onInitSuccess is the only place in
        // this class where the engine gets started.
        ISdkBaseCallBack callBack = new ISdkBaseCallBack() {
            @Override
            public void onInitFail(String status) {
                // When SDK init fails the game cannot go on: a non-cancelable dialog offers only a
                // button that finishes the activity and ends the process.
                Log.i("EgretNative", "初始化失败");
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                dialog.setTitle("提示");
                dialog.setMessage("游戏发生异常，请重启游戏");
                dialog.setCancelable(false);
                dialog.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        System.exit(0);
                    }
                });
                dialog.show();
            }

            @Override
            public void onInitSuccess() {

                // Order matters here. The network receiver is registered and mRegisterNetReceiver
                // is set so that onDestroy unregisters only what was registered, and mInit is set
                // before initEngine so a later "login" call goes straight to Login().
                PlatformInfo.PlatformInstance(getApplicationContext());
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(netWorkStateReceiver, filter);
                mRegisterNetReceiver = true;
                mInit = true;

                // Channel id is turned into a string before initEngine runs, because initEngine
                // appends it to the game URL only when it is not empty.
                sdkChannelId = "" + CnMixSdk.getInstance().getCurrChannel();
                Log.d("EgretNative", "===sdkChannelId:"+sdkChannelId);

                Log.d("EgretNative", "===初始化成功，开始初始化引擎");

                initEngine();

                // supportAd returns an int. Only the value 1 starts preloading a reward video, so
                // that "showVideoAD" has something ready.
                if (CnMixSdk.getInstance().supportAd() == 1) {
                    Log.d("EgretNative", "===开始预加载广告");
                    CnMixSdk.getInstance().loadRewardVideo();
                }
                else {
                    Log.d("EgretNative", "===该渠道暂不支持广告功能，不进行广告预加载");
                }
            }

            @Override
            public void onLogout() {
                Log.i("EgretNative", "账号登出成功");
                // Logout is reported to the game as {"code":0} under "logoutDone". A JSON failure
                // is only logged, and then the game gets no message.
                JSONObject json = new JSONObject();
                try {
                    json.put("code", 0);
                    Log.d("EgretNative", "SDK登出成功" + json.toString());
                    nativeAndroid.callExternalInterface("logoutDone", json.toString());


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Log.e("EgretNative", "开始初始化sdk");
        // Results of initialization arrive later through callBack, either onInitSuccess or
        // onInitFail.
        CnMixSdk.getInstance().init(this, callBack);
    }

    /**
     * Static channel id. It stays empty until SDK init succeeds, and while it is empty no
     * channelId parameter is added to the game URL.
     */
    public static String sdkChannelId = "";

    /**
     * 初始化引擎
     */
    private void initEngine() {
        // The engine needs OpenGL ES 2.0. Without it the method returns before any content view is
        // set, so the activity shows nothing from the game.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // All of these config values are assigned before nativeAndroid.initialize further down
        // uses the config.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;

        // A preload path is chosen only when none is set yet, and the app's external "game" files
        // directory is used. cleanResources later deletes this folder and playVideo looks for
        // local videos under it.
        if (TextUtils.isEmpty(nativeAndroid.config.preloadPath)) {
            File file = getExternalFilesDir("game");
            nativeAndroid.config.preloadPath = file.getAbsolutePath();
        }
        if ("OPPO A57".equals(PlatformInfo.getDevice())) {
            nativeAndroid.config.disableNativeRender = true;
        }
        // Handlers are registered before initialize, so the game's first calls already find them.
        setExternalInterfaces();

        // Reads the URL that switchGameUrl stores, or the default. With channel id "12" the
        // default becomes "...gameIndex?gVer=1.1.4&plat=android&channelId=12"; both the default
        // and a stored URL already carry a query, so "&" is the right separator.
        gameUrl = getSharedPreferences("quarotix", Context.MODE_PRIVATE).getString("gameUrl", "https://game-api.example/enter/gameIndex?gVer=1.1.4&plat=android");

        if (!sdkChannelId.isEmpty()) {
            gameUrl = gameUrl + "&channelId=" + sdkChannelId;
        }

        Log.d("EgretNative", "===gameUrl:"+gameUrl);
        Log.d("EgretNative", "===disableNativeRender:"+nativeAndroid.config.disableNativeRender);
        // If the engine fails to initialize, a toast is shown and the method returns, so
        // rootLayout stays null and no loading overlay is added.
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // The engine's root frame becomes the whole content view and is kept in rootLayout. The
        // loading and splash overlays are added on top of it as children.
        setContentView(nativeAndroid.getRootFrameLayout());
        rootLayout = nativeAndroid.getRootFrameLayout();

        // The overlay stays until the game calls "closeLoading", which runs hideLoadingView.
        showLoadingView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("EgretNative", "onBackPressed: 屏蔽游戏层退出逻辑");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("EgretNative", "onCreate-MainActivity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mInit) {
            Log.d("EgretNative", "onCreate: sdk已初始化，直接初始化引擎");
            initEngine();
        } else {
            Log.d("EgretNative", "onCreate: initSdk");
            initSdk();
        }
        // The volume receiver is registered only when the audio service is available, and
        // onDestroy unregisters it only if it exists.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            volumeChangeReceiver = new VolumeChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(VOLUME_CHANGED_ACTION);
            registerReceiver(volumeChangeReceiver, intentFilter);
        } else {
            Log.e("EgretNative", "onCreate: AudioManager is null");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (volumeChangeReceiver != null) {
            unregisterReceiver(volumeChangeReceiver);
        }
        if (serviceNeedBroadcastReceiver != null) {
            unregisterReceiver(serviceNeedBroadcastReceiver);
            serviceNeedBroadcastReceiver = null;
        }
        Log.d("EgretNative", "onDestroy: MainActivity");
        if (mRegisterNetReceiver) {
            mRegisterNetReceiver = false;
            unregisterReceiver(netWorkStateReceiver);
        }
    }

    @Override
    protected void setExternalInterfaces() {
        super.setExternalInterfaces();

        // Echo channel: the message comes back to the game under "sendToJS" with a fixed prefix
        // added.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String returnMessage = "===Native get message : ===" + message;
                Log.d("EgretNative", returnMessage);
                nativeAndroid.callExternalInterface("sendToJS", returnMessage);

            }
        });

        //游戏首次进入时调用
        nativeAndroid.setExternalInterface("initBegin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {

                Log.d("EgretNative", "===initBegin===：" + message);
                // Reply building reads window insets and device facts, so it is posted to the UI
                // thread in initBeginInMain.
                initBeginInMain(message);
            }

        });


        //游戏首次进入时调用 关闭loading
        nativeAndroid.setExternalInterface("closeLoading", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d("EgretNative", "===closeLoading===：" + message);
                // Finishes the progress bar and removes the overlay. hideLoadingView does nothing
                // if no overlay was ever shown.
                hideLoadingView();
            }
        });

        //登录
        nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d("EgretNative", "===login===：" + message);
                // mLogin records that the game asked to log in. With the SDK ready, Login runs at
                // once. Otherwise it runs only after a game-line restart, and the flag is written
                // back with commit, which is synchronous, so it is stored before Login starts.
                mLogin = true;
                if (mInit) {
                    Log.d("EgretNative", "===login1===：" + message);
                    Login();
                }
                else {
                    // 是否是游戏线启动（进入游戏后就关闭检测游戏线启动的，避免重启游戏都会自动切游戏线）
                    SharedPreferences sharedPreferences = getSharedPreferences("quarotix", Context.MODE_PRIVATE);
                    String isGameLine = sharedPreferences.getString("isGameLine", "");
                    if (isGameLine.equals("true")) {
                        Log.d("EgretNative", "===login2===：" + message);
                        sharedPreferences.edit().putString("isGameLine","false").commit();
                        Login();
                    }
                    else {
                        Log.d("EgretNative", "===login3===：" + message);
                    }
                }
            }
        });

        // The game gets an "isSupportLogoutDone" reply only when logout is supported, so it has to
        // treat no reply as unsupported.
        nativeAndroid.setExternalInterface("isSupportLogout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                Log.d("EgretNative", "===isSupportLogout===：" + value);
                isSupportLogout = isSupportLogout();
                if (isSupportLogout) {
                    nativeAndroid.callExternalInterface("isSupportLogoutDone", "");
                }
            }
        });


        nativeAndroid.setExternalInterface("logout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                Log.d("EgretNative", "===logout===：" + value);
                logout();
            }
        });

        // Same pattern as logout support: "isAccountCenterDone" is sent only when the account
        // center is supported.
        nativeAndroid.setExternalInterface("isAccountCenter", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===isAccountCenter===：" + message);
                isSupportAccountCenter = isSupportAccountCenter();
                if (isSupportAccountCenter) {
                    nativeAndroid.callExternalInterface("isAccountCenterDone", "");
                }
            }
        });

        nativeAndroid.setExternalInterface("showAccountCenter", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===showAccountCenter===：" + message);
                showAccountCenter();
            }
        });
        nativeAndroid.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===pay===：" + message);
                pay(message);
            }
        });

        nativeAndroid.setExternalInterface("event", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===setevent===：" + message);
                setEvent(message);
            }
        });

        nativeAndroid.setExternalInterface("taStat", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===taStat===：" + message);
                taStat(message);
            }
        });

        //包更新
        nativeAndroid.setExternalInterface("startDownLoad", new INativePlayer.INativeInterface() {


            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===startDownLoad===：" + message);
                try {
                    // Expects JSON with a "url" key, which is kept in updateUrl before the
                    // download starts. Malformed JSON or a missing key is logged and no download
                    // starts.
                    JSONObject json = new JSONObject(message);
                    updateUrl = json.getString("url");
                    startDownLoad(updateUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // "isSupportRealNameDone" is sent only when real-name verification is supported. Otherwise
        // the game receives nothing.
        nativeAndroid.setExternalInterface("isSupportRealName", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===isSupportRealName===：" + message);
                isSupportRealNameAuth = supportRealNameAuth();
                if (isSupportRealNameAuth) {
                    nativeAndroid.callExternalInterface("isSupportRealNameDone", "");
                }
            }
        });
        //实名认证
        nativeAndroid.setExternalInterface("realName", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===realName===：" + message);
                realName();
            }
        });

        nativeAndroid.setExternalInterface("loadAD", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===loadAD===：" + message);
                loadAd(message);
            }
        });

        nativeAndroid.setExternalInterface("showVideoAD", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===showVideoAD===：" + message);
                showAd(message);
            }
        });

        nativeAndroid.setExternalInterface("getADStatus", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===getADStatus===：" + message);
                // Ad readiness is reported as {"code":0} when ready and {"code":1} otherwise. The
                // reply is sent even if building the JSON failed, and then it may be empty "{}".
                boolean isSuccess = getAdStatus(message);
                JSONObject json = new JSONObject();
                try {
                    if (isSuccess) {
                        json.put("code", 0);
                    } else {
                        json.put("code", 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                nativeAndroid.callExternalInterface("getADStatusDone", json.toString());
            }
        });

        nativeAndroid.setExternalInterface("isSupportForum", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===isSupportForum===：" + message);
                isSupportForum = supportForum();
                // The int result counts as support only when it is exactly 1. Any other value
                // gives no reply.
                if (isSupportForum == 1) {
                    nativeAndroid.callExternalInterface("isSupportForumDone", "");
                }
            }
        });
        //跳转论坛
        nativeAndroid.setExternalInterface("forum", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===forum===：" + message);
                junmpToForum();
            }
        });
        //qq
        nativeAndroid.setExternalInterface("joinQQGroup", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===joinQQGroup===：" + message);
                // Reports code 0 when the group-join intent started and -1 when it failed. The
                // same "status" text, the failure message, is included in both cases.
                boolean isSuccess = joinQQGroup(message);
                JSONObject json = new JSONObject();
                try {
                    if (isSuccess) {
                        json.put("code", 0);
                    } else {
                        json.put("code", -1);
                    }
                    json.put("status","未安装手Q或安装的版本不支持");

                    nativeAndroid.callExternalInterface("joinQQGroupDone", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //复制
        nativeAndroid.setExternalInterface("setPasteboard", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===setPasteboard===：" + message);
                // Copies the message to the clipboard and confirms with an empty
                // "setPasteboardDone".
                PlatformInfo.setPasteboard(message);
                nativeAndroid.callExternalInterface("setPasteboardDone", "");
            }
        });

        //粘贴
        nativeAndroid.setExternalInterface("getPasteboard", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===getPasteboard===：" + message);
                // Sends the clipboard text back to the game unchanged under "getPasteboardDone".
                String sNext = PlatformInfo.getPasteboard();
                nativeAndroid.callExternalInterface("getPasteboardDone", sNext);
            }
        });

        //打开链接
        nativeAndroid.setExternalInterface("openURL", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "===openURL===：" + message);
                // The message is used unchanged as the URI of a VIEW intent, and the system picks
                // the app that opens it.
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
                startActivity(intent2);
            }

        });


        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "Native get onState message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.e("EgretNative", "Native get onError message: " + message);
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Only the "load" error is handled. The running progress animation is
                    // cancelled and the bar hidden, then a dialog is shown whose left listener
                    // restarts this activity and whose right listener only dismisses it.
                    String error = jsonObject.optString("error");
                    if ("load".equals(error)) {
                        if (anim != null && anim.isRunning()) {
                            anim.cancel();
                            if (mProgress != null) {
                                mProgress.setVisibility(View.GONE);
                            }
                        }
                        //获取string.xml文件中的字符串
                        String title = getResources().getString(QuarotixAQUniR.getStringId(MainActivity.this, "py_dialog_title"));
                        //获取string.xml文件中的字符串
                        String msg = getResources().getString(QuarotixAQUniR
                                .getStringId(MainActivity.this, "py_dialog_message"));
                        //获取string.xml文件中的字符串
                        String rightStr = getResources().getString(QuarotixAQUniR
                                .getStringId(MainActivity.this, "py_dialog_confirm"));
                        //获取string.xml文件中的字符串
                        String leftStr = getResources().getString(QuarotixAQUniR
                                .getStringId(MainActivity.this, "py_dialog_cancel"));
                        DialogUtil.showMessage(MainActivity.this, msg, title, leftStr, rightStr, new DialogUtil.OnLeftButtonListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        }, new DialogUtil.OnRighttButtonListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        });

        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "Native get onJSError message: " + message);
            }

        });

        nativeAndroid.setExternalInterface("printStep", new INativePlayer.INativeInterface() {

            @Override
            public void callback(final String message) {
                // printStep can arrive off the UI thread, so the text update is posted to it. Once
                // hideLoadingView has cleared mHintTv, step messages are only logged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mHintTv != null) {
                            mHintTv.setVisibility(View.VISIBLE);
                            mHintTv.setText(message);
                        }
                    }
                });
                Log.e("EgretNative", "Native get printStep message: " + message);
            }

        });

        nativeAndroid.setExternalInterface("playVideo", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "playVideo"+message);

                // The message is a video path or URL. It is resolved in playVideo after the
                // surface exists.
                startVideo(message);
            }

        });

        nativeAndroid.setExternalInterface("exitGame", new INativePlayer.INativeInterface() {

            @Override
            public void callback(String message) {
                Log.d("EgretNative", "exitGame"+message);
                // Runs the base exit() and then ends the whole process, so nothing after this
                // returns to the game.
                exit();
                System.exit(0);
            }

        });

        // 获取当前语言环境
        nativeAndroid.setExternalInterface("getLanguage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Replies with the system language under "getLanguageDone".
                String language = PlatformInfo.getSystemLanguage();
                nativeAndroid.callExternalInterface("getLanguageDone", language);
            }
        });

        nativeAndroid.setExternalInterface("nativeUpdateRes", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Same resource update as the plugin case "nativeUpdateRes", reached by a
                // different call name.
                UpdateResUtils.getInstance().updateRes(MainActivity.this, nativeAndroid, message);
            }
        });

        nativeAndroid.setExternalInterface("googleTranslate", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The translation query runs on a new thread, so the calling thread does not wait
                // for it. The reply is
                // {"name":"googleTranslateDone","data":{"content":result,"id":id,"code":"0"}},
                // with code "-1" when the result is empty. The id lets the game match the answer
                // to its request.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            String content = jsonObject.optString("content");
                            String id = jsonObject.optString("id");
                            String targetLanguage = jsonObject.optString("targetLanguage");
                            String result = GoogleTranslateUtil.getInstance().query("gtx", content, "auto", targetLanguage);
                            JSONObject json = new JSONObject();
                            json.put("content", result);
                            json.put("id", id);
                            json.put("code", TextUtils.isEmpty(result) ? "-1" : "0");
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("name", "googleTranslateDone");
                            resultJson.put("data", json);
                            Log.d("EgretNative", resultJson.toString());
                            nativeAndroid.callExternalInterface("pluginDone", resultJson.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });

        nativeAndroid.setExternalInterface("plugin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                plugin(message);
            }
        });

        // Both screenshot handlers set isScreenShot, which takeScreenShot needs before it
        // proceeds. Only sharing also sets mShareScreenShot, which changes where the result goes.
        nativeAndroid.setExternalInterface("shareScreenshot", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                screenShotParm = message;
                mShareScreenShot = true;
                isScreenShot = true;
                takeScreenShot();
            }
        });

        nativeAndroid.setExternalInterface("saveScreenshot", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                screenShotParm = message;
                isScreenShot = true;
                takeScreenShot();
            }
        });

        nativeAndroid.setExternalInterface("getCurrentVolume", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Reports the music stream volume as a decimal string such as "7" under
                // "getCurrentVolumeDone".
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e("EgretNative", "getCurrentVolumeDone: " + currentVolume);
                nativeAndroid.callExternalInterface("getCurrentVolumeDone", currentVolume + "");
            }
        });

        super.setExternalInterfaces();
    }
    
    /**
     * Collects base64 chunks across saveImageBase64 calls. It is cleared only after the final
     * chunk has been decoded.
     */
    private String base64String = "";
    @Override
    protected void plugin(String data) {
        Log.d("EgretNative", data);
        try {
            JSONObject json = new JSONObject(data);
            String name = json.getString("name");
            final String arg = json.getString("data");
            SharedPreferences sharedPreferences = getSharedPreferences("quarotix", Context.MODE_PRIVATE);
            Thread thread;
            switch (name) {
                case "switchGameUrl":
                    try {
                        String isGameline = arg.toLowerCase();
                        String url = "https://game-api.example/enter/gameIndex?gVer=1.1.4&plat=android";
                        String[] splitUrl = url.split("\\?"); //特殊符号都可以加"\\"

                        gameSuffix = splitUrl[1];
                        Log.d("EgretNative", "===裁剪后gameSuffix是:" + gameSuffix);
                        String jsonString = readJSONFromAsset("gameConfig.json");

                        JSONObject jsonObject = new JSONObject(jsonString);
                        if (isGameline.equals("lxsea")) {
                            gameLine = jsonObject.optString("lxsea");
                        }
                        if (isGameline.equals("lxna")) {
                            gameLine = jsonObject.optString("lxna");
                        }
                        gameUrl = gameLine + "?" + gameSuffix;
                        Log.d("EgretNative", "===当前选择游戏地址是:" + gameUrl);

                        // initEngine reads the stored gameUrl after the restart, and the login
                        // handler reads isGameLine. The activity is then finished and started
                        // again so the engine loads the new address.
                        sharedPreferences.edit().putString("gameUrl",gameUrl).commit();
                        sharedPreferences.edit().putString("gameLine",isGameline).commit();
                        sharedPreferences.edit().putString("isGameLine","true").commit();

                        Log.e("EgretNative", "===开始切换游戏地址：" + gameUrl);
                        finish();
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "nativeUpdateRes":
                    UpdateResUtils.getInstance().updateRes(MainActivity.this, nativeAndroid, arg);
                    break;
                case "localeType":
                    // 设置语言
                    mLocaleType = arg.toLowerCase();
                    sharedPreferences.edit().putString("localeType", mLocaleType).commit();
                    LanguageUtil.getApplicationResource(getPackageManager(), getPackageName(), getLocaleByLanguage(mLocaleType));
                    break;
                case "cleanResources":
                    // Deletes the engine's preload folder on a background thread, so this call
                    // returns before the deletion ends.
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.deleteFolderFile(nativeAndroid.config.preloadPath, true);
                        }
                    });
                    thread.start();
                    break;
                case "shareScreenshot":
                    screenShotParm = arg;
                    mShareScreenShot = true;
                    isScreenShot = true;
                    takeScreenShot();
                    break;
                case "saveScreenshot":
                    //截屏
                    screenShotParm = arg;
                    isScreenShot = true;
                    takeScreenShot();
                    break;
                case "showLoading":
                    showLoadingView();
                    break;
                case "googleTranslate":
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(arg);
                                String content = jsonObject.optString("content");
                                String id = jsonObject.optString("id");
                                String targetLanguage = jsonObject.optString("targetLanguage");
                                String result = GoogleTranslateUtil.getInstance().query("gtx", content, "auto", targetLanguage);
                                JSONObject json = new JSONObject();
                                json.put("content", result);
                                json.put("id", id);
                                json.put("code", TextUtils.isEmpty(result) ? "-1" : "0");
                                JSONObject resultJson = new JSONObject();
                                resultJson.put("name", "googleTranslateDone");
                                resultJson.put("data", json);
                                Log.d("EgretNative", resultJson.toString());
                                nativeAndroid.callExternalInterface("pluginDone", resultJson.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                    break;
                // Opens a page in the social app named by the package. An installed version at or
                // above the threshold with a non-empty url gets a web-modal link; a lower version,
                // or an empty url, gets a page link made from id. If the package is missing, the
                // exception is swallowed and the raw url is used as it is.
                case "openFacebook":
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    PackageManager packageManager = getPackageManager();
                    JSONObject jsonObject = new JSONObject(arg);
                    String id = jsonObject.optString("id");
                    String url = jsonObject.optString("url");
                    try {
                        if (packageManager.getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850 && !TextUtils.isEmpty(url)) {
                            url = "fb://facewebmodal/f?href=" + url;
                        } else {
                            url = "fb://page/" + id;
                        }
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    break;
                case "openLink":
                    //打开链接
                    Log.d("EgretNative", "plugin-openLink:" + data);
                    // The link is opened inside the SDK's web view instead of an external browser.
                    CnMixSdk.getInstance().showWebView(MainActivity.this, arg);
                    break;
                case "saveImageBase64":
                    Log.e("EgretNative", "===触发saveImageBase64");
                    // Both image cases share one method. The flag picks sharing to a cache file or
                    // saving to the gallery.
                    saveImageBase64(arg, false);
                    break;
                case "shareImageBase64":
                    Log.e("EgretNative", "===触发shareImageBase64");
                    saveImageBase64(arg, true);
                    break;
                default:
                    super.plugin(data);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins base64 image chunks in arrival order. Every call appends "str", and only when "num"
     * parses to 1 is the joined string decoded and handled; for example, chunks sent with num "2"
     * and then "1" give one image. If num does not parse, the exception is caught after the chunk
     * has already been appended.
     */
    public void saveImageBase64(String arg, boolean share) {
        try {
            String desc;
            String title;
            String path;
            JSONObject jsonObject = new JSONObject(arg);
            String str = jsonObject.optString("str");
            String num = jsonObject.optString("num");
            Log.e("EgretNative", "===Base64长度是：" + str.length() + "，num是：" + num);
            base64String += str;
            if (Integer.parseInt(num) == 1) {
                // Only shows the storage permission prompt when needed. Decoding and saving go on
                // at once without waiting for the user's answer.
                saveImagePermissionsPop();
                Bitmap bitmap = stringtoBitmap(base64String);
                base64String = "";
                if (bitmap != null) {
                    Log.e("EgretNative", "saveImageBase64: bitmap不为null");
                } else {
                    Log.e("EgretNative", "saveImageBase64: bitmap为null");
                }
                if (share) {
                    // The two locals are crossed: desc holds the game's "title" and title holds
                    // its "desc". Because they are crossed again below, the share JSON ends up
                    // with content equal to the game's desc and title equal to the game's title.
                    desc = jsonObject.optString("title");
                    title = jsonObject.optString("desc");
                    String query = jsonObject.optString("query");
                    // "query" is a nested JSON string whose "url" becomes chainUrl. When query is
                    // empty chainUrl stays null, and putting null into a JSONObject removes the
                    // key, so the share gets "query":"{}".
                    String chainUrl = null;
                    if (!TextUtils.isEmpty(query)) {
                        JSONObject object = new JSONObject(query);
                        chainUrl = object.optString("url");
                    }
                    // The share image is written to the fixed name share.jpg in the cache
                    // directory, so each share replaces the previous file.
                    path = new File(getCacheDir(), "share.jpg").getAbsolutePath();
                    FileUtils.saveBitmap(bitmap, path);
                    Log.e("EgretNative", "保存路径1：" + path);

                    JSONObject queryObject = new JSONObject();
                    queryObject.put("url", chainUrl);
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("content", title);
                    resultJson.put("title", desc);
                    resultJson.put("imgLocalFullPath", path);
                    resultJson.put("query", queryObject.toString());

                    share(resultJson.toString());


                } else {
                    // insertImage returns the new content URI as a string, or null when it fails.
                    // A scan broadcast is sent only on success, and the game receives code "0" or
                    // "-1" under "pluginDone".
                    path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "share.png", "分享用的图片");
                    title = "";
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("name", "saveImageBase64");
                    if (!TextUtils.isEmpty(path)) {
                        Log.e("EgretNative", "保存路径2：" + path);
                        //通知相册更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
                        resultJson.put("code", "0");
                        title = "base64保存相册成功";
                    } else {
                        resultJson.put("code", "-1");
                        title = "base64保存相册失败";
                    }
                    resultJson.put("data", title);
                    Log.e("EgretNative", "保存相册回调游戏：" + resultJson.toString());
                    nativeAndroid.callExternalInterface("pluginDone", resultJson.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a lower-case locale key to a Locale. Both "zh_cn" and "zh-cn" give simplified Chinese,
     * "th_tn" and "th_th" both give Thai, and any unknown or null key falls back to the device
     * default.
     */
    public static Locale getLocaleByLanguage(String localeType) {
        if (("zh_cn").equals(localeType) || ("zh-cn").equals(localeType)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if (("vi_vn").equals(localeType)) {
            return new Locale("vi");
        } else if (("th_tn").equals(localeType)) {
            return new Locale("th");
        } else if (("th_th").equals(localeType)) {
            return new Locale("th");
        } else if (("en_us").equals(localeType)) {
            return new Locale("en");
        } else {
           return Locale.getDefault();
        }
    }

    /**
     * Adds device facts to the base reply from initBegin and sends it as "initBeginDone". It runs
     * on the UI thread because the notch height is read from the window. notchScreen is sent as a
     * string such as "0", and versionCode actually holds the version name.
     */
    private void initBeginInMain(final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = initBegin(message);

                int height = NotchTools.getFullScreenTools().getNotchHeight(getWindow());
                Log.d("EgretNative", "===initBegin===：" + message + "    NotchTools:" + height);
                try {
                    JSONObject deviceInfo = new JSONObject();

                    String cpu_frequency = PlatformInfo.getCPUMaxFreqKHz()+"";
                    String cpu_core = PlatformInfo.getNumberOfCPUCores()+"";
                    String cpu_model = PlatformInfo.getCpuName();
                    String rom = PlatformInfo.getSDTotalSize(MainActivity.this);
                    String romAvailable = PlatformInfo.getSDAvailableSize(MainActivity.this);
                    String ram = PlatformInfo.getMemTotal();
                    deviceInfo.put("rom", rom);
                    deviceInfo.put("romAvailable",romAvailable);
                    deviceInfo.put("ram", ram);
                    deviceInfo.put("cpu_model",cpu_model);
                    deviceInfo.put("cpu_core", cpu_core);
                    deviceInfo.put("cpu_frequency", cpu_frequency);

                    json.put("deviceInfo", deviceInfo);
                    json.put("notchScreen",height+"");

                    json.put("versionCode", AppUtils.getVersionName(MainActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d("EgretNative", "===initBegin===：" + message + "    json:"+json.toString());
                nativeAndroid.callExternalInterface("initBeginDone", json.toString());

            }
        });
    }

    /**
     * Inflates the loading layout over rootLayout, which must already be set by initEngine. The
     * clip drawable shows part of its image in proportion to its level out of 10000. The animator
     * then runs from 0 to 6000, about 60 percent, over 5 seconds, and the level of 4000 set first
     * is replaced as soon as it starts.
     */
    private void showLoadingView() {
        loadingView = LayoutInflater.from(this)
                .inflate(QuarotixAQUniR.getLayoutId("activity_main"), null);//加载view
        mHintTv = loadingView.findViewById(QuarotixAQUniR.getViewID("game_tv_hint"));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(loadingView, layoutParams);
        mProgress = loadingView.findViewById(QuarotixAQUniR.getViewID("iv_clip2"));
        ClipDrawable clipDrawable = (ClipDrawable) mProgress.getDrawable();
        clipDrawable.setLevel(4000);

        anim = ValueAnimator.ofInt(0, 6000);

        anim.setDuration(5000);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                ClipDrawable drawable = (ClipDrawable) mProgress.getDrawable();
                drawable.setLevel(currentValue);
            }
        });

        anim.start();
    }

    /**
     * Does nothing if no overlay was shown. Otherwise it ends any running animation, which jumps
     * it to its final level such as 6000, animates from the current level up to 10000 in 100 ms,
     * and only then removes the overlay and clears mHintTv.
     */
    private void hideLoadingView() {

        if(anim==null){
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (anim.isRunning()) {
                    anim.end();
                }
                ClipDrawable clipDrawable = (ClipDrawable) mProgress.getDrawable();
                anim = ValueAnimator.ofInt(clipDrawable.getLevel(), 10000);

                anim.setDuration(100);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());

                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        ClipDrawable drawable = (ClipDrawable) mProgress.getDrawable();
                        drawable.setLevel(currentValue);
                    }
                });
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mHintTv = null;
                        rootLayout.removeView(loadingView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                anim.start();
            }
        });

    }

    /**
     * Adds the splash layout over rootLayout. After a one-second delay it fades the inner view
     * from alpha 1 to 0 over one second, and removes the splash when the alpha reaches exactly
     * 0.0.
     */
    private void showSplashView() {
        final ViewGroup splashView = (ViewGroup) LayoutInflater.from(this)
                .inflate(QuarotixAQUniR.getLayoutId("activity_splash"), null);//加载view
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(splashView, layoutParams);
        final View view1 = splashView.findViewById(QuarotixAQUniR.getViewID("quarotix_splashfl"));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ValueAnimator alphaAnim = ValueAnimator.ofFloat(1.0f, 0.0f);

                alphaAnim.setDuration(1000);
                alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());

                alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentValue = (Float) animation.getAnimatedValue();
                        view1.setAlpha(currentValue);
                        if (currentValue == 0.0f) {
                            rootLayout.removeView(splashView);
                        }
                    }
                });
                alphaAnim.start();
            }
        }, 1000);
    }


    /**
     * Created during field init with no Looper argument, so it posts to the looper of the thread
     * that builds the activity.
     */
    Handler mHandler = new Handler();

    private String updateUrl;

    private NetWorkStateReceiver netWorkStateReceiver = new NetWorkStateReceiver();

    /**
     * Forwards connectivity changes to the game as {"name":"netChange","data":type}. "2G", "3G"
     * and "4G" are reported together as "MOBILE", and any other type is passed on unchanged.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            String type = PlatformInfo.getNetworkState();
            if ("2G".equals(type) || "3G".equals(type) || "4G".equals(type)) {

                type = "MOBILE";
            }

            JSONObject json = new JSONObject();

            try {
                json.put("name", "netChange");
                json.put("data", type);
                nativeAndroid.callExternalInterface("pluginDone", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays a video in a full-screen overlay. A request is ignored while an overlay is still
     * attached. The skip button is moved down by the notch height when there is one. The
     * MediaPlayer is created only in surfaceCreated, because setDisplay needs the holder's
     * surface.
     */
    private void startVideo(String path) {
        Log.i("EgretNative", "playvideo:" + path);
        if (videoView != null && videoView.getParent() != null) {
            return;
        }

        videoView = LayoutInflater.from(this).inflate(QuarotixAQUniR.getLayoutId("activity_video"), null);
        addContentView(videoView, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        ImageView startStop = findViewById(QuarotixAQUniR.getViewID("start_and_stop"));
        int layoutIsShowId = QuarotixAQUniR.getDrawableId("skip");
        startStop.setImageDrawable(getResources().getDrawable(layoutIsShowId));
        int height = NotchTools.getFullScreenTools().getNotchHeight(getWindow());
        Log.i("EgretNative", "height:" + height);
        if (height > 0) {
            Log.i("EgretNative", "height2:" + height);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) startStop.getLayoutParams();
            layoutParams.topMargin += height;
            startStop.setLayoutParams(layoutParams);
        }

        startStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVideo(1);
            }
        });

        surfaceView = findViewById(QuarotixAQUniR.getViewID("surfaceView"));//获取surfaceview
        // Puts the video surface above the window, so it is not hidden behind the engine's own
        // rendering.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        SurfaceHolder holder = surfaceView.getHolder();

        holder.addCallback(new SurfaceHolder.Callback() {


            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // 初始化一个MediaPlayer对象
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    //  重写onPrepared方法，当视频准备完成后立即播放
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback starts as soon as preparation has finished.
                        mp.start();
                    }
                });
                //设置监听函数 视频大小发生改变时，调用该方法
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // The surface is resized to the real video size once the player reports
                        // it.
                        changeVideoSize();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Normal completion is reported with close type 0.
                        closeVideo(0);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so the player does not call
                        // its completion listener as well, and only close type -1 is reported.
                        Log.e("EgretNative", "mediaPlayer error:" + what + "   extra:" + extra);
                        closeVideo(-1);
                        return true;
                    }
                });
                mediaPlayer.setDisplay(holder);
                playVideo(path);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

    }

    /**
     * http(s) paths go straight to the player. Other paths are tried first under the preload
     * folder with their first four characters dropped, then as a plain file path, and last copied
     * from assets. For example, "game/video/a.mp4" becomes preloadPath + "/video/a.mp4". prepare()
     * runs synchronously, and an IOException closes the overlay with type -1.
     */
    private void playVideo(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            if (path.startsWith("http")) {
                mediaPlayer.setDataSource(path);
            } else {
                File file = new File(nativeAndroid.config.preloadPath + path.substring(4));
                if (file.exists()) {  //判断文件是否存在
                    path = file.getAbsolutePath();
                } else {
                    file = new File(path);
                    if (file.exists()) {
                        path = file.getAbsolutePath();
                    } else {
                        path = getAssetsFile(this, path);
                    }
                }
                mediaPlayer.setDataSource(path);        //指定视频文件的路径
            }
            mediaPlayer.prepare();                //调用prepare()方法使MediaPlayer进入准备状态
        } catch (IOException e) {
            e.printStackTrace();
            closeVideo(-1);
        }
    }

    /**
     * Keeps the full screen width and sets the height from the video's aspect ratio. For example,
     * a 1920x1080 video on a 1080-pixel-wide screen gives ratio 0.5625 and a height of 607.
     */
    public void changeVideoSize() {

        int videoHeight = mediaPlayer.getVideoHeight();

        int videoWidth = mediaPlayer.getVideoWidth();
        int deviceWidth = this.getResources().getDisplayMetrics().widthPixels; // get width of screen of this device
        int deviceHeight = this.getResources().getDisplayMetrics().heightPixels; // get height

        Log.e("EgretNative", "changeVideoSize: videoHeight=" + videoHeight + "   videoWidth=" + videoWidth);
        Log.e("EgretNative", "changeVideoSize: deviceHeight=" + deviceHeight + "   deviceWidth=" + deviceWidth);

        ViewGroup.LayoutParams layoutParams_tmp = surfaceView.getLayoutParams();

        float ratio = ((float) videoHeight) / videoWidth;
        //以屏幕的宽为最大边进行缩放
        layoutParams_tmp.height = (int) (deviceWidth * ratio);
        surfaceView.setLayoutParams(layoutParams_tmp);
    }

    /**
     * closeType 0：正常播放完毕，1：主动跳过， -1，播放错误
     */
    public void closeVideo(final int closeType) {
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoView != null && videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {

                            mediaPlayer.stop();
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("code", closeType);
                        json.put("isPlayVide", true);
                        nativeAndroid.callExternalInterface("playVideoDone", json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000);

    }

    /**
     * Copies an asset into cache/video.mp4 in 1024-byte blocks and returns that path, so each copy
     * replaces the last one. An error opening or copying is passed on to the caller.
     */
    public String getAssetsFile(Context context, String fileName) throws IOException {
        File cacheFile = new File(context.getCacheDir(), "video.mp4");  //新建空文件
        try {
            InputStream inputStream = context.getAssets().open(fileName);   //assets文件夹下的文件
            try {
                FileOutputStream outputStream = new FileOutputStream(cacheFile);    //初始化FileOutputStream流
                try {
                    byte[] buf = new byte[1024];    //定义1024byte的缓存容器
                    int len;
                    // read returns -1 at the end of the stream, so the loop stops there.
                    while ((len = inputStream.read(buf)) > 0) {  //当等于-1时文件读取结束
                        outputStream.write(buf, 0, len); //开始往空文件写入数值
                    }
                } finally {
                    outputStream.close();   //关闭空文件流
                }
            } finally {
                inputStream.close();    //关闭inputStream流
            }
        } catch (IOException e) {
            throw e;
        }
        return cacheFile.getAbsolutePath();
    }

    /**
     * The key is appended to the encoded deep link as its last parameter. If no installed app can
     * open the link, startActivity throws and the method returns false.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            Log.e("EgretNative", "触发加q群功能");
        } catch (Exception e) {
            Log.e("EgretNative", "未安装手Q或安装的版本不支持");
            return false;
        }
        return true;
    }


    /**
     * Storage permission is checked first, except when sharing. The isScreenShot flag is then
     * cleared, so each request opens at most one consent screen. Screen capture needs API 21 or
     * newer.
     */
    public void takeScreenShot() {
        saveImagePermissionsPop();
        if (!isScreenShot) {
            return;
        }
        isScreenShot = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaProjectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), EVENT_SCREENSHOT);
        } else {
            Log.e("EgretNative", "当前版本不支持截图");
        }

    }

    /**
     * Only the external-storage write permission is requested.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set by both screenshot requests and cleared by takeScreenShot before the consent screen
     * opens.
     */
    private boolean isScreenShot = false;

    /**
     * 保存图片权限弹窗处理
     */
    private void saveImagePermissionsPop() {
        //动态申请SD卡写入权限
        if (mShareScreenShot) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String str = getResources().getString(QuarotixAQUniR.getStringId(this
                    , "py_dialog_storage_permission"));
            String str2 = getResources().getString(QuarotixAQUniR
                    .getStringId(this, "py_dialog_confirm"));
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    requestPermissions(permissions,
                            REQUEST_PERMISSION);
                }
            };
            new AlertDialog.Builder(this)
                    .setMessage(str)
                    .setPositiveButton(str2, listener)
                    .create()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //授权成功后恢复触发
            takeScreenShot();
        }
    }

    /**
     * One-shot receiver for the "screenCapNeedBroadcastReceiver" broadcast from ScreenRecorder.
     * Sharing passes the game's parameters on with "content" copied from "desc" and the image path
     * from the "data" extra; saving reports success to the game. In both cases it then clears the
     * share flag, unregisters itself and stops the service.
     */
    private class ServiceNeedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //来自service注册的信息
            if (mShareScreenShot) {
                try {
                    String image_Path = intent.getStringExtra("data");
                    JSONObject jsonObject = new JSONObject(screenShotParm);
                    Log.i("EgretNative", "image_Path:" + image_Path);
                    jsonObject.put("content", jsonObject.opt("desc"));
                    jsonObject.put("imgLocalFullPath", image_Path);
                    share(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("name", "saveScreenshot");
                    json.put("data", "截屏保存成功");
                    nativeAndroid.callExternalInterface("pluginDone", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mShareScreenShot = false;
            unregisterReceiver(serviceNeedBroadcastReceiver);
            serviceNeedBroadcastReceiver = null;
            Intent intent2 = new Intent(MainActivity.this, ScreenRecorder.class);
            stopService(new Intent(intent2));
        }
    }

    //生成图片
    public Bitmap stringtoBitmap(String string) {
        Bitmap bitmap = null;
        try {
            int index = string.indexOf(",");
            int len = string.length();
            String substring = string.substring(index + 1, len);
            byte[] bytes = Base64.decode(substring, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads a whole asset as UTF-8 in one read sized by available(). It returns null if the asset
     * cannot be opened or read.
     */
    public String readJSONFromAsset(String url){
        String json = null;
        try{
            InputStream is = getAssets().open(url);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer,"UTF-8");
        } catch (IOException e){
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("EgretNative", "onActivityResult..." + "requestCode=" + requestCode + ",resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EVENT_SCREENSHOT) {

            if (resultCode == Activity.RESULT_OK) {
                Log.e("EgretNative", "captureScreen...");
                try {
                    WindowManager wm = (WindowManager) this
                            .getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    DisplayMetrics dm = new DisplayMetrics();
                    display.getMetrics(dm);
                } catch (Exception e) {
                    Log.e("EgretNative", "MediaProjection error");
                }

                Intent intent = new Intent(this, ScreenRecorder.class);
                intent.putExtra("code", resultCode);
                intent.putExtra("data", data);
                intent.putExtra("shareScreenShot", mShareScreenShot);
                intent.putExtra("screenShotParm", screenShotParm);
                // Android 8.0 开启前台服务
                if (Build.VERSION.SDK_INT > 25) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction("screenCapNeedBroadcastReceiver");

                if (serviceNeedBroadcastReceiver != null) {
                    unregisterReceiver(serviceNeedBroadcastReceiver);
                }
                serviceNeedBroadcastReceiver = new ServiceNeedBroadcastReceiver();

                registerReceiver(serviceNeedBroadcastReceiver, filter);
            } else {
                // On refusal or cancel only the share flag is reset, and the game gets no
                // screenshot reply.
                Log.e("EgretNative", "截图失败或取消");
                mShareScreenShot = false;
            }
        }
    }

    /**
     * Pushes the music stream volume to the game under "currentVolumeDone" on every volume
     * broadcast. Intents with another action, or a missing audio manager, are only logged.
     */
    private class VolumeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (audioManager != null && intent.getAction() != null && intent.getAction().equals(VOLUME_CHANGED_ACTION)) {
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e("EgretNative", "currentVolumeDone: " + currentVolume);
                nativeAndroid.callExternalInterface("currentVolumeDone", currentVolume + "");
            } else {
                Log.e("EgretNative", "onReceive: action not matched or AudioManager is null");
            }
        }
    }
}
