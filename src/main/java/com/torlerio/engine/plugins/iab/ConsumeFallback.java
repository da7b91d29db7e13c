/*
 * Callback that consume uses when it has no purchase token: a token found later re-enters consume
 * with the same product and time, and a failure reports result 101.
 */
package com.torlerio.engine.plugins.iab;

class ConsumeFallback implements IabWrapper.ConsumeCallback {
  final IabWrapper wrapper;
  final String productId;
  final long purchaseTime;

  ConsumeFallback(IabWrapper wrapper, String productId, long purchaseTime) {
    this.wrapper = wrapper;
    this.productId = productId;
    this.purchaseTime = purchaseTime;
  }

  @Override
  public void onRetryWithToken(String token) {
    wrapper.consume(productId, token, purchaseTime);
  }

  @Override
  public void onFailure() {
    IabWrapper.onConsumed(101, productId, purchaseTime);
  }
}
