/*
 * Shows a list of the payment channels that are enabled in `Config`, and starts payment through
 * the channel the player picks, using the order JSON string passed to the constructor. A tap first
 * asks the server about the player's platform balance. With no positive balance, or when the
 * esgpay wallet price does not pass the lowest-amount check, the tap goes straight to `doPay`.
 * Otherwise it opens a `PlatForPayDialog`. `doPay` creates the server order, stores the order and
 * pay info in the `Config` singleton, and hands off to the channel: native billing, an SDK call or
 * a web page. Failures reach the player as toasts posted to the main thread.
 */
package com.global.sdk.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.GlobalCallback;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.AccountPlatBalanceInfo;
import com.global.sdk.model.OrderInfoBean;
import com.global.sdk.model.PListBean;
import com.global.sdk.model.PayPalUpInfo;
import com.global.sdk.model.PayinfoBean;
import com.global.sdk.mycard.MyCardPay;
import com.global.sdk.ui.AppotaPayActivity;
import com.global.sdk.ui.GooglePayManager;
import com.global.sdk.ui.WebViewActivity;
import com.global.sdk.util.PayPalUtil;
import com.global.sdk.util.StringUtils;
import com.global.sdk.views.PayItemView;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = PayTypeDialog.class.getName();
    private LinearLayout mMyCardPay, mGooglePay, mPaypal, mESgame, mMolPay, mCodaPay;
    private TextView mTvDuosong;
    private View mVYouhui;
    private String mPayInfo;
    private Context mContext;
    private ListView mLvPaytypeList;
    private LinearLayout llPayBalance;
    private TextView tvAccountBalance;

    private PayTypeAdapter mPayTypeAdapter;
    String payTypes;

    /**
     * Bound to the main looper, so order-failure callbacks can show a toast from any thread. Only
     * messages with `what` 2 are handled, and their `obj` must be the `String` to show.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                String msgStr = (String) msg.obj;
                ToastHelper.toast(GMSDK.getActivity(), msgStr);
            }
        }
    };

    /**
     * Reads the enabled payment list once, at construction. `initView` later rewrites this copy,
     * and that rewritten copy is the one the list positions are matched against.
     */
    public PayTypeDialog(Context context, String payInfo) {
        super(context, R.style.gm_dialog);
        mContext = context;
        mPayInfo = payInfo;
        payTypes = Config.getInstance().getmPayment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `requestWindowFeature` must run before any content view is set, which is why it comes
        // ahead of `initView`; Android rejects the call after `setContentView`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // A colour of 0 is fully transparent, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        initView();
    }

    /**
     * Builds the pay-type list from `payTypes` and wires item clicks to the matching channel. It
     * also fires a separate balance request that shows or hides the balance row. If `payTypes` is
     * empty, the list gets no adapter, but the content view and the balance request are still set
     * up.
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gm_paytype_dialog, null);
        mLvPaytypeList = view.findViewById(R.id.gm_paytype_list);

        SDKLog.e(TAG, Config.getInstance().getmPayment());
        if (!TextUtils.isEmpty(payTypes)) {
            SDKLog.e(TAG, payTypes);
            String price = "";
            String fromNoLimitPay = "";
            // The keys are read in order. If `price` parses but `fromNoLimitPay` is missing,
            // `price` keeps its value and `fromNoLimitPay` stays "". Bad JSON leaves both as "",
            // which counts as a normal (limited) payment below.
            try {
                JSONObject payObj = new JSONObject(mPayInfo);
                price = payObj.getString("price");
                fromNoLimitPay = payObj.getString("fromNoLimitPay");
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }

            if (payTypes.contains("paypal")) {
                StringUtils.toFloat(price, 0f);
            }
            // One esgpay entry becomes two list rows, web and wallet. For example, "google,esgpay"
            // becomes "google,esgpay,esgpay_wallet".
            if (payTypes.contains("esgpay")) {
                payTypes = payTypes.replace("esgpay", "esgpay" + "," + "esgpay" + "_wallet");
            }
            //不限额支付时去除 google
            if (StringUtils.isEquals(fromNoLimitPay, "1")) {
                // Removes "google" with or without its trailing comma. "google,paypal" becomes
                // "paypal". "paypal,google" becomes "paypal,", and `split` drops the trailing
                // empty element.
                payTypes = payTypes.replace("google" + ",", "").replace("google", "");
            }

            //paychanel有paypal支付方式 添加paypal 信用卡支付方式
            if (payTypes.contains("paypal")) {
                // A synthetic "paypal_card" row is always appended last. For example,
                // "google,esgpay,paypal" with `fromNoLimitPay` "1" ends up as
                // "esgpay,esgpay_wallet,paypal,paypal_card".
                payTypes += ("," + "paypal_card");
            }

            // The adapter and the click handler both split this same final string, so row
            // positions line up with channel names.
            String[] payTypesArr = payTypes.split(",");
            mPayTypeAdapter = new PayTypeAdapter(payTypesArr);
            mLvPaytypeList.setAdapter(mPayTypeAdapter);
            mLvPaytypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Re-splits the field on every tap rather than keeping the array. This stays
                    // correct only as long as `payTypes` is not changed after the adapter is set.
                    // In the example above, position 1 gives "esgpay_wallet".
                    String payName = payTypes.split(",")[position];
                    switch (payName) {
                        case "google":
                            // The purchase-list request only records the currency symbol when it
                            // returns. `doPay` is started at once, without waiting for it.
                            GMSDK.getPurchaseList(new GlobalCallback() {
                                @Override
                                public void onSuccess(String successMsg) {
                                    try {
                                        JSONObject o = new JSONObject(successMsg);
                                        String currencySymbol = o.getString("currency_symbol");
                                        Config.getInstance().setPayCurrency(currencySymbol);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(String error) {
                                    SDKLog.d(TAG, "doPurchaseListDone=" + error);
                                }
                            });
                            doPay("google", mPayInfo, "");
                            break;
                        case "mycard":
                            // Each branch sets the currency in `Config` before requesting, so
                            // later steps read the channel's currency from there.
                            Config.getInstance().setPayCurrency("TWD");
                            requestMyPlatInfo("mycard", mPayInfo);
                            break;
                        case "paypal":
                            Config.getInstance().setPayCurrency("USD");
                            requestMyPlatInfo("paypal", mPayInfo);
                            break;
                        case "paypal_card":
                            Config.getInstance().setPayCurrency("USD");
                            // Card payment has its own dialog and skips the balance check. This
                            // dialog closes right away.
                            DialogPresenter.showPaypalCardDialog(GMSDK.getActivity(), mPayInfo);
                            dismiss();
                            break;
                        case "esgpay": //web支付 vi
                            Config.getInstance().setPayCurrency("VND");
                            // The third argument separates web payment ("1") from wallet payment
                            // ("0"). Both rows send the same "esgpay" channel name to the server.
                            requestMyPlatInfo("esgpay", mPayInfo, "1");
                            break;
                        case "esgpay_wallet": //非web支付
                            Config.getInstance().setPayCurrency("VND");
                            requestMyPlatInfo("esgpay", mPayInfo, "0");
                            break;
                        case "molpay":
                            Config.getInstance().setPayCurrency("USD");
                            requestMyPlatInfo("molpay", mPayInfo);
                            break;
                        case "codapay":
                            Config.getInstance().setPayCurrency("IDR");
                            requestMyPlatInfo("codapay", mPayInfo);
                            break;
                        case "appota": //appota 充值
                            // Opens a separate activity for this channel, without creating an
                            // order here, and then closes the dialog.
                            Intent intent = new Intent();
                            intent.setClass(GMSDK.getActivity(), AppotaPayActivity.class);
                            GMSDK.getActivity().startActivity(intent);
                            dismiss();
                            break;
                        case "xsolla":
                            Config.getInstance().setPayCurrency("USD");
                            requestMyPlatInfo("xsolla", mPayInfo);
                            break;
                        case "payermax":
                            Config.getInstance().setPayCurrency("USD");
                            requestMyPlatInfo("payermax", mPayInfo);
                            break;
                        case "payssion":
                            Config.getInstance().setPayCurrency("USD");
                            requestMyPlatInfo("payssion", mPayInfo);
                            break;
                    }
                }
            });
        }
        tvAccountBalance = view.findViewById(R.id.tv_account_balance);
        llPayBalance = view.findViewById(R.id.ll_pay_type_balance);

        // The balance request below is independent of the pay-type list and runs even when no
        // channels are configured.
        setContentView(view);

        // 请求充值余额信息
        GmHttpManager.getAccountPlatBalance(new HttpRequestCallback() {
            // A null result leaves the balance row as laid out. A `promote_coins` value that does
            // not parse counts as 0, which hides the row and clears its text.
            @Override
            public void onSuccessObj(Object obj) {
                super.onSuccessObj(obj);
                AccountPlatBalanceInfo balanceInfo = (AccountPlatBalanceInfo) obj;
                if (balanceInfo != null) {
                    if (StringUtils.toFloat(balanceInfo.getPromote_coins(), 0) > 0) { //需要展示
                        llPayBalance.setVisibility(View.VISIBLE);
                        // `Html.fromHtml` renders the balance text in the highlight colour after
                        // the localized label.
                        String moneyStr = mContext.getString(R.string.gm_plat_pay_blance_account) + "<font color='#FF9F00'>" + balanceInfo.getPromote_coins_text() + "</font>";
                        tvAccountBalance.setText(Html.fromHtml(moneyStr));
                    } else {
                        tvAccountBalance.setText("");
                        llPayBalance.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Linear search of the configured discount list. It returns the info of the first entry whose
     * `payment_code` equals `psType`, or "" when the settings, the list or `psType` is null, or
     * when nothing matches.
     */
    private String getDiscountPay(String psType) {
        if (Config.getInstance().getSetting() != null && Config.getInstance().getSetting().getDiscount_pay() != null && psType != null) {
            for (int i = 0; i < Config.getInstance().getSetting().getDiscount_pay().size(); i++) {
                if (psType.equals(Config.getInstance().getSetting().getDiscount_pay().get(i).getPayment_code())) {
                    return Config.getInstance().getSetting().getDiscount_pay().get(i).getInfo();
                }
            }
        }
        return "";
    }

    /**
     * Maps individual channel views to the same entry points as the list rows. Here esgpay goes
     * through the two-argument overload, so its `esgType` is "".
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paytype_google) {
            doPay("google", mPayInfo, "");
        } else if (id == R.id.paytype_mycard) {
            requestMyPlatInfo("mycard", mPayInfo);
        } else if (id == R.id.paytype_paypal) {
            requestMyPlatInfo("paypal", mPayInfo);
        } else if (id == R.id.paytype_paypal) {
            requestMyPlatInfo("paypal", mPayInfo);
        } else if (id == R.id.paytype_esgame) {
            requestMyPlatInfo("esgpay", mPayInfo);
        } else if (id == R.id.paytype_razer_gold) {
            requestMyPlatInfo("molpay", mPayInfo);
        } else if (id == R.id.paytype_codapay) {
            requestMyPlatInfo("codapay", mPayInfo);
        }
    }

    /**
     * Used for every channel except esgpay rows from the list. It passes "" as `esgType`, which
     * `doPay` sends on to the order request unchanged.
     */
    private void requestMyPlatInfo(final String payType, final String mPayInfo) {
        requestMyPlatInfo(payType, mPayInfo, "");
    }

    /**
     * Queries the platform balance for this purchase before any order is made. A positive
     * `promote_coins` value routes to `PlatForPayDialog`, except for the esgpay wallet, which
     * first checks the price against the lowest amount. Anything else goes straight to `doPay`.
     * The `mPayInfo` parameter shadows the field, and each caller here passes that field.
     */
    private void requestMyPlatInfo(final String payType, final String mPayInfo, final String esgType) {
        showLoading();
        String productName = "", price = "", extra = "", productId = "";
        long roleid_long = 0;
        int serverId_int = 0;
        String fromNoLimitPay = "";
        // Parsing stops at the first missing or ill-typed key. Keys after it keep their defaults
        // ("", 0). For example, a missing `roleid` also leaves `productId` and `serverid` unset.
        try {
            JSONObject payObj = new JSONObject(mPayInfo);
            productName = payObj.getString("productName");
            price = payObj.getString("price");
            extra = payObj.getString("extra");
            roleid_long = payObj.getLong("roleid");
            productId = payObj.getString("productId");
            serverId_int = payObj.getInt("serverid");
            // `fromNoLimitPay` is optional here, so its absence never aborts the parse.
            if (payObj.has("fromNoLimitPay")) {
                fromNoLimitPay = payObj.getString("fromNoLimitPay");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoading();
        // Copies into finals so the nested callbacks can capture them.
        final String finalProductId = productId;
        final String finalFromNoLimitPay = fromNoLimitPay;
        final String finalPrice = price;
        GmHttpManager.getAccountPlatBalance(payType, productName, productName, price, extra, roleid_long, serverId_int, new HttpRequestCallback() {
            @Override
            public void onSuccessObj(Object obj) {
                super.onSuccessObj(obj);

                // The loading indicator closes as soon as the balance answer arrives. The price
                // and lowest-amount requests that may follow run without it.
                dismissLoading();
                final AccountPlatBalanceInfo balanceInfo = (AccountPlatBalanceInfo) obj;
                // A null result and a non-positive or unparsable balance both fall to the plain
                // order path.
                if (balanceInfo != null && StringUtils.toFloat(balanceInfo.getPromote_coins(), 0) > 0) { //需要展示弹窗
                    // Only the wallet variant of esgpay (`esgType` "0") gets the lowest-amount
                    // comparison. The web variant and all other channels with a balance open
                    // `PlatForPayDialog` directly.
                    if (StringUtils.isEquals(payType, "esgpay") && StringUtils.isEquals(esgType, "0")) { //非web支付
                        //比较最低金额
                        if (!StringUtils.isEquals(finalFromNoLimitPay, "1")) {
                            // For a normal payment, the product's price comes from the vi-VN
                            // purchase list, found by matching `EmployID` to `productId`. The list
                            // is also cached in `Config`. If no entry matches, the loop ends
                            // without creating an order or opening a dialog.
                            GameHttpManager.getPurchaseList("vi-VN", new HttpRequestCallback() {
                                @Override
                                public void onSuccessObj(Object obj) {
                                    PListBean mPListBean = (PListBean) obj;
                                    Config.getInstance().setmPListViBean(mPListBean);
                                    //拿出 vi的 嵌合price
                                    for (PListBean.PurchaselistBean mPurchaselistBean : mPListBean.getPurchaselist()) {
                                        // `break` stops at the first matching product, so only one
                                        // lowest-amount request is made.
                                        if (StringUtils.isEquals(mPurchaselistBean.getEmployID(), finalProductId)) {
                                            try { //购买金额 vi
                                                // Keeps only the digits of the listed price text and
                                                // reads them as a whole number of dong, for
                                                // comparison with the server's lowest amount.
                                                final long productPriceVi = StringUtils.toLong(StringUtils.getNumbers(mPurchaselistBean.getPrice()));
                                                GameHttpManager.getLowestAmount("esgpay", new HttpRequestCallback() {
                                                    @Override
                                                    public void onSuccess(String successMsg) {
                                                        try {
                                                            JSONObject sObj = new JSONObject(successMsg);
                                                            String amount = sObj.has("amount") ? sObj.getString("amount") : "";
                                                            String lowest_remark = sObj.has("lowest_remark") ? sObj.getString("lowest_remark") : "";
                                                            //不超过最低金额就直接生成订单 否则弹窗
                                                            long amountLong = StringUtils.toLong(amount);
                                                            // The direct path needs both a "VND" price text and
                                                            // a price no greater than the lowest amount. For
                                                            // example, price 20000 with amount 50000 orders
                                                            // directly, while price 80000 with amount 50000
                                                            // shows the balance dialog.
                                                            if (mPurchaselistBean.getPrice().contains("VND") && productPriceVi <= amountLong) {
                                                                doPay(payType, mPayInfo, esgType);
                                                            } else {
                                                                // The dialog receives the lowest amount, its remark
                                                                // and the vi price, so it can explain the threshold
                                                                // to the player.
                                                                new PlatForPayDialog(mContext, mPayInfo, payType, esgType, balanceInfo, amountLong, lowest_remark, productPriceVi).show();
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                    }
                                }
                            });

                        } else {   //无限额 去 转 vi
                            // A no-limit payment has no product-list entry, so the raw `price` is
                            // converted to a vi-VN price text by the server instead.
                            GameHttpManager.getPriceSwitch(finalPrice, "vi-VN", new HttpRequestCallback() {
                                @Override
                                public void onSuccess(String successMsg) {
                                    try {
                                        JSONObject sObj = new JSONObject(successMsg);
                                        String price_text = sObj.getString("price_text");
                                        //购买金额 vi
                                        final long productPriceVi = StringUtils.toLong(StringUtils.getNumbers(price_text));
                                        GameHttpManager.getLowestAmount("esgpay", new HttpRequestCallback() {
                                            @Override
                                            public void onSuccess(String successMsg) {
                                                try {
                                                    JSONObject sObj = new JSONObject(successMsg);
                                                    String amount = sObj.has("amount") ? sObj.getString("amount") : "";
                                                    String lowest_remark = sObj.has("lowest_remark") ? sObj.getString("lowest_remark") : "";
                                                    //不超过最低金额就直接生成订单 否则弹窗
                                                    long amountLong = StringUtils.toLong(amount);
                                                    // Unlike the product-list path, there is no "VND"
                                                    // check here. Any converted price at or below the
                                                    // lowest amount orders directly.
                                                    if (productPriceVi <= amountLong) {
                                                        doPay(payType, mPayInfo, esgType);
                                                    } else {
                                                        new PlatForPayDialog(mContext, mPayInfo, payType, esgType, balanceInfo, amountLong, lowest_remark, productPriceVi).show();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        // Zero amounts and an empty remark tell the dialog there is no
                        // lowest-amount threshold to show.
                        new PlatForPayDialog(mContext, mPayInfo, payType, esgType, balanceInfo, 0, "", 0).show();
                    }
                } else { //正常订单
                    // Normal order: no platform balance to offer.
                    doPay(payType, mPayInfo, esgType);
                }
            }

            // On failure, only the loading indicator is closed. The dialog stays open, so the
            // player can pick again.
            @Override
            public void onFail(String errMsg) {
                dismissLoading();
            }
        });
    }


    /**
     * Creates the server order for `payType` and, on success, dispatches on the channel name to
     * start the actual payment. Only the listed names get special handling. Any other name is
     * treated as a web payment that opens `channel_order_info.pay_url`.
     */
    private void doPay(final String payType, final String mPayInfo, final String esgType) {
        SDKLog.d(TAG, "doPay" + mPayInfo);
        // `productName`, `productId`, `price`, `roleid`, `serverid` and `extra` are all required.
        // If any is missing, the outer catch shows the exception message as a toast and no order
        // is requested.
        try {
            JSONObject json = new JSONObject(mPayInfo);
            final String productName = json.getString("productName");
            final String productId = json.getString("productId");
            final String price = json.getString("price");
            final String roleid = json.getString("roleid");
            final String serverId = json.getString("serverid");
            final String developerinfo = json.getString("extra");
            // `notifyUrl` is optional and is sent as "" when absent.
            String notifyUrl = "";
            if (json.has("notifyUrl")) {
                notifyUrl = json.getString("notifyUrl");
            }

            // The order bean is stored in `Config` before the request, because `savePayInfo` later
            // writes the server's `productId` into this same stored bean.
            OrderInfoBean orderInfoBean = new OrderInfoBean();
            orderInfoBean.setProductPrice(price);
            orderInfoBean.setDeveloperinfo(developerinfo);
            orderInfoBean.setProductName(productName);
            Config.getInstance().setOrderInfo(orderInfoBean);

            // `esgType` is passed on as given: "" for non-esgpay channels, "1" or "0" for esgpay.
            GameHttpManager.doCreatOrder(mContext, payType, esgType, notifyUrl, productName, price, productId, developerinfo, roleid, serverId,
                    new HttpRequestCallback() {
                        @Override
                        public void onSuccess(String successMsg) {
                            try {
                                JSONObject ob = new JSONObject(successMsg);
                                SDKLog.e(TAG, "doCreatOrder.." + ob.toString());

                                // Each branch dismisses the dialog after handing off. A
                                // `JSONException` from the outer try, such as a missing `pay_url`,
                                // skips the dismiss and leaves the dialog open.
                                if (payType.equals("mycard")) {
                                    savePayInfo(successMsg);
                                    eventPurches(productName, "mycard");
                                    try {
                                        // Both values are read from the nested
                                        // `channel_order_info` object. If either is missing, the
                                        // inner catch logs it, and the dialog still closes.
                                        String autoCode = new JSONObject(successMsg).getJSONObject("channel_order_info").getString("AuthCode");
                                        String FacReturnURL = new JSONObject(successMsg).getJSONObject("channel_order_info").getString("FacReturnURL");
                                        MyCardPay.getInstance().doMyCardPay(autoCode, FacReturnURL);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dismiss();
                                } else if (payType.equals("google")) {
                                    savePayInfo(successMsg);
                                    eventPurches(productName, developerinfo);
                                    doGooglePayNew(productId);
                                    dismiss();
                                } else if (payType.equals("paypal")) {
                                    savePayInfo(successMsg);
                                    try {
                                        // `getString` on a nested object returns its JSON text,
                                        // which Gson then maps onto `PayPalUpInfo`.
                                        String channelInfo = new JSONObject(successMsg).getString("channel_order_info");
                                        PayPalUpInfo paypalInfo = new Gson().fromJson(channelInfo, PayPalUpInfo.class);
                                        PayPalUtil.startPayPal(paypalInfo);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dismiss();
                                } else if (payType.equals("esgpay")) {
                                    SDKLog.e(TAG, "doCreatOrderesgpay.." + ob.toString());
                                    String pay_url = ob.getJSONObject("channel_order_info").getString("pay_url");
                                    WebViewActivity.startH5(mContext, pay_url, mPayInfo, payType, 0, esgType);
                                    dismiss();
                                } else if (payType.equals("molpay")) {
                                    SDKLog.e(TAG, "doCreatOrdermolpay.." + ob.toString());
                                    String pay_url = ob.getJSONObject("channel_order_info").getString("pay_url");
                                    Log.i(TAG, "pay_url:::" + pay_url);
                                    WebViewActivity.startH5(mContext, pay_url);
                                    dismiss();
                                } else if (payType.equals("codapay")) {
                                    SDKLog.e(TAG, "doCreatOrdercodapay.." + ob.toString());
                                    String pay_url = ob.getJSONObject("channel_order_info").getString("pay_url");
                                    WebViewActivity.startH5(mContext, pay_url);
                                    dismiss();
                                } else if (payType.equals("xsolla")) {
                                    SDKLog.e(TAG, "doCreatOrderXsollapay.." + ob.toString());
                                    String pay_url = ob.getJSONObject("channel_order_info").getString("pay_url");
                                    WebViewActivity.startH5(mContext, pay_url, payType);
                                    dismiss();
                                } else if (payType.equals("payermax")) {
                                    SDKLog.e(TAG, "doCreatOrderPayermaxPay.." + ob.toString());
                                    String pay_url = ob.getJSONObject("channel_order_info").getString("pay_url");
                                    WebViewActivity.startH5(mContext, pay_url, payType);
                                    dismiss();
                                } else if (payType.equals("payssion")) {
                                    SDKLog.e(TAG, "doCreatOrderPayssionpay.." + ob.toString());
                                    String pay_url = ob.getJSONObject("channel_order_info").getString("pay_url");
                                    WebViewActivity.startH5(mContext, pay_url, payType);
                                    dismiss();
                                } else {
                                    String pay_url = ob.getJSONObject("channel_order_info").getString("pay_url");
                                    WebViewActivity.startH5(mContext, pay_url);
                                    dismiss();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Forwards the server's error text to the main-thread handler, which shows
                        // it as a toast. The dialog stays open.
                        @Override
                        public void onFail(String errMsg) {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = errMsg;
                            mHandler.sendMessage(msg);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
            mHandler.sendMessage(mHandler.obtainMessage(2, "" + e.getMessage()));
        }
    }


    /**
     * Copies the order reply into a new `PayinfoBean` and stores it in `Config`. Nothing is stored
     * when `channel_order_info` is absent. Each inner field is optional and stays unset when
     * missing. `order_id` is read from the top level, not from `channel_order_info`.
     */
    private void savePayInfo(String result) {
        try {
            JSONObject ob = new JSONObject(result);
            PayinfoBean payinfo = new PayinfoBean();
            if (ob.has("channel_order_info")) {
                if (ob.getJSONObject("channel_order_info").has("notify_url")) {
                    payinfo.setNotify_url(ob.getJSONObject("channel_order_info").getString("notify_url"));
                }
                if (ob.has("order_id")) {
                    payinfo.setOrderId(ob.getString("order_id"));
                }
                if (ob.getJSONObject("channel_order_info").has("productId")) {
                    payinfo.setPurchaseId(ob.getJSONObject("channel_order_info").getString("productId"));
                }
                if (ob.getJSONObject("channel_order_info").has("developerPayload")) {
                    payinfo.setDeveloperPayload(ob.getJSONObject("channel_order_info").getString("developerPayload"));
                }
                // This replaces any earlier pay info in `Config`. The stored order bean then gets
                // the server `productId` as well, which relies on `doPay` having set that bean
                // first.
                Config.getInstance().setmPayInfo(payinfo);
                if (ob.getJSONObject("channel_order_info").has("productId"))
                    Config.getInstance().getOrderInfo().setProductId(ob.getJSONObject("channel_order_info").getString("productId"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the SKU directly to `GooglePayManager.doPay`, with no activity in between.
     */
    private void doGooglePayNew(String skuId) {
        Log.d(TAG, "新版Google支付, skuID +" + skuId);
        GooglePayManager.doPay(skuId);
    }

    /**
     * Starts `GooglePayManager` as an activity with no extras, so it carries no SKU.
     */
    private void doGooglePay() {
        Intent intent = new Intent(GMSDK.getActivity(), GooglePayManager.class);
        GMSDK.getActivity().startActivity(intent);
    }

    /**
     * Builds the same product-name and channel pair under three key families (fb_, af_ and fire_
     * prefixes) as one `Bundle`, one map and another `Bundle`.
     */
    private void eventPurches(String proudctName, String channel) {
        Bundle params = new Bundle(); // 定义事件的参数
        params.putString("fb_content_type", proudctName);
        params.putString("fb_content_id", channel);

        Map<String, String> eventValues = new HashMap<>();  // 定义事件的参数
        eventValues.put("af_content_type", proudctName);
        eventValues.put("af_content_id", channel);

        Bundle eventBundle = new Bundle();
        eventBundle.putString("fire_content_type", proudctName);
        eventBundle.putString("fire_content_id", channel);
    }

    /**
     * Packs the given fields into the JSON shape this dialog reads, and opens a new
     * `PayTypeDialog` on the SDK activity with it.
     */
    private void showPayDialog(String productName, String price, String roleid, String serverid, String serverInfo, String notifyUrl) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("productName", productName);
            obj.put("price", price);
            obj.put("roleid", roleid);
            obj.put("serverid", serverid);
            obj.put("extra", serverInfo);
            obj.put("notifyUrl", notifyUrl);
            PayTypeDialog mDialog = new PayTypeDialog(GMSDK.getActivity(), obj.toString());
            mDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Backs the list with the channel-name array. Row position, item id and array index are all
     * the same number.
     */
    class PayTypeAdapter extends BaseAdapter {
        private String[] payList;

        private PayTypeAdapter(String[] payList) {
            this.payList = payList;
        }

        @Override
        public int getCount() {
            // A null array shows an empty list rather than throwing.
            return payList != null ? payList.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return payList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are `PayItemView` instances, and recycled rows are reused as they are. Each
            // row is drawn by `PayItemView.setData` from the channel name alone.
            if (convertView == null) {
                convertView = new PayItemView(mContext);
            }
            // A recycled view of any other type returns null and is not rebound.
            PayItemView itemView = convertView instanceof PayItemView ? (PayItemView) convertView : null;
            if (itemView == null) {
                return null;
            }
            itemView.setData(payList[position]);

            return convertView;
        }
    }
}
