/*
 * Turns the billing client's consume answer into a native result: response code 0 gives 100 and
 * any other gives 101. The result carries the product and time stored in the ConsumeFlow.
 */
package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.BillingResult;
import com.torlerio.engine.plugins.iab.ConsumeResponseListener;

class ConsumeResultHandler implements ConsumeResponseListener {
  final ConsumeFlow consumeFlow;

  ConsumeResultHandler(ConsumeFlow consumeFlow) {
    this.consumeFlow = consumeFlow;
  }

  @Override
  public void onConsumeResponse(BillingResult result, String purchaseToken) {
    final int resultCode = (result.getResponseCode() == 0) ? 100 : 101;
    IabWrapper.onConsumed(resultCode, consumeFlow.productId, consumeFlow.purchaseTime);
  }
}
