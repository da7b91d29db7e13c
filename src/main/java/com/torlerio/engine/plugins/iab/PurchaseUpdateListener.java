/*
 * Routes purchase updates to IabWrapper: when a() is 0, every purchase goes to verifyPurchase with
 * its e() and c(); any other value reports straight through onIapDone, with both trailing flags
 * false.
 */
package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.C;
import com.android.billingclient.api.H;
import com.android.billingclient.api.L;

import java.util.List;

/**
 * Handles purchase update callbacks from the billing client, routing valid purchases
 * through verification and communicating results back through the engine callback.
 */
class PurchaseUpdateListener implements L {
    final IabWrapper wrapper;

    PurchaseUpdateListener(IabWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void a(C billingResult, List<H> purchases) {
        if (purchases != null && purchases.size() > 0) {
            int responseCode = billingResult.a();

            if (responseCode == 0) {
                for (H purchase : purchases) {
                    wrapper.verifyPurchase(purchase.e(), purchase.c());
                }
            } else if (responseCode == 1) {
                for (H purchase : purchases) {
                    IabWrapper.onIapDone(3, purchase.e(), purchase.c(), false, false);
                }
            } else if (responseCode != 7) {
                for (H purchase : purchases) {
                    IabWrapper.onIapDone(1, purchase.e(), purchase.c(), false, false);
                }
            } else {
                for (H purchase : purchases) {
                    IabWrapper.onIapDone(2, purchase.e(), purchase.c(), false, false);
                }
            }
        } else {
            // With a null or empty list, a single report with null ids is sent: code 3 if a() is
            // 1, otherwise 1, and that includes an a() of 0.
            int errorType = (billingResult.a() == 1) ? 3 : 1;
            IabWrapper.onIapDone(errorType, null, null, false, false);
        }
    }
}
