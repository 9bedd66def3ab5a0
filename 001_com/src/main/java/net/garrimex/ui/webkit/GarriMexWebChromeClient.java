package net.garrimex.ui.webkit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/** Passes the page's load progress to the progress bar. */
public class GarriMexWebChromeClient extends WebChromeClient {
    private final Fragment fragment;
    private final GarriMexWebProgress progress;

    public GarriMexWebChromeClient(Fragment fragment, GarriMexWebProgress progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (fragment.isAdded() && progress != null) {
            progress.setProgress(newProgress);
        }
    }
}
