// Stand-in for the engine's native methods declared in LifecycleHandler (see Engine).
package com.torlerio.engine.stub;

import com.torlerio.engine.lifecycle.LifecycleHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LifecycleHandler.class)
public class ShadowLifecycleHandler {
	@Implementation
	protected void onApplicationWillEnterForeground() {
		Engine.record("onApplicationWillEnterForeground");
	}

	@Implementation
	protected void onApplicationDidEnterBackground() {
		Engine.record("onApplicationDidEnterBackground");
	}
}
