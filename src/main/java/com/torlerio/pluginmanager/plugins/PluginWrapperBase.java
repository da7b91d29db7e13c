/*
 * Base class for ad-network wrappers, attached to the main activity's lifecycle through
 * AWMainActivity.LifecycleListener. Its default cache, has and show methods report FAILED or
 * false, so a subclass overrides only the content types its network supports and the rest fail at
 * once. setup does nothing here; TapjoyWrapper overrides it to start its connection.
 */
package com.torlerio.pluginmanager.plugins;

import android.util.Log;

import com.torlerio.engine.AWMainActivity;
import com.torlerio.pluginmanager.PluginManager;
import com.torlerio.pluginmanager.PluginManagerKeys;

public abstract class PluginWrapperBase extends AWMainActivity.LifecycleListener {
	public void setup() {
		return;
	}

	public int cacheInterstitial(String placementName) {
		return PluginManager.CacheCode.FAILED.value;
	}

	public boolean hasInterstitial(String placementName) {
		return false;
	}

	public int showInterstitial(String placementName) {
		return PluginManager.AdShowCode.FAILED.value;
	}

	public int cacheVideo(String placementName) {
		return PluginManager.CacheCode.FAILED.value;
	}

	public boolean hasVideo(String placementName) {
		return false;
	}

	public int showVideo(String placementName) {
		return PluginManager.AdShowCode.FAILED.value;
	}

	public int cacheOfferwall(String placementName) {
		return PluginManager.CacheCode.FAILED.value;
	}

	public boolean hasOfferwall(String placementName) {
		return false;
	}

	public int showOfferwall(String placementName) {
		return PluginManager.AdShowCode.FAILED.value;
	}

	/**
	 * TapjoyWrapper.setup uses this to run its connect task on the activity's UI thread.
	 */
	protected void runOnUiThread(Runnable runnable) {
		getActivity().runOnUiThread(runnable);
	}

	protected void logTest(String tag, String msg) {
		if (PluginManagerKeys.isTestMode()) {
			Log.d(tag, msg);
		}
	}
}
