/*
 * Adapts the Tapjoy SDK to the PluginWrapperBase contract for interstitials, videos and
 * offerwalls. setup posts a TapjoyConnectTask to the UI thread, and each cache or show method
 * first resolves a placement name and fails while Tapjoy is not connected. A cache call either
 * reports CACHED or creates a new TJPlacement, stores it in the matching field and requests
 * content; the matching listener later reports the result. The has and show methods work on that
 * stored placement, so showing succeeds only after an earlier cache call has loaded content.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.torlerio.pluginmanager.plugins.PluginWrapperBase;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

public class TapjoyWrapper extends PluginWrapperBase {
	private TJPlacement interstitialPlacement;
	private TJPlacement videoPlacement;
	/**
	 * Package-visible because TapjoyConnectListener registers it for earned currency and balance
	 * responses; it also serves as the offerwall placement listener.
	 */
	final OfferwallListener offerwallListener = new OfferwallListener();
	private TJPlacement offerwallPlacement;
	private final TapjoyInterstitialListener interstitialListener = new TapjoyInterstitialListener();
	private final VideoListener videoListener = new VideoListener();
	private static TapjoyWrapper instance;

	private TapjoyWrapper() {}

	/**
	 * Falls back to the configured placement when the caller passes null or empty, and returns
	 * null when neither is usable, which callers turn into FAILED. For example,
	 * cacheInterstitial("") with a configured name "main" resolves to "main"; the video and
	 * offerwall resolvers below follow the same steps.
	 */
	private static String resolveInterstitialPlacement(String placementName) {
		if (placementName == null || placementName.isEmpty()) {
			placementName = PluginManagerKeys.getTapjoyInterstialPlacement();
			if (placementName == null || placementName.isEmpty()) {
				return null;
			}
		}
		return placementName;
	}

	private static String resolveOfferwallPlacement(String placementName) {
		if (placementName == null || placementName.isEmpty()) {
			placementName = PluginManagerKeys.getTapjoyOfferwallPlacement();
			if (placementName == null || placementName.isEmpty()) {
				return null;
			}
		}
		return placementName;
	}

	private static String resolveVideoPlacement(String placementName) {
		if (placementName == null || placementName.isEmpty()) {
			placementName = PluginManagerKeys.getTapjoyVideoPlacement();
			if (placementName == null || placementName.isEmpty()) {
				return null;
			}
		}
		return placementName;
	}

	@Override
	public void onStart() {
		super.onStart();
		Tapjoy.onActivityStart(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// the currency balance is only requested once Tapjoy is connected
		if (Tapjoy.isConnected()) {
			Tapjoy.getCurrencyBalance(offerwallListener);
		}
	}

	@Override
	public void onStop() {
		// Tapjoy is told about the stop before the base class handles it, the reverse of the order
		// in onStart.
		Tapjoy.onActivityStop(getActivity());
		super.onStop();
	}

	/**
	 * The lock is the class object, the same one onDestroy takes when it clears instance, so a
	 * reset and a creation cannot interleave.
	 */
	public synchronized static TapjoyWrapper getInstance() {
		if (instance == null) {
			instance = new TapjoyWrapper();
		}
		return instance;
	}

	@Override
	public synchronized void onDestroy() {
		super.onDestroy();
		// After this, the next getInstance builds a new wrapper whose placement fields start out
		// null.
		synchronized (TapjoyWrapper.class) { instance = null; }
	}

	@Override
	public void setup() {
		runOnUiThread(new TapjoyConnectTask(this));
	}

	@Override
	public int cacheInterstitial(String placementName) {
		placementName = resolveInterstitialPlacement(placementName);
		if (!Tapjoy.isConnected() || placementName == null) {
			return PluginManager.CacheCode.FAILED.value;
		}

		// Already loaded content counts as cached. Otherwise a new placement replaces the stored
		// one and its request starts, so a repeated call while a request is pending starts another
		// request and again returns CACHING_STARTED.
		if (hasInterstitial(placementName)) {
			return PluginManager.CacheCode.CACHED.value;
		} else {
			interstitialPlacement = Tapjoy.getPlacement(placementName, interstitialListener);
			interstitialPlacement.requestContent();
			return PluginManager.CacheCode.CACHING_STARTED.value;
		}
	}

	@Override
	public boolean hasInterstitial(String placementName) {
		// Checks the placement stored by the last cacheInterstitial call; both content flags must
		// be true, and a null field means nothing has been requested yet.
		return interstitialPlacement != null
				&& interstitialPlacement.isContentAvailable()
				&& interstitialPlacement.isContentReady();
	}

	@Override
	public int showInterstitial(String placementName) {
		placementName = resolveInterstitialPlacement(placementName);
		if (!Tapjoy.isConnected() || placementName == null) {
			return PluginManager.AdShowCode.FAILED.value;
		}

		if (hasInterstitial(placementName)) {
			// LOADING only means display began; the outcome arrives later through
			// TapjoyInterstitialListener.
			interstitialPlacement.showContent();
			return PluginManager.AdShowCode.LOADING.value;
		} else {
			return PluginManager.AdShowCode.FAILED.value;
		}
	}

	@Override
	public int cacheVideo(String placementName) {
		placementName = resolveVideoPlacement(placementName);
		if (!Tapjoy.isConnected() || placementName == null) {
			return PluginManager.CacheCode.FAILED.value;
		}

		if (hasVideo(placementName)) {
			return PluginManager.CacheCode.CACHED.value;
		} else {
			videoPlacement = Tapjoy.getPlacement(placementName, videoListener);
			// The same VideoListener also receives video start, completion and error events, which
			// drive the reward and failure callbacks.
			videoPlacement.setVideoListener(videoListener);
			videoPlacement.requestContent();
			return PluginManager.CacheCode.CACHING_STARTED.value;
		}
	}

	@Override
	public boolean hasVideo(String placementName) {
		return videoPlacement != null
				&& videoPlacement.isContentAvailable()
				&& videoPlacement.isContentReady();
	}

	@Override
	public int showVideo(String placementName) {
		placementName = resolveVideoPlacement(placementName);
		if (!Tapjoy.isConnected() || placementName == null) {
			return PluginManager.AdShowCode.FAILED.value;
		}

		if (hasVideo(placementName)) {
			videoPlacement.showContent();
			return PluginManager.AdShowCode.LOADING.value;
		} else {
			return PluginManager.AdShowCode.FAILED.value;
		}
	}

	@Override
	public int cacheOfferwall(String placementName) {
		placementName = resolveOfferwallPlacement(placementName);
		if (!Tapjoy.isConnected() || placementName == null) {
			return PluginManager.CacheCode.FAILED.value;
		}

		if (hasOfferwall(placementName)) {
			return PluginManager.CacheCode.CACHED.value;
		} else {
			offerwallPlacement = Tapjoy.getPlacement(placementName, offerwallListener);
			offerwallPlacement.requestContent();
			return PluginManager.CacheCode.CACHING_STARTED.value;
		}
	}

	@Override
	public boolean hasOfferwall(String placementName) {
		return offerwallPlacement != null
				&& offerwallPlacement.isContentAvailable()
				&& offerwallPlacement.isContentReady();
	}

	@Override
	public int showOfferwall(String placementName) {
		placementName = resolveOfferwallPlacement(placementName);
		if (!Tapjoy.isConnected() || placementName == null) {
			return PluginManager.AdShowCode.FAILED.value;
		}

		if (hasOfferwall(placementName)) {
			offerwallPlacement.showContent();
			return PluginManager.AdShowCode.LOADING.value;
		} else {
			return PluginManager.AdShowCode.FAILED.value;
		}
	}

	/**
	 * Forwards analytics events to Tapjoy; the overloads taking an action pass null as Tapjoy's
	 * first argument.
	 */
	public void trackEvent(String s, long val) {
		Tapjoy.trackEvent(s, val);
	}

	public void trackEvent(String action, String category) {
		Tapjoy.trackEvent(null, action, category, null);
	}

	public void trackEvent(String action, String category, String param) {
		Tapjoy.trackEvent(null, action, category, param);
	}

	public void trackEvent(String action, String category, String param, String param2, long val, String param3, long val2, String param4, long val3) {
		Tapjoy.trackEvent(null, action, category, param, param2, val, param3, val2, param4, val3);
	}
}
