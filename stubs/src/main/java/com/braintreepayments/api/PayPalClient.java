// Stand-in for Braintree's PayPal client (com.braintreepayments.api:paypal), which is not rebuilt here. It opens no
// PayPal page: every checkout ends as not paid (the user cancelled). Only code among the tests may switch it to
// paid with setPaidForTests(true): then the checkout hands back a new payment nonce.
package com.braintreepayments.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PayPalClient {
    private static volatile boolean paid;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PayPalListener listener;

    public PayPalClient(Activity activity) {
    }

    /** Only for tests: makes the next checkouts succeed (paid) or be cancelled (unpaid, the default). */
    public static void setPaidForTests(boolean isPaid) {
        paid = isPaid;
    }

    public void setListener(PayPalListener listener) {
        this.listener = listener;
    }

    public void tokenizePayPalAccount(Activity activity, PayPalCheckoutRequest request) {
        final boolean isPaid = paid;
        main.post(() -> {
            if (isPaid) {
                listener.onPayPalSuccess(new PayPalAccountNonce(UUID.randomUUID().toString()));
            } else {
                listener.onPayPalFailure(new UserCanceledException("User canceled PayPal."));
            }
        });
    }
}
