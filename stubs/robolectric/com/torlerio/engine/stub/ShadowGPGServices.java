// Stand-in for the engine's native callbacks declared in GPGServices (see Engine).
package com.torlerio.engine.stub;

import com.torlerio.engine.plugins.gpg.GPGServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPGServices.class)
public class ShadowGPGServices {
	@Implementation
	protected static void onConnected() {
		Engine.record("onConnected");
	}

	@Implementation
	protected static void onConnectionFailed() {
		Engine.record("onConnectionFailed");
	}
}
