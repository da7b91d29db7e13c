// Stand-in for the engine's native methods declared in IabWrapper (see com.torlerio.engine.stub.Engine). It sits in
// IabWrapper's package because IapInfo and PurchaseInfo are package-private.
package com.torlerio.engine.plugins.iab;

import com.torlerio.engine.stub.Engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IabWrapper.class)
public class ShadowIabWrapper {
	@Implementation
	protected boolean doUseVerification() {
		return Engine.useVerification;
	}

	@Implementation
	protected static void onIapDone(int result, String productId, String purchaseToken, boolean consumePending, boolean sandbox) {
		Engine.record("onIapDone", result, productId, purchaseToken, consumePending, sandbox);
	}

	@Implementation
	protected static void onConsumed(int result, String productId, long purchaseTime) {
		Engine.record("onConsumed", result, productId, purchaseTime);
	}

	@Implementation
	protected static void passIapInfo(int result, IapInfo[] iapsInfo) {
		Engine.record("passIapInfo", result, iapsInfo);
	}

	@Implementation
	protected static void passPreviousPurchaseInfo(int result, PurchaseInfo[] previousPurchaseInfo) {
		Engine.record("passPreviousPurchaseInfo", result, previousPurchaseInfo);
	}
}
