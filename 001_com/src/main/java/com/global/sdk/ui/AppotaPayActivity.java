package com.global.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.OrderInfoBean;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appota top-up: creates an appota order for the game's current order and shows its pay page.
 */
public class AppotaPayActivity extends Activity {
    private static final String TAG = "AppotaPayActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appotapay);
        webView = findViewById(R.id.appotaPay_wv);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        OrderInfoBean order = Config.getInstance().getOrderInfo();
        GameHttpManager.doCreatOrder(this, "appota", order.getNotifyUrl(), order.getProductName(), order.getProductPrice(),
                order.getProductId(), order.getDeveloperinfo(), order.getRoleId(), order.getServerId(), new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            webView.loadUrl(new JSONObject(result).getJSONObject("channel_order_info").getString("pay_url"));
                        } catch (JSONException e) {
                            SDKLog.e(TAG, "no pay page in " + result, e);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        ToastHelper.toast(AppotaPayActivity.this, errorMsg);
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
