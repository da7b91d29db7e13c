/*
 * Runnable that TapjoyWrapper.setup posts to the UI thread to connect Tapjoy with the configured
 * key. Tapjoy logging is enabled only when test mode and the Tapjoy debug flag are both on;
 * otherwise the flags table is passed empty.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import com.torlerio.pluginmanager.PluginManagerKeys;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

class TapjoyConnectTask implements Runnable {
	final TapjoyWrapper wrapper;

	TapjoyConnectTask(TapjoyWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void run() {
		final Hashtable <String, String> connectFlags = new Hashtable<>();
		if (PluginManagerKeys.isTestMode() && PluginManagerKeys.isTapjoyDebugMode()) {
			connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
			Tapjoy.setDebugEnabled(true);
		}

		Tapjoy.connect(wrapper.getActivity(), PluginManagerKeys.getTapjoyKey(), connectFlags, new TapjoyConnectListener(this));
	}
}
