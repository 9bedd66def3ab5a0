/*
 * Runs an Egret native game inside a full-screen Android activity and connects it to the GMSDK
 * services for login, payment, sharing, ads, translation and video. onCreate shows a launch
 * loading view and hands the activity to GMSDK. The SDK callback then drives start-up: a
 * successful init starts login, and the login URL gets language, version and time-zone parameters
 * and is passed to reload, which builds a new EgretNativeAndroid, registers the named game-facing
 * interfaces and loads the game. Calls from the game arrive through those interfaces and are
 * forwarded to GMSDK. SDK results go back to the game through callExternalInterface on the shared
 * nativeAndroid field. Lifecycle callbacks are forwarded to GMSDK and pause, resume or exit the
 * runtime.
 */
package com.galrerix.tw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.WindowCompat;

import com.global.sdk.GMSDK;
import com.global.sdk.ad.ADTradplus;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.manager.GarriMexManager;
import com.global.sdk.manager.GMCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.TranslationBean;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.util.AppUtils;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.StringUtils;
import com.global.sdk.util.UrlUtils;
import com.global.sdk.views.load.LoadingView;
import com.global.sdk.widget.CustomProgressDialog;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaGameActivity extends Activity {
    private static final String TAG = "OverSeaGameActivity";
    /**
     * Null until the first login URL reaches reload, and replaced on every reload. Some SDK
     * callback branches check it for null before calling into the game and some do not.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Inflated once by showLoadingView. initEgret then sets it as the content view, so
     * showLoadingView has to run before initEgret in onCreate.
     */
    private View launchScreenView = null;
    private LoadingView loadingView;
    private FrameLayout rootLayout = null;

    /**
     * The dialog, timer and currentProgress are used together by showLoading and startTimeTask to
     * show a progress count that climbs toward 99.
     */
    private CustomProgressDialog dialog;
    private Timer timer;
    private int currentProgress = 0;
    /**
     * Stays empty until a login URL is built. The first doGetToken handler reads the accessToken
     * query parameter back out of this string.
     */
    private String mGameUrl = "";

    /**
     * The keep-screen-on flag is added to the window before super.onCreate runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        super.onCreate(savedInstanceState);
        // Order matters here: showLoadingView inflates the launch view that initEgret shows. init
        // registers the SDK callback and only then starts the SDK, so the init result has a
        // receiver.
        showLoadingView();
        initEgret();
        init();
    }

    /**
     * Shows only the launch screen. The game runtime is not created until a login succeeds and
     * reload runs.
     */
    private void initEgret() {
        setContentView(launchScreenView);
    }

    /**
     * Called from the login branch of the SDK callback. Any earlier runtime is exited first, so a
     * second login replaces the running game instead of running two at once.
     */
    private void reload(final String gameUrl) {
        SDKLog.d(TAG, "mGameUrl  " +gameUrl);
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        nativeAndroid = new EgretNativeAndroid(this);

        // If OpenGL ES 2.0 is not supported, this returns after the toast and leaves the launch
        // view on screen. No interfaces are registered and no game is loaded.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // The runtime config must be set before initialize is called in initGame: the FPS overlay
        // and its logging are off, native rendering is disabled and the cache is kept between
        // launches.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0L;

        // The interfaces are registered before the game is initialized, so handlers are already in
        // place when the game's script first calls them.
        setExternalInterfaces();

        initGame(gameUrl);

        // reload runs on the UI thread from the login branch, and runOnUiThread runs at once on
        // that thread. So initialize has already been attempted when the runtime's root layout
        // replaces the launch view here.
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    /**
     * Posts initialize to the UI thread. A false return only shows a toast, and the runtime's
     * layout is still set as content afterwards.
     */
    private void initGame(final String gameUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!nativeAndroid.initialize(gameUrl)) {
                    Toast.makeText(OverSeaGameActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void init() {
        /**
         *   GM SDK 数据回调
         */
        GMSDK.setCallBack(new GMCallback() {
            // The payload in msg.obj depends on msg.what. It is the login URL String for
            // ACTION_LOGIN_SUCC_URL and a TranslationBean for ACTION_TRANSLATION_SUCCESS. Most
            // other branches pass it to the game through String.valueOf, which turns a null
            // payload into "null".
            @Override
            public void onCallBack(Message msg) {
                switch (msg.what) {
                    case GMActionCode.ACTION_INIT_SUCC:
                        // A successful SDK init leads straight to login. A failed init closes the
                        // activity.
                        GMSDK.doLogin();
                        break;
                    case GMActionCode.ACTION_INIT_FAILED:
                        finish();
                        break;
                    // The login result is handled on the UI thread because it changes views, shows
                    // a dialog and builds the runtime. The FCM token request is started first and
                    // does not wait for the game to load.
                    case GMActionCode.ACTION_LOGIN_SUCC_URL:
                        GMSDK.getFcmToken();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogPresenter.showLoadingLogin(OverSeaGameActivity.this);
                                hideLoadingView();
                                // The URL is read from msg inside the runnable, so it is the login
                                // URL that came with this message.
                                String urls = (String) msg.obj;
                                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                                crashlytics.setCustomKey("gaid", Config.getInstance().getAd());
                                crashlytics.setUserId(Config.getInstance().getmUser().getUid());
                                // A user whose close_type is "1" stops here. The login loading
                                // dialog is already shown and the launch view hidden, so the game
                                // is never loaded.
                                if (Config.getInstance().getmUser() != null && StringUtils.isEquals(Config.getInstance().getmUser().getClose_type(), "1")) {
                                    return;
                                }
                                if (!StringUtils.isEmpty(urls)) {
                                    // With no test game URL configured, the login URL is used as
                                    // it is, and "&" is used to append the parameters. For
                                    // example, "base?accessToken=abc" becomes
                                    // "base?accessToken=abc&mobileLang=<lang>&mobileVer=<code>&timeZone=<zone>".
                                    if (ConfigManager.getInstance().getGameurl_test() == null || ConfigManager.getInstance().getGameurl_test().isEmpty()) {
                                        mGameUrl = urls + "&mobileLang=" + GmHttpManager.getLang() + "&mobileVer=" + AppUtils.getVersionCode(OverSeaGameActivity.this) + "&timeZone=" + GMSDK.doTimeZone();
                                        reload(mGameUrl);
                                    } else {
                                        // With a test URL configured, only the accessToken from
                                        // the login URL is kept. It is attached to the test base
                                        // with "?", and the other three parameters follow.
                                        Map<String, String> urlParams = UrlUtils.URLRequest(urls);
                                        // An unparsable or parameter-less login URL closes the
                                        // loading dialog from DialogPresenter and shows the error
                                        // toast instead of reloading.
                                        if (urlParams == null || urlParams.size() <= 0) {
                                            DialogPresenter.dismissLoadingLogin();
                                            ToastHelper.toast(OverSeaGameActivity.this, "GAME ERROR PLEASE OPEN AGAIN");
                                            return;
                                        }
                                        String accessToken = urlParams.get("accessToken");
                                        mGameUrl = ConfigManager.getInstance().getGameurl_test() + "?accessToken=" + accessToken + "&mobileLang=" + GmHttpManager.getLang() + "&mobileVer=" + AppUtils.getVersionCode(OverSeaGameActivity.this) + "&timeZone=" + GMSDK.doTimeZone();
                                        reload(mGameUrl);
                                    }
                                } else {
                                    ToastHelper.toast(OverSeaGameActivity.this, "GAME ERROR PLEASE OPEN AGAIN");
                                }
                            }
                        });
                        break;
                    // The purchase info string from the SDK is passed to the game's
                    // doPurchaseInfoDone interface.
                    case GMActionCode.ACTION_PAY_SUCC://游戏内购初始化信息
                        nativeAndroid.callExternalInterface("doPurchaseInfoDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_GAME_EXIT:
                        // User info is cleared before finish(), so a later launch does not start
                        // from the previous session.
                        GarriMexManager.resetUserInfo();
                        finish();
                        break;
                    // The success, failure and cancel share results all go to the same shareDone
                    // interface. The game can only tell them apart from the payload.
                    case GMActionCode.ACTION_SHARE_SUCCESS://分享结果
                        nativeAndroid.callExternalInterface("shareDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_SHARE_FAILED://分享结果
                        nativeAndroid.callExternalInterface("shareDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_SHARE_CANCEL://分享结果
                        nativeAndroid.callExternalInterface("shareDone", String.valueOf(msg.obj));
                        break;
                    // The three bind-query outcomes all go to doQueryDone in the same way, each
                    // with its payload as a string.
                    case GMActionCode.ACTION_QUERY_ISBIND: //查询绑定结果
                        nativeAndroid.callExternalInterface("doQueryDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_QUERY_NOTBIND: //查询绑定结果
                        nativeAndroid.callExternalInterface("doQueryDone", String.valueOf(msg.obj));
                        break;
                    case GMActionCode.ACTION_QUERY_BIND_FAILED: //查询绑定结果
                        nativeAndroid.callExternalInterface("doQueryDone", String.valueOf(msg.obj));
                        break;
                    // Bind results carry a fixed flag in place of a payload: "1" for success and
                    // "0" for failure.
                    case GMActionCode.ACTION_BIND_SUCCESS:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doBindDone", "1");
                        }
                        break;
                    case GMActionCode.ACTION_BIND_FAILED:
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("doBindDone", "0");
                        }
                        break;
                    case GMActionCode.ACTION_TRANSLATION_SUCCESS://翻译成功
                        // Success sends {"targetText":…,"extra":…,"status":true} to
                        // doTranslationDone. The failure branch below sends
                        // {"extra":msg.obj,"status":false}, so the game reads the outcome from
                        // "status".
                        TranslationBean translationBean = (TranslationBean) msg.obj;
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("targetText", translationBean.getTarget_text());
                            jsonObject.put("extra", translationBean.getExtra());
                            jsonObject.put("status", true);
                            nativeAndroid.callExternalInterface("doTranslationDone", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case GMActionCode.ACTION_TRANSLATION_FAILED://翻译失败
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("extra", msg.obj);
                            jsonObject.put("status", false);
                            nativeAndroid.callExternalInterface("doTranslationDone", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // The ad result goes to doAdShowDone. The dialog that doAdShow opened is then
                    // closed if it is still showing. ACTION_ADSHOW_START and ACTION_ADSHOW_FAILED
                    // also close it.
                    case GMActionCode.ACTION_ADSHOW_SUCCESS: //广告播放完成
                        if (nativeAndroid != null) {
                            SDKLog.d("ADTradplus", "ACTION_ADSHOW_SUCCESS");
                            nativeAndroid.callExternalInterface("doAdShowDone", String.valueOf(msg.obj));
                        }
                        if (LoadingDialogUtil.isShowing()) {
                            LoadingDialogUtil.dismiss();
                        }
                        break;
                    // Video outcomes are sent to doVideoDone as "1" when playback completes, "2"
                    // when it is closed and "0" on error.
                    case GMActionCode.ACTION_VIDEO_PLAY_COMPLETE: //视频播放完成
                        SDKLog.d(TAG, "ACTION_VIDEO_PLAY_COMPLETE");
                        nativeAndroid.callExternalInterface("doVideoDone", "1");
                        break;
                    case GMActionCode.ACTION_VIDEO_PLAY_CLOSE: //视频播放关闭
                        SDKLog.d(TAG, "ACTION_VIDEO_PLAY_CLOSE");
                        nativeAndroid.callExternalInterface("doVideoDone", "2");
                        break;
                    case GMActionCode.ACTION_VIDEO_PLAY_ERROR: //视频播放失败
                        SDKLog.d(TAG, "ACTION_VIDEO_PLAY_ERROR");
                        nativeAndroid.callExternalInterface("doVideoDone", "0");
                        break;
                    // Only the waiting dialog is closed when the ad starts. The game is not told
                    // until success or failure arrives.
                    case GMActionCode.ACTION_ADSHOW_START: //广告开始播放
                        SDKLog.d("ADTradplus", "ACTION_ADSHOW_START");
                        if (LoadingDialogUtil.isShowing()) {
                            LoadingDialogUtil.dismiss();
                        }
                        break;
                    case GMActionCode.ACTION_ADSHOW_FAILED: //广告展示错误
                        nativeAndroid.callExternalInterface("doAdShowDone", String.valueOf(msg.obj));
                        if (LoadingDialogUtil.isShowing()) {
                            LoadingDialogUtil.dismiss();
                        }
                        break;
                    case GMActionCode.ACTION_QUERY_DEVICE_SUCCESS: //设备信息回调
                        SDKLog.d(TAG, "doDeviceInfoDone" + msg.obj);
                        nativeAndroid.callExternalInterface("doDeviceInfoDone", String.valueOf(msg.obj));
                        break;
                }
            }
        });

        // Called after setCallBack, so the init result this starts is delivered to the callback
        // above.
        GMSDK.initMainActivity(OverSeaGameActivity.this);
    }

    /**
     * Makes a new progress dialog on every call and shows it unless the activity is finishing. It
     * then starts the timer that advances the progress shown in it.
     */
    private void showLoading() {
        if (dialog != null) {
            dialog = null;
        }
        dialog = new CustomProgressDialog(this, com.global.sdk.R.drawable.frame);
        if (!this.isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        startTimeTask();
    }

    /**
     * The layout is inflated only on the first call. It is added to rootLayout only when
     * rootLayout is set and the view has no parent, which keeps the same view from being added
     * twice.
     */
    private void showLoadingView() {
        if (launchScreenView == null) {
            launchScreenView = LayoutInflater.from(this).inflate(com.global.sdk.R.layout.gm_login_onlyloading, null);
            loadingView = launchScreenView.findViewById(com.global.sdk.R.id.loadingview);
        }
        if (rootLayout != null && launchScreenView.getParent() == null) {
            rootLayout.addView(launchScreenView);
        }
        if (loadingView != null) {
            loadingView.smoothToShow();
        }
    }

    /**
     * Posted to the UI thread because it is called from SDK callbacks and from a delayed Handler
     * task as well as from UI code.
     */
    private void hideLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootLayout != null && launchScreenView != null) {
                    rootLayout.removeView(launchScreenView);
                }
                if (loadingView != null) {
                    loadingView.smoothToHide();
                }
            }
        });

    }

    /**
     * 游戏交互
     */
    private void setExternalInterfaces() {
        /**
         * 游戏内支付接口
         */
        nativeAndroid.setExternalInterface("doPay", new INativePlayer.INativeInterface() {

            // The game passes a JSON order. The previous order and pay info are cleared before
            // parsing, so a request that fails to parse leaves neither of them set.
            @Override
            public void callback(String userInfo) {
                SDKLog.d(TAG, "doPay" + userInfo);
                Config.getInstance().setOrderInfo(null);
                Config.getInstance().setmPayInfo(null);
                try {
                    // productName, price, roleId, serverId, extra and productId are all required.
                    // getString throws JSONException if any is missing, and the order is then
                    // dropped with only a stack trace.
                    JSONObject jsonObject = new JSONObject(userInfo);
                    String productName = jsonObject.getString("productName");
                    String price = jsonObject.getString("price");
                    String roleId = jsonObject.getString("roleId");
                    String serverId = jsonObject.getString("serverId");
                    String extra = jsonObject.getString("extra");
                    String productId = jsonObject.getString("productId");

                    // notifyUrl and fromNoLimitPay are optional and default to an empty string. A
                    // fromNoLimitPay value of "1" marks an unlimited payment, as the comment below
                    // notes.
                    String notifyUrl = "";
                    if (jsonObject.has("notifyUrl")) {
                        notifyUrl = jsonObject.getString("notifyUrl");
                    }
                    //是否不限额支付 是 1
                    String fromNoLimitPay = "";
                    if (jsonObject.has("fromNoLimitPay")) {
                        fromNoLimitPay = jsonObject.getString("fromNoLimitPay");
                    }
                    // The game's keys are mapped to SDK keys: price becomes productPrice, and
                    // roleId and serverId also fill roleName and serverName.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("productName", productName);
                    params.put("productPrice", price);
                    params.put("roleId", roleId);
                    params.put("roleName", roleId);
                    params.put("serverId", serverId);
                    params.put("serverName", serverId);
                    params.put("productId", productId);
                    params.put("notifyUrl", notifyUrl);
                    params.put("fromNoLimitPay", fromNoLimitPay);
                    params.put("extra", extra);
                    GMSDK.doPay(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // doSpot and share pass the game's raw string to the SDK without parsing it.
        nativeAndroid.setExternalInterface("doSpot", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "spot :  " + s);
                GMSDK.doSpot(s);
            }
        });

        nativeAndroid.setExternalInterface("share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "share: " + s);
                GMSDK.doShare(s);
            }
        });

        // Answers doGetTokenDone with the accessToken parsed from mGameUrl. Nothing is sent back
        // when the URL is empty or has no accessToken.
        nativeAndroid.setExternalInterface("doGetToken", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doGetToken ");
                if (!TextUtils.isEmpty(mGameUrl)) {
                    Map<String, String> urlParams = UrlUtils.URLRequest(mGameUrl);
                    if (urlParams.size() > 0) {
                        String accessToken = urlParams.get("accessToken");
                        if (!TextUtils.isEmpty(accessToken)) {
                            nativeAndroid.callExternalInterface("doGetTokenDone", accessToken);
                        }
                    }
                }
            }
        });

        // Returns the app version code as a string. This is the same value appended as mobileVer
        // to the game URL.
        nativeAndroid.setExternalInterface("doGetVersion", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                String version = String.valueOf(AppUtils.getVersionCode(OverSeaGameActivity.this));
                SDKLog.d(TAG, "doGetVersion" + version);
                nativeAndroid.callExternalInterface("doGetVersionDone", version);
            }
        });
        // Registered under the same doGetToken name as the handler above, but it answers with the
        // token stored on the SDK's current user.
        nativeAndroid.setExternalInterface("doGetToken", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                String token = Config.getInstance().getmUser().getToken();
                SDKLog.d(TAG, "doGetToken");
                nativeAndroid.callExternalInterface("doGetTokenDone", token);
            }
        });
        // The game calls this once it has finished loading. After 1000 ms it closes the login
        // dialog shown in the login branch, hides the launch view and preloads ads with the game's
        // data. new Handler() uses the looper of the thread that runs this callback.
        nativeAndroid.setExternalInterface("doCancelLoading", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String data) {
                SDKLog.d(TAG, "doCancelLoading ");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogPresenter.dismissLoadingLogin();
                        hideLoadingView();
                        ADTradplus.getInstance().preLoadAd(OverSeaGameActivity.this, data);
                    }
                }, 1000L);

            }
        });

        // doBind, doReLogin and doQuery open SDK screens or start SDK queries. Bind and query
        // results come back through the ACTION_BIND_* and ACTION_QUERY_* callback branches.
        nativeAndroid.setExternalInterface("doBind", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                GMSDK.showBind();
            }
        });

        nativeAndroid.setExternalInterface("doReLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                GMSDK.showLogin();
            }
        });

        nativeAndroid.setExternalInterface("doQuery", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "查询绑定");
                GMSDK.doQueryBind();
            }
        });

        // Replies with {"language":<lang>}, using the same language value that is appended as
        // mobileLang to the game URL.
        nativeAndroid.setExternalInterface("doLanguage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doLanguage ---> ");
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("language", GmHttpManager.getLang());
                    nativeAndroid.callExternalInterface("doLanguageDone", obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Replies with {"status":"1"} when the SDK config enables unlimited payment, and
        // {"status":"0"} otherwise.
        nativeAndroid.setExternalInterface("doShowNoLimitPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doShowNoLimitPay ---> ");
                try {
                    JSONObject obj = new JSONObject();
                    if (Config.getInstance().isEnable_no_limit_pay()) {
                        obj.put("status", "1");
                    } else {
                        obj.put("status", "0");
                    }
                    nativeAndroid.callExternalInterface("doShowNoLimitPayDone", obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Forwards the game's event string to the SDK without change. Only the log tag is
        // different from the other handlers.
        nativeAndroid.setExternalInterface("doEventInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d("AfFbEvent", "doEventInfo ---> " + s);
                GMSDK.doEventInfo(s);
            }
        });

        // Shows a waiting dialog before the ad is requested. The ACTION_ADSHOW_START,
        // ACTION_ADSHOW_SUCCESS and ACTION_ADSHOW_FAILED callback branches close it.
        nativeAndroid.setExternalInterface("doAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doAdShow ---> " + s);
                LoadingDialogUtil.show(OverSeaGameActivity.this);
                //广告
                ADTradplus.getInstance().playAds(OverSeaGameActivity.this, s);
            }
        });

        // openURL and openFbPage both open a link, through different SDK calls: doOpenURLbyWeb for
        // general URLs and doOpenURL with true for the page link.
        nativeAndroid.setExternalInterface("openURL", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String urls) {
                SDKLog.d(TAG, "openURL ---> " + urls);
                GMSDK.doOpenURLbyWeb(urls);
            }
        });

        nativeAndroid.setExternalInterface("openFbPage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String urls) {
                SDKLog.d(TAG, "openFbPage ---> " + urls);
                GMSDK.doOpenURL(true, urls);
            }
        });

        // 复制功能
        nativeAndroid.setExternalInterface("setPasteboard", new INativePlayer.INativeInterface() {
            // Copies the game's string to the clipboard through the SDK.
            @Override
            public void callback(String s) {
                GMSDK.doSetPasteboard(s);
            }
        });

        // Replies with the same time-zone value that is appended as timeZone to the game URL.
        nativeAndroid.setExternalInterface("doTimeZone", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doTimeZone");
                nativeAndroid.callExternalInterface("doTimeZoneDone", GMSDK.doTimeZone());
            }
        });

        nativeAndroid.setExternalInterface("doLogout", new INativePlayer.INativeInterface() {
            // Logs out and opens login again. A new login URL goes back through the login branch,
            // which calls reload.
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doLogout");
                //退出账号
                GMSDK.logoutAndLogin();
            }
        });

        nativeAndroid.setExternalInterface("openPlatform", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String data) {
                // "code" is required, and "info" and "pageid" default to an empty string. Codes
                // "4" and "5" go to doCommentOrTeasing with the code alone. For example,
                // {"code":"4"} calls doCommentOrTeasing("4"), and any other code calls
                // openPlatform(code, info, pageid).
                SDKLog.d(TAG, "openPlatform" + data);
                try {
                    JSONObject obj = new JSONObject(data);
                    String code = obj.getString("code");
                    String info = "";
                    if (obj.has("info")) {
                        info = obj.getString("info");
                    }
                    String pageid = "";
                    if (obj.has("pageid")) {
                        pageid = obj.getString("pageid");
                    }
                    if (code.equals("4") || code.equals("5")) {
                        GMSDK.doCommentOrTeasing(code);
                    } else {
                        GMSDK.openPlatform(code, info, pageid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        nativeAndroid.setExternalInterface("doCommentOrTeasing", new INativePlayer.INativeInterface() {
            // Only logs the game's data. No SDK call is made.
            @Override
            public void callback(String data) {
                SDKLog.d(TAG, "doCommentOrTeasing=" + data);
            }
        });

        nativeAndroid.setExternalInterface("doAdShowInfo", new INativePlayer.INativeInterface() {
            // Only logs the ad info sent by the game.
            @Override
            public void callback(String data) {
                SDKLog.d(TAG, "doAdShowInfo=" + data);
            }
        });

        nativeAndroid.setExternalInterface("doPurchaseList", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String data) {
                // Success and failure both reply through doPurchaseListDone with the SDK's result
                // string. The game has to read the outcome from that string.
                SDKLog.d(TAG, "doPurchaseList");
                GMSDK.getPurchaseList(new GlobalCallback() {
                    @Override
                    public void onSuccess(String result) {
                        SDKLog.d(TAG, "doPurchaseListDone=" + result);
                        nativeAndroid.callExternalInterface("doPurchaseListDone", result);
                    }

                    @Override
                    public void onFailed(String result) {
                        nativeAndroid.callExternalInterface("doPurchaseListDone", result);
                    }
                });
            }
        });
        nativeAndroid.setExternalInterface("doTranslation", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String data) {
                // Both sourceText and extra are required. The SDK takes them as (extra,
                // sourceText), and the result comes back asynchronously through the
                // ACTION_TRANSLATION_* branches.
                SDKLog.d(TAG, "doPurchaseList");
                try {
                    JSONObject obj = new JSONObject(data);
                    String sourceText = obj.getString("sourceText");
                    String extra = obj.getString("extra");
                    GMSDK.translation2Text(extra, sourceText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        nativeAndroid.setExternalInterface("openCustomer", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String data) {
                SDKLog.d(TAG, "openCustomer");
                // Opens the SDK's customer support questions screen.
                GMSDK.showQuestions();
            }
        });

        //android 返回键
        nativeAndroid.setExternalInterface("doOnBackPressed", new INativePlayer.INativeInterface() {
            // Lets the game ask for the SDK's back handling after onKeyDown has reported a back
            // press to it through doOnBackPressedDone.
            @Override
            public void callback(String data) {
                SDKLog.d(TAG, "doOnBackPressed");
                GMSDK.onBackPressed();
            }
        });

        nativeAndroid.setExternalInterface("doVideo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String data) {
                // Both keys are optional and default to an empty string, so a call with neither
                // still reaches playVideo. The outcome returns through the ACTION_VIDEO_PLAY_*
                // branches.
                SDKLog.d(TAG, "doVideo: " + data);
                try {
                    JSONObject obj = new JSONObject(data);
                    String videoUrl = "";
                    if (obj.has("videoUrl")) {
                        if (obj.getString("videoUrl") != "") {
                            videoUrl = obj.getString("videoUrl");
                        }
                    }
                    String videoPath = "";
                    if (obj.has("videoPath")) {
                        if (obj.getString("videoPath") != "") {
                            videoPath = obj.getString("videoPath");
                        }
                    }

                    GMSDK.playVideo(videoUrl, videoPath, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        nativeAndroid.setExternalInterface("doDeviceInfo", new INativePlayer.INativeInterface() {
            // The device info arrives later through ACTION_QUERY_DEVICE_SUCCESS and is sent to
            // doDeviceInfoDone.
            @Override
            public void callback(String data) {
                SDKLog.d(TAG, "doDeviceInfo: ");
                GMSDK.getDeviceInfo();
            }
        });
    }

    /**
     * Left empty so the system back action does not close the activity. The back key is handled in
     * onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Any running timer is stopped first, so only one ticks at a time. Ticks start at once and
     * repeat every 50 ms, and each one moves to the UI thread before touching the dialog. Going
     * from 0 to 99 takes 99 ticks, about 4.95 s, and the next tick cancels the timer.
     * currentProgress is never reset, so a later call stops on its first tick.
     */
    private void startTimeTask() {
        stopTimeTask();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentProgress < 99) {
                            currentProgress += 1;
                            dialog.setContent(currentProgress);
                        } else {
                            stopTimeTask();
                        }
                    }
                });
            }
        }, 0L, 50L);
    }

    /**
     * Timer.cancel stops later runs, and clearing the field lets startTimeTask and onDestroy call
     * this more than once.
     */
    private void stopTimeTask() {
        SDKLog.d(TAG, "stopTimeTask");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is registered with the SDK again on every resume before SDK resume work
        // runs. The runtime is resumed only if a game has been created.
        GMSDK.setMainActivity(OverSeaGameActivity.this);
        GMSDK.onResume(this);
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed and reported to the game through doOnBackPressedDone
        // with an empty payload. Repeat events from a held key fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (nativeAndroid != null) {
                nativeAndroid.callExternalInterface("doOnBackPressedDone", "");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The SDK is paused, then the runtime if it exists. onStop below only notifies the SDK.
        GMSDK.onPause();
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GMSDK.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results and permission results are passed to the SDK, which starts the flows
        // that produce them.
        super.onActivityResult(requestCode, resultCode, data);
        GMSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GMSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress timer is stopped and the runtime exited before the SDK is torn down.
        stopTimeTask();
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        GMSDK.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The full-screen flags are applied again each time the window gets focus back, for
        // example after a dialog or another activity has been on top.
        if (hasFocus) hideWindow();
    }

    private void hideWindow() {
        // The layout flags let content draw behind the system bars, and the hide flags remove
        // them. IMMERSIVE_STICKY shows bars that are swiped in only for a short time, and swipes
        // still reach the game.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION /* hide nav bar */
                | View.SYSTEM_UI_FLAG_FULLSCREEN /* hide status bar */
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
