// Stand-in for Google Play Billing's ProductDetails (see BillingClient). The stand-in has no store catalogue:
// a product is titled with its id and offered at the price set by setPriceForTests (default USD 0.99).
package com.android.billingclient.api;

public final class ProductDetails {
    private static volatile String formattedPrice = "$0.99";
    private static volatile String currency = "USD";

    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public static void setPriceForTests(String formatted, String currencyCode) {
        formattedPrice = formatted;
        currency = currencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails(formattedPrice, currency);
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(String formattedPrice, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
