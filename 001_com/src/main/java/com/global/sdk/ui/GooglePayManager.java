/*
 * Runs Google Play in-app purchases for the SDK. It connects a BillingClient, launches a purchase
 * for a product id and reports each result to the game through CallBackManager. It notifies the
 * game server before the purchase is acknowledged and consumed, and a successful notify also fires
 * a fixed series of analytics events through AfFbEvent, AppEventsLogger and FirebaseAnalytics,
 * built from the current order info in Config. A second path repairs purchases whose server notify
 * did not go through, taken either from records kept by PayInfoOrder or from the unacknowledged
 * purchases Play still lists. initGoogleBilling must run first, because every billing call goes
 * through the static billingClient it creates, and purchase results arrive asynchronously in its
 * listener rather than as a return value of doPay.
 */
package com.global.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.appevents.AppEventsLogger;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.googleutil.Security;
import com.global.sdk.listenner.GoogleOrderRepairListener;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.PayNotifyBean;
import com.global.sdk.ui.dialog.BindHintDialog;
import com.global.sdk.ui.dialog.OrderRepairDialog;
import com.global.sdk.util.BindUtils;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.PayFailedService;
import com.global.sdk.util.PayInfoOrder;
import com.global.sdk.util.SerializeUtils;
import com.global.sdk.util.SharedPreferencesUtil;
import com.gm88.gmutils.SDKLog;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single instance from getInstance holds the handler and the two flags, while the billing
 * client is static and is shared by the static and instance methods alike.
 */
public class GooglePayManager {

    /**
     * Read from ConfigManager once, when the class is first loaded, so a key configured after that
     * point is not seen here; verifyValidSignature is the only reader.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = ConfigManager.getInstance().getGoogle_billing();
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GooglePayManager mInstance;
    /**
     * Null until initGoogleBilling runs and replaced by a new client on each call to it; doPay and
     * handlePurchase are static and reach it directly.
     */
    private static BillingClient billingClient;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have a Looper; the delayed consume runnables run on that same thread.
     */
    private Handler handler = new Handler();
    /**
     * Passed as the second argument to consumePuchase each time a consume is scheduled.
     */
    private final int consumeDelay = 1;
    private static final String TAG = "GooglePayManager";
    private boolean isNeedDrop = false;
    /**
     * True by default and changed only through openDebugDropOrder; it is forwarded to
     * PayInfoOrder.doPaySucc for each purchased item.
     */
    private boolean isNeedOrderId = true;

