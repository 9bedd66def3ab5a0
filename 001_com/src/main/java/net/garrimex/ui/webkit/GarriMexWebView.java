package net.garrimex.ui.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The help centre's WebView. */
public class GarriMexWebView extends WebView {
    public GarriMexWebView(Context context) {
        super(context);
    }

    public GarriMexWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
