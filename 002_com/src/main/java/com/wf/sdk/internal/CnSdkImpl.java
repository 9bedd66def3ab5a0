package com.wf.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.wf.sdk.adapter.PluginUserAdapter;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.callback.IAdvertisementCallback;
import com.wf.sdk.callback.IBindPhoneCallBack;
import com.wf.sdk.callback.ICompleteOrderCallBack;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.callback.IGameCenterCallBack;
import com.wf.sdk.callback.ILoginCallBack;
import com.wf.sdk.callback.IPayCallBack;
import com.wf.sdk.callback.ISdkBaseCallBack;
import com.wf.sdk.callback.NetDetectCallback;
import com.wf.sdk.callback.ServiceUnreadCountChangeListener;
import com.wf.sdk.itfaces.IActivityCallback;
import com.wf.sdk.itfaces.ICnSdk;
import com.wf.sdk.model.CnLoginResult;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.PayResult;
import com.wf.sdk.model.ShareInfo;
import com.wf.sdk.model.UserRoleInfo;
import com.wf.sdk.model.WebActivitiesInfo;
import com.wf.sdk.plug.AppPay;
import com.wf.sdk.plug.AppShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK behind CnMixSdk's proxy. It reads its settings (SdkConfig), builds the channel's user and pay
 * plugins named there, keeps the game's callbacks (also those set before init) and reports each outcome
 * to them on the main thread.
 */
public class CnSdkImpl implements ICnSdk {
    private static final String TAG = "CnSdkImpl";
    private static CnSdkImpl instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private Activity activity;
    private SdkConfig sdkConfig;
    private PluginUserAdapter userPlugin;
    private IActivityCallback activityCallback;
    private ISdkBaseCallBack baseCallBack;
    private ILoginCallBack loginCallBack;
    private IPayCallBack payCallBack;
    private IAdvertisementCallback rewardCallback;
    private IBindPhoneCallBack bindPhoneCallBack;
    private IGameCenterCallBack gameCenterCallBack;
    private ICompleteOrderCallBack completeOrderCallBack;
    private ServiceUnreadCountChangeListener unreadListener;
    private CnLoginResult loginResult;
    private UserRoleInfo roleInfo;

    public static CnSdkImpl getInstance() {
        if (instance == null) {
            instance = new CnSdkImpl();
        }
        return instance;
    }

    public boolean isCpDebug() {
        return getSdkParams() != null && getSdkParams().getBoolean("CpDebug");
    }

    /** The role of the last event the game reported (orders carry it). */
    public UserRoleInfo getRoleInfo() {
        return roleInfo;
    }

    // ---- init ----

    @Override
    public void prepareInit(Activity activity, ISdkBaseCallBack callBack) {
        this.activity = activity;
        this.baseCallBack = callBack;
        release();
        if (application == null) {
            application = activity.getApplication();
        }
        sdkConfig = SdkConfig.load(activity);
        AppPay.getInstance().init(activity, sdkConfig.getString("PayPlugin"));
        String userClass = sdkConfig.getString("UserPlugin");
        try {
            userPlugin = (PluginUserAdapter) Class.forName(userClass).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            LogUtil.iT(TAG, "no user plugin " + userClass + ": " + e);
            userPlugin = null;
            onInitFail("no channel plugin");
        }
    }

    @Override
    public void initH5Sdk(Activity activity, ISdkBaseCallBack initCallBack) {
        prepareInit(activity, initCallBack);
    }

