// Stand-in for Google Play Billing's Purchase under the name H (not the real SDK), as given to
// PurchasesUpdatedListener.
package com.android.billingclient.api;

public class H extends Purchase {
    H(String productId, String purchaseToken) {
        super(productId, purchaseToken);
    }
}
