package com.wf.sdk.model;

public class PayResult {
    private final String productId;

    public PayResult(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "PayResult{productId=" + productId + "}";
    }
}
