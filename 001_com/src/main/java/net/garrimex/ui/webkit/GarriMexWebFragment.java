package net.garrimex.ui.webkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import net.garrimex.ui.faq.FaqFlowListener;
import net.garrimex.ui.webkit.client.BridgeWebViewClient;
import net.garrimex.ui.webkit.client.bridge.BridgeUtil;
import net.garrimex.utils.ResResolver;

/**
 * The SDK web screen (GarriMexSupport.showUrl, page hop 1009): a help-centre web page with the JS bridge
 * (window.GarriMex) and the loading ring. Once loaded, the page gets the locale and config in its localStorage.
 */
public class GarriMexWebFragment extends Fragment implements BridgeWebViewClient.OnDispatchListener {
    private WebView mWebView;

    public static GarriMexWebFragment newInstance(Bundle args) {
        GarriMexWebFragment fragment = new GarriMexWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResResolver.getLayoutId("garrimex_fra_web"), container, false);
        mWebView = view.findViewById(ResResolver.getViewId("garrimex_web_view"));
        GarriMexWebLoading loading = view.findViewById(ResResolver.getViewId("garrimex_web_loading"));
        BridgeWebViewClient client = new BridgeWebViewClient(getContext(), mWebView, loading);
        WebViewInjector.getInstance().setHostFragment(this).inject(mWebView, client);
        mWebView.loadUrl(getArguments() == null ? "" : getArguments().getString("intent_url", ""));
        return view;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }
        return true;
    }

    @Override
    public void onIntentToCustomerService() {
        final FaqFlowListener listener = (FaqFlowListener) getActivity();
        if (listener != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onIntentToCustomerService(getArguments());
                }
            });
        }
    }

    @Override
    public void onPageFinished() {
        BridgeUtil.saveToLocalStorage(mWebView, BridgeUtil.getFAQContentData(getArguments()));
    }
}
