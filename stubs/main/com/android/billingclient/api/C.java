// Stand-in for Google Play Billing's billing result under the name C (not the real SDK): the stand-in
// always creates this one, so callers can read it as C or as BillingResult.
package com.android.billingclient.api;

public class C extends BillingResult {
    C(int responseCode) {
        super(responseCode);
    }
}
