package net.garrimex.ui.webkit;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import net.garrimex.ui.webkit.client.BridgeWebViewClient;

/** Sets a help-centre WebView up: JavaScript, DOM storage, its client; a bridge client gets its host. */
public final class WebViewInjector {
    private static final WebViewInjector INSTANCE = new WebViewInjector();
    private Fragment hostFragment;

    public static WebViewInjector getInstance() {
        return INSTANCE;
    }

    public WebViewInjector setHostFragment(Fragment fragment) {
        hostFragment = fragment;
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void inject(WebView webView, WebViewClient client) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(client);
        if (client instanceof BridgeWebViewClient && hostFragment instanceof BridgeWebViewClient.OnDispatchListener) {
            ((BridgeWebViewClient) client).setup(hostFragment, (BridgeWebViewClient.OnDispatchListener) hostFragment);
        }
        hostFragment = null;
    }
}
