/*
 * Starts a purchase for a game order: it picks a payment channel from the configured payment
 * string, asks the server to create an order for that channel, then passes the server's reply to
 * that channel's payment flow. createOrder keeps the order in infoBean and calls selectPayChannel,
 * which either opens a chooser when several channels remain or calls GameHttpManager.doCreatOrder
 * for a single channel. A successful reply goes to savePayInfo, which stores a PayinfoBean in
 * Config and opens a web page, the card flow, the QooAppOpenSDK purchase or GooglePayManager.
 * Order failures are posted to a main-looper handler that shows the error as a toast. There is one
 * shared instance, so infoBean holds only the latest order, and createOrder must run before any
 * reply is handled.
 */
package com.global.sdk.ui.bridge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.global.sdk.GMSDK;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.landui.LandPayActivity;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.OrderInfoBean;
import com.global.sdk.model.PayPalUpInfo;
import com.global.sdk.model.PayinfoBean;
import com.global.sdk.mycard.MyCardPay;
import com.global.sdk.ui.AppotaPayActivity;
import com.global.sdk.ui.GooglePayManager;
import com.global.sdk.ui.WebViewActivity;
import com.global.sdk.ui.dialog.PayTypeDialog;
import com.global.sdk.util.PayPalUtil;
import com.global.sdk.util.StringUtils;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.google.gson.Gson;
import com.qooapp.opensdk.QooAppOpenSDK;
import com.qooapp.opensdk.common.PaymentCallback;
import com.qooapp.opensdk.common.QooAppCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderInfo {
    /**
     * Built lazily by getInstance; the second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    private static CreateOrderInfo mInstance;
    private static final String TAG = CreateOrderInfo.class.getName();
    /**
     * Set by createOrder and read by savePayInfo. Its product id may be overwritten from the
     * server reply before the default branch pays with it.
     */
    private OrderInfoBean infoBean;
    /**
     * Channel names as they appear in the configured payment string and as sent to the server with
     * each order. selectPayChannel looks for them by substring, and savePayInfo switches on them
     * exactly.
     */
    public static final String _PAYTYPE_PAYPAL = "paypal";
    public static final String _PAYTYPE_PAYPAL_CARD = "paypal_card";
    public static final String _PAYTYPE_MYCARD = "mycard";
    public static final String _PAYTYPE_GOOGLE = "google";
    public static final String _PAYTYPE_QOO = "qooapp";
    public static final String _PAYTYPE_CODAPAY = "codapay";
    public static final String _PAYTYPE_ESGAME = "esgpay";
    public static final String _PAYTYPE_ESGAME_WALLTE = "esgpay_wallet";
    public static final String _PAYTYPE_RAZER_GOLD = "molpay";
    public static final String _PAYTYPE_PAYSSION = "payssion";
    public static final String _PAYTYPE_XSOLLA = "xsolla";
    public static final String _PAYTYPE_PAYERMAX = "payermax";
    public static final String _PAYTYPE_Appota = "appota";

    public static CreateOrderInfo getInstance() {
        if (mInstance == null) {
            synchronized (CreateOrderInfo.class) {
                if (mInstance == null) {
                    mInstance = new CreateOrderInfo();
                }
            }
        }
        return mInstance;
    }

    /**
     * The bean must not be null: its getters are called at once, and it is kept as infoBean for
     * handling the reply.
     */
    public void createOrder(OrderInfoBean orderInfoBean) {
        infoBean = orderInfoBean;
        String productName = orderInfoBean.getProductName();
        String productPrice = orderInfoBean.getProductPrice();
        String roleid = orderInfoBean.getRoleId();
        String roleName = orderInfoBean.getRoleName();
        String serverid = orderInfoBean.getServerId();
        String serverName = orderInfoBean.getServerName();
        String developerinfo = orderInfoBean.getDeveloperinfo();
        String ProductId = orderInfoBean.getProductId();
        String notifyUrl = orderInfoBean.getNotifyUrl();
        String fromNoLimitPay = orderInfoBean.getFromNoLimitPay();
        // The arguments go in this order: role and server ids, then their names, then developer
        // info, product id, fromNoLimitPay and notifyUrl, which selectPayChannel receives under
        // its own parameter names.
        selectPayChannel(productName, productPrice, roleid, serverid, roleName, serverName, developerinfo, ProductId,fromNoLimitPay, notifyUrl);
    }


    /**
     * Bound to the main looper, so the toast for a failed order runs on the UI thread whatever
     * thread the HTTP callback uses. Message what 2 carries the error text in obj, and other codes
     * do nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    String content = (String) msg.obj;
                    ToastHelper.toast(GMSDK.getActivity(), content);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 根据配置的支付方式选择渠道下单
     */
    private void selectPayChannel(final String OrderName, final String Price, String roleid, String serverid, String roleName, String serverName, final String developerInfo, final String productId, String fromNoLimitPay, String notifyUrl) {
        // When the Qoo flag is on, the payment string is not read and a _PAYTYPE_QOO order is made
        // at once.
        if (Config.getInstance().getQoo()) {
            // The server receives the channel, notifyUrl, name, price, product id, developerInfo,
            // role id and server id. roleName, serverName and fromNoLimitPay are not sent on this
            // path.
            GameHttpManager.doCreatOrder(GMSDK.getActivity(),
                    _PAYTYPE_QOO,
                    notifyUrl,
                    OrderName,
                    Price,
                    productId,
                    developerInfo,
                    roleid,
                    serverid,
                    new HttpRequestCallback() {

                        @Override
                        public void onSuccess(String content) {
                            // A successful Qoo order goes straight to savePayInfo, which starts
                            // the QooAppOpenSDK purchase. Unlike the other channels, no
                            // eventPurches call follows.
                            savePayInfo(_PAYTYPE_QOO, content);
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            // Only the toast reports the failure. No pay-failed callback reaches
                            // the game from this method.
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = errorMsg;
                            mHandler.sendMessage(msg);
                        }
                    });
        } else {
            // A comma-separated list of channel names, split on "," below to count the channels.
            String payTypes = Config.getInstance().getmPayment();
            SDKLog.i(TAG, "payTypes " + payTypes);
            // A null payment string skips the choice and falls through to the _PAYTYPE_GOOGLE
            // order at the end.
            if (Config.getInstance() != null && payTypes != null) {
                // With exactly two channels, _PAYTYPE_PAYPAL and _PAYTYPE_GOOGLE, and a price of
                // at most 0.99, the _PAYTYPE_PAYPAL entry is removed. For example, "paypal,google"
                // at "0.99" becomes "google". "google,paypal" becomes "google,", and split drops
                // the trailing empty entry, so one channel remains. StringUtils.toFloat is given 0
                // as its default.
                if (payTypes.split(",").length == 2 && payTypes.contains(_PAYTYPE_PAYPAL)
                        &&  payTypes.contains(_PAYTYPE_GOOGLE) && StringUtils.toFloat(Price, 0) <= 0.99f) {
                    payTypes = payTypes.replace(_PAYTYPE_PAYPAL + ",", "").replace(_PAYTYPE_PAYPAL, "");
                }
                // With more than one channel left, the user chooses. No order is created here;
                // every field goes to showPayDialog.
                if (payTypes.split(",").length > 1) {
                    showPayDialog(OrderName, Price, productId, roleid, serverid, developerInfo,fromNoLimitPay, notifyUrl);
                } else {
                    // With one channel, the branches are tried in this fixed order and match by
                    // substring, so the first constant found anywhere in the string wins. A lone
                    // esgpay_wallet, for example, contains esgpay and takes the _PAYTYPE_ESGAME
                    // branch. An empty string matches no branch, and no order is made.
                    if (payTypes.contains(_PAYTYPE_GOOGLE)) {
                        GameHttpManager.doCreatOrder(GMSDK.getActivity(),
                                _PAYTYPE_GOOGLE,
                                notifyUrl,
                                OrderName,
                                Price,
                                productId,
                                developerInfo,
                                roleid,
                                serverid,
                                new HttpRequestCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        // The reply is parsed and payment is started before
                                        // eventPurches runs; a parse failure inside savePayInfo is
                                        // caught there and does not stop eventPurches.
                                        savePayInfo(_PAYTYPE_GOOGLE, content);
                                        eventPurches(OrderName, developerInfo);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        SDKLog.d(TAG, "doCreatOrder onFail" + errorMsg);
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = errorMsg;
                                        mHandler.sendMessage(msg);
                                    }
                                });

                    } else if (payTypes.contains(_PAYTYPE_MYCARD)) {
                        GameHttpManager.doCreatOrder(GMSDK.getActivity(),
                                _PAYTYPE_MYCARD,
                                notifyUrl,
                                OrderName,
                                Price,
                                productId,
                                developerInfo,
                                roleid,
                                serverid,
                                new HttpRequestCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        savePayInfo(_PAYTYPE_MYCARD, content);
                                        eventPurches(OrderName, _PAYTYPE_MYCARD);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = errorMsg;
                                        mHandler.sendMessage(msg);
                                    }
                                });


                    } else if (payTypes.contains(_PAYTYPE_PAYPAL)) {
                        GameHttpManager.doCreatOrder(GMSDK.getActivity(),
                                _PAYTYPE_PAYPAL,
                                notifyUrl,
                                OrderName,
                                Price,
                                productId,
                                developerInfo,
                                roleid,
                                serverid,
                                new HttpRequestCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        savePayInfo(_PAYTYPE_PAYPAL, content);
                                        eventPurches(OrderName, _PAYTYPE_PAYPAL);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = errorMsg;
                                        mHandler.sendMessage(msg);
                                    }
                                });

                    } else if (payTypes.contains(_PAYTYPE_CODAPAY)) {
                        GameHttpManager.doCreatOrder(GMSDK.getActivity(),
                                _PAYTYPE_CODAPAY,
                                notifyUrl,
                                OrderName,
                                Price,
                                productId,
                                developerInfo,
                                roleid,
                                serverid,
                                new HttpRequestCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        savePayInfo(_PAYTYPE_CODAPAY, content);
                                        eventPurches(OrderName, _PAYTYPE_CODAPAY);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = errorMsg;
                                        mHandler.sendMessage(msg);
                                    }
                                });

                    } else if (payTypes.contains(_PAYTYPE_ESGAME)) {
                        GameHttpManager.doCreatOrder(GMSDK.getActivity(),
                                _PAYTYPE_ESGAME,
                                notifyUrl,
                                OrderName,
                                Price,
                                productId,
                                developerInfo,
                                roleid,
                                serverid,
                                new HttpRequestCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        savePayInfo(_PAYTYPE_ESGAME, content);
                                        eventPurches(OrderName, _PAYTYPE_ESGAME);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = errorMsg;
                                        mHandler.sendMessage(msg);
                                    }
                                });

                    } else if (payTypes.contains(_PAYTYPE_RAZER_GOLD)) {
                        GameHttpManager.doCreatOrder(GMSDK.getActivity(),
                                _PAYTYPE_RAZER_GOLD,
                                notifyUrl,
                                OrderName,
                                Price,
                                productId,
                                developerInfo,
                                roleid,
                                serverid,
                                new HttpRequestCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        savePayInfo(_PAYTYPE_RAZER_GOLD, content);
                                        eventPurches(OrderName, _PAYTYPE_RAZER_GOLD);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = errorMsg;
                                        mHandler.sendMessage(msg);
                                    }
                                });

                    } else if (payTypes.contains(_PAYTYPE_XSOLLA)) {
                        GameHttpManager.doCreatOrder(GMSDK.getActivity(),
                                _PAYTYPE_XSOLLA,
                                notifyUrl,
                                OrderName,
                                Price,
                                productId,
                                developerInfo,
                                roleid,
                                serverid,
                                new HttpRequestCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        savePayInfo(_PAYTYPE_XSOLLA, content);
                                        eventPurches(OrderName, _PAYTYPE_XSOLLA);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = errorMsg;
                                        mHandler.sendMessage(msg);
                                    }
                                });

                    } else if (payTypes.contains(_PAYTYPE_PAYERMAX)) {
                        GameHttpManager.doCreatOrder(GMSDK.getActivity(),
                                _PAYTYPE_PAYERMAX,
                                notifyUrl,
                                OrderName,
                                Price,
                                productId,
                                developerInfo,
                                roleid,
                                serverid,
                                new HttpRequestCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        savePayInfo(_PAYTYPE_PAYERMAX, content);
                                        eventPurches(OrderName, _PAYTYPE_PAYERMAX);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = errorMsg;
                                        mHandler.sendMessage(msg);
                                    }
                                });

                    } else if (payTypes.contains(_PAYTYPE_PAYSSION)) {
                        GameHttpManager.doCreatOrder(GMSDK.getActivity(),
                                _PAYTYPE_PAYSSION,
                                notifyUrl,
                                OrderName,
                                Price,
                                productId,
                                developerInfo,
                                roleid,
                                serverid,
                                new HttpRequestCallback() {

                                    @Override
                                    public void onSuccess(String content) {
                                        savePayInfo(_PAYTYPE_PAYSSION, content);
                                        eventPurches(OrderName, _PAYTYPE_PAYSSION);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        msg.obj = errorMsg;
                                        mHandler.sendMessage(msg);
                                    }
                                });

                    } else if (payTypes.contains(_PAYTYPE_Appota)){
                        // This channel creates no server order here and never reaches savePayInfo.
                        // It only opens AppotaPayActivity.
                        Intent intent = new Intent();
                        intent.setClass(GMSDK.getActivity(), AppotaPayActivity.class);
                        GMSDK.getActivity().startActivity(intent);

                    }
                }
            } else {
                // With no payment string at all, the order falls back to the _PAYTYPE_GOOGLE
                // channel.
                GameHttpManager.doCreatOrder(GMSDK.getActivity(),
                        _PAYTYPE_GOOGLE,
                        notifyUrl,
                        OrderName,
                        Price,
                        productId,
                        developerInfo,
                        roleid,
                        serverid,
                        new HttpRequestCallback() {

                            @Override
                            public void onSuccess(String content) {
                                savePayInfo(_PAYTYPE_GOOGLE, content);
                                eventPurches(OrderName, developerInfo);
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = errorMsg;
                                mHandler.sendMessage(msg);
                            }
                        });
            }
        }
    }

    /**
     * Reads the server's order reply and starts the payment flow for strMsg, the channel the order
     * was made for. Any JSONException, including a key missing for getString or getJSONObject, is
     * caught at the end; the flow then stops with no callback to the game.
     */
    private void savePayInfo(String strMsg, String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            PayinfoBean mPayInfo = new PayinfoBean();
            // Fields are copied only when channel_order_info is present. Without it, the fresh
            // PayinfoBean is not stored in Config, and the Qoo branch below passes whatever that
            // bean holds by default.
            if (jsonObject.has("channel_order_info")) {
                if (jsonObject.getJSONObject("channel_order_info").has("notify_url")) {
                    mPayInfo.setNotify_url(jsonObject.getJSONObject("channel_order_info").getString("notify_url"));
                }
                // order_id is read from the top level of the reply, unlike the other fields, which
                // come from channel_order_info.
                if (jsonObject.has("order_id")) {
                    mPayInfo.setOrderId(jsonObject.getString("order_id"));
                }
                if (jsonObject.getJSONObject("channel_order_info").has("productId")) {
                    mPayInfo.setPurchaseId(jsonObject.getJSONObject("channel_order_info").getString("productId"));
                }
                if (jsonObject.getJSONObject("channel_order_info").has("developerPayload")) {
                    mPayInfo.setDeveloperPayload(jsonObject.getJSONObject("channel_order_info").getString("developerPayload"));
                }
                // The pay info is stored before the channel flow starts, so the flows launched
                // below can read it from Config.
                Config.getInstance().setmPayInfo(mPayInfo);
                // Replaces the caller's product id with the server's, so the default branch pays
                // for the id the server returned.
                if (jsonObject.getJSONObject("channel_order_info").has("productId")) {
                    infoBean.setProductId(jsonObject.getJSONObject("channel_order_info").getString("productId"));
                }
            }
            // The branch is chosen by the channel name passed in, not by anything in the reply.
            switch (strMsg) {
                case _PAYTYPE_PAYPAL:
                    try {
                        // The whole channel_order_info object is mapped onto PayPalUpInfo by Gson;
                        // a parse failure here is caught locally and only printed.
                        PayPalUtil.startPayPal(new Gson().fromJson(jsonObject.getString("channel_order_info"), PayPalUpInfo.class));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case _PAYTYPE_RAZER_GOLD:
                case _PAYTYPE_ESGAME:
                case _PAYTYPE_CODAPAY:
                case _PAYTYPE_PAYSSION:
                    // These four channels all pay in an in-app web page opened at pay_url. If
                    // pay_url is missing, getString throws, the outer catch handles it, and no
                    // page opens.
                    String payUrl = jsonObject.getJSONObject("channel_order_info").getString("pay_url");
                    Log.i(TAG,"payurl:::"+payUrl);
                    WebViewActivity.startH5(GMSDK.getActivity(), payUrl);

                    break;
                case _PAYTYPE_MYCARD:
                    // AuthCode and FacReturnURL must both be in channel_order_info; if either is
                    // missing, the flow ends in the outer catch.
                    String mCardauthCode = jsonObject.getJSONObject("channel_order_info").getString("AuthCode");
                    String mCardfacReturnUrl = jsonObject.getJSONObject("channel_order_info").getString("FacReturnURL");
                    MyCardPay.getInstance().doMyCardPay(mCardauthCode, mCardfacReturnUrl);
                    break;
                case _PAYTYPE_QOO:
                    // These values were parsed above, so the product id, order id and payload all
                    // come from the reply, not from infoBean.
                    String developerPayload = mPayInfo.getDeveloperPayload();
                    doQooPay(mPayInfo.getPurchaseId(), mPayInfo.getOrderId(), developerPayload);
                    break;
                case _PAYTYPE_PAYERMAX:
                case _PAYTYPE_XSOLLA:
                    // Parses content again rather than reusing jsonObject, and passes the channel
                    // name to startH5 as a third argument.
                    String xsolla_url = new JSONObject(content).getJSONObject("channel_order_info").getString("pay_url");
                    WebViewActivity.startH5(GMSDK.getActivity(), xsolla_url,strMsg);
                    break;
                default:
                    // Covers _PAYTYPE_GOOGLE and any other name without its own case. infoBean's
                    // product id may already have been replaced by the server's.
                    doGooglePayNew(infoBean.getProductId());
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 旧的google支付
     */
    private void doGooglePay() {
        Intent intent = new Intent(GMSDK.getActivity(), GooglePayManager.class);
        GMSDK.getActivity().startActivity(intent);
    }

    /**
     * 新版google支付
     */
    private void doGooglePayNew(String productid) {
        Log.d(TAG, "新版Google支付, skuID +" + productid);
        GooglePayManager.doPay(productid);
    }


    /**
     * Opens the QooAppOpenSDK purchase for the product and order id from the server. On completion
     * it consumes the purchase, closes the payment UI and reports ACTION_PAY_SUCC with order
     * details from Config.getOrderInfo() rather than infoBean. Errors report ACTION_PAY_FAILED and
     * a cancel reports ACTION_PAY_CANCEL, each with a fixed message.
     */
    private void doQooPay(String productId, String cpOrderId, String developerPayload) {
        Log.d(TAG, "QOO 支付 " + "productId=" + productId + "cpOrderId" + cpOrderId + "developerPayload" + developerPayload);
        QooAppOpenSDK.getInstance().purchase(new PaymentCallback() {

            @Override
            public void onComplete(String content) {
                try {
                    // The reply must hold a data object; otherwise the outer catch prints the
                    // error and no callback is made. optString gives empty text for absent keys,
                    // so consumePurchase may receive empty values.
                    JSONObject object = new JSONObject(content).getJSONObject("data");
                    String purchase_id = object.optString("purchase_id");
                    String token = object.optString("token");
                    // The consume request goes out before success is reported. Its own success
                    // handler also closes the payment UI, so closePaymentUI can run twice.
                    consumePurchase(token, purchase_id);
                    String productId = object.optString("product_id");
                    Log.d(TAG, "product_id=" + productId + "Consumed");
                    QooAppOpenSDK.getInstance().closePaymentUI();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extra", Config.getInstance().getOrderInfo().getDeveloperinfo());
                        Log.d(TAG, "extra=" + Config.getInstance().getOrderInfo().getDeveloperinfo());
                        jsonObject.put("price", Config.getInstance().getOrderInfo().getProductPrice());
                        jsonObject.put("productId", Config.getInstance().getOrderInfo().getProductId());
                        jsonObject.put("productName", Config.getInstance().getOrderInfo().getProductName());
                        jsonObject.put("roleId", Config.getInstance().getOrderInfo().getRoleId());
                        jsonObject.put("roleName", Config.getInstance().getOrderInfo().getRoleName());
                        jsonObject.put("serverId", Config.getInstance().getOrderInfo().getServerId());
                        jsonObject.put("serverName", Config.getInstance().getOrderInfo().getServerName());
                        // First-purchase events fire only for a user not yet marked paid. The flag
                        // is set first, so later purchases by the same user object skip this
                        // block.
                        if (Config.getInstance().getmUser() != null && !Config.getInstance().getmUser().isPaid()) {
                            Config.getInstance().getmUser().setPaid(true);
                            Bundle firParam = new Bundle();
                            firParam.putString("value", Config.getInstance().getOrderInfo().getProductPrice());
                            Bundle param = new Bundle();
                            param.putString("_valueToSum", Config.getInstance().getOrderInfo().getProductPrice());
                            AfFbEvent.doEventNew(null, "fire_first_purchase", "fb_first_purchase", null, firParam, param);
                        }
                        // Reached only if every put above succeeded; a JSONException in this block
                        // skips the success callback entirely.
                        CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_SUCC, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String content) {
                Log.i(TAG, "Purchase onError");
                CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_FAILED, "pay failed");
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "Purchase cancel");
                CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_CANCEL, "pay cancel");

            }

        }, GMSDK.getActivity(), productId, cpOrderId, developerPayload);
    }

    /**
     * The SDK consume call takes the purchase id first and the token second, the reverse of this
     * method's parameters. On success it closes the payment UI; an error is only logged, with no
     * callback to the game.
     */
    public void consumePurchase(String oriToken, String oriPurchaseId) {
        QooAppOpenSDK.getInstance().consume(new QooAppCallback() {
            @Override
            public void onSuccess(String content) {
                Log.d(TAG, "response = " + content);
                QooAppOpenSDK.getInstance().closePaymentUI();
            }

            @Override
            public void onError(String content) {
                Log.e(TAG, "error = " + content);

            }
        }, oriPurchaseId, oriToken);
    }

    /**
     * 组装购买事件参数（当前不上报）
     */
    private void eventPurches(String OrderName, String Price) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", OrderName);
        params.putString("fb_content_id", Price);
        Map<String, Object> AFmap = new HashMap<String, Object>();
        AFmap.put("af_content_type", OrderName);
        AFmap.put("af_content_id", Price);
        Bundle uploadGa = new Bundle();
        uploadGa.putString("fire_content_type", OrderName);
        uploadGa.putString("fire_content_id", Price);
    }


    //选择对话框
    private void showPayDialog(String orderName, String price, String productId, String roleid, String serverid, String developerInfo, String fromNoLimitPay, String notifyUrl) {
        // Packs the order into one JSON string for the chooser. developerInfo goes under the key
        // extra; roleName and serverName are not included.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productName", orderName);
            jsonObject.put("productId", productId);
            jsonObject.put("price", price);
            jsonObject.put("roleid", roleid);
            jsonObject.put("serverid", serverid);
            jsonObject.put("extra", developerInfo);
            jsonObject.put("notifyUrl", notifyUrl);
            jsonObject.put("fromNoLimitPay", fromNoLimitPay);
            // In landscape, LandPayActivity opens with the JSON in the intent extra payInfo;
            // otherwise a PayTypeDialog is shown over the current activity. If a put throws first,
            // neither is shown.
            if (Config.getInstance().getLandscape()){
                Intent intent = new Intent(GMSDK.getActivity(), LandPayActivity.class);
                intent.putExtra("payInfo", jsonObject.toString());
                GMSDK.getActivity().startActivity(intent);
            }else {
                PayTypeDialog payTypeDialog = new PayTypeDialog(GMSDK.getActivity(), jsonObject.toString());
                payTypeDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
