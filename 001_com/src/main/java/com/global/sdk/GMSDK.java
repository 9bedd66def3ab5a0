package com.global.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.base.EventInfo;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GMCallback;
import com.gm.wzsgdcz.sdk.model.User;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GarriMexManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.manager.LoginManager;
import com.global.sdk.model.GameRoleInfo;
import com.global.sdk.model.OrderInfoBean;
import com.global.sdk.mycard.MyCardPay;
import com.global.sdk.model.PListBean;
import com.global.sdk.ui.kf.CustomerServiceActivity;
import com.global.sdk.landui.LandOnlineCustomerActivity;
import com.global.sdk.model.SettingBean;
import com.global.sdk.share.GMShare;
import com.global.sdk.ui.GooglePayManager;
import com.global.sdk.ui.NewH5Activity;
import com.global.sdk.ui.OrderActivity;
import com.global.sdk.ui.UserCenterActivity;
import com.global.sdk.ui.VideoPlayActivity;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.ui.bridge.CreateOrderInfo;
import com.global.sdk.ui.WebViewActivity;
import com.global.sdk.ui.dialog.GameExitDialog;
import com.global.sdk.ui.login.NewLoginActivity;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.SharedPreferencesUtil;
import com.global.sdk.util.StringUtils;
import com.gm88.gmutils.SDKLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

/**
 * The SDK's entry for the game: it holds the game's activity, starts the SDK, and takes the game's requests.
 * Results go back to the game's GMCallback (CallBackManager) as GMActionCode messages.
 */
public class GMSDK {
    private static final String TAG = "GMSDK";
    public static final String SDK_VERSION = "1.0.0";

    private static Activity mActivity;
    private static Application mApplication;

