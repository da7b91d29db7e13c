/*
 * Queued task that consumes one purchase by its token through the billing client. The answer goes
 * to ConsumeResultHandler, and onFailure reports result 101 for the same product and purchase
 * time.
 */
package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.ConsumeParams;

class ConsumeFlow implements IabWrapper.IabTask {
  final IabWrapper wrapper;
  final String purchaseToken;
  final String productId;
  final long purchaseTime;

  ConsumeFlow(IabWrapper wrapper, String purchaseToken, String productId, long purchaseTime) {
    this.wrapper = wrapper;
    this.purchaseToken = purchaseToken;
    this.productId = productId;
    this.purchaseTime = purchaseTime;
  }

  @Override
  public void onFailure() {
    IabWrapper.onConsumed(101, productId, purchaseTime);
  }

  @Override
  public void run() {
    ConsumeParams.Builder builder = ConsumeParams.newBuilder();
    // The purchase token is handed to the builder's a before build.
    builder.a(purchaseToken);
    final ConsumeParams consumeParams = builder.build();
    wrapper.billingClient.consumeAsync(consumeParams, new ConsumeResultHandler(this));
  }
}
