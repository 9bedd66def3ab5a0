// Stand-in for the QooApp open SDK's payment callback (see QooAppOpenSDK).
package com.qooapp.opensdk.common;

public interface PaymentCallback {
    void onComplete(String response);

    void onError(String error);

    void onCancel();
}
