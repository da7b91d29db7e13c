/*
 * Translates Tapjoy placement callbacks for interstitial content into PluginManager calls with the
 * TAPJOY and ADS codes; TapjoyWrapper passes its single instance to Tapjoy.getPlacement in
 * cacheInterstitial. A request that fails, or succeeds with no content, is a cache failure, and
 * onContentReady is the cache success. Dismissal after showing is reported as onSuccessAd, and a
 * click marks that the user may leave the app. Purchase and reward requests are only logged.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import android.annotation.SuppressLint;
import android.util.Log;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

class TapjoyInterstitialListener implements TJPlacementListener {
	// TJPlacementListener
	@Override
	public void onRequestSuccess(TJPlacement placement) {
		log("onRequestSuccess");
		// Request success alone does not report a cache success; that waits for onContentReady, so
		// only the no-content case is reported from here.
		if (!placement.isContentAvailable()) {
			log("Tapjoy onRequestSuccess cache failed " + placement.getName());
			PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.ADS.value);
		} else {
			log("Tapjoy onRequestSuccess " + placement.getName());
		}
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		log("Tapjoy onRequestFailure " + placement.getName() + ", error: " + error.code + ", " + error.message);
		PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.ADS.value);
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		log("Tapjoy onContentReady " + placement.getName());
		PluginManager.onCacheSuccess(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.ADS.value);
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		log("Tapjoy onContentShow " + placement.getName());
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
		log("Tapjoy onContentDismiss " + placement.getName());
		PluginManager.onSuccessAd();
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
		log("Tapjoy onPurchaseRequest " + placement.getName() + " request: " + request.getRequestId() + " itemId: " + productId);
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
		log("Tapjoy onRewardRequest " + placement.getName() + ", request:" + request.getRequestId() + " itemId: " + itemId + " quantity: " + quantity);
	}

	@Override
	public void onClick(TJPlacement placement) {
		log("Tapjoy onClick" + placement.getName());
		PluginManager.setWillLeaveApplication(true);
	}

	@SuppressLint("LongLogTag")
	private void log(String s) {
		if (PluginManagerKeys.isTestMode() && PluginManagerKeys.isTapjoyDebugMode()) {
			Log.d("TapjoyInterstitialListener", s);
		}
	}

}
