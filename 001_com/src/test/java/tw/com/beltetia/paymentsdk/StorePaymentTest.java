package tw.com.beltetia.paymentsdk;

import static com.global.sdk.GameRun.await;
import static com.global.sdk.GameRun.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


import replacement.server.Apps;
import replacement.server.StorePayRoutes;
import tw.com.beltetia.paymentsdk.https.WebViewActivity;
import tw.com.beltetia.paymentsdk.unity.MyCardSDK;

@RunWith(RobolectricTestRunner.class)
public class StorePaymentTest {
    @BeforeClass
    public static void server() throws Exception {
        Apps.start001();
    }

    /** Unity bridge → SDK start screen → terms, version, app file → pay page → result back to the game. */
    @Test
    public void storePaymentAnswersUnpaidThenPaid() throws Exception {
        MyCardSDK unity = Robolectric.buildActivity(MyCardSDK.class).setup().get();

        String[] unpaid = pay(unity, StorePayRoutes.authorize("order-1", "150", "TWD"));
        assertEquals("PayCancel", unpaid[0]);
        assertTrue(Apps.start001().requests().contains("POST /MyCardMemberForAPPV2/api/MemberAPI/MyCardAppTreaty/"));
        assertTrue(Apps.start001().requests().contains("GET /MyCardApkBeta/PaymentApp.apk"));

        StorePayRoutes.setPaid(true);
        try {
            String[] paid = pay(unity, StorePayRoutes.authorize("order-2", "300", "TWD"));
            assertEquals("PayCompleted", paid[0]);
            JSONObject result = new JSONObject(paid[1]);
            assertEquals("3", result.getString("payResult"));
            assertEquals("order-2", result.getString("facTradeSeq"));
            assertEquals("300", result.getString("amount"));
        } finally {
            StorePayRoutes.setPaid(false);
        }
    }

    /** The pay page's exits: a deep-link result, the close button, the convenience-store hand-off. */
    @Test
    public void payPageResultRules() {
        PSDKActivity.url = "http://127.0.0.1:" + Apps.PORT_001 + "/MyBillingPaySDKAuthApi/Pay?AuthCode=none";
        String paid = "{\"returnCode\":\"1\",\"payResult\":\"3\"}";
        ActivityController<WebViewActivity> link = Robolectric.buildActivity(WebViewActivity.class).setup();
        link.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("paysdk://result?result=" + Uri.encode(paid))));
        assertEquals(Activity.RESULT_OK, shadowOf(link.get()).getResultCode());
        assertEquals(paid, shadowOf(link.get()).getResultIntent().getStringExtra("PaySdkResult"));
        assertTrue(link.get().isFinishing());

        WebViewActivity closed = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        ViewGroup content = closed.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        assertNull(shadowOf(closed).getResultIntent());
        assertTrue(closed.isFinishing());

        WebViewActivity iStyle = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        jsInterface(iStyle).Call_iStyle("{\"shop\":\"ibon\"}");
        assertEquals(1, shadowOf(iStyle).getResultCode());
        assertTrue(iStyle.isFinishing());
    }

    /** Runs one payment the way the Unity game does and returns what the bridge sent it. */
    private static String[] pay(MyCardSDK unity, String authCode) throws Exception {
        MyCardSDK.StartPayment("Shop", true, authCode);
        ShadowActivity.IntentForResult start = shadowOf(unity).getNextStartedActivityForResult();
        assertEquals(9999, start.requestCode);
        PSDKActivity sdk = Robolectric.buildActivity(PSDKActivity.class, start.intent).setup().get();
        ShadowActivity.IntentForResult page = await(() -> shadowOf(sdk).getNextStartedActivityForResult());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
        assertEquals(PSDKActivity.url, shadowOf(webView(web)).getLastLoadedUrl());
        String html = get(PSDKActivity.url);
        String call = html.substring(html.indexOf("Call('") + 6, html.indexOf("');"));
        jsInterface(web).Call(call);
        assertTrue(web.isFinishing());

        shadowOf(sdk).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertTrue(sdk.isFinishing());
        shadowOf(unity).receiveResult(start.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        return UnityPlayer.lastSent("Shop");
    }

    private static WebView webView(WebViewActivity web) {
        ViewGroup content = web.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static WebViewActivity.MyJavaScript jsInterface(WebViewActivity web) {
        return (WebViewActivity.MyJavaScript) shadowOf(webView(web)).getJavascriptInterface("jsInterface");
    }
}
