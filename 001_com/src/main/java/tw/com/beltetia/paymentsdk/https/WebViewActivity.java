/*
 * Hosts a full-screen WebView that loads the payment page at PSDKActivity.url and turns what the
 * page reports into an activity result. onCreate shows a loading dialog, builds a frame holding
 * the WebView and a top-right close icon, then configures and loads the page. The page clients
 * show and hide that same dialog as each page starts and finishes. The outcome arrives either
 * through the jsInterface bridge or through a new intent whose data carries a result query
 * parameter, and both parse JSON before calling setMyResult and finishing. Links that are not http
 * or https are handed to other apps as intents.
 */
package tw.com.beltetia.paymentsdk.https;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.beltetia.paymentsdk.PSDKActivity;
import tw.com.beltetia.paymentsdk.baseLib.UiUtil;

public class WebViewActivity extends Activity {
    private static final String TAG = "WebViewActivity";
    /**
     * Created lazily by showProgressDialog and reused for every page load; null until the first
     * call.
     */
    private ProgressDialog progressDialog;
    /**
     * Reassigned on each buildContentView call, so after onNewIntent it points to a fresh WebView
     * that initWebPage has not configured or loaded.
     */
    private WebView webView;
    private ImageView imgClose;
    /**
     * The dialog is shown before any view exists so that it covers the wait until the first
     * onPageFinished. initWebPage uses webView and imgCloseOnClick uses imgClose, and
     * buildContentView assigns both, so these calls must keep this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG,"onStart()");
        showProgressDialog();
        setContentView(buildContentView());
        initWebPage();
        imgCloseOnClick();

    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG,"onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG,"onResume()");
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG,"onPause()");
    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG,"onStop()");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"onDestroy()");
        // Hides a dialog that may still be up, for example when the page never finished loading,
        // because the dialog belongs to this activity's window.
        dismissProgress();
    }
    /**
     * Handles a redirect back into this activity whose URI carries the payment outcome in a result
     * query parameter. The activity finishes on both branches, including when the data or the
     * parameter is missing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG,"onNewIntent()");
        // Rebuilds the frame, reassigning webView and imgClose to new views that are not
        // configured, loaded or given a click listener here.
        setContentView(buildContentView());
        if (intent.getData() != null && intent.getData().getQueryParameter("result") != null)
        {
            String strResult = intent.getData().getQueryParameter("result");
            Log.e(TAG,"result = " + strResult);
            try
            {
                JSONObject jsonObject = new JSONObject(intent.getData().getQueryParameter("result"));
                // Success needs both returnCode "1" and payResult "3"; for example
                // {"returnCode":"1","payResult":"2"} gives RESULT_CANCELED, and the raw query
                // string is passed on in both cases.
                if(jsonObject.optString("returnCode").equals("1") && jsonObject.optString("payResult").equals("3"))
                {
                    setMyResult(Activity.RESULT_OK, new Intent().putExtra("PaySdkResult", strResult));
                }
                else
                {
                    setMyResult(Activity.RESULT_CANCELED, new Intent().putExtra("PaySdkResult", strResult));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finish();
        }
        else
        {
            finish();
        }
    }

    /**
     * On API 19 and below the result is not sent through setResult. It is written by reflection
     * into the public fields wvResult and dataSchema of the Application object, holding the code
     * and the PaySdkResult string. Newer APIs use the normal activity result, and any reflection
     * failure is only logged.
     */
    public void setMyResult(int nMyResult, Intent intent)
    {
        if(Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT )
        {
            try {
                Class<?> classType = getApplication().getClass();
                Field wvResult = classType.getField("wvResult");
                Field dataSchema = classType.getField("dataSchema");
                wvResult.set(getApplication(), nMyResult);
                String strData = intent.getStringExtra("PaySdkResult");
                dataSchema.set(getApplication(), strData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            setResult(nMyResult, intent);
        }
    }

    /**
     * The close icon is added after the WebView, so the FrameLayout draws it on top of the page.
     */
    private View buildContentView() {
        Log.e(TAG,"buildContentView()");
        FrameLayout contentView = new FrameLayout(this);
        contentView.setLayoutParams(buildFrameLayoutParams());
        // add WebView
        webView = new WebView(this);
        webView.setLayoutParams(buildWebViewLayoutParams());
        contentView.addView(webView);

        imgClose = new ImageView(this);
        imgClose.setLayoutParams(buildButtonLayoutParams());
        imgClose.setBackground(getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel));
        contentView.addView(imgClose);
        return contentView;
    }

    private ViewGroup.LayoutParams buildFrameLayoutParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private ViewGroup.LayoutParams buildWebViewLayoutParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * Wrap-content size anchored top-right, with an 8dp margin on each side converted to pixels
     * through UiUtil.dpToPx.
     */
    private ViewGroup.LayoutParams buildButtonLayoutParams() {
        Log.e(TAG,"buildButtonLayoutParams()");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT|Gravity.TOP;
        int margin =  UiUtil.dpToPx(this, 8);
        layoutParams.setMargins(margin,margin,margin,margin);
        return layoutParams;
    }

    /**
     * Closing through the icon does not call setMyResult, so the caller gets RESULT_CANCELED
     * unless a result was set earlier.
     */
    private void imgCloseOnClick()
    {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Must run after buildContentView, because it configures the current webView, installs its
     * clients, registers the bridge, then loads PSDKActivity.url.
     */
    public void initWebPage() {
        Log.e(TAG,"initWebPage()");


        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);// 可縮放
        webSettings.setBuiltInZoomControls(true);// 啟用內建縮放裝置
        webSettings.setDisplayZoomControls(false);// 隱藏原生的縮放控制元件
        webSettings.setUseWideViewPort(true);
        // Multiple-window support together with automatic window opening lets window.open and
        // target=_blank links reach onCreateWindow below.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposes MyJavaScript to page scripts as window.jsInterface; only its
        // @JavascriptInterface methods can be called from the page.
        webView.addJavascriptInterface(new MyJavaScript(), "jsInterface");


        WebViewClient webViewClient = new WebViewClient() {
            // http and https links return false, so this WebView loads them itself. Every other
            // scheme becomes an intent for another app, and returning true stops the WebView from
            // navigating.
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {

                Log.e(TAG,"url = " + url);
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                Intent intent = null;
                try
                {
                    if (url.startsWith("android-app://") || url.startsWith("line://")) {
                        intent = parseBrowsableUri(url, Intent.URI_ANDROID_APP_SCHEME);
                    } else if (url.startsWith("intent://")) {
                        intent = parseBrowsableUri(url, Intent.URI_INTENT_SCHEME);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    }
                    // startActivity throws ActivityNotFoundException when no app handles the
                    // intent, and the catch below reports it as a toast.
                    startActivity(intent);
                }
                catch(Exception e)
                {
                    Log.e(TAG,"Bad URI " + url + ": " + e.getMessage());
                    // When the parsed intent names a package, the failure is reported as that
                    // package missing; otherwise the exception message is shown.
                    if(intent != null && (intent.getPackage() != null))
                    {
                        Toast.makeText(WebViewActivity.this, intent.getPackage()+ " is uninstalled",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(WebViewActivity.this, e.getMessage(),Toast.LENGTH_LONG).show();
                    }

                }
                return true;

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every navigation re-shows the shared dialog, and onPageFinished hides it again.
                showProgressDialog();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgress();
            }

        };
        webView.setWebViewClient(webViewClient);

        WebChromeClient webChromeClient = new WebChromeClient() {
            // Replaces the page's alert with a native dialog. confirm() releases the script
            // waiting on the alert, and returning true tells the WebView the alert is handled.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(message)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                result.confirm();
                            }
                        })
                        .show();
                return true;
            }
            // Ok maps to confirm(), which the script sees as true, and No maps to cancel(), which
            // it sees as false.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(message)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                result.cancel();
                            }
                        })
                        .show();
                return true;
            }

            // A page calling window.close() ends the whole activity without setting a result.
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                Log.e("FullScreenWebView","onCloseWindow");
                finish();
            }
            // Answers a popup request with a new, unattached WebView whose client sends every URL
            // the popup tries to load to an external ACTION_VIEW handler. The WebViewTransport
            // must receive the new view and the message must be sent to its target for the WebView
            // to go on with the request.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,boolean isUserGesture, Message resultMsg) {
                Log.e(TAG,"onCreateWindow");
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.e("2222222222", "222222222222");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                });

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }


        };

        webView.setWebChromeClient(webChromeClient);

        // The URL comes from a static field on PSDKActivity, which must already be set when this
        // activity is created.
        Log.e(TAG,"URL = " + PSDKActivity.url);

        webView.loadUrl(PSDKActivity.url);

    }

    /**
     * The WebView calls these bridge methods on its own background thread, not on the UI thread.
     */
    public class MyJavaScript {
        MyJavaScript() {}

        /**
         * Receives the final payment JSON from the page. Every "***" is stripped before parsing,
         * but the unstripped Msg is what goes into PaySdkResult. The success rule matches
         * onNewIntent. An empty Msg is ignored and leaves the activity open, while a parse failure
         * still finishes without a result.
         */
        @JavascriptInterface
        public void Call(String Msg)
        {
            Log.e(TAG,"Call msg = " + Msg);
            if (Msg.isEmpty() == false)
            {
                try {
                    JSONObject jsonObject = new JSONObject(Msg.replace("***", ""));

                    if(jsonObject.optString("returnCode").equals("1") && jsonObject.optString("payResult").equals("3"))
                    {
                        setMyResult(Activity.RESULT_OK, new Intent().putExtra("PaySdkResult", Msg));
                    }
                    else
                    {
                        setMyResult(Activity.RESULT_CANCELED, new Intent().putExtra("PaySdkResult", Msg));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                finish();
            }
        }

        /**
         * Launches the given URI with the android-app scheme rules through parseBrowsableUri; a
         * malformed URI is only logged.
         */
        @JavascriptInterface
        public void Call_LinePay(String ApiName)
        {
            Log.e(TAG,"Call_LinePay msg = " + ApiName);
            if (ApiName.isEmpty() == false)
            {
                try {
                    Intent intent = parseBrowsableUri(ApiName, Intent.URI_ANDROID_APP_SCHEME);
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Passes Msg through without parsing it. The code 1 equals Activity.RESULT_FIRST_USER, so
         * the caller sees neither RESULT_OK nor RESULT_CANCELED.
         */
        @JavascriptInterface
        public void Call_iStyle(String Msg)
        {
            Log.e(TAG,"Call_iStyle msg:" + Msg);
            Intent intent = new Intent();
            intent.putExtra("PaySdkResult", Msg);
            setMyResult(1, intent);
            finish();
        }
        /**
         * Opens a non-empty URL in an external viewer while this activity stays open.
         */
        @JavascriptInterface
        public void openPrivacyPage(String url)
        {
            Log.e(TAG,"openPrivacyPage url = " + url);
            if (url.isEmpty() == false)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    /**
     * Adds the BROWSABLE category and clears any explicit component and selector that the URI
     * named, so the intent resolves only through normal matching against activities that declare
     * that category.
     */
    private Intent parseBrowsableUri(String uri, int flags) throws URISyntaxException
    {
        Intent intent = Intent.parseUri(uri, flags);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Shows the dialog only when it is hidden, so repeated onPageStarted calls don't stack
     * dialogs; back presses and outside touches cannot dismiss it.
     */
    public void showProgressDialog()
    {
        Log.e(TAG,"showProgressDialog()");
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (progressDialog.isShowing() == false)
        {
            progressDialog.show();
        }
    }
    /**
     * Does nothing when the dialog was never created or is already hidden, so both onPageFinished
     * and onDestroy may call it.
     */
    public void dismissProgress()
    {
        Log.e(TAG,"dismissProgress()");
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
}
