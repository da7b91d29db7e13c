// Stand-in for Google Play Billing's purchases query listener K (not the real SDK).
package com.android.billingclient.api;

import java.util.List;

public interface K {
    void a(C billingResult, List<J> purchases);
}