    /**
     * 单例
     * @return
     */
    public static GooglePayManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (GooglePayManager.class){
                if (mInstance == null) {
                    mInstance = new GooglePayManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化 Google 结算客户端并建立连接
     */
    public void initGoogleBilling() {
        Log.d(TAG,"Purchase init");
        // The client is built against the current SDK activity, and the listener is registered
        // here, so the result of every later launchBillingFlow arrives in onPurchasesUpdated
        // below. enablePendingPurchases lets Play return purchases in the PENDING state, which
        // this listener reports to the game as a failure with errorno 3.
        billingClient = BillingClient.newBuilder(GMSDK.getActivity())
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        Log.i(TAG, "onPurchasesUpdated!!");
                        // Only an OK result with a non-null list walks the purchases. A cancel, an
                        // already-owned result and any other code fall to the branches after this
                        // block, and each of those sends one callback.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                // Each purchase in the list is handled on its own, so a list with
                                // two PURCHASED items triggers two doPaySucc records and two
                                // server notifies.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    Log.i(TAG, "Purchase success");
                                    int responseCode = billingResult.getResponseCode();
                                    String purchaseData = purchase.getOriginalJson();
                                    String dataSignature = purchase.getSignature();
                                    SDKLog.i(TAG, "responseCode： " + responseCode);
                                    SDKLog.i(TAG, "purchaseData： " + purchaseData);
                                    SDKLog.i(TAG, "dataSignature： " + dataSignature);
                                    try {
                                        // The notify URL falls back to "" when the pay info has
                                        // none, but getmPayInfo itself must be non-null here. The
                                        // developer payload is passed on unchanged as gm_extras.
                                        String notifyUrl = Config.getInstance().getmPayInfo().getNotify_url() == null ? "" : Config.getInstance().getmPayInfo().getNotify_url();
                                        String gm_extras = Config.getInstance().getmPayInfo().getDeveloperPayload();
                                        // The record is made before the server notify starts,
                                        // under the purchase id of the current pay info; the
                                        // failure branch of doPostPaySucc later looks that id up
                                        // again through dogetNotifyFailedPosition.
                                        PayInfoOrder.doPaySucc(billingResult.getResponseCode(),
                                                purchaseData,
                                                dataSignature,
                                                Config.getInstance().getmPayInfo().getPurchaseId(),
                                                purchase,
                                                notifyUrl,
                                                gm_extras,
                                                isNeedOrderId);
                                        SDKLog.e(TAG, "doPaySucc... "+PayInfoOrder.doGetNotifyFailed().toString());
                                        // The notify starts with no repair listener. The
                                        // acknowledge, the consume and the success callback to the
                                        // game all happen only inside its callbacks.
                                        doPostPaySucc(billingResult.getResponseCode(),purchase,purchaseData,dataSignature,notifyUrl,gm_extras,null);
                                        // Parsing happens after the notify has started, so a JSON
                                        // error here sends ACTION_PAY_FAILED with errorno 5 while
                                        // the notify request is already under way.
                                        JSONObject jsonObject = new JSONObject(purchaseData);
                                        String sku = jsonObject.getString("productId");
                                        SDKLog.i(TAG,"You have bought the " + sku + ". Excellent choice,adventurer!");
                                    } catch (JSONException e) {
                                        JSONObject errorJson = new JSONObject();
                                        try {
                                            errorJson.put("errorno", 5);
                                            errorJson.put("errorMsg", "pay failed, " + "Failed to parse purchase data" + e.getMessage());
                                        } catch (JSONException jsonException) {
                                            jsonException.printStackTrace();
                                        }
                                        CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_FAILED, errorJson);
                                        SDKLog.i(TAG,"Failed to parse purchase data.");
                                        e.printStackTrace();
                                    }
                                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                    // A pending purchase is neither notified, acknowledged nor
                                    // consumed here; the game only receives errorno 3 through
                                    // ACTION_PAY_FAILED.
                                    JSONObject errorJson = new JSONObject();
                                    try {
                                        errorJson.put("errorno", 3);
                                        errorJson.put("errorMsg", "Purchase pending, need to check");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i(TAG, "Purchase pending,need to check");
                                    CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_FAILED, errorJson);
                                }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                                    Log.i(TAG,"owned");
                                    JSONObject errorJson = new JSONObject();
                                    try {
                                        errorJson.put("errorno", 1);
                                        errorJson.put("errorMsg","ALREADY_OWNED");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_FAILED, errorJson);
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            Log.i(TAG,"Purchase cancel");
                            // The cancel is passed to the game as a plain string, while the other
                            // failures send a JSON object holding errorno and errorMsg.
                            CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_CANCEL,"pay cancel");
                            // Handle an error caused by a user cancelling the purchase flow.
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                            Log.i(TAG,"Purchase owned");
                            JSONObject errorJson = new JSONObject();
                            try {
                                errorJson.put("errorno", 1);
                                errorJson.put("errorMsg","ITEM_ALREADY_OWNED");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_FAILED, errorJson);
                            // After reporting errorno 1, every INAPP purchase that Play still
                            // lists is consumed through handlePurchase, with no server notify.
                            // Once consumed, each of those products can be bought again.
                            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (queryResult, purchaseList)->{
                                Log.i(TAG, "getPurchasesList" + purchaseList.size());
                                //purchase all pending and unconsumed product
                                for (Purchase purchase : purchaseList){
                                    handlePurchase(purchase);
                                }
                            });
                        } else {
                            // Any other code reports errorno 2. The message holds the billing
                            // code, the debug message and the installed version code of
                            // com.google.android.gms, and the version stays 0 when there is no
                            // activity. For example, code 6 with the message "Error" and no
                            // activity gives "Pay result
                            // error,code=6\nerrorMsg=Error\ngpVersion=0".
                            int versionCode = 0;
                            if (GMSDK.getActivity() != null) {
                                versionCode = Config.getInstance().getVersionCode(GMSDK.getActivity(), "com.google.android.gms");
                            }
                            String s = "Pay result error,code=" + billingResult.getResponseCode() + "\nerrorMsg=" + billingResult.getDebugMessage() + "\ngpVersion=" + versionCode;
                            JSONObject errorJson = new JSONObject();
                            try {
                                errorJson.put("errorno", 2);
                                errorJson.put("errorMsg", s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_FAILED,errorJson);
                            Log.i(TAG,s);
                            // Handle any other error codes.
                        }
                    }
                }).build();
        // Both connection callbacks only log, so callers get no signal from here about whether the
        // client became ready before they call doPay.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "billingResult Code=" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    Log.i(TAG, "Init success,The BillingClient is ready");
                } else {
                    Log.i(TAG, "Init failed,The BillingClient is not ready,code=" + billingResult.getResponseCode() + "\nMsg=" + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "Init failed,Billing Service Disconnected,The BillingClient is not ready");
            }
        });
    }

    /**
     * Sends the purchase to the game server through GameHttpManager and drives the rest of the
     * flow from the reply. On success it checks the login type, acknowledges, schedules the
     * consume, fires analytics, records the notify and calls the listener's onSuccess. On failure
     * it reports errorno 4 and then either hands the purchase to PayInfoOrder or starts
     * PayFailedService. The listener may be null, as it is when called from onPurchasesUpdated.
     */
    public void doPostPaySucc(int billingResultCode,Purchase purchase,String purchaseData,String dataSignature,String notifyUrl,String gm_extras, GoogleOrderRepairListener googleDoPostSuccessListener){
        GameHttpManager.doPostPaySucc(notifyUrl, billingResultCode,purchaseData,dataSignature,gm_extras, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // This request runs alongside the rest of the callback, and its reply is a
                // comma-separated list of login types. For example, "fastlogin" splits into one
                // entry and may show the bind hint, while "fastlogin,google" splits into two
                // entries and never shows it.
                GmHttpManager.doGetLoginType(new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        String[] loginTypes = result.split(",");
                        if (loginTypes.length == 1 && loginTypes[0].equals("fastlogin")) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // The hint appears at most once per date, as judged by
                            // BindUtils.isSameDate against the time saved under gm_checkbox_time;
                            // a missing saved value reads as 0.
                            if (!BindUtils.getInstance().isSameDate(currentTimeMillis + "", SharedPreferencesUtil.getLong("gm_checkbox_time", 0L) + "")) {
                                BindHintDialog.showBindHintDialog();
                            }
                        }
                    }
                });
                // The acknowledge callback is what sends ACTION_PAY_SUCC to the game. A purchase
                // that Play already marks as acknowledged therefore gets no success callback from
                // this path.
                if(!purchase.isAcknowledged()){
                    acknowledgePurchase(purchase);
                }
                // The consume runs on the handler's thread 2000 ms after the acknowledge request
                // is sent, without waiting for the acknowledge result. The runnable keeps a
                // reference to the purchase until then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        consumePuchase(purchase,consumeDelay);
                    }
                },2000);

                SDKLog.e(TAG,"ResultonSuccess    " + result);
                try {
                    // purchaseData must carry an orderId. Without it, getString throws and every
                    // analytics event below is skipped, but doNotifySucc and the listener after
                    // the catch still run.
                    JSONObject jsonObject = new JSONObject(purchaseData);

                    String orderId = jsonObject.getString("orderId");
                    Bundle bundle_loginSuccess = new Bundle();
                    bundle_loginSuccess.putString("fb_success", orderId);

                    Map<String, Object> afMap_loginSuccess = new HashMap<>();
                    afMap_loginSuccess.put("af_success", orderId);

                    Bundle firebase_liginSuccess = new Bundle();
                    firebase_liginSuccess.putString("success", orderId);

                    // Facebook purchase parameters. The currency is fixed to USD, while the name
                    // and price come from the order info in Config, which must be non-null here.
                    Bundle bundle = new Bundle();
                    bundle.putString("fb_success", "SUCCESS");
                    bundle.putString("fb_content_type", Config.getInstance().getOrderInfo().getProductName());
                    bundle.putString("fb_currency", "USD");
                    bundle.putString("fb_num_items", "1");
                    bundle.putString("_valueToSum", Config.getInstance().getOrderInfo().getProductPrice());
                    // The Play order id goes in twice, once as the content id and once as the
                    // Google order id; afMap and bundle2 below repeat this pattern.
                    bundle.putString("fb_content_id", purchase.getOrderId());
                    bundle.putString("fb_ggOrderId", purchase.getOrderId());
                    // The developer payload from the pay info goes in as fb_gmOrderId. A null pay
                    // info and a null payload both give "", and the same nested check is repeated
                    // for afMap and bundle2.
                    bundle.putString("fb_gmOrderId",  Config.getInstance().getmPayInfo()==null ? "" :  Config.getInstance().getmPayInfo().getDeveloperPayload()==null? "": Config.getInstance().getmPayInfo().getDeveloperPayload());

                    Map<String, Object> afMap = new HashMap<>();
                    afMap.put("af_success", "SUCCESS");
                    afMap.put("af_content_type", Config.getInstance().getOrderInfo().getProductName());
                    afMap.put("af_currency", "USD");
                    afMap.put("af_content_id", purchase.getOrderId());
                    afMap.put("af_revenue", Config.getInstance().getOrderInfo().getProductPrice());
                    afMap.put("af_ggOrderId", purchase.getOrderId());
                    afMap.put("af_gmOrderId",  Config.getInstance().getmPayInfo()==null ? "" :  Config.getInstance().getmPayInfo().getDeveloperPayload()==null? "": Config.getInstance().getmPayInfo().getDeveloperPayload());

                    Bundle bundle2 = new Bundle();
                    bundle2.putString("success", "SUCCESS");
                    bundle2.putString("item_name", Config.getInstance().getOrderInfo().getProductName());
                    bundle2.putString("currency", "USD");
                    // Double.parseDouble throws NumberFormatException for a non-numeric price.
                    // That is not a JSONException, so it leaves this callback before doNotifySucc
                    // and the listener run.
                    bundle2.putDouble("value",Double.parseDouble(Config.getInstance().getOrderInfo().getProductPrice()));
                    bundle2.putString("item_id", purchase.getOrderId());
                    bundle2.putString("fire_ggOrderId", purchase.getOrderId());
                    bundle2.putString("fire_gmOrderId",  Config.getInstance().getmPayInfo()==null ? "" :  Config.getInstance().getmPayInfo().getDeveloperPayload()==null? "": Config.getInstance().getmPayInfo().getDeveloperPayload());

                    /*
                     * 用户完成付费行为，发送付费信息上传,add_to_wishlist
                     * 上传付费的币种 String 32 付费币种ISO4217标准 币种标准 ISO4217
                     * 上传显示在商店当中的名称 String 100 显示在商店当中的 谷歌商店的波款名称
                     * 上传商店SKU值 String 100 商店墙商品列表中的唯一值 支付SKU
                     * 上传商品的价格String 32 商品的价格 商品价格
                     * 上传完成支付的订单Id String500 完成支付流程，订单的系统Id  订单Id
                     */
                    Bundle bundle3 = new Bundle();
                    // The wishlist event takes its currency from Config and falls back to USD only
                    // when that value is null; every other event here uses a fixed USD.
                    bundle3.putString("fb_currency", Config.getInstance().getPayCurrency()==null? "USD":Config.getInstance().getPayCurrency());
                    bundle3.putString("fb_content_type", Config.getInstance().getOrderInfo().getProductName());
                    bundle3.putString("_valueToSum", Config.getInstance().getOrderInfo().getProductPrice());
                    bundle3.putString("fb_content_id", purchase.getOrderId());
                    AfFbEvent.doEvent("fb_mobile_add_to_wishlist", bundle3);

                    // From this point the order info's price string is parsed several more times,
                    // by BigDecimal for logPurchase and by Double.parseDouble for the Firebase
                    // values, so it must be a plain decimal such as "4.99".
                    SDKLog.e(TAG,"bundle2    " + bundle2.toString());
                    // The paid flag is set before the events fire, so the first-purchase events
                    // are sent once for each user object in Config. A second purchase with the
                    // same user skips this block.
                    if (Config.getInstance().getmUser()!=null && !Config.getInstance().getmUser().isPaid()) {
                        Config.getInstance().getmUser().setPaid(true);
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("value", Config.getInstance().getOrderInfo().getProductPrice());
                        Bundle bundle5 = new Bundle();
                        bundle5.putString("_valueToSum", Config.getInstance().getOrderInfo().getProductPrice());
                        AfFbEvent.doEventNew(null, "fire_first_purchase", "fb_first_purchase", null, bundle4, bundle5);
                    }
                    //AppEventsLogger ,logPurchase
                    AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(GMSDK.getActivity());
                    /**
                     * price 购买的物品的价格；
                     * currency 货币单位；
                     * parameters 参数，可以通过新建一个Bundle对象来添加，如添加productId：bundle.putString(AppEventsConstants.EVENT_PARAM_PRODUCT_ID, variantid);。
                     */
                    appEventsLogger.logPurchase(new BigDecimal(Config.getInstance().getOrderInfo().getProductPrice()), Currency.getInstance("USD"), bundle);

                    //上报设备支付信息
                    GmHttpManager.getDevicePayInfo();

                    //fb自定义事件fb_ab_purchase
                    AfFbEvent.doEvent("fb_ab_purchase", null, null, bundle, null, null);

                    //Fb Af Firb ,Purchase
                    AfFbEvent.doEvent("fb_purchase", "af_purchase", "fire_purchase", bundle, afMap, bundle2);

                    // The uid is appended to the preference key, so purchase_sev1 fires at most
                    // once for each uid on this device. With no user or no uid, the key is the
                    // bare "gm_is_sev1_update".
                    String uid = "";
                    if (Config.getInstance().getmUser() != null && Config.getInstance().getmUser().getUid() != null) {
                        uid = Config.getInstance().getmUser().getUid();
                    }

                    if (Config.getInstance().getFire_purchase_sev1() && !SharedPreferencesUtil.getBoolean("gm_is_sev1_update" + uid, false)){
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("success", "SUCCESS");
                        bundle4.putString("currency", "USD");
                        // The value is added only when the configured string is non-null and
                        // non-empty, and it must then parse as a double.
                        if (Config.getInstance().getFire_purchase_sev1_value() != null && !Config.getInstance().getFire_purchase_sev1_value().isEmpty()){
                            bundle4.putDouble("value", Double.parseDouble(Config.getInstance().getFire_purchase_sev1_value()));
                            SDKLog.d(TAG,"purchase_sev1_value= "+Double.parseDouble(Config.getInstance().getFire_purchase_sev1_value()));
                        }
                        FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent("purchase_sev1", bundle4);
                        SharedPreferencesUtil.saveBoolean("gm_is_sev1_update" + uid, true);
                    }

                    // These four events scale the product price. For a price of "4.99",
                    // purchase_sev2 gets 0.998, purchase_sev3 gets 1.497, purchase_persent_10 gets
                    // 0.499 and purchase_persent_6 gets 0.332334.
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("success", "SUCCESS");
                    bundle4.putString("item_name", Config.getInstance().getOrderInfo().getProductName());
                    bundle4.putString("currency", "USD");
                    bundle4.putDouble("value", Double.parseDouble(Config.getInstance().getOrderInfo().getProductPrice())*.2);
                    FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent("purchase_sev2", bundle4);

                    Bundle bundle5 = new Bundle();
                    bundle5.putString("success", "SUCCESS");
                    bundle5.putString("item_name", Config.getInstance().getOrderInfo().getProductName());
                    bundle5.putString("currency", "USD");
                    bundle5.putDouble("value", Double.parseDouble(Config.getInstance().getOrderInfo().getProductPrice())*.3);
                    FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent("purchase_sev3", bundle5);

                    Bundle bundle6 = new Bundle();
                    bundle6.putString("success", "SUCCESS");
                    bundle6.putString("item_name", Config.getInstance().getOrderInfo().getProductName());
                    bundle6.putString("currency", "USD");
                    bundle6.putDouble("value", Double.parseDouble(Config.getInstance().getOrderInfo().getProductPrice())*.1);
                    FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent("purchase_persent_10", bundle6);

                    Bundle bundle7 = new Bundle();
                    bundle7.putString("success", "SUCCESS");
                    bundle7.putString("item_name", Config.getInstance().getOrderInfo().getProductName());
                    bundle7.putString("currency", "USD");
                    bundle7.putDouble("value", Double.parseDouble(Config.getInstance().getOrderInfo().getProductPrice())*.0666);
                    FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent("purchase_persent_6", bundle7);

                    // Both LTV events reuse bundle2 and depend only on flags read from Config.
                    if (Config.getInstance().getFire_ltv_over_1()) {
                        FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent("fire_ltv_over_1", bundle2);
                    }
                    if (Config.getInstance().getFire_ltv_over_2()) {
                        FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent("fire_ltv_over_2", bundle2);
                    }
                    // This block runs when the flag is false. Math.random() is below 1, so
                    // multiplying by 3 and truncating yields 0, 1 or 2, and exactly one item id
                    // and value pair is set. For example, a random value of 0.5 gives 1 and the
                    // second pair.
                    if (!Config.getInstance().getFire_ltv_over_4()) {
                        Bundle bundle8 = new Bundle();
                        bundle8.putString("success", "SUCCESS");
                        bundle8.putString("currency", "USD");
                        int ri = (int) (Math.random() * 3);
                        if (ri == 0) {
                            bundle8.putString("item_id", "1019");
                            bundle8.putDouble("value", 19.99);
                        }else if (ri == 1){
                            bundle8.putString("item_id", "1165");
                            bundle8.putDouble("value", 29.99);
                        }else if (ri == 2){
                            bundle8.putString("item_id", "1181");
                            bundle8.putDouble("value", 39.99);
                        }
                        FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent("fire_ltv_over_4", bundle8);
                    }
                    if (Config.getInstance().getFire_paycnts_x2_over_2() ) {
                        FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent("fire_paycnts_x2_over_2", bundle2);
                        // nextInt(31) returns 0 to 30, so the delay is 30 to 60 seconds. The event
                        // is logged once immediately and once more from a new thread after the
                        // delay, and that second log happens even if the sleep is interrupted.
                        int random = new Random().nextInt(31) + 30;
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // random * 1000 is at most 60000 ms, well inside int range;
                                    // the thread holds bundle2 until it logs.
                                    Thread.sleep(random * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent("fire_paycnts_x2_over_2", bundle2);
                            }
                        };
                        thread.start();
                    }

                    // Logged on every successful notify, with a fixed value of 0.1 and item id
                    // "1000".
                    Bundle bundle8 = new Bundle();
                    bundle8.putString("success", "SUCCESS");
                    bundle8.putString("currency", "USD");
                    bundle8.putDouble("value", 0.1);
                    bundle8.putString("item_id", "1000");
                    FirebaseAnalytics.getInstance(GMSDK.getActivity()).logEvent("fire_iap_and_ad", bundle8);

                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the analytics block whether or not its JSON parsing failed, and
                // before the listener's onSuccess.
                PayInfoOrder.doNotifySucc(purchaseData, dataSignature, purchase.getOrderId());
                if (googleDoPostSuccessListener != null) {
                    googleDoPostSuccessListener.onSuccess();
                }
            }

            @Override
            public void onFail(String error) {
                SDKLog.e(TAG,"ResultonFail    " + error);
                // The game receives ACTION_PAY_FAILED with errorno 4 and the server's error text.
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("errorno", 4);
                    errorJson.put("errorMsg", error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_FAILED, errorJson);

                // The current pay info's purchase id is looked up in PayInfoOrder. A result of -1
                // passes the purchase to doNotifySucc and logs a pay exception event, and any
                // other position starts PayFailedService. When there is no pay info, neither
                // happens.
                if (Config.getInstance().getmPayInfo()!=null) {
                    int location = PayInfoOrder.dogetNotifyFailedPosition(Config.getInstance().getmPayInfo().getPurchaseId());
                    if (location == -1) {
                        PayInfoOrder.doNotifySucc(purchaseData, dataSignature, purchase.getOrderId());
                        GameHttpManager.logPayExceptionEvent(purchaseData);
                    } else {
                        // The service is started with an Intent that carries no extras.
                        GMSDK.getActivity().startService(new Intent(GMSDK.getActivity(), PayFailedService.class));
                    }
                }
                // The listener's onFailed runs after these steps whichever branch was taken.
                if (googleDoPostSuccessListener != null) {
                    googleDoPostSuccessListener.onFailed();
                }
            }
        });
    }

    /**
     * 订单修复: 用于显示指定订单Id的掉单
     *
     * @param payNotify                   上一次保存的掉单信息
     * @param googleOrderRepairListener the gm order repair listener
     */
    public void doOrderRepair(final PayNotifyBean payNotify, GoogleOrderRepairListener googleOrderRepairListener) {
        // Sends the stored order id, purchase data and signature to the server. The reply decides
        // between finishing the purchase locally and reporting several orders to the listener.
        GameHttpManager.doOrderRepair(payNotify.getOrderId(), payNotify.getPurchaseData(), payNotify.getDataSignature(), new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // A reply that is not JSON is printed and dropped, so no listener method runs
                    // for it.
                    JSONObject jsonObject = new JSONObject(result);
                    //表示已经处理过了
                    if (jsonObject.optBoolean("paid")) {
                        // 重新将掉单前Product 消耗
                        PayInfoOrder.doNotifySucc(payNotify.getPurchaseData(), payNotify.getDataSignature(), payNotify.getPurchaseId());
                        // A Purchase is rebuilt from the saved JSON and signature so that the
                        // acknowledge and the delayed consume can use its token. The Purchase
                        // constructor throws JSONException on bad saved data, and the outer catch
                        // handles that without calling the listener.
                        Purchase purchase = new Purchase(payNotify.getPurchaseData(), payNotify.getDataSignature());
                        if (!purchase.isAcknowledged()) {
                            // In a repair, the acknowledge callback sends ACTION_PAY_SUCC built
                            // from the current order info in Config, or from the purchase's
                            // product id when Config has no order info.
                            acknowledgePurchase(purchase);
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                consumePuchase(purchase, consumeDelay);
                            }
                        }, 2000);
                        SDKLog.e(TAG, "ResultonSuccess    " + result);
                        try {
                            // The order_fix event carries the stored order id. Any exception from
                            // it is caught so that the listener's onSuccess still runs.
                            Map<String, Object> map = new HashMap<>();
                            map.put("order_id", payNotify.getOrderId());
                            AfFbEvent.doEventNew("order_fix", "order_fix", "order_fix", map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (googleOrderRepairListener != null) {
                            googleOrderRepairListener.onSuccess();
                        }
                    } else {
                        //支付平台账号下多个未完成订单
                        JSONArray paidArray = jsonObject.optJSONArray("order_list");
                        // optJSONArray returns null when order_list is missing or is not an array,
                        // so onOrderMultiple may receive null.
                        if (googleOrderRepairListener != null) {
                            googleOrderRepairListener.onOrderMultiple(paidArray, payNotify);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                // A request failure reaches the listener only as onFailed, with no error details.
                if (googleOrderRepairListener != null) {
                    googleOrderRepairListener.onFailed();
                }
            }
        });

    }

    /*
     * 登录校验掉单
     * */
    public void loginCheckOrderRepair() {
        // Returns at once when getQoo is true, so at login on that path neither stored purchases
        // nor purchases listed by Play are repaired.
        if (Config.getInstance().getQoo()) {
            return;
        }
        try {
            Log.i(TAG, " start loginCheckOrderRepair :"+PayInfoOrder.doGetNotifyFailed().size());
            // Stored failures take priority. When any exist, each one is repaired and Play's
            // purchase list is not queried; only an empty store leads to
            // doRepairFromGooglePurchaseList, without the dialog.
            if (PayInfoOrder.doGetNotifyFailed().size() > 0) {
                // Each stored entry starts its own server request, and the results arrive
                // independently through separate listeners.
                for (PayNotifyBean payNotify : PayInfoOrder.doGetNotifyFailed()) {
                    doOrderRepair(payNotify, new GoogleOrderRepairListener() {
                        @Override
                        public void onSuccess() {
                            Log.i(TAG, "loginCheckOrderRepair onSuccess:" + payNotify.getOrderId());
                            AfFbEvent.doEvent("order_repair_login_success", null, null, null);
                        }

                        @Override
                        public void onFailed() {
                            Log.i(TAG, "loginCheckOrderRepair onFailed:" + payNotify.getOrderId());
                        }

                        @Override
                        public void onOrderMultiple(JSONArray purchaseIds, PayNotifyBean payNotifyBean) {
                            Log.i(TAG, "loginCheckOrderRepair onOrderMultiple:" + payNotifyBean.getOrderId());
                        }
                    });
                }
            } else {
                doRepairFromGooglePurchaseList(false);
            }
        } catch (Exception e) {
            Log.e(TAG, "loginCheckOrderRepair error", e);
        }
    }

    /**
     * 支付时，校验掉单
     */
    public boolean dopayCheckOrderRepair(GoogleOrderRepairListener googleOrderRepairListener) {
        // Returns true as soon as repairs for stored failures have started, not when they finish.
        // The Play-query path and any exception both return false, even if the query later finds a
        // purchase and shows the dialog.
        try {
            if (PayInfoOrder.doGetNotifyFailed().size() > 0) {
                for (PayNotifyBean payNotify : PayInfoOrder.doGetNotifyFailed()) {
                    doOrderRepair(payNotify, googleOrderRepairListener);
                }
                // One order_repair_dopay_check event is logged per call, however many stored
                // entries were sent.
                AfFbEvent.doEvent("order_repair_dopay_check", null, null, null);
                return true;
            }else {
                // Passing true means a multiple-order reply during payment opens the repair
                // dialog.
                doRepairFromGooglePurchaseList(true);
            }
        } catch (Exception e) {
            Log.e(TAG, "dopayCheckOrderRepair error", e);
        }
        return false;
    }

    /**
     * 确认购买，成功后回调支付结果
     *
     * @param purchase
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // Only an OK acknowledge produces ACTION_PAY_SUCC. A failed acknowledge is logged,
                // and the game hears nothing from this method.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                    SDKLog.i("MyLog2", "购买完成.");
                    JSONObject orderJson = new JSONObject();
                    try {
                        // With order info in Config, the callback carries the current order's
                        // fields. Without it, only the product id parsed from the purchase JSON is
                        // filled in, and every other field is "".
                        if (Config.getInstance().getOrderInfo() != null) {
                            orderJson.put("extra", Config.getInstance().getOrderInfo().getDeveloperinfo());
                            orderJson.put("price", Config.getInstance().getOrderInfo().getProductPrice());
                            orderJson.put("productId", Config.getInstance().getOrderInfo().getProductId());
                            orderJson.put("productName", Config.getInstance().getOrderInfo().getProductName());
                            orderJson.put("roleId", Config.getInstance().getOrderInfo().getRoleId());
                            orderJson.put("roleName", Config.getInstance().getOrderInfo().getRoleName());
                            orderJson.put("serverId", Config.getInstance().getOrderInfo().getServerId());
                            orderJson.put("serverName", Config.getInstance().getOrderInfo().getServerName());
                            CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_SUCC, orderJson.toString());
                        } else {
                            // A purchase JSON without productId throws here; the exception is
                            // printed and no success callback is sent.
                            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                            String sku = jsonObject.getString("productId");
                            orderJson.put("extra", "");
                            orderJson.put("price", "");
                            orderJson.put("productId", sku);
                            orderJson.put("productName", "");
                            orderJson.put("roleId", "");
                            orderJson.put("roleName", "");
                            orderJson.put("serverId", "");
                            orderJson.put("serverName", "");
                            CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_SUCC, orderJson.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SDKLog.e(TAG,purchase.getOriginalJson());
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.getResponseCode() + ",\nerrorMsg=" + billingResult.getDebugMessage());
                }
            }
        };
        // The call is asynchronous, so this method returns before the result, and the success
        // callback to the game comes from the listener above.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * Consumes by token alone. The signature is checked inside the result callback, and when that
     * check fails, the response code is not logged and the method only records that the purchase
     * was skipped.
     */
    private void consumePuchase(final Purchase purchase, int result) {
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(purchase.getPurchaseToken());
        billingClient.consumeAsync(consumeParams.build(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // 签名校验失败时不再处理消耗结果
                if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    SDKLog.e(TAG,"Got a purchase: " + purchase + " : but signature is bad. Skipping...");
                    return;
                }
                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                    Log.i(TAG,"onConsumeResponse,code=BillingResponseCode.OK");
                }else {
                    Log.i(TAG,"onConsumeResponse code = "+billingResult.getResponseCode());
                }
            }
        });
    }

    /**
     * 消耗物品
     *
     * @param purchase 消耗的物品
     */
    private static void handlePurchase(Purchase purchase) {
        // Consumes by token with no signature check and no server notify; the onPurchasesUpdated
        // listener uses it to clear owned items.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Non-OK consume results are not logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    SDKLog.d(TAG,"Consume Success");
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    // 掉单修复，查询google历史订单并上报校验，补发货
    private void doRepairFromGooglePurchaseList(boolean isNeedShowMutileHint) {
        // Looks only at INAPP purchases, and an empty list returns at once; the size calls assume
        // the list is non-null.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (billingResult, list) -> {
            Log.i(TAG, "onQueryPurchasesResponse "+list.size());
            if (list.size() <= 0) return;
            // A purchase whose JSON lacks productId throws inside the loop, and the catch ends the
            // loop, so later purchases in the same list are not repaired in that pass.
            try {
                for (Purchase purchase : list) {
                    Log.i(TAG, "onQueryPurchasesResponse "+purchase.getOriginalJson());
                    // Acknowledged purchases are skipped, so only purchases that never reached the
                    // acknowledge step are sent for repair. Each one becomes a PayNotifyBean
                    // holding the product id as its purchase id plus the raw JSON and signature,
                    // and no order id is set on it before doOrderRepair sends it.
                    if (!purchase.isAcknowledged()){
                        PayNotifyBean payNotifyBean = new PayNotifyBean();
                        JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                        String productId = jsonObject.getString("productId");
                        payNotifyBean.setPurchaseId(productId);
                        payNotifyBean.setPurchaseData(purchase.getOriginalJson());
                        payNotifyBean.setDataSignature(purchase.getSignature());
                        doOrderRepair(payNotifyBean, new GoogleOrderRepairListener() {
                            @Override
                            public void onSuccess() {
                                Log.i(TAG, "doRepairFromGooglePurchaseList "+purchase.getOrderId()+"  success");
                            }

                            @Override
                            public void onFailed() {
                                Log.i(TAG, "doRepairFromGooglePurchaseList "+purchase.getOrderId()+" fail");
                            }

                            @Override
                            public void onOrderMultiple(JSONArray paidArray, PayNotifyBean payNotify) {
                                Log.i(TAG, "doRepairFromGooglePurchaseList "+purchase.getOrderId()+"multiple");
                                // When the server reports several orders, the product details for
                                // this product id are fetched so that the saved bean gets a title
                                // and a price.
                                QueryProductDetailsParams queryProductDetailsParams =
                                        QueryProductDetailsParams.newBuilder()
                                                .setProductList(
                                                        ImmutableList.of(
                                                                QueryProductDetailsParams.Product.newBuilder()
                                                                        .setProductId(productId)
                                                                        .setProductType(BillingClient.ProductType.INAPP)
                                                                        .build()))
                                                .build();
                                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                                    @Override
                                    public void onProductDetailsResponse(BillingResult billingResult1, List<ProductDetails> list) {
                                        // The bean takes the Play purchase time and has its
                                        // purchase id overwritten with the Play order id. The
                                        // title and formatted price come from the first product
                                        // detail when the list is non-empty, and the bean is saved
                                        // through SerializeUtils whatever the billing result.
                                        payNotify.setOrderTime(purchase.getPurchaseTime());
                                        payNotify.setPurchaseId(purchase.getOrderId());
                                        if (list.size() > 0) {
                                            payNotify.setProductName(list.get(0).getTitle());
                                            payNotify.setProductPrice(list.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice());
                                        }
                                        SerializeUtils.getInstance().savePayNotify(payNotify);
                                    }
                                });
                                // The dialog opens right away, without waiting for the details
                                // query. dopayCheckOrderRepair passes true and
                                // loginCheckOrderRepair passes false, and the dialog's button
                                // opens GMSDK.showOrderRepair and then closes the dialog.
                                if (isNeedShowMutileHint) {
                                    OrderRepairDialog orderRepairDialog  = new OrderRepairDialog(GMSDK.getActivity());
                                    orderRepairDialog.setTitleMsg(R.string.gm_repair_order)
                                            .setHint(R.string.gm_repair_tip)
                                            .setBtnOkText(R.string.gm_turn_order_repair)
                                            .setBtnOkOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    GMSDK.showOrderRepair();
                                                    orderRepairDialog.dismiss();
                                                }
                                            }).show();
                                }
                            }
                        });
                    }
                }
            }catch (Exception e){
                Log.i(TAG, "doRepairFromGooglePurchaseList ",e);
            }
        });
    }

    private boolean verifyValidSignature(String signedData, String signature) {
        // Returns whatever Security.verifyPurchase returns for the configured key, the signed
        // purchase JSON and its signature.
        return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
    }

    /*
    谷歌购买
     */
    public static void doPay(String puchaseId) {
        // 根据商品 id查询商品信息
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(puchaseId)
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        // Starts a purchase by first asking Play for the details of the given product id. The
        // billing flow is launched from this callback, and its outcome arrives in
        // onPurchasesUpdated. billingClient must already have been created by initGoogleBilling.
        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(
                            BillingResult billingResult,
                            List<ProductDetails> productDetailsList) {
                        // check billingResult
                        // process returned productDetailsList
                        Log.i(TAG, "querySkuDetailsAsync=getResponseCode==" + billingResult.getResponseCode());
                        // 错误处理
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // An OK result with an empty list is only logged, so an unknown
                            // product id gives the game no callback from here.
                            if (productDetailsList.size() > 0) {
                                // 获取本地化货币类型
                                for (int i = 0; i < productDetailsList.size(); i++) {
                                    // The formatted price is Play's display string rather than a
                                    // number. It is stored on the order info only when the launch
                                    // returns OK, and getOneTimePurchaseOfferDetails is used
                                    // without a null check.
                                    String price = productDetailsList.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice();
                                    Log.i(TAG, "price=" + price + "priceCurrency=" + productDetailsList.get(i).getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                    // 启动支付流程
                                    ImmutableList productDetailsParamsList =
                                            ImmutableList.of(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                            .setProductDetails(productDetailsList.get(i))
                                                            .build()
                                            );
                                    // Each launch carries only the product details, with no other
                                    // parameters set on the builder.
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build();
                                    // 启动支付流程
                                    BillingResult billingResult1 = billingClient.launchBillingFlow(GMSDK.getActivity(), billingFlowParams);
                                    int responseCode = billingResult1.getResponseCode();
                                    // An OK launch means only that the purchase flow started, and
                                    // the outcome still comes through onPurchasesUpdated. A failed
                                    // launch is only logged, so the game receives no callback for
                                    // it.
                                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                                        // getOrderInfo must be non-null here.
                                        Config.getInstance().getOrderInfo().setGooglePrice(price);
                                        Log.i(TAG, "start google pay");
                                    }else {
                                        Log.i(TAG,"LaunchBillingFlow Fail,code="+responseCode);
                                    }
                                }
                            } else {
                                Log.i(TAG, "skuDetailsList is empty.");
                            }
                        } else {
                            Log.i(TAG, "Get SkuDetails Failed,Msg=" + billingResult.getDebugMessage());
                        }

                    }
                }
        );
    }

    public void openDebugDropOrder(boolean isNeedOrderId){
        // Both flags live on the singleton and stay set until changed again; isNeedOrderId is what
        // later purchases forward to PayInfoOrder.doPaySucc.
        isNeedDrop = true;
        this.isNeedOrderId = isNeedOrderId;
    }

}
