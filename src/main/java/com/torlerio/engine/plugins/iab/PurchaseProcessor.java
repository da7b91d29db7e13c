/*
 * Runs on its own thread because verification makes blocking network calls with pauses between
 * retries. It turns every purchased item into a PurchaseInfo and reports them all at once with
 * 300.
 */
package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

class PurchaseProcessor implements Runnable {
  final QueryPurchasesTask owner;
  final List purchases;

  PurchaseProcessor(QueryPurchasesTask owner, List purchases) {
    this.owner = owner;
    this.purchases = purchases;
  }

  @Override
  public void run() {
    final ArrayList<PurchaseInfo> previousPurchases = new ArrayList<>(purchases.size());
    for (int i = 0; i < purchases.size(); i++) {
      final Purchase purchase = (Purchase) purchases.get(i);
      // Purchases in any other state are left out of the report.
      if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
        final PurchaseInfo purchaseInfo = new PurchaseInfo(purchase.e(), purchase.c());
        if (!owner.wrapper.doUseVerification() || owner.wrapper.verifier == null) {
          purchaseInfo.result = PurchaseInfo.Result.NONE;
          previousPurchases.add(purchaseInfo);
        }
        else {
          final RemSec.VerifyResult verifyResult = owner.wrapper.verifier.verify(purchase.e(), purchase.c());
          // A 101 from the verifier drops the whole batch, including items already checked, and
          // reports 301 instead.
          if (verifyResult.code == 101) {
            IabWrapper.passPreviousPurchaseInfo(301, new PurchaseInfo[0]);
            return;
          }
          // Only code 0 counts as OK, so 100 and 102 both become ERROR; for example, two purchased
          // items answered 0 and 100 give OK and ERROR in a 300 report.
          purchaseInfo.result = (verifyResult.code == 0) ?
              PurchaseInfo.Result.OK : PurchaseInfo.Result.ERROR;
          purchaseInfo.sandbox = verifyResult.sandbox;
          previousPurchases.add(purchaseInfo);
        }
      }
    }
    IabWrapper.passPreviousPurchaseInfo(300, previousPurchases.toArray(new PurchaseInfo[0]));
  }
}
