/*
 * Resolves an InventoryQueryTask's sku to a token. Every path ends in exactly one call on the
 * task's callback: onRetryWithToken for a non-empty b() of the first purchase whose d() equals the
 * sku, and onFailure otherwise.
 */
package com.torlerio.engine.plugins.iab;

import com.android.billingclient.api.C;
import com.android.billingclient.api.J;
import com.android.billingclient.api.K;

import java.util.List;

/**
 * Looks up the purchase token of a product in the purchase query results.
 */
class PurchaseResponseListener implements K {
    final InventoryQueryTask owner;

    PurchaseResponseListener(InventoryQueryTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(C billingResult, List<J> purchases) {
        if (billingResult.a() == 0 && purchases != null && !purchases.isEmpty()) {
            for (J purchase : purchases) {
                if (purchase.d().equals(owner.sku)) {
                    String token = purchase.b();

                    if (token != null && !token.isEmpty()) {
                        owner.callback.onRetryWithToken(token);
                    } else {
                        owner.callback.onFailure();
                    }
                    // Stops at the first match, so a later purchase with the same sku is never
                    // looked at, even when this one has no token.
                    return;
                }
            }

            owner.callback.onFailure();
        } else {
            owner.callback.onFailure();
        }
    }
}
