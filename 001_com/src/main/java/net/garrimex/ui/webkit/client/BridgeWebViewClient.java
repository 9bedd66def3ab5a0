/*
 * Turns JSON messages sent by page scripts into app actions: statistic tracking calls, a
 * customer-service request passed to a listener, or opening the image preview screen. Both
 * constructors register this object as the page's script interface. Before setup supplies a
 * fragment, preview requests do nothing because fragment and context are both null. Until setup
 * supplies a listener, contact-us and page-finished events reach no one.
 */
package net.garrimex.ui.webkit.client;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import net.garrimex.core.net.json.JsonHelper;
import net.garrimex.data.track.statistic.StatisticTracker;
import net.garrimex.ui.preview.PreviewActivity;
import net.garrimex.ui.preview.data.PreviewInfo;
import net.garrimex.ui.webkit.GarriMexWebLoading;
import net.garrimex.ui.webkit.GarriMexWebProgress;
import net.garrimex.ui.webkit.GarriMexWebViewClient;
import net.garrimex.utils.GarriMexLog;

import org.json.JSONObject;

/**
 * Bridge between the page's JavaScript and the app, registered on the WebView under the name
 * "GarriMex"; the page calls its annotated methods on a background thread, not the UI thread.
 */
public class BridgeWebViewClient extends GarriMexWebViewClient {

    /**
     * Values of a dispatch message's "type" field; any other value, including the -1 used when the
     * field is absent, does nothing.
     */
    private static final int JS_DISPATCH_TYPE_TRACK = 1;
    private static final int JS_DISPATCH_TYPE_CONTACT_US = 2;
    private static final int JS_DISPATCH_TYPE_CHECKOUT_IMAGE = 3;

    private Context context;
    private Fragment fragment;

    private OnDispatchListener onDispatchListener;

    public BridgeWebViewClient(Context context, WebView webView, GarriMexWebLoading webLoading) {
        super(context, webView, webLoading);
        // The page reaches this object as window.GarriMex; renaming the interface breaks every
        // script call.
        webView.addJavascriptInterface(this, "GarriMex");
    }

    /**
     * Differs from the other constructor only in the loading indicator it passes to the
     * superclass.
     */
    public BridgeWebViewClient(Context context, WebView webView, GarriMexWebProgress webProgress) {
        super(context, webView, webProgress);
        webView.addJavascriptInterface(this, "GarriMex");
    }

    /**
     * Writes page-supplied text to the app log at error level under a fixed tag.
     */
    @JavascriptInterface
    public void log(String message) {
        GarriMexLog.e("FaqContentWebViewClient", "Log: " + message);
    }

    /**
     * Expects {"type":n,"data":"..."} where data is a string: for type 1 it is parsed again as
     * JSON holding statsType and extendData, and for type 3 it is passed to PreviewInfo.get.
     * Example: type 1 with statsType 153 calls markedUnhelpful with the mainId, contentId and
     * title from extendData.
     */
    @JavascriptInterface
    public void GarriMexDispatch(String eventData) {
        JSONObject jsonObject = JsonHelper.getJsonObject(eventData);
        int type = jsonObject.optInt("type", -1);
        String data = JsonHelper.optString(jsonObject, "data");
        if (type == JS_DISPATCH_TYPE_TRACK) {
            JSONObject event = JsonHelper.getJsonObject(data);
            int statsType = event.optInt("statsType", -1);
            JSONObject extendData = JsonHelper.getJsonObject(event, "extendData");
            String mainId = JsonHelper.optString(extendData, "mainId");
            String contentId = JsonHelper.optString(extendData, "contentId");
            String title = JsonHelper.optString(extendData, "title");

            // statistic event types: marked helpful, marked unhelpful, submitted suggestion
            switch (statsType) {
                case 152:
                    StatisticTracker.getInstance().markedHelpful(mainId, contentId, title);
                    break;
                case 153:
                    StatisticTracker.getInstance().markedUnhelpful(mainId, contentId, title);
                    break;
                // Only the suggestion event reads the extra "feedback" field; unknown statsType
                // values are ignored.
                case 154:
                    String feedback = JsonHelper.optString(extendData, "feedback");
                    StatisticTracker.getInstance().submitSuggestion(mainId, contentId, title, feedback);
                    break;
                default:
                    break;
            }
        } else if (type == JS_DISPATCH_TYPE_CONTACT_US) {
            // The listener runs on the same background thread the script call arrives on, not on
            // the UI thread.
            if (onDispatchListener != null) {
                onDispatchListener.onIntentToCustomerService();
            }
        } else if (type == JS_DISPATCH_TYPE_CHECKOUT_IMAGE) {
            // The fragment takes precedence over the context; setup assigns both fields together.
            if (fragment != null) {
                PreviewActivity.startAct(fragment, PreviewInfo.get(data));
            } else if (context != null) {
                PreviewActivity.startAct(context, PreviewInfo.get(data));
            }
        }
    }

    /**
     * Launches the same preview as dispatch type 3, but the page passes the image list JSON
     * directly.
     */
    @JavascriptInterface
    public void showImage(String imgListJson) {
        if (fragment != null) {
            PreviewActivity.startAct(fragment, PreviewInfo.get(imgListJson));
        } else if (context != null) {
            PreviewActivity.startAct(context, PreviewInfo.get(imgListJson));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The listener is notified only after the superclass has handled the finished page.
        if (onDispatchListener != null) {
            onDispatchListener.onPageFinished();
        }
    }

    /**
     * A null fragment keeps any earlier fragment and context but still replaces the listener. The
     * context is read from the fragment at this moment, so a fragment that is not yet attached
     * gives a null context.
     */
    public void setup(Fragment fragment, OnDispatchListener onDispatchListener) {
        this.onDispatchListener = onDispatchListener;
        if (fragment != null) {
            this.context = fragment.getContext();
            this.fragment = fragment;
        }
    }

    public interface OnDispatchListener {
        void onIntentToCustomerService();

        void onPageFinished();
    }
}
