// Stand-in for the Facebook SDK's login manager (not the real SDK): login starts an activity for a
// result (action ACTION, request code REQUEST_CODE, the asked permissions as the "permissions"
// extra). RESULT_OK makes a current token with a fresh string and the asked permissions.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
	public static final String ACTION = "com.facebook.stub.LOGIN";
	public static final int REQUEST_CODE = 0xFB01;

	private static final LoginManager instance = new LoginManager();

	private ArrayList<String> permissions = new ArrayList<>();

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, () -> {
			AccessToken token = new AccessToken(UUID.randomUUID().toString(), permissions);
			AccessToken.setCurrent(token);
			return new LoginResult(token);
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		this.permissions = new ArrayList<>(permissions);
		activity.startActivityForResult(new Intent(ACTION).putStringArrayListExtra("permissions", this.permissions), REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrent(null);
	}
}
