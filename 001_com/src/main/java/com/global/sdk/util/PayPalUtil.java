package com.global.sdk.util;

import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PayPalCheckoutRequest;
import com.braintreepayments.api.PayPalClient;
import com.braintreepayments.api.PayPalListener;
import com.braintreepayments.api.UserCanceledException;
import com.global.sdk.GMSDK;
import com.global.sdk.base.Config;
import com.global.sdk.base.GMActionCode;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.model.OrderInfoBean;
import com.global.sdk.model.PayPalUpInfo;
import com.gm88.gmutils.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayPal checkout of an order (channel_order_info): PayPal hands back a payment nonce, which goes to the order's
 * return URL; the server's yes sends 200 with the order, a cancel 201, anything else 202.
 */
public class PayPalUtil {
    private static final String TAG = "PayPalUtil";

    public static void startPayPal(final PayPalUpInfo info) {
        PayPalClient client = new PayPalClient(GMSDK.getActivity());
        client.setListener(new PayPalListener() {
            @Override
            public void onPayPalSuccess(PayPalAccountNonce nonce) {
                info.setNonce(nonce.getString());
                GameHttpManager.doPaypalUpData(info, new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String result) {
                        CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_SUCC, orderJson());
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_FAILED, errorMsg);
                    }
                });
            }

            @Override
            public void onPayPalFailure(Exception error) {
                SDKLog.d(TAG, "PayPal: " + error.getMessage());
                if (error instanceof UserCanceledException) {
                    CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_CANCEL, "pay cancel");
                    return;
                }
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("errorno", 2);
                    errorJson.put("errorMsg", String.valueOf(error.getMessage()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallBackManager.makeCallBack(GMActionCode.ACTION_PAY_FAILED, errorJson);
            }
        });
        PayPalCheckoutRequest request = new PayPalCheckoutRequest(info.getAmount());
        request.setMerchantAccountId(info.getMerchantAccountId());
        client.tokenizePayPalAccount(GMSDK.getActivity(), request);
    }

    private static String orderJson() {
        JSONObject json = new JSONObject();
        OrderInfoBean order = Config.getInstance().getOrderInfo();
        try {
            json.put("extra", order.getDeveloperinfo());
            json.put("price", order.getProductPrice());
            json.put("productId", order.getProductId());
            json.put("productName", order.getProductName());
            json.put("roleId", order.getRoleId());
            json.put("roleName", order.getRoleName());
            json.put("serverId", order.getServerId());
            json.put("serverName", order.getServerName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
