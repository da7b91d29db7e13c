// Stand-in for Google Play Billing's BillingClient (not the real SDK): a plain store that lets the
// project's code run. It sells nothing by itself: a purchase is answered "user cancelled" unless a
// test marked that product paid with markPaid(). Products and owned purchases are static settings
// (the store outlives one client). Every result is delivered synchronously on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import com.torlerio.engine.plugins.iab.ConsumeResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    // Product catalogue: product id -> details (price in micros, currency code).
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    // Owned purchases: product id -> purchase token.
    private static final Map<String, String> owned = new LinkedHashMap<>();
    // Products a test marked paid; the next purchase of each uses its mark up.
    private static final Set<String> paid = new HashSet<>();

    public static void putProduct(String productId, long priceMicros, String currencyCode) {
        products.put(productId, new SkuDetails(productId, priceMicros, currencyCode));
    }

    public static void clearProducts() {
        products.clear();
    }

    public static void markPaid(String productId) {
        paid.add(productId);
    }

    // Forgets owned purchases and paid marks.
    public static void reset() {
        owned.clear();
        paid.clear();
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        // Nothing is ever pending in the stand-in.
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(y listener) {
        ready = true;
        listener.a(new C(OK));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String productId : params.skusList) {
            SkuDetails details = products.get(productId);
            if (details != null) found.add(details);
        }
        listener.onSkuDetailsResponse(new C(OK), found);
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.skuDetails.c();
        List<H> purchases = new ArrayList<>();
        if (owned.containsKey(productId)) {
            purchases.add(new H(productId, owned.get(productId)));
            listener.a(new C(ITEM_ALREADY_OWNED), purchases);
        } else if (paid.remove(productId)) {
            String token = UUID.randomUUID().toString();
            owned.put(productId, token);
            purchases.add(new H(productId, token));
            listener.a(new C(OK), purchases);
        } else {
            listener.a(new C(USER_CANCELED), purchases);
        }
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Map.Entry<String, String> e : owned.entrySet()) {
            purchases.add(new Purchase(e.getKey(), e.getValue()));
        }
        return new Purchase.PurchasesResult(OK, purchases);
    }

    public void a(String skuType, K listener) {
        List<J> purchases = new ArrayList<>();
        for (Map.Entry<String, String> e : owned.entrySet()) {
            purchases.add(new J(e.getKey(), e.getValue()));
        }
        listener.a(new C(OK), purchases);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean removed = owned.values().remove(params.purchaseToken);
        listener.onConsumeResponse(new C(removed ? OK : ITEM_NOT_OWNED), params.purchaseToken);
    }
}