    @Override
    public void onInitSuccess() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                baseCallBack.onInitSuccess();
            }
        });
    }

    @Override
    public void onInitFail(final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                baseCallBack.onInitFail(msg);
            }
        });
    }

    @Override
    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    // ---- login and logout ----

    @Override
    public void login(ILoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
        if (userPlugin == null) {
            onLoginFail("-1", "sdk not initialised");
            return;
        }
        userPlugin.login();
    }

    @Override
    public void onLoginSuccess(final CnLoginResult cnLoginResult) {
        this.loginResult = cnLoginResult;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loginCallBack != null) loginCallBack.onLoginSuccess(cnLoginResult);
            }
        });
    }

    @Override
    public void onLoginFail(final String type, final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loginCallBack != null) loginCallBack.onLoginFail(type, msg);
            }
        });
    }

    @Override
    public void onRegisterSuccess(String type) {
        LogUtil.iT(TAG, "onRegisterSuccess " + type);
    }

    @Override
    public void logout() {
        if (userPlugin != null) userPlugin.logout();
    }

    @Override
    public void onLogout() {
        loginResult = null;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (baseCallBack != null) baseCallBack.onLogout();
            }
        });
    }

    @Override
    public boolean supportLogout() {
        return userPlugin != null && userPlugin.isSupportLogout();
    }

    @Override
    public String getToken() {
        return loginResult == null ? null : loginResult.getToken();
    }

    @Override
    public String getUserId() {
        return loginResult == null ? null : loginResult.getUid();
    }

    @Override
    public CnLoginResult getLoginResult() {
        return loginResult;
    }

    // ---- pay ----

    @Override
    public void purchase(PayInfo payInfo, IPayCallBack payCallBack) {
        this.payCallBack = payCallBack;
        if (loginResult == null) {
            onPayFail(payInfo, "not logged in");
            return;
        }
        AppPay.getInstance().pay(payInfo);
    }

    @Override
    public void purchaseClientOrder(PayInfo payInfo, IPayCallBack payCallback) {
        purchase(payInfo, payCallback);
    }

    @Override
    public void onPaySuccess(final PayInfo bill) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (payCallBack != null) payCallBack.onPaySuccess(new PayResult(bill.getCpProductId()));
            }
        });
    }

    @Override
    public void onPayFail(PayInfo bill, final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (payCallBack != null) payCallBack.onPayFail("-1", msg);
            }
        });
    }

    @Override
    public void onPayFail(String msg) {
        onPayFail(null, msg);
    }

    @Override
    public void setCompleteOrder(ICompleteOrderCallBack callBack) {
        this.completeOrderCallBack = callBack;
    }

    @Override
    public void deliverySuccess(int deliveryResult) {
        LogUtil.iT(TAG, "deliverySuccess " + deliveryResult);
    }

    @Override
    public String getPurchaseParams(Context context) {
        return AppPay.getInstance().getPurchaseSdkInfo(context);
    }

    // ---- role events and exit ----

    @Override
    public void setEvent(int eventid, String type, UserRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        if (userPlugin != null) userPlugin.submitExtraData(eventid, roleInfo);
    }

    @Override
    public void exit(IExitAppCallBack callBack) {
        if (userPlugin != null) {
            userPlugin.exit(callBack);
        } else {
            callBack.showExit();
        }
    }

    // ---- what this channel offers ----

    @Override
    public boolean supportAccountCenter() {
        return false;
    }

    @Override
    public void showAccountCenter() {
        LogUtil.iT(TAG, "showAccountCenter: none on this channel");
    }

    @Override
    public int supportBindPhone() {
        return -1;
    }

    @Override
    public void bindPhone(Activity activity) {
        LogUtil.iT(TAG, "bindPhone: none on this channel");
    }

    @Override
    public void setBindPhoneCallback(IBindPhoneCallBack callback) {
        this.bindPhoneCallBack = callback;
    }

    @Override
    public void onBindPhoneSuccess() {
        LogUtil.iT(TAG, "onBindPhoneSuccess");
    }

    @Override
    public int supportForum() {
        return -1;
    }

    @Override
    public void junmpToForum() {
        LogUtil.iT(TAG, "junmpToForum: none on this channel");
    }

    @Override
    public int supportQq() {
        return -1;
    }

    @Override
    public int supportGameCenter() {
        return 0;
    }

    @Override
    public void jumpToGameCenter(Activity activity) {
        LogUtil.iT(TAG, "jumpToGameCenter: none on this channel");
    }

    @Override
    public void setGameCenterCallback(IGameCenterCallBack callback) {
        this.gameCenterCallBack = callback;
    }

    @Override
    public int supportAd() {
        return -1;
    }

    @Override
    public void setRewardVideoCallback(IAdvertisementCallback callback) {
        this.rewardCallback = callback;
    }

    @Override
    public void loadRewardVideo() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (rewardCallback != null) rewardCallback.onLoadFail("-1", "no ads on this channel");
            }
        });
    }

    @Override
    public void showRewardVideo() {
        LogUtil.iT(TAG, "showRewardVideo: no ads on this channel");
    }

    @Override
    public boolean isRewardVideoReady() {
        return false;
    }

    @Override
    public int supportShare() {
        return 1;
    }

    /** Shares through the system's share sheet: text and, where the file exists, the image. */
    @Override
    public void share(Activity activity, ShareInfo info, AppShare.ShareCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, info.getContent());
        send.setType("text/plain");
        if (info.getImgLocalFullPath() != null && new java.io.File(info.getImgLocalFullPath()).exists()) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(info.getImgLocalFullPath())));
            send.setType("image/*");
        }
        try {
            activity.startActivity(Intent.createChooser(send, info.getTitle()));
            callback.onSuccess();
        } catch (ActivityNotFoundException e) {
            callback.onCancel();
        }
    }

    @Override
    public void openService(String url) {
        LogUtil.iT(TAG, "openService: no customer service on this channel " + url);
    }

    @Override
    public void openServiceWithUrl(Activity activity, String url) {
        showWebView(activity, url);
    }

    @Override
    public void addUnreadCountChangelisteners(ServiceUnreadCountChangeListener listener, boolean onceOnly) {
        this.unreadListener = listener;
        if (onceOnly) listener.onUnreadCountChange(0);
    }

    @Override
    public void showAgreement(Activity activity, String termLink) {
        showWebView(activity, termLink);
    }

    /** Opens the page in the system's browser. */
    @Override
    public void showWebView(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtil.iT(TAG, "no browser for " + url);
        }
    }

    @Override
    public void showWebActivities(Activity activity, WebActivitiesInfo info) {
        LogUtil.iT(TAG, "showWebActivities: none on this channel " + info.activityId);
    }

    /** Answers each domain's time to a HEAD request, or -1, on a worker thread. */
    @Override
    public void startNetDetect(final List<URL> urlHeads, final NetDetectCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Long> results = new LinkedHashMap<>();
                for (URL url : urlHeads) {
                    long start = System.currentTimeMillis();
                    long time = -1;
                    try {
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("HEAD");
                        conn.getResponseCode();
                        conn.disconnect();
                        time = System.currentTimeMillis() - start;
                    } catch (Exception e) {
                        LogUtil.iT(TAG, "net detect " + url + ": " + e);
                    }
                    results.put(url.toString(), time);
                }
                callback.onDetectFinish(results);
            }
        }).start();
    }

    @Override
    public void cpSaveCrashInfo(Context context, JSONObject b) {
        LogUtil.iT(TAG, "crash: " + b);
    }

    // ---- ids and device ----

    @Override
    public String getGameRegistrationInformation() {
        JSONObject info = new JSONObject();
        try {
            info.put("sdkAppId", getSdkAppId());
            info.put("subAppId", getSubSdkAppId());
            info.put("channelId", getCurrChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    @Override
    public String getOaid(Context context) {
        return "";
    }

    @Override
    public String getAndroidId() {
        Context context = application != null ? application : activity;
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getImei(Context context) {
        return "";
    }

    @Override
    public JSONObject deviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("androidId", getAndroidId());
            info.put("model", Build.MODEL);
            info.put("brand", Build.BRAND);
            info.put("os", "android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("packageName", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public int getCurrChannel() {
        return getSdkParams() == null ? 0 : getSdkParams().getInt("CurrChannel");
    }

    @Override
    public int getSdkAppId() {
        return getSdkParams() == null ? 0 : getSdkParams().getInt("SdkAppId");
    }

    @Override
    public int getSubSdkAppId() {
        return getSdkParams() == null ? 0 : getSdkParams().getInt("SubSdkAppId");
    }

    @Override
    public int getSefSdkAppId() {
        return getSdkParams() == null ? 0 : getSdkParams().getInt("SefSdkAppId");
    }

    /** Signs data with the SDK app key (HMAC-SHA256, hex); the SDK server checks it. */
    @Override
    public String vmpSign(String typename) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(getSdkParams().getString("SdkAppKey").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(typename.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            LogUtil.iT(TAG, "vmpSign: " + e);
            return "";
        }
    }

    @Override
    public Activity getContext() {
        return activity;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public SdkConfig getSdkParams() {
        if (sdkConfig == null && application != null) {
            sdkConfig = SdkConfig.load(application);
        }
        return sdkConfig;
    }

    @Override
    public String getHost() {
        return getSdkParams().getString("SdkHost");
    }

    @Override
    public void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    // ---- application and activity lifecycle ----

    @Override
    public void onAppAttachBaseContext(Application app, Context base) {
        this.application = app;
    }

    @Override
    public void onAppCreate(Application app) {
        this.application = app;
        getSdkParams();
    }

    @Override
    public void onTerminate() {
        release();
    }

    @Override
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        LogUtil.iT(TAG, "onAppConfigurationChanged " + newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreate() {
        if (activityCallback != null) activityCallback.onCreate();
    }

    @Override
    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    @Override
    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    @Override
    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    @Override
    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    @Override
    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }

    @Override
    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (activityCallback != null) activityCallback.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) activityCallback.onConfigurationChanged(newConfig);
    }

    @Override
    public void release() {
        loginResult = null;
        roleInfo = null;
    }
}
