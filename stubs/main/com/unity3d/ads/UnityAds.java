// Stand-in for the Unity Ads SDK (not the real SDK): initialize makes the game id's placements
// (the gamePlacements setting) ready, and showing a ready placement runs start then finish
// (COMPLETED). Callbacks run synchronously on the calling thread.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UnityAds {
	public enum FinishState {
		COMPLETED,
		SKIPPED,
		ERROR
	}

	public enum UnityAdsError {
		SHOW_ERROR
	}

	// Setting: game id -> placement ids that have an ad to serve.
	public static final Map<String, Set<String>> gamePlacements = new HashMap<>();

	// What reached the SDK.
	public static boolean testMode;
	public static boolean debugMode;

	private static IUnityAdsListener listener;
	private static final Set<String> readyPlacements = new HashSet<>();

	public static void reset() {
		gamePlacements.clear();
		testMode = false;
		debugMode = false;
		listener = null;
		readyPlacements.clear();
	}

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean test) {
		listener = adsListener;
		testMode = test;
		readyPlacements.clear();
		Set<String> placements = gamePlacements.get(gameId);
		if (placements != null) {
			readyPlacements.addAll(placements);
		}
		for (String placement : readyPlacements) {
			listener.onUnityAdsReady(placement);
		}
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static boolean isReady(String placement) {
		return readyPlacements.contains(placement);
	}

	public static void show(Activity activity, String placement) {
		if (!readyPlacements.contains(placement)) {
			listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placement);
			return;
		}
		listener.onUnityAdsStart(placement);
		listener.onUnityAdsFinish(placement, FinishState.COMPLETED);
	}
}
