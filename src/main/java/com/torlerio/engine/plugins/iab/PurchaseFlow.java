/*
 * Task that opens the billing purchase screen for one cached SkuDetails on the wrapper's activity.
 * The outcome reaches the listener set on the client in onCreate, and onFailure reports result 1
 * with the product's c() value.
 */
package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

class PurchaseFlow implements IabWrapper.IabTask {
  final SkuDetails skuDetails;
  final IabWrapper wrapper;

  PurchaseFlow(IabWrapper wrapper, SkuDetails product) {
    this.wrapper = wrapper;
    skuDetails = product;
  }

  @Override
  public void onFailure() {
    IabWrapper.onIapDone(1, skuDetails.c(), null, false, false);
  }

  @Override
  public void run() {
    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
    builder.setSkuDetails(skuDetails);
    final BillingFlowParams flowParams = builder.build();
    wrapper.billingClient.launchBillingFlow(wrapper.getActivity(), flowParams);
  }
}
