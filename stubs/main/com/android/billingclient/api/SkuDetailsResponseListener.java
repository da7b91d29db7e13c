// Stand-in for Google Play Billing's SkuDetailsResponseListener (not the real SDK).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList);
}
