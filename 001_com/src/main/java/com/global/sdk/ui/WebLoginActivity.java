/*
 * Shows a full-screen WebView for a web login page whose URL comes from the Intent extra set by
 * startH5. The page reports its result by calling loginSucc on the object exposed to JavaScript as
 * "GmGameInfo". On a true status, loginSucc saves the user, sends retention events and, for new
 * users, registration events, reports ACTION_LOGIN_SUCC, then fetches the game URL and reports it
 * or a failure before closing. A false status or a JSON error reports ACTION_LOGIN_FAILED and
 * closes. Back steps through WebView history before closing the activity.
 */
package com.global.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.global.sdk.GMSDK;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.network.HttpProxy;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.ToastUtil;
import com.gm88.gmutils.SDKLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebLoginActivity extends BaseActivity {
    private static final String TAG = WebLoginActivity.class.getName();
    private static final String INTENT_URL = "url";
    private static final String USER_AGENT = "Mozilla/5.0 Google";

    private WebView mWebView;
    private String mUrl;

    /**
     * Passes the URL as the "url" extra, which onCreate reads back into mUrl.
     */
    public static void startH5(Context context, String url) {
        Intent i = new Intent(context, WebLoginActivity.class);
        i.putExtra(INTENT_URL, url);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);

        mUrl = getIntent().getStringExtra(INTENT_URL);
        // Settings, clients and the JavaScript bridge must be in place before loadUrl so they
        // apply to the first page.
        doWebViewSetting();

        mWebView.loadUrl(mUrl);
    }

    private void doWebViewSetting() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLoadWithOverviewMode(false);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        String ua = mWebView.getSettings().getUserAgentString();
        SDKLog.e(TAG, "USER_AGENT --->  " + ua);
        // Only URLs containing "google" get the fixed USER_AGENT string; all others keep the
        // default user agent logged above.
        if(mUrl.contains("google")) {
            mWebView.getSettings().setUserAgentString(USER_AGENT);
        }
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SDKLog.d(TAG, "override url:" + url);
                view.loadUrl(url);
                return true;
            }

            //handles ssl issues while loading url
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
                // The SSL handler gets its decision from the dialog: "继续" proceeds, "取消" cancels,
                // and releasing the back key cancels and dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(WebLoginActivity.this);
                builder.setMessage("ssl证书验证失败");
                builder.setPositiveButton("继续",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sslHandler.proceed();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sslHandler.cancel();
                            }
                        });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Checking ACTION_UP makes one back press cancel the load once, not on
                        // both key down and key up.
                        if (event.getAction() == KeyEvent.ACTION_UP
                                && keyCode == event.KEYCODE_BACK) {
                            sslHandler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
        mWebView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient();
        mWebView.setWebChromeClient(webChromeClient);
        // Cached resources are used even when expired, and the network is used only when nothing
        // is cached.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // "GmGameInfo" is the name the page's script must use to reach loginSucc.
        mWebView.addJavascriptInterface(new GMGameInfo(), "GmGameInfo");
    }

    private class GMGameInfo {
        @JavascriptInterface
        public void loginSucc(String result) {
            SDKLog.d(TAG, "get loginSucc " + result);
            try {
                JSONObject object = new JSONObject(result);
                // A missing "status" throws into the catch and is reported as a failure. "days"
                // and "new_user" are also read strictly, so a success payload missing either
                // reaches the catch after saveUser has already run.
                boolean status = object.getBoolean("status");
                if (status) {
                    // Saves the payload with the login type "web".
                    GmHttpManager.saveUser(result, "web");
                    // Example: days=2 sends nextday_left; doAppflyerLeft ignores 0 and any value
                    // other than 2, 3 or 7.
                    if(object.getInt("days") != 0){
                        doAppflyerLeft(object.getInt("days"));
                    }
                    if (object.getBoolean("new_user")){
                        // A new user triggers a server lookup of the first login type for
                        // registration analytics; the request is not waited for.
                        doGetLoginType();
                    }
                    CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC);
                    if(GMSDK.getActivity()!=null && ConfigManager.getInstance().autoTestStatus()) {
                        ToastUtil.toast(GMSDK.getActivity(), "登录成功");
                    }
                    // The activity closes only after the game URL request answers, on either
                    // success or failure.
                    GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String url) {
                            CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_SUCC_URL, url);
                            finish();
                        }

                        @Override
                        public void onFail(String error) {
                            CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_FAILED, "ACTION_LOGIN_FAILED");
                            finish();
                        }
                    });
                } else {
                    SDKLog.e(TAG, "loginFailed:  -- >   " + result);
                    CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_FAILED, "ACTION_LOGIN_FAILED");
                    if(GMSDK.getActivity()!=null && ConfigManager.getInstance().autoTestStatus()) {
                        ToastUtil.toast(GMSDK.getActivity(), "登录失败");
                    }
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                CallBackManager.makeCallBack(GMActionCode.ACTION_LOGIN_FAILED, "ACTION_LOGIN_FAILED");
                finish();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView history first and finishes only when there is no page
        // left to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
    /**
     * Sends a retention event only for 2, 3 or 7 days; any other count sends nothing.
     */
    private static void doAppflyerLeft(int dayNum){
        switch (dayNum){
            case 2:
                AfFbEvent.doEventNew("nextday_left", "nextday_left", "nextday_left", null);
                break;
            case 3:
                AfFbEvent.doEventNew("thirdday_left", "thirdday_left", "thirdday_left", null);
                break;
            case 7:
                AfFbEvent.doEventNew("7thday_left", "7thday_left", "7thday_left", null);
                break;
        }
    }
    /**
     * Uses the token of Config's current user; loginSucc calls this only after saveUser.
     */
    private static void doGetLoginType(){
        String url= ConfigManager.getInstance().getUrl_host();
        Map<String, String> params = new HashMap<>();
        params.put("action", "user.get_login_type");
        params.put("game_id", Config.getInstance().getGameId());
        params.put("token", Config.getInstance().getmUser().getToken());
        params.put("device_no", Config.getInstance().getAd());

        // Only onSuccess is overridden. A false status sends nothing, and parse errors are only
        // logged.
        HttpProxy.post(params, null, new HttpRequestCallback( ) {
            @Override
            public void onSuccess(String result) {
                try {
                    SDKLog.d(TAG, "doGetLoginType result：" +result);
                    JSONObject totalObject = new JSONObject(result);

                    boolean status = totalObject.getBoolean("status");
                    if (status) {
                        String logintype = totalObject.getString("login_type");
                        doAppflyerRegist(logintype);
                    }
                } catch (Exception error) {

                    SDKLog.e(TAG, "activite error...",error);

                }
            }
        });
    }
    /**
     * Reports a completed registration to both the Facebook and AppsFlyer loggers, using the
     * server's login_type as the registration method.
     */
    private static void doAppflyerRegist(String firstLoginType){
        Bundle params = new Bundle();
        params.putString("fb_registration_method", firstLoginType);
        AppEventsLogger.newLogger(GMSDK.getActivity()).logEvent("fb_mobile_complete_registration", params);
        Map<String, Object> afRegistrationMethod = new HashMap<String, Object>();
        afRegistrationMethod.put("af_registration_method", firstLoginType);
        AppsFlyerLib.getInstance().logEvent(GMSDK.getActivity(), "af_complete_registration", afRegistrationMethod);
    }
}
