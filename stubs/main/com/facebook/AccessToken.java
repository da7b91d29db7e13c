// Stand-in for the Facebook SDK's access token (not the real SDK): the current token is a setting
// that login and logout change; every change is told to the live AccessTokenTrackers at once.
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AccessToken {
	private static AccessToken current;

	private final String token;
	public final List<String> permissions;

	public AccessToken(String token, Collection<String> permissions) {
		this.token = token;
		this.permissions = new ArrayList<>(permissions);
	}

	/** The current token, null when logged out. */
	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	/** Makes token (null: none) the current one and tells each tracker (old, new) on this thread. */
	public static void setCurrent(AccessToken token) {
		AccessToken old = current;
		current = token;
		for (AccessTokenTracker tracker : AccessTokenTracker.trackers) {
			tracker.onCurrentAccessTokenChanged(old, token);
		}
	}

	/** The token string. */
	public String getToken() {
		return token;
	}
}