    public static Activity getActivity() {
        return mActivity;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static String getAppsFlyerId() {
        return mApplication == null ? "" : AppsFlyerLib.getInstance().getAppsFlyerUID(mApplication);
    }

    public static void setCallBack(GMCallback callBack) {
        CallBackManager.setCallBack(callBack);
    }

    /**
     * Starts the SDK for the game's activity: game id, QooApp and landscape flags from the settings file, the
     * advertising id, the billing client; then sends 100, or 101 when the settings name no game.
     */
    public static void initMainActivity(Activity activity) {
        setMainActivity(activity);
        try {
            ConfigManager configManager = ConfigManager.getInstance();
            if (TextUtils.isEmpty(configManager.getGameId())) {
                SDKLog.e(TAG, "init failed: no game id in the settings");
                CallBackManager.makeCallBack(GMActionCode.ACTION_INIT_FAILED);
                return;
            }
            Config.getInstance().setGameId(configManager.getGameId());
            Config.getInstance().setQoo(configManager.isQoo());
            Config.getInstance().setLandscape(configManager.isLandscape());
            // read unboxed before the server's settings and statistics may have answered
            Config.getInstance().setEnableRealName(false);
            Config.getInstance().setFire_ltv_over_1(false);
            Config.getInstance().setFire_ltv_over_2(false);
            Config.getInstance().setFire_ltv_over_4(false);
            Config.getInstance().setFire_paycnts_x2_over_2(false);
            Config.getInstance().setFire_purchase_sev1(false);
            Config.getInstance().getGoogleID();
            GooglePayManager.getInstance().initGoogleBilling();
            CallBackManager.makeCallBack(GMActionCode.ACTION_INIT_SUCC);
        } catch (Exception e) {
            SDKLog.e(TAG, "init failed", e);
            CallBackManager.makeCallBack(GMActionCode.ACTION_INIT_FAILED);
        }
    }

    public static void setMainActivity(Activity activity) {
        mActivity = activity;
        mApplication = activity.getApplication();
    }

    /**
     * Logs in as the settings say (automatic guest or token login, or the login screen); a good login ends in
     * 113 with the game URL.
     */
    public static void doLogin() {
        LoginManager.getInstance().getLoginTypeAndLogin();
    }

    /**
     * Opens the login screen.
     */
    public static void showLogin() {
        mActivity.startActivity(new Intent(mActivity, NewLoginActivity.class));
    }

    /**
     * Logs the user out (115) and opens the login screen; the next login sends 113 again.
     */
    public static void logoutAndLogin() {
        Config.getInstance().setmUser(null);
        CallBackManager.makeCallBack(GMActionCode.ACTION_LOGOUT_SUCC);
        showLogin();
    }

    /**
     * Opens the bind centre: the user's GMID and a row a login type, bound ones marked; binding a platform
     * account there sends 701 (bound) or 702 (refused). Back closes it.
     */
    public static void showBind() {
        mActivity.startActivity(new Intent(mActivity, UserCenterActivity.class).putExtra("goback", "1"));
    }

    /**
     * Asks the server for the user's login types (user.get_login_type): 601 "1" when the account has a login
     * besides the guest device, 602 "0" when it is a guest only, 603 "-1" when the server cannot tell.
     */
    public static void doQueryBind() {
        GmHttpManager.doGetLoginType(new HttpRequestCallback() {
            @Override
            public void onSuccess(String loginType) {
                for (String type : loginType.split(",")) {
                    if (!type.trim().isEmpty() && !EventInfo.LOGIN_TYPE_FAST.equals(type.trim())) {
                        CallBackManager.makeCallBack(GMActionCode.ACTION_QUERY_ISBIND, "1");
                        return;
                    }
                }
                CallBackManager.makeCallBack(GMActionCode.ACTION_QUERY_NOTBIND, "0");
            }

            @Override
            public void onFail(String errorMsg) {
                SDKLog.e(TAG, "query bind failed: " + errorMsg);
                CallBackManager.makeCallBack(GMActionCode.ACTION_QUERY_BIND_FAILED, "-1");
            }
        });
    }

    /**
     * Pays for a product of the game (keys productName, productPrice, productId, roleId, roleName, serverId,
     * serverName, notifyUrl, fromNoLimitPay, extra): the order goes to the channel the settings name; the
     * result comes back as 200 (paid, with the order), 201 (cancelled) or 202 (failed). Purchases still to be
     * delivered are sent for repair first (several matching orders bring the notice that opens the order screen).
     */
    public static void doPay(Map<String, String> params) {
        OrderInfoBean bean = new OrderInfoBean();
        bean.setProductName(params.get("productName"));
        bean.setProductPrice(params.get("productPrice"));
        bean.setProductId(params.get("productId"));
        bean.setRoleId(params.get("roleId"));
        bean.setRoleName(params.get("roleName"));
        bean.setServerId(params.get("serverId"));
        bean.setServerName(params.get("serverName"));
        bean.setNotifyUrl(params.get("notifyUrl"));
        bean.setFromNoLimitPay(params.get("fromNoLimitPay"));
        bean.setDeveloperinfo(params.get("extra"));
        Config.getInstance().setOrderInfo(bean);
        GooglePayManager.getInstance().dopayCheckOrderRepair(null);
        CreateOrderInfo.getInstance().createOrder(bean);
    }

    /**
     * The game's products and prices (order.purchase_list), handed back as JSON.
     */
    public static void getPurchaseList(final GlobalCallback callback) {
        GameHttpManager.getPurchaseList(new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object result) {
                PListBean bean = (PListBean) result;
                Config.getInstance().setmPListBean(bean);
                callback.onSuccess(new Gson().toJson(bean));
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFailed(errorMsg);
            }
        });
    }

    /**
     * The game reports its role (JSON: status, roleId, roleName, roleLevel, vipLevel, serverId, serverName,
     * zoneId, zoneName, globalRoleId): kept in Config and in the user's role list, and sent to the server
     * (system.update_role).
     */
    public static void doSpot(String spot) {
        try {
            JSONObject role = new JSONObject(spot);
            String roleId = role.optString("roleId");
            String roleName = role.optString("roleName");
            String serverId = role.optString("serverId");
            String serverName = role.optString("serverName");
            Config config = Config.getInstance();
            config.setRole_id(roleId);
            config.setUser_name(roleName);
            config.setServer_id(serverId);
            config.setServer_name(serverName);
            config.setZone_id(role.optString("zoneId"));
            config.setZone_name(role.optString("zoneName"));
            config.setRoleLevel(role.optString("roleLevel"));
            config.setVipLevel(role.optString("vipLevel"));
            config.setGlobal_role_id(role.optString("globalRoleId"));
            if (config.isLogin()) {
                saveRole(config.getmUser().getUid(), new GameRoleInfo(roleId, roleName, serverName));
            }
            GameHttpManager.doUpadateRole(role.optString("status"), config.getRoleLevel(), config.getVipLevel(),
                    roleName, serverId, serverName, roleId, config.getZone_id(), config.getZone_name(),
                    config.getGlobal_role_id(), new HttpRequestCallback() {
                        @Override
                        public void onFail(String errorMsg) {
                            SDKLog.e(TAG, "update role failed: " + errorMsg);
                        }
                    });
        } catch (JSONException e) {
            SDKLog.e(TAG, "bad role report " + spot, e);
        }
    }

    /**
     * The user's roles, each a GameRoleInfo JSON, joined by "@#" (as the account list reads them); a role
     * reported again replaces its old entry.
     */
    private static void saveRole(String uid, GameRoleInfo info) {
        String key = EventInfo.SP_GAME_ROLE_LIST_INFO + uid;
        Gson gson = new Gson();
        StringBuilder roles = new StringBuilder(gson.toJson(info));
        for (String saved : SharedPreferencesUtil.getString(key, "").split("@#")) {
            if (!saved.isEmpty() && !StringUtils.isEquals(gson.fromJson(saved, GameRoleInfo.class).getRoleId(), info.getRoleId())) {
                roles.append("@#").append(saved);
            }
        }
        SharedPreferencesUtil.saveString(key, roles.toString());
    }

    /**
     * The game's share (JSON: type 1 Facebook, 2 Instagram, 3 Twitter image or Facebook story video, 4 LINE image
     * or Instagram story video; imageUrl (a web address or a local file), link, text, tag, isImage) runs in the
     * share screen, which sends 501 shared, 502 failed or 503 cancelled.
     */
    public static void doShare(String share) {
        try {
            JSONObject json = new JSONObject(share);
            startShare(json.optInt("type"), json.optString("imageUrl"), json.optString("link"),
                    json.optString("text"), json.optString("tag"), json.optBoolean("isImage"));
        } catch (JSONException e) {
            SDKLog.e(TAG, "bad share " + share, e);
            CallBackManager.makeCallBack(GMActionCode.ACTION_SHARE_FAILED, "0");
        }
    }

    /**
     * Shares a link on Facebook.
     */
    public static void doCPShareLink(String tag, String text, String link) {
        startShare(1, link, link, text, tag, true);
    }

    /**
     * Shares an image (a local file, or a web address shared as a link) on Facebook.
     */
    public static void doCPShareImage(String tag, String text, String image) {
        startShare(1, image, "", text, tag, true);
    }

    private static void startShare(int type, String imageUrl, String link, String text, String tag, boolean isImage) {
        Intent intent = new Intent(mActivity, GMShare.class);
        intent.putExtra("type", type);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("link", link);
        intent.putExtra("text", text);
        intent.putExtra("tag", tag);
        intent.putExtra("isImage", isImage);
        mActivity.startActivity(intent);
    }

    /**
     * An analytics event from the game: its name, or JSON with "eventName" and the event's values.
     */
    public static void doEventInfo(String event) {
        String name = event;
        Map<String, Object> values = new HashMap<>();
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(event);
            name = json.getString("eventName");
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("eventName")) {
                    values.put(key, json.get(key));
                    bundle.putString(key, String.valueOf(json.get(key)));
                }
            }
        } catch (JSONException e) {
            // a plain event name
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        AfFbEvent.doEvent(name, name, name, bundle, values, bundle);
    }

    /**
     * Opens url in the in-app H5 page (with the gmBridge for the page's scripts).
     */
    public static void doOpenURLbyWeb(String url) {
        mActivity.startActivity(new Intent(mActivity, NewH5Activity.class).putExtra("url", url));
    }

    /**
     * Opens url in the app that handles it (browser, Facebook page), or in the in-app web page when external
     * is false.
     */
    public static void doOpenURL(boolean external, String url) {
        if (!external) {
            doOpenURLbyWeb(url);
            return;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            SDKLog.e(TAG, "cannot open " + url, e);
        }
    }

    /**
     * Copies text to the clipboard.
     */
    public static void doSetPasteboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The device's time zone id, e.g. "Asia/Taipei".
     */
    public static String doTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Opens the platform page chosen by code (with the game's info and page id) from the SDK server in the H5 page.
     */
    public static void openPlatform(String code, String info, String pageId) {
        Config config = Config.getInstance();
        Uri url = Uri.parse(ConfigManager.getInstance().getHost() + "/h5/platform").buildUpon()
                .appendQueryParameter("code", code)
                .appendQueryParameter("info", info)
                .appendQueryParameter("pageid", pageId)
                .appendQueryParameter("game_id", config.getGameId())
                .appendQueryParameter("token", config.isLogin() ? config.getmUser().getToken() : "")
                .appendQueryParameter("lang", GmHttpManager.getLang())
                .build();
        doOpenURLbyWeb(url.toString());
    }

    /**
     * Code "4" opens the settings' like link (rating), "5" the roast link (complaints).
     */
    public static void doCommentOrTeasing(String code) {
        SettingBean setting = Config.getInstance().getSetting();
        if (setting == null || setting.getEvaluation() == null) {
            SDKLog.e(TAG, "no evaluation links in the settings");
            return;
        }
        String url = "4".equals(code) ? setting.getEvaluation().getLike_url() : setting.getEvaluation().getRoast_link();
        if (TextUtils.isEmpty(url)) {
            SDKLog.e(TAG, "no link for " + code);
            return;
        }
        doOpenURL(true, url);
    }

    /**
     * Translates text into the device language (system.translation): 801 with the TranslationBean, or 802
     * with extra when the server refuses.
     */
    public static void translation2Text(final String extra, String text) {
        GameHttpManager.translationText2Game(extra, text, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object result) {
                CallBackManager.makeCallBack(GMActionCode.ACTION_TRANSLATION_SUCCESS, result);
            }

            @Override
            public void onFail(String errorMsg) {
                SDKLog.e(TAG, "translation failed: " + errorMsg);
                CallBackManager.makeCallBack(GMActionCode.ACTION_TRANSLATION_FAILED, extra);
            }
        });
    }

    /**
     * Opens the help centre (net.garrimex) for the signed-in user.
     */
    public static void showQuestions() {
        Config config = Config.getInstance();
        User user = config.isLogin() ? config.getmUser() : null;
        GarriMexManager.showQuestions(mActivity, user == null ? "" : user.getUid(), user == null ? "" : user.getNickname());
    }

    /**
     * Opens the customer-service home (FAQ, search, live chat, feedback; Back closes it).
     */
    public static void showServiceCenter() {
        mActivity.startActivity(new Intent(mActivity, CustomerServiceActivity.class).putExtra("goback", "1"));
    }

    /**
     * Opens the user centre's bind list (title bar, a row a login type). Back closes it.
     */
    public static void showUserCenter() {
        mActivity.startActivity(new Intent(mActivity, UserCenterActivity.class).putExtra("page", "user")
                .putExtra("goback", "1"));
    }

    /**
     * Opens the live chat with an agent (Back closes it).
     */
    public static void showOnlineCustomer() {
        mActivity.startActivity(new Intent(mActivity, LandOnlineCustomerActivity.class).putExtra("goback", "1"));
    }

    /**
     * Opens the order-repair screen (Back closes it).
     */
    public static void showOrderRepair() {
        Intent intent = new Intent();
        intent.setClass(mActivity, OrderActivity.class);
        intent.putExtra("goback", "1");
        mActivity.startActivity(intent);
    }

    /**
     * Asks whether to leave the game; yes sends 400.
     */
    public static void onBackPressed() {
        new GameExitDialog(mActivity).show();
    }

    /**
     * Plays a video (the local file videoPath when it exists, else videoUrl) full screen, orientation 0 landscape
     * or 1 portrait; the video screen sends 1002 played to the end, 1001 closed or 1003 failed.
     */
    public static void playVideo(String videoUrl, String videoPath, int orientation) {
        mActivity.startActivity(new Intent(mActivity, VideoPlayActivity.class)
                .putExtra("videoUrl", videoUrl)
                .putExtra("videoPath", videoPath)
                .putExtra("orientation", orientation));
    }

    /**
     * Sends 1004 with the device info JSON.
     */
    public static void getDeviceInfo() {
        CallBackManager.makeCallBack(GMActionCode.ACTION_QUERY_DEVICE_SUCCESS, Config.getDeviceInfo());
    }

    /**
     * Sends this install's push token to the server (system.fcm_token).
     */
    public static void getFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    SDKLog.e(TAG, "no push token: " + task.getException());
                    return;
                }
                Config.getInstance().setFcmToken(task.getResult());
                GameHttpManager.pushFcmToken(task.getResult());
            }
        });
    }

    /**
     * A rating dialog that came due while the game was in the background shows now.
     */
    public static void onResume(Activity activity) {
        if (Config.getInstance().isShouldSHowAccess()) {
            Config.getInstance().setShouldSHowAccess(false);
            DialogPresenter.gotoAccessDialog();
        }
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    /** The game's activity is gone: the SDK holds it no longer (TimerSever stops at its next count). */
    public static void onDestroy() {
        mActivity = null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // results of the sign-in, share and pay screens: joined by the login, share and pay work
        MyCardPay.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
