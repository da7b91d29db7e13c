/*
 * Task that asks the billing client for in-app details of the ids set by setupSkus. The answer
 * goes to the wrapper's shared SkuDetailsListener, and onFailure reports 201 with an empty array.
 */
package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

class QuerySkuDetailsTask implements IabWrapper.IabTask {
  final IabWrapper wrapper;

  QuerySkuDetailsTask(IabWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void onFailure() {
    IabWrapper.passIapInfo(201, new IapInfo[0]);
  }

  @Override
  public void run() {
    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
    builder.setType(BillingClient.SkuType.INAPP);
    builder.setSkusList(wrapper.skus);
    final SkuDetailsParams querySkuDetailsParams = builder.build();
    wrapper.billingClient.querySkuDetailsAsync(querySkuDetailsParams, wrapper.skuDetailsListener);
  }
}
