// Stand-in for the engine's native ad callbacks declared in PluginManager, those the plugins call (see Engine).
package com.torlerio.engine.stub;

import com.torlerio.pluginmanager.PluginManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PluginManager.class)
public class ShadowPluginManager {
	@Implementation
	protected static void onSuccessAd() {
		Engine.record("onSuccessAd");
	}

	@Implementation
	protected static void onSuccessVideo() {
		Engine.record("onSuccessVideo");
	}

	@Implementation
	protected static void onFailVideo() {
		Engine.record("onFailVideo");
	}

	@Implementation
	protected static void onSuccessMoreGames() {
		Engine.record("onSuccessMoreGames");
	}

	@Implementation
	protected static void onStartVideo() {
		Engine.record("onStartVideo");
	}

	@Implementation
	protected static void onVideoReward(boolean success, int count) {
		Engine.record("onVideoReward", success, count);
	}

	@Implementation
	protected static void onOfferwallReward(boolean success, int count) {
		Engine.record("onOfferwallReward", success, count);
	}

	@Implementation
	protected static void setWillLeaveApplication(boolean setting) {
		Engine.record("setWillLeaveApplication", setting);
	}

	@Implementation
	protected static void onCacheSuccess(int plugin, int sequence) {
		Engine.record("onCacheSuccess", plugin, sequence);
	}

	@Implementation
	protected static void onCacheFail(int plugin, int sequence) {
		Engine.record("onCacheFail", plugin, sequence);
	}
}
