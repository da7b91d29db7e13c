// Stand-in for Google Play Billing's SkuDetails (not the real SDK): a() price in micros, b() currency
// code, c() product id.
package com.android.billingclient.api;

public class SkuDetails {
    private final String productId;
    private final long priceMicros;
    private final String currencyCode;

    SkuDetails(String productId, long priceMicros, String currencyCode) {
        this.productId = productId;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
    }

    public long a() {
        return priceMicros;
    }

    public String b() {
        return currencyCode;
    }

    public String c() {
        return productId;
    }
}
