// Stand-in for the engine's native methods declared in AWMainActivity (see Engine).
package com.torlerio.engine.stub;

import com.torlerio.engine.AWMainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AWMainActivity.class)
public class ShadowAWMainActivity extends ShadowNativeActivity {
	@Implementation
	protected static boolean nativeIsGameManagerInitialized() {
		boolean up = Engine.gameManagerUp;
		Runnable checked = Engine.gameManagerChecked;
		if (checked != null)
			checked.run();
		return up;
	}

	@Implementation
	protected static void nativePassLocalNotification(int id, byte[] extra, boolean localState) {
		Engine.record("nativePassLocalNotification", id, extra, localState);
	}

	@Implementation
	protected static void nativeOnApplicationOpenURL(String url) {
		Engine.record("nativeOnApplicationOpenURL", url);
	}
}
