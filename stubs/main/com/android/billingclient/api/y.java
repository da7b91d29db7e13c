// Stand-in for Google Play Billing's connection listener y (not the real SDK): a(C) when setup
// finished, a() when the service disconnected.
package com.android.billingclient.api;

public interface y {
    void a(C billingResult);

    void a();
}
