package com.global.sdk.model;

import java.util.List;

/**
 * Purchase list (action order.purchase_list): the currency symbol and each product's price.
 */
public class PListBean {
    private String currency_symbol;
    private List<PurchaselistBean> purchaselist;

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public List<PurchaselistBean> getPurchaselist() {
        return purchaselist;
    }

    public static class PurchaselistBean {
        private String employID;
        private String price;

        public String getEmployID() {
            return employID;
        }

        public String getPrice() {
            return price;
        }
    }
}
