// Stand-in for the QooApp store SDK (sign-in and pay), which is not rebuilt here. initialize signs in the
// local identity named by the system property "qooapp.user" (default "qoo-local"), or reports an error when it
// is "cancel". Purchases answer unpaid (onCancel); there is nothing to restore or consume.
package com.qooapp.opensdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qooapp.opensdk.common.PaymentCallback;
import com.qooapp.opensdk.common.QooAppCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QooAppOpenSDK {
    private static final QooAppOpenSDK INSTANCE = new QooAppOpenSDK();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static QooAppOpenSDK getInstance() {
        return INSTANCE;
    }

    public static void initialize(final QooAppCallback callback, Activity activity) {
        final String user = System.getProperty("qooapp.user", "qoo-local");
        MAIN.post(() -> {
            if ("cancel".equals(user)) {
                callback.onError("{\"code\":-1,\"message\":\"cancelled\"}");
                return;
            }
            try {
                JSONObject data = new JSONObject();
                data.put("user_id", user);
                data.put("name", user);
                data.put("avatar", "");
                data.put("is_anonymous", false);
                callback.onSuccess(new JSONObject().put("code", 0).put("data", data).toString());
            } catch (JSONException e) {
                callback.onError(e.getMessage());
            }
        });
    }

    public void restorePurchases(final QooAppCallback callback) {
        MAIN.post(() -> callback.onSuccess("{\"code\":0,\"data\":" + new JSONArray() + "}"));
    }

    public void consume(final QooAppCallback callback, String purchaseId, String token) {
        MAIN.post(() -> callback.onError("{\"code\":-1,\"message\":\"not owned: " + purchaseId + "\"}"));
    }

    public void closePaymentUI() {
    }

    public void purchase(final PaymentCallback callback, Activity activity, String productId, String cpOrderId, String payload) {
        MAIN.post(callback::onCancel);
    }
}
