/*
 * Completes Tapjoy setup once the connect call made by TapjoyConnectTask succeeds: it hands Tapjoy
 * the wrapper's activity, registers the wrapper's OfferwallListener for earned currency and asks
 * for the current balance. A failed connect is only logged, and TapjoyWrapper's cache and show
 * methods return FAILED while Tapjoy reports it is not connected.
 */
package com.torlerio.pluginmanager.plugins.tapjoy;

import android.util.Log;

import com.torlerio.pluginmanager.PluginManagerKeys;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

class TapjoyConnectListener implements TJConnectListener {
	final TapjoyConnectTask connectTask;

	TapjoyConnectListener(TapjoyConnectTask connectTask) {
		this.connectTask = connectTask;
	}

	@Override
	public void onConnectSuccess() {
		Tapjoy.setActivity(connectTask.wrapper.getActivity());
		Tapjoy.setEarnedCurrencyListener(connectTask.wrapper.offerwallListener);

		Tapjoy.getCurrencyBalance(connectTask.wrapper.offerwallListener);
	}

	@Override
	public void onConnectFailure() {
		if (PluginManagerKeys.isTapjoyDebugMode() && PluginManagerKeys.isTestMode()) {
			Log.e("TapjoyWrapper", "Tapjoy connect failed");
		}
	}
}
