// Stand-in for the engine's native callbacks declared in Facebook4 (see Engine).
package com.torlerio.engine.stub;

import com.torlerio.engine.plugins.facebook.Facebook4;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Facebook4.class)
public class ShadowFacebook4 {
	@Implementation
	protected static void loginCallback(long callbackId, int result) {
		Engine.record("loginCallback", callbackId, result);
	}

	@Implementation
	protected static void downloadFriendsCallback(long callbackId, String friends, int status) {
		Engine.record("downloadFriendsCallback", callbackId, friends, status);
	}

	@Implementation
	protected static void downloadUserNameCallback(long callbackId, String userId, String name, int status) {
		Engine.record("downloadUserNameCallback", callbackId, userId, name, status);
	}

	@Implementation
	protected static void downloadUserProfileCallback(long callbackId, String profile, int status) {
		Engine.record("downloadUserProfileCallback", callbackId, profile, status);
	}

	@Implementation
	protected static void downloadUserEmailCallback(long callbackId, String email, int status) {
		Engine.record("downloadUserEmailCallback", callbackId, email, status);
	}

	@Implementation
	protected static void shareCallback(long callbackId, int status) {
		Engine.record("shareCallback", callbackId, status);
	}

	@Implementation
	protected static void sendRequestCallback(long callbackId, String[] userIds, int status) {
		Engine.record("sendRequestCallback", callbackId, userIds, status);
	}

	@Implementation
	protected static void onTokenChanged(String token) {
		Engine.record("onTokenChanged", token);
	}
}
