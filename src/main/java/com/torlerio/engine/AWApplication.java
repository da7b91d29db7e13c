package com.torlerio.engine;

import com.torlerio.engine.lifecycle.LifecycleHandler;

public class AWApplication extends b.i.b_2 {

	@Override
	public void onCreate() {
		super.onCreate();

		// Registered here so every activity's start and stop in the app is counted.
		registerActivityLifecycleCallbacks(new LifecycleHandler());
	}
}
