/*
 * Task that reads the cached in-app purchases synchronously. A non-zero response gives 301 and an
 * empty list gives 300 with no items. Any purchases go to a PurchaseProcessor on a new thread,
 * because verifying them blocks.
 */
package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

class QueryPurchasesTask implements IabWrapper.IabTask {
  final IabWrapper wrapper;

  QueryPurchasesTask(IabWrapper iabWrapper) {
    wrapper = iabWrapper;
  }

  @Override
  public void onFailure() {
    IabWrapper.passPreviousPurchaseInfo(301, new PurchaseInfo[0]);
  }

  @Override
  public void run() {
    Purchase.PurchasesResult purchasesResult =
        wrapper.billingClient.queryPurchases(BillingClient.SkuType.INAPP);
    final List purchases = purchasesResult.getPurchasesList();
    if (purchasesResult.getResponseCode() != 0) {
      IabWrapper.passPreviousPurchaseInfo(301, new PurchaseInfo[0]);
    }
    else if (purchases.size() == 0) {
      IabWrapper.passPreviousPurchaseInfo(300, new PurchaseInfo[0]);
    }
    else new Thread(new PurchaseProcessor(this, purchases)).start();
  }
}
