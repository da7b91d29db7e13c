/*
 * Game activity that loads two native libraries when the class initializes. It registers four
 * plugin singletons as lifecycle listeners, then hands base creation to the engine. Finally it
 * points the engine's local notifications at this app's alarm receiver.
 */
package com.garsavel.slinky;

import android.os.Bundle;

import com.torlerio.engine.AWMainActivity;
import com.torlerio.engine.notifications.LocalNotificationsManager;
import com.torlerio.engine.plugins.facebook.Facebook4;
import com.torlerio.engine.plugins.gpg.GPGServices;
import com.torlerio.pluginmanager.plugins.tapjoy.TapjoyWrapper;
import com.torlerio.pluginmanager.plugins.unityads.UnityAdsWrapper;

public class MainActivity extends AWMainActivity
{
	/**
	 * Runs once, when the class is first initialized and before any activity instance exists, so
	 * the native code is loaded before onCreate.
	 */
	static
	{
		System.loadLibrary("AWPluginManager");
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Added before super.onCreate, so these listeners are already attached while the base
		// activity's creation logic runs.
		addLifecycleListener(Facebook4.getInstance());
		addLifecycleListener(TapjoyWrapper.getInstance());
		addLifecycleListener(UnityAdsWrapper.getInstance());
		addLifecycleListener(GPGServices.getInstance());
		super.onCreate(savedInstanceState);
		// This is a static field, so it affects every later notification scheduling. It is set
		// after base creation.
		LocalNotificationsManager.receiverClass = NotificationAlarmReceiver.class;
	}
}
