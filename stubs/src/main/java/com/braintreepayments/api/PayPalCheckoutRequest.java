// Stand-in for Braintree's PayPalCheckoutRequest (see PayPalClient): the amount and merchant account to pay.
package com.braintreepayments.api;

public class PayPalCheckoutRequest {
    private final String amount;
    private String merchantAccountId;

    public PayPalCheckoutRequest(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setMerchantAccountId(String merchantAccountId) {
        this.merchantAccountId = merchantAccountId;
    }

    public String getMerchantAccountId() {
        return merchantAccountId;
    }
}
