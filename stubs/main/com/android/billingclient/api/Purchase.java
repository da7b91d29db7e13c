// Stand-in for Google Play Billing's Purchase (not the real SDK): one owned purchase, a product id and
// its token. Also holds the members callers use under the names H and J.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String productId;
    private final String purchaseToken;

    Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    // The stand-in only holds paid purchases (nothing is ever pending).
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String e() {
        return productId;
    }

    public String c() {
        return purchaseToken;
    }

    public String d() {
        return productId;
    }

    public String b() {
        return purchaseToken;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
