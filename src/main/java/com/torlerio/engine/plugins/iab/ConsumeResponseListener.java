package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.BillingResult;

/**
 * Takes the result of BillingClient.consumeAsync for one purchase token.
 */
public interface ConsumeResponseListener {
  void onConsumeResponse(BillingResult result, String purchaseToken);
}
