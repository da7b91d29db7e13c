/*
 * Receives Unity Ads callbacks and writes each one to the debug log. Only events for the
 * configured placement are passed on to PluginManager, as start, cache-ready, success/failure and
 * reward notifications. Events for any other placement are only logged.
 */
package com.torlerio.pluginmanager.plugins.unityads;

import android.util.Log;

import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class UnityAdsListener implements IUnityAdsListener
{
	/**
	 * Logs only when both the general and the Unity test flags are true. This is the same
	 * condition the wrapper uses for SDK test mode.
	 */
	private void log(String s)
	{
		if (PluginManagerKeys.isUnityTestMode() && PluginManagerKeys.isTestMode())
		{
			Log.d("UnityAdsListener", s);
		}
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s)
	{
		log("onUnityAdsError: " + unityAdsError.toString() + ", " + s);
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState state)
	{
		log("onUnityAdsFinish: " + placementId + ", " + state.toString());

		// The null check keeps equals safe. A null or different placement falls through, so
		// nothing is forwarded.
		if (placementId != null && placementId.equals(PluginManagerKeys.getUnityPlacement()))
		{
			// An ad that failed to play is reported as a failure. The reward flag below is true only
			// for COMPLETED.
			if (state == UnityAds.FinishState.ERROR)
				PluginManager.onFailVideo();
			else
				PluginManager.onSuccessVideo();
			// Runs for every finish state, ERROR and SKIPPED included, and always after the
			// success or failure call above.
			PluginManager.onVideoReward(state == UnityAds.FinishState.COMPLETED, PluginManagerKeys.getVideoReward());
		}
	}

	@Override
	public void onUnityAdsReady(String placementId)
	{
		log("onUnityAdsReady: " + placementId);

		if (placementId != null && placementId.equals(PluginManagerKeys.getUnityPlacement()))
		{
			// Tells PluginManager that this plugin has a video cached. Readiness of any other
			// placement is ignored.
			PluginManager.onCacheSuccess(PluginManager.Plugin.UNITYADS.value, PluginManager.SequenceType.VIDEOS.value);
		}
	}

	@Override
	public void onUnityAdsStart(String placementId)
	{
		log("onUnityAdsStart: " + placementId);

		if (placementId != null && placementId.equals(PluginManagerKeys.getUnityPlacement()))
		{
			PluginManager.onStartVideo();
		}
	}
}
