// Stand-in for the Facebook SDK's callback manager (not the real SDK): the login, share and request
// dialogs register their callback under their own request code; onActivityResult dispatches the
// dialog activity's outcome to it on the calling thread: RESULT_OK success, RESULT_CANCELED cancel,
// anything else an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	/** Builds a dialog's success result once its activity returned RESULT_OK. */
	public interface Success<T> {
		T result();
	}

	private final Map<Integer, Registration<?>> registrations = new HashMap<>();

	/** Replaces the callback registered for requestCode. */
	public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, Success<T> success) {
		registrations.put(requestCode, new Registration<>(callback, success));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Registration<?> registration = registrations.get(requestCode);
		if (registration != null) {
			registration.dispatch(resultCode);
		}
	}

	private static class Registration<T> {
		final FacebookCallback<T> callback;
		final Success<T> success;

		Registration(FacebookCallback<T> callback, Success<T> success) {
			this.callback = callback;
			this.success = success;
		}

		void dispatch(int resultCode) {
			if (resultCode == Activity.RESULT_OK) {
				callback.onSuccess(success.result());
			} else if (resultCode == Activity.RESULT_CANCELED) {
				callback.onCancel();
			} else {
				callback.onError(new FacebookException("dialog returned result code " + resultCode));
			}
		}
	}
}
