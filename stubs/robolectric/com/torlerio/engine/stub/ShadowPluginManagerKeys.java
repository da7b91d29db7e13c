// Stand-in for the engine's settings read through PluginManagerKeys, those the plugins call: each answers from
// Engine.keys under the getter's name.
package com.torlerio.engine.stub;

import com.torlerio.pluginmanager.PluginManagerKeys;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PluginManagerKeys.class)
public class ShadowPluginManagerKeys {
	@Implementation
	protected static boolean isTestMode() {
		return Engine.flag("isTestMode");
	}

	@Implementation
	protected static int getVideoReward() {
		return Engine.number("getVideoReward");
	}

	@Implementation
	protected static boolean isUnityTestMode() {
		return Engine.flag("isUnityTestMode");
	}

	@Implementation
	protected static String getUnityGameId() {
		return Engine.string("getUnityGameId");
	}

	@Implementation
	protected static String getUnityPlacement() {
		return Engine.string("getUnityPlacement");
	}

	@Implementation
	protected static String getTapjoyInterstialPlacement() {
		return Engine.string("getTapjoyInterstialPlacement");
	}

	@Implementation
	protected static String getTapjoyOfferwallPlacement() {
		return Engine.string("getTapjoyOfferwallPlacement");
	}

	@Implementation
	protected static String getTapjoyVideoPlacement() {
		return Engine.string("getTapjoyVideoPlacement");
	}

	@Implementation
	protected static String getTapjoyKey() {
		return Engine.string("getTapjoyKey");
	}

	@Implementation
	protected static boolean isTapjoyDebugMode() {
		return Engine.flag("isTapjoyDebugMode");
	}
}
