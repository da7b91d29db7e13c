// Stand-in for the Facebook SDK's access token tracker (not the real SDK): tracks from construction
// until stopTracking, and hears each change of AccessToken's current token.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {
	/** The trackers that are tracking now. */
	public static final List<AccessTokenTracker> trackers = new CopyOnWriteArrayList<>();

	public AccessTokenTracker() {
		trackers.add(this);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void stopTracking() {
		trackers.remove(this);
	}
}
