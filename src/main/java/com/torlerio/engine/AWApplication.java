/*
 * Registers a LifecycleHandler at process start so that every activity in the app reports its
 * lifecycle to it.
 */
package com.torlerio.engine;

import android.app.Application;

import com.torlerio.engine.lifecycle.LifecycleHandler;

public class AWApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		registerActivityLifecycleCallbacks(new LifecycleHandler());
	}
}
