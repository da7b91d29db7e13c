/*
 * Lazily created singleton that wraps the Unity Ads SDK for the plugin manager. setup initializes
 * the SDK with the configured game id and a UnityAdsListener. hasVideo, cacheVideo and showVideo
 * each resolve a placement first, falling back to the configured one. onDestroy clears the
 * singleton, so the next getInstance builds a fresh wrapper.
 */
package com.torlerio.pluginmanager.plugins.unityads;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.torlerio.pluginmanager.plugins.PluginWrapperBase;
import com.unity3d.ads.UnityAds;

public class UnityAdsWrapper extends PluginWrapperBase
{
	/**
	 * Guarded by the class lock, which both getInstance and onDestroy take.
	 */
	private static UnityAdsWrapper instance = null;

	private UnityAdsWrapper()
	{

	}

	/**
	 * A null or empty key falls back to the configured placement. For example, "" resolves to
	 * getUnityPlacement(), and the result may itself still be empty.
	 */
	private static String resolvePlacement(String keyPlacement)
	{
		String placement = keyPlacement;

		if (!isNotEmpty(placement))
		{
			placement = PluginManagerKeys.getUnityPlacement();
		}

		return placement;
	}

	private static boolean isNotEmpty(String str)
	{
		return str != null && !str.isEmpty();
	}

	public static synchronized UnityAdsWrapper getInstance()
	{
		if (instance == null)
		{
			instance = new UnityAdsWrapper();
		}

		return instance;
	}

	@Override
	public int cacheVideo(String keyPlacement)
	{
		// Starts no load. It returns CACHED only if the SDK already reports the placement ready,
		// and FAILED otherwise.
		return hasVideo(keyPlacement) ? PluginManager.CacheCode.CACHED.value : PluginManager.CacheCode.FAILED.value;
	}

	@Override
	public boolean hasVideo(String keyPlacement)
	{
		String s = resolvePlacement(keyPlacement);
		return isNotEmpty(s) && UnityAds.isReady(s);
	}

	@Override
	public synchronized void onDestroy()
	{
		super.onDestroy();
		// Uses the same class lock as the static synchronized getInstance, so a reset cannot
		// interleave with creation.
		synchronized (UnityAdsWrapper.class) { instance = null; }
	}

	@Override
	public void setup()
	{
		String gameid = PluginManagerKeys.getUnityGameId();
		// With no game id the SDK is never initialized, so hasVideo and showVideo report no video.
		if (gameid != null && !gameid.isEmpty())
		{
			boolean testMode = PluginManagerKeys.isTestMode() && PluginManagerKeys.isUnityTestMode();

			UnityAdsListener listener = new UnityAdsListener();

			UnityAds.initialize(getActivity(), gameid, listener, testMode);
			UnityAds.setDebugMode(testMode);
		}
	}

	@Override
	public int showVideo(String keyPlacement)
	{
		int result;
		String placement = resolvePlacement(keyPlacement);
		if (isNotEmpty(placement) && UnityAds.isReady(placement))
		{
			UnityAds.show(getActivity(), placement);
			// LOADING means playback was requested. The finish is reported later through the
			// listener's callbacks.
			result = PluginManager.AdShowCode.LOADING.value;
		}
		else
		{
			result = PluginManager.AdShowCode.FAILED.value;
		}
		return result;
	}
}
