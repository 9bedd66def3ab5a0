package net.garrimex.ui.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.garrimex.core.util.bus.EventBus;
import net.garrimex.data.event.PageHoppingEvent;

/**
 * Drives the page's loading indicator (the ring or the bar). With openLinksInWebScreen, a link tapped in the
 * page opens in the SDK web screen (page hop 1009) instead of replacing the page.
 */
public class GarriMexWebViewClient extends WebViewClient {
    protected final Context mContext;
    private GarriMexWebLoading webLoading;
    private GarriMexWebProgress webProgress;
    private boolean openLinksInWebScreen;
    private int loadingProgress;

    public GarriMexWebViewClient(Context context, WebView webView, GarriMexWebLoading webLoading) {
        this.mContext = context;
        this.webLoading = webLoading;
    }

    public GarriMexWebViewClient(Context context, WebView webView, GarriMexWebProgress webProgress) {
        this.mContext = context;
        this.webProgress = webProgress;
    }

    public GarriMexWebViewClient(Context context, GarriMexWebView webView, GarriMexWebProgress webProgress,
                                 boolean openLinksInWebScreen) {
        this(context, webView, webProgress);
        this.openLinksInWebScreen = openLinksInWebScreen;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (webLoading != null) {
            webLoading.setVisibility(android.view.View.VISIBLE);
            loadingProgress = 10;
            webLoading.setProgress(loadingProgress);
        }
        if (webProgress != null) {
            webProgress.setProgress(10);
        }
    }

    /** Each resource of the page moves the ring on, up to 90 % until the page has finished. */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (webLoading != null && loadingProgress < 90) {
            loadingProgress += 10;
            webLoading.setProgress(loadingProgress);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webLoading != null) {
            loadingProgress = 100;
            webLoading.hide();
        }
        if (webProgress != null) {
            webProgress.hide();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (openLinksInWebScreen && url != null && url.startsWith("http")) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_url", url);
            EventBus.getDefault().post(new PageHoppingEvent(1009, bundle));
            return true;
        }
        return false;
    }
}
