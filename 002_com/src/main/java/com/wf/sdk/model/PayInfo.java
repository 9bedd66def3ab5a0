package com.wf.sdk.model;

/** What the game buys; the price is in cents (fen). */
public class PayInfo {
    private String cpProductId;
    private String cpProductName;
    private String cpPrice;

    public String getCpProductId() {
        return cpProductId;
    }

    public void setCpProductId(String cpProductId) {
        this.cpProductId = cpProductId;
    }

    public String getCpProductName() {
        return cpProductName;
    }

    public void setCpProductName(String cpProductName) {
        this.cpProductName = cpProductName;
    }

    public String getCpPrice() {
        return cpPrice;
    }

    public void setCpPrice(String cpPrice) {
        this.cpPrice = cpPrice;
    }

    @Override
    public String toString() {
        return "PayInfo{" + cpProductId + ", " + cpProductName + ", " + cpPrice + "}";
    }
}
