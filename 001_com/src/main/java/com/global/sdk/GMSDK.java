package com.global.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GMCallback;
import com.global.sdk.manager.LoginManager;
import com.global.sdk.ui.GooglePayManager;
import com.global.sdk.util.ConfigManager;
import com.gm88.gmutils.SDKLog;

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

    public static void showLogin() {
        // joined by the login work
    }

    public static void logoutAndLogin() {
        // joined by the login work
    }

    public static void showBind() {
        // joined by the bind work
    }

    public static void doQueryBind() {
        // joined by the bind work
    }

    public static void doPay(Map<String, String> params) {
        // joined by the pay work
    }

    public static void getPurchaseList(GlobalCallback callback) {
        // joined by the queries work
    }

    public static void doSpot(String spot) {
        // joined by the role-report work
    }

    public static void doShare(String share) {
        // joined by the share work
    }

    public static void doCPShareLink(String tag, String text, String link) {
        // joined by the share work
    }

    public static void doCPShareImage(String tag, String text, String image) {
        // joined by the share work
    }

    public static void doEventInfo(String event) {
        // joined by the analytics work
    }

    public static void doOpenURLbyWeb(String url) {
        // joined by the web-page work
    }

    public static void doOpenURL(boolean external, String url) {
        // joined by the web-page work
    }

    public static void doSetPasteboard(String text) {
        // joined by the clipboard work
    }

    /**
     * The device's time zone id, e.g. "Asia/Taipei".
     */
    public static String doTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static void openPlatform(String code, String info, String pageId) {
        // joined by the customer-service work
    }

    public static void doCommentOrTeasing(String code) {
        // joined by the customer-service work
    }

    public static void translation2Text(String extra, String text) {
        // joined by the translation work
    }

    public static void showQuestions() {
        // joined by the customer-service work
    }

    public static void showServiceCenter() {
        // joined by the customer-service work
    }

    public static void showUserCenter() {
        // joined by the customer-service work
    }

    public static void showOnlineCustomer() {
        // joined by the customer-service work
    }

    public static void showOrderRepair() {
        // joined by the pay work
    }

    public static void onBackPressed() {
        // joined by the exit work
    }

    public static void playVideo(String videoUrl, String videoPath, int orientation) {
        // joined by the video work
    }

    /**
     * Sends 1004 with the device info JSON.
     */
    public static void getDeviceInfo() {
        CallBackManager.makeCallBack(GMActionCode.ACTION_QUERY_DEVICE_SUCCESS, Config.getDeviceInfo());
    }

    public static void getFcmToken() {
        // joined by the push work
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
