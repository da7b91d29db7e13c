/*
 * Receives Tapjoy callbacks for offerwall content and for the currency balance, and forwards the
 * relevant ones to the native PluginManager. TapjoyWrapper keeps one instance and passes it as the
 * placement listener in cacheOfferwall, and TapjoyConnectListener registers it for earned currency
 * and balance responses after connecting. Cache results are reported with the TAPJOY and
 * OFFERWALLS codes, earned currency becomes an offerwall reward, and balance responses are only
 * logged.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import android.util.Log;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

public class OfferwallListener implements TJGetCurrencyBalanceListener, TJEarnedCurrencyListener, TJPlacementListener {

	// TJGetCurrencyBalanceListener
	@Override
	public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
		log("onGetCurrencyBalanceResponse [" + currencyName + "]: " + Integer.toString(balance));
	}

	@Override
	public void onGetCurrencyBalanceResponseFailure(String error) {
		log("onGetCurrencyBalanceResponseFailure [" + error + "]");
	}

	//TJEarnedCurrencyListener
	@Override
	public void onEarnedCurrency(String currencyName, int currencyAmount) {
		// Only path that grants offerwall rewards: the earned amount goes to native code
		// unchanged, with success always true.
		log("onEarnedCurrency [" + currencyName + "]: " + Integer.toString(currencyAmount));
		PluginManager.onOfferwallReward(true, currencyAmount);
	}

	private void log(String s) {
		// Logs only when both the Tapjoy debug flag and global test mode are on.
		if (PluginManagerKeys.isTapjoyDebugMode() && PluginManagerKeys.isTestMode()) {
			Log.d("TapjoyOfferwallListener", s);
		}
	}

	// TJPlacementListener
	@Override
	public void onContentReady(TJPlacement offerwallPlacement) {
		log("onContentReady");
		PluginManager.onCacheSuccess(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.OFFERWALLS.value);
	}

	@Override
	public void onContentShow(TJPlacement offerwallPlacement) {
		log("onContentShow");
	}

	@Override
	public void onContentDismiss(TJPlacement offerwallPlacement) {
		log("onContentDismiss");
		PluginManager.onSuccessMoreGames();
	}

	@Override
	public void onClick(TJPlacement offerwallPlacement) {
		log("onClick");
		PluginManager.setWillLeaveApplication(true);
	}

	@Override
	public void onRequestSuccess(TJPlacement offerwallPlacement) {
		log("onRequestSuccess");
		// A successful request can still bring no content, and that case is reported as a cache
		// failure; when content is available, success is reported later by onContentReady.
		if (!offerwallPlacement.isContentAvailable()) {
			PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.OFFERWALLS.value);
		}
	}

	@Override
	public void onRequestFailure(TJPlacement offerwallPlacement, TJError error) {
		log("onRequestFailure: " + Integer.toString(error.code) + ", " + error.message);
		PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.OFFERWALLS.value);
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
		log("onRewardRequest request: " + request.getRequestId() + " itemId: " + itemId + " quantity: " + Integer.toString(quantity));
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
		log("onPurchaseRequest request: " + request.getRequestId() + " itemId: " + productId);
	}
}
