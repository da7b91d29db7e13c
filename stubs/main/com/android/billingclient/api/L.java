// Stand-in for Google Play Billing's PurchasesUpdatedListener under the name L (not the real SDK).
package com.android.billingclient.api;

public interface L extends PurchasesUpdatedListener {
}
