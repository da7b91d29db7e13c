// Stand-in for Google Play Billing's Purchase under the name J (not the real SDK), as given to K.
package com.android.billingclient.api;

public class J extends Purchase {
    J(String productId, String purchaseToken) {
        super(productId, purchaseToken);
    }
}
