/*
 * Handles both placement and video callbacks for Tapjoy video content, and
 * TapjoyWrapper.cacheVideo registers it in both roles on the same placement. Cache results go to
 * PluginManager with the TAPJOY and VIDEOS codes, as for interstitials. During playback,
 * onContentShow reports onSuccessVideo, onVideoStart reports onStartVideo, a completed video
 * grants the configured reward and a video error reports onFailVideo. Dismissal, purchase and
 * reward requests are only logged.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import android.util.Log;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;

public class VideoListener implements TJPlacementVideoListener, TJPlacementListener {
	// TJPlacementListener
	@Override
	public void onRequestSuccess(TJPlacement placement) {
		// A successful request with no content is a cache failure; with content, success is left
		// to onContentReady.
		if (!placement.isContentAvailable()) {
			log("Tapjoy onRequestSuccess cache failed " + placement.getName());
			PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.VIDEOS.value);
		} else {
			log("Tapjoy onRequestSuccess " + placement.getName());
		}
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
		log("Tapjoy onRequestFailure " + placement.getName() + ", error: " + error.code + ", " + error.message);
		PluginManager.onCacheFail(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.VIDEOS.value);
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		log("Tapjoy onContentReady " + placement.getName());
		PluginManager.onCacheSuccess(PluginManager.Plugin.TAPJOY.value, PluginManager.SequenceType.VIDEOS.value);
	}

	@Override
	public void onContentShow(TJPlacement placement) {
		log("Tapjoy onContentShow " + placement.getName());
		// Success is reported as soon as content is shown, before playback ends; the reward is
		// granted separately in onVideoComplete.
		PluginManager.onSuccessVideo();
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
		log("Tapjoy onContentDismiss " + placement.getName());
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
		log("Tapjoy onClick " + placement.getName());
		PluginManager.setWillLeaveApplication(true);
	}

	// TJPlacementVideoListener
	@Override
	public void onVideoError(TJPlacement placement, String msg) {
		log("Tapjoy onVideoError for placement: " + placement.getName());
		PluginManager.onFailVideo();
	}

	@Override
	public void onVideoStart(TJPlacement placement) {
		log("Tapjoy onVideoStart for placement: " + placement.getName());
		PluginManager.onStartVideo();
	}

	@Override
	public void onVideoComplete(TJPlacement placement) {
		log("Tapjoy onVideoComplete for placement: " + placement.getName());
		// The reward amount comes from configuration rather than from Tapjoy, and success is
		// always true, so each completion grants the same count.
		PluginManager.onVideoReward(true, PluginManagerKeys.getVideoReward());
	}

	private void log(String msg) {
		// Logs only when the Tapjoy debug flag and test mode are both on.
		if (PluginManagerKeys.isTapjoyDebugMode() && PluginManagerKeys.isTestMode()) {
			Log.d("TapjoyVideoListener", msg);
		}
	}
}
