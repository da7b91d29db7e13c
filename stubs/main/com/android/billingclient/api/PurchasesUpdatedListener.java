// Stand-in for Google Play Billing's PurchasesUpdatedListener (not the real SDK): gets the outcome of
// launchBillingFlow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void a(C billingResult, List<H> purchases);
}
