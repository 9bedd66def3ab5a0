package com.global.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.global.sdk.R;

/**
 * The in-app web page: shows the page at the intent's "url", with back and refresh.
 */
public class WebViewActivity extends Activity {

    public static void startH5(Context context, String url) {
        context.startActivity(intent(context, url));
    }

    /**
     * A channel's pay page (payType names the channel).
     */
    public static void startH5(Context context, String url, String payType) {
        startH5(context, url, null, payType, 0, null);
    }

    /**
     * A channel's pay page with the order it pays (payInfo JSON) and the channel's kind (esgType: "1" web,
     * "0" wallet).
     */
    public static void startH5(Context context, String url, String payInfo, String payType, int type, String esgType) {
        Intent intent = intent(context, url);
        intent.putExtra("payInfo", payInfo);
        intent.putExtra("payType", payType);
        intent.putExtra("type", type);
        intent.putExtra("esgType", esgType);
        context.startActivity(intent);
    }

    private static Intent intent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_globalwebview);
        final WebView webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.webview_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.webview_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
