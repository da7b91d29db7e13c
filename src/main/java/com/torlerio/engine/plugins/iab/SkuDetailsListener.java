/*
 * Receives the product details requested by QuerySkuDetailsTask and caches each SkuDetails in the
 * wrapper's map for makeIap. It reports one IapInfo per product with 200, or 201 with an empty
 * array on a non-zero response.
 */
package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;
import java.util.Locale;

class SkuDetailsListener implements SkuDetailsResponseListener {
  final IabWrapper wrapper;

  SkuDetailsListener(IabWrapper wrapper) {
    this.wrapper = wrapper;
  }

  @Override
  public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
    if (result.getResponseCode() != 0) {
      IabWrapper.passIapInfo(201, new IapInfo[0]);
      return;
    }
    final IapInfo[] iapsInfo = new IapInfo[skuDetailsList.size()];
    for (int i = 0; i < skuDetailsList.size(); i++) {
      final SkuDetails skuDetails = skuDetailsList.get(i);
      wrapper.skuDetailsMap.put(skuDetails.c(), skuDetails);
      // the price comes in micros
      final String price = String.format(Locale.getDefault(),
          "%.2f", (double) skuDetails.a() / 1000000);
      iapsInfo[i] = new IapInfo(skuDetails.c(), price, skuDetails.b());
    }
    IabWrapper.passIapInfo(200, iapsInfo);
  }
}
