/*
 * Counts started activities across the whole app to detect when the app enters the foreground or
 * background, and reports both transitions to native code. Each created activity also gets the
 * keep-screen-on window flag. The remaining callbacks only log.
 */
package com.torlerio.engine.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {
	/**
	 * Number of activities currently between onStart and onStop; 0 means none of the app's
	 * activities is visible.
	 */
	private int activitiesCount;

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		Log.d("LifecycleHandler", "[LIFECYCLE] onActivityCreated");
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		Log.d("LifecycleHandler", "[LIFECYCLE] onActivityDestroyed");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		Log.d("LifecycleHandler", "[LIFECYCLE] onActivityPaused");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		Log.d("LifecycleHandler", "[LIFECYCLE] onActivityResumed");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		Log.d("LifecycleHandler", "[LIFECYCLE] onActivitySaveInstanceState");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		activitiesCount++;
		Log.d("LifecycleHandler", "[LIFECYCLE] onActivityStarted activitiesCount = " + activitiesCount);

		// Only the transition from 0 to 1 counts as entering the foreground. For example, moving
		// from one activity to another starts the new one before stopping the old, so the count
		// goes 1, 2, 1 and no event fires.
		if (activitiesCount == 1) {
			onApplicationWillEnterForeground();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		activitiesCount--;
		Log.d("LifecycleHandler", "[LIFECYCLE] onActivityStopped activitiesCount = " + activitiesCount);

		// The transition from 1 to 0 means the last visible activity stopped and the app went to
		// the background.
		if (activitiesCount == 0) {
			onApplicationDidEnterBackground();
		}
	}

	private native void onApplicationWillEnterForeground();
	private native void onApplicationDidEnterBackground();
}
