/*
 * Hosts a web page whose address comes from the "url" intent extra, and exposes a "gmBridge"
 * JavaScript object that lets the page close the screen, read game and device identifiers, open
 * SDK service screens and request shares. A share request is stored as raw JSON in shareRequest.
 * It is then sent to the Facebook share dialog, a Twitter composer intent or the SDK's own share
 * calls. Facebook outcomes return through the callback registered in initFbInfo, and Twitter
 * outcomes return through onActivityResult. Both paths end in shareCallbackToWeb, which sends the
 * stored request back to the page's __gm_sdk_callback with a result code. onCreate runs initFbInfo
 * before loading the page, so the dialog and callback manager exist before any share call can
 * arrive.
 */
package com.global.sdk.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.util.CheckApkExist;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.StringUtils;
import com.global.sdk.util.ToastUtil;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NewH5Activity extends BaseActivity implements View.OnClickListener {
    private WebView mWebView;
    private RelativeLayout rlBack;
    private RelativeLayout rlRefresh;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Raw JSON text of the latest share request from the page. Each share call overwrites it, so a
     * result is always reported against the most recent request, not necessarily the one that
     * produced it.
     */
    private String shareRequest = "";
    /**
     * One request code covers all three Twitter composer intents, which lets onActivityResult
     * separate their results from the Facebook dialog's.
     */
    private static final int REQUEST_CODE_TWEETTER = 222;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_globalwebview);

        mWebView = findViewById(R.id.webview);
        rlBack = findViewById(R.id.webview_return);
        rlRefresh = findViewById(R.id.webview_refresh);
        rlBack.setOnClickListener(this);
        rlRefresh.setOnClickListener(this);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        WebSettings mWebSettings;

        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);

        mWebView.getSettings().setDomStorageEnabled(true);
        // LayoutAlgorithm.SINGLE_COLUMN - 切断流和把每一行直接适应屏幕尺寸,图片自由大小不保证重新调整
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 打开自适应 根据屏幕大小来调整屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Runs before the page loads because the bridge's share method uses shareDialog and the
        // callback manager it creates.
        initFbInfo();

        // The page sees the bridge as window.gmBridge. Only methods annotated with
        // JavascriptInterface are callable from script.
        mWebView.addJavascriptInterface(new JSBridege(), "gmBridge");

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (s.startsWith("gmsdk://close_webview")) {
                    finish();
                    return true;
                }
                // URLs starting with "sms" open the messaging app through ACTION_SENDTO. If no app
                // handles it, the error is only logged and the navigation is still consumed.
                if (s.startsWith("sms")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse(s));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("NewH5Activity", "", e);
                    }
                    return true;
                }
                // Other URLs are loaded explicitly in this same WebView and reported as handled.
                // An UNKNOWN_TYPE hit test result instead returns false, so the WebView loads the
                // URL itself.
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult == null) {
                    webView.loadUrl(s);
                } else {
                    if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false;
                    }
                    webView.loadUrl(s);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError sslError) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NewH5Activity.this);
                builder.setMessage("SSL错误");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        // Reacting only to ACTION_UP keeps a single back press from calling cancel
                        // twice, once for the key-down event and once for the key-up event.
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialogInterface.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                builder.create().show();
            }
        };

        mWebView.setWebViewClient(webViewClient);

        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        // The on-screen back control closes the whole screen at once, while the system back key
        // first walks the page history in onBackPressed.
        if (view.getId() == rlBack.getId()) {
            finish();
        }
        if (view.getId() == rlRefresh.getId()) {
            mWebView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }else {
            finish();
        }
    }

    private void initFbInfo() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Every outcome follows the same steps: notify the game through CallBackManager, toast
        // only when an SDK activity exists and autoTestStatus is on, then tell the page with code
        // 3 for success, 1 for cancel or 2 for error.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i("NewH5Activity", "share success");
                CallBackManager.makeCallBack(GMActionCode.ACTION_SHARE_SUCCESS, "1");
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "分享成功");
                }
                shareCallbackToWeb(3);
            }

            @Override
            public void onCancel() {
                Log.i("NewH5Activity", "share cancel");
                CallBackManager.makeCallBack(GMActionCode.ACTION_SHARE_CANCEL, "0");
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "分享取消");
                }
                shareCallbackToWeb(1);
            }

            @Override
            public void onError(FacebookException error) {
                Log.i("NewH5Activity", "share error");
                if (error != null)
                    Log.i("NewH5Activity", "share error  " + ":    " + error.getMessage());
                shareCallbackToWeb(2);
                CallBackManager.makeCallBack(GMActionCode.ACTION_SHARE_FAILED, "0");
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "选择Facebook分享");
                }
            }
        });
    }

    /**
     * Parses the stored request and adds "code" and "message", so the page receives its own
     * request fields back. For example, stored {"type":1,"link":"L"} with type 3 becomes
     * {"type":1,"link":"L","code":3,"message":"share"}.
     */
    private void shareCallbackToWeb(int type) {
        String common;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(shareRequest);
            jsonObject.put("code", type);
            jsonObject.put("message", "share");
            Log.i("NewH5Activity","shareCallbackToWeb "+jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // JSONObject.quote turns the JSON text into a quoted, escaped string literal, so
        // __gm_sdk_callback receives a string that the page must parse itself, not an object.
        common = String.format("javascript:__gm_sdk_callback(%s)", JSONObject.quote(jsonObject.toString()));

        mWebView.evaluateJavascript(common, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * Methods on this object are called by the WebView on its own background thread, not the UI
     * thread.
     */
    public class JSBridege{
        @JavascriptInterface
        public void close() {
            finish();
        }
        @JavascriptInterface
        public String nomalInfo() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("gameId", Config.getInstance().getGameId());
                jsonObject.put("releaseId", ConfigManager.getInstance().getReleaseId());
                jsonObject.put("deviceno", Config.getInstance().getAd());
                jsonObject.put("Idfa", GMSDK.getAppsFlyerId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }

        @JavascriptInterface
        public String share(String obj) {
            // The request is stored before parsing, so the later callback echoes it even if the
            // fields are unusable.
            shareRequest = obj;
            Log.i("NewH5Activity", "shareInfo "+obj);
            try {
                JSONObject jsonObject = new JSONObject(obj);
                int type = jsonObject.optInt("type");
                String content = jsonObject.optString("content");
                String link = jsonObject.optString("link");
                String photoUrl = jsonObject.optString("photoUrl");
                if (type == 1) {
                    if (StringUtils.isNoEmpty(link)) {
                        shareLinkToFB(content, link);
                    } else if (StringUtils.isNoEmpty(photoUrl)) {
                        shareLinkToFB(content, photoUrl);
                    }
                } else if (type == 2) {
                    if (StringUtils.isNoEmpty(link) && StringUtils.isNoEmpty(photoUrl)) {
                        shareLinkPhotoToTwt(content, link, photoUrl);
                    } else if (StringUtils.isNoEmpty(link)) {
                        shareLinkToTwt(content, link);
                    } else if (StringUtils.isNoEmpty(photoUrl)) {
                        sharePhotoToTwt(content, photoUrl);
                    }
                } else if (type == 0) {
                    if (StringUtils.isNoEmpty(link)) {
                        GMSDK.doCPShareLink("", content, link);
                    } else if (StringUtils.isNoEmpty(photoUrl)) {
                        GMSDK.doCPShareImage("", content, photoUrl);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("NewH5Activity","",e);
            }
            // The reply is always {"is_async":true}: the share outcome is not returned here.
            // Facebook and Twitter results reach the page later through __gm_sdk_callback.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("is_async",true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        @JavascriptInterface
        public void helpCenter() {
            GMSDK.showServiceCenter();
        }
        @JavascriptInterface
        public void userCenter() {
            GMSDK.showUserCenter();
        }
    }


    /**
     * fb分享链接
     */
    private void shareLinkToFB(String content, String url) {
        // Without the Facebook app, isFbInstalled reports a failed share to the game and shows a
        // toast. The page receives no callback in that case.
        if (isFbInstalled()) {
            ShareLinkContent shareContent;
            // The text goes in as the quote and the URL as the shared content. The dialog's result
            // comes back through callbackManager to the callback from initFbInfo.
            shareContent = new ShareLinkContent.Builder()
                    .setQuote(content)
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(shareContent);
        }
    }

    /**
     * 是否安装FB
     */
    private boolean isFbInstalled() {
        if (!CheckApkExist.checkFacebookExist(this)) {
            CallBackManager.makeCallBack(GMActionCode.ACTION_SHARE_FAILED, "0");
            if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                ToastUtil.toast(GMSDK.getActivity(), "分享失败");
            }
            ToastHelper.toast(this, getResources().getString(R.string.gm_no_facebook));
            return false;
        }
        return true;
    }

    /**
     * Twitter分享图片
     */
    private void sharePhotoToTwt(String shareText, String link) {
        // The photo is passed as a Uri parsed from the page's string. Starting the intent for a
        // result is what brings the outcome to onActivityResult.
        TweetComposer.Builder builder = new TweetComposer.Builder(NewH5Activity.this)
                .text(shareText)
                .image(Uri.parse(link));
        Intent intent = builder.createIntent();
        startActivityForResult(intent,REQUEST_CODE_TWEETTER);
    }

    /**
     * Twitter分享链接
     */
    private void shareLinkToTwt(String shareText, String link) throws MalformedURLException {

        TweetComposer.Builder builder = new TweetComposer.Builder(NewH5Activity.this)
                .text(shareText)
                .url(new URL(link));
        Intent intent = builder.createIntent();
        startActivityForResult(intent,REQUEST_CODE_TWEETTER);
    }

    /**
     * Twitter分享图片和连接
     */
    private void shareLinkPhotoToTwt(String content, String url, String photoUrl) throws MalformedURLException {

        // The text, link and photo all go into one composer intent, under the same request code as
        // the other Twitter helpers.
        TweetComposer.Builder builder = new TweetComposer.Builder(NewH5Activity.this)
                .text(content)
                .url(new URL(url))
                .image(Uri.parse(photoUrl));
        Intent intent = builder.createIntent();
        startActivityForResult(intent,REQUEST_CODE_TWEETTER);
    }

    private void shareLinkPhotoToTwt() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to callbackManager first, so Facebook dialog results reach the
        // callback registered in initFbInfo.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_TWEETTER) {
            SDKLog.e("TAG","_TWITTER_SHARE_RESULT");
            // resultCode is not checked. A null data intent counts as a cancel: the page gets code
            // 1 and the game gets ACTION_SHARE_FAILED. Any non-null intent counts as success: the
            // page gets code 3.
            if (data == null) {
                SDKLog.e("NewH5Activity","取消");
                shareCallbackToWeb(1);

                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "分享取消");
                }
                CallBackManager.makeCallBack(GMActionCode.ACTION_SHARE_FAILED, "0");
            } else {
                shareCallbackToWeb(3);

                CallBackManager.makeCallBack(GMActionCode.ACTION_SHARE_SUCCESS, "1");
                if (GMSDK.getActivity() != null && ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "分享成功");
                }
                SDKLog.e("NewH5Activity","确定");
            }
            // Any Twitter result closes the web screen. The Facebook path leaves the screen open
            // after its callback.
            finish();
        }else{
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
