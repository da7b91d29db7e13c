/*
 * Native activity that hosts the engine library. It loads the library and blocks onCreate until
 * native code reports the game manager ready. It then fans each lifecycle callback out to
 * registered LifecycleListener objects, with the platform helper and the billing wrapper
 * registered first. Launch and onNewIntent intents are checked for a local-notification tap and a
 * deep-link extra, and both are handed to native code. Fullscreen is kept by reapplying immersive
 * flags on a timer after resume and whenever the system UI reappears. The static active flag, true
 * between onResume and onPause, is read by the notification receiver.
 */
package com.torlerio.engine;

import android.app.NativeActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torlerio.engine.notifications.LocalNotificationsManager;
import com.torlerio.engine.notifications.NotificationAlarmReceiver;
import com.torlerio.engine.notifications.NotificationStorage;
import com.torlerio.engine.plugins.iab.IabWrapper;
import com.torlerio.engine.utils.helpers.PlatformFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AWMainActivity extends NativeActivity {
	static {
		// Runs when the class loads, so the library is present before any native method below is
		// called.
		System.loadLibrary("AWEngine");
	}

	private static native boolean nativeIsGameManagerInitialized();
	/**
	 * localState is false for the intent that launched the activity and true for one delivered
	 * through onNewIntent.
	 */
	private static native void nativePassLocalNotification(int id, byte[] extra, boolean localState);
	private static native void nativeOnApplicationOpenURL(String url);

	/**
	 * Listeners are dispatched in registration order, and addLifecycleListener refuses duplicates.
	 */
	private final List<LifecycleListener> lifecycleListeners = new ArrayList<>();
	private LocalNotificationsManager notificationsManager;

	/**
	 * The two checks are independent, so one intent can both report a notification and open a URL;
	 * a missing notification id arrives in native code as -1.
	 */
	private void handleIntent(Intent intent, boolean localState) {
		if (intent == null)
			return;

		// local notification
		String action = intent.getAction();
		if (NotificationAlarmReceiver.INTENT_ACTION.equals(action))
			nativePassLocalNotification(intent.getIntExtra(NotificationAlarmReceiver.INTENT_ID, -1),
					intent.getByteArrayExtra(NotificationAlarmReceiver.INTENT_DATA), localState);

		// open URL
		Bundle extras = intent.getExtras();
		if (extras != null) {
			String url = extras.getString("AMPWF_DEEP_LINK");
			if (url != null) {
				nativeOnApplicationOpenURL(url);
			}
		}
	}

	/**
	 * Monitor that onCreate waits on until notifyJniSemaphore is called, presumably from native
	 * code once the game manager is up.
	 */
	private final Object jniSemaphore = new Object();

	private Timer fullscreenTimer;


	/**
	 * Set in onResume and cleared in onPause; the alarm receiver reads it to suppress
	 * notifications while the game is in the foreground.
	 */
	private static boolean active;

	public static boolean isActive() {
		return active;
	}


	/**
	 * Base class with no-op hooks. The static activity is shared by all listeners and is set in
	 * onCreate and cleared in onDestroy, so getActivity returns null outside that window.
	 */
	public static class LifecycleListener {
		private static AWMainActivity activity;

		public AWMainActivity getActivity() {
			return activity;
		}

		public void onCreate() {
		}

		public void onDestroy() {
		}

		public void onResume() {
		}

		public void onPause() {
		}

		public void onStart() {
		}

		public void onStop() {
		}

		public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		}

		/**
		 * Returning true lets the back press go on to the next listener and finally to the default
		 * handling.
		 */
		public boolean onBackPressed() {
			return true;
		}
	}

	public void addLifecycleListener(LifecycleListener listener) {
		if (!lifecycleListeners.contains(listener))
			lifecycleListeners.add(listener);
	}

	/**
	 * Lazy creation under the activity's lock, so concurrent first callers share one instance.
	 */
	public synchronized LocalNotificationsManager getLocalNotificationsManager() {
		if (notificationsManager == null)
			notificationsManager = new LocalNotificationsManager(this);
		return notificationsManager;
	}

	/**
	 * Wakes one thread waiting in onCreate. If this runs before that wait starts, onCreate's check
	 * of the native flag under the same lock keeps it from waiting.
	 */
	public void notifyJniSemaphore() {
		synchronized (jniSemaphore) {
			try {
				jniSemaphore.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// super is not called, so only the listeners see activity results.
		for (LifecycleListener listener : lifecycleListeners) {
			listener.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackPressed() {
		// The first listener that returns false consumes the press; later listeners are not asked
		// and the default handling is skipped.
		for (LifecycleListener listener : lifecycleListeners) {
			if (!listener.onBackPressed())
				return;
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before any listener callback runs, so getActivity is usable from listeners'
		// onCreate.
		LifecycleListener.activity = this;

		addLifecycleListener(PlatformFunctions.getInstance());
		addLifecycleListener(IabWrapper.getInstance());

		super.onCreate(savedInstanceState);

		// Blocks the main thread until the native game manager is ready; listeners' onCreate runs
		// only after that. The check is made under the lock, so a notify cannot come between it
		// and the wait.
		synchronized (jniSemaphore) {
			if (!AWMainActivity.nativeIsGameManagerInitialized()) {

				try {
					jniSemaphore.wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs only after the wait above, so listeners may rely on the native game manager being
		// initialized.
		for (LifecycleListener listener : lifecycleListeners) {
			listener.onCreate();
		}

		RelativeLayout layout = new RelativeLayout(this);
		layout.setPadding(0, 0, 0, 0);
		layout.setGravity(Gravity.CENTER);
		this.setContentView(layout);

		// On KitKat and later a timeout of 0 applies immersive mode at once.
		setFullscreen();

		handleIntent(this.getIntent(), false);
	}

	@Override
	protected void onDestroy() {
		Log.e("tag", "onDestroy");

		for (LifecycleListener listener : lifecycleListeners) {
			listener.onDestroy();
		}
		// Drops listener references, and cancelling the timer discards fullscreen tasks still
		// queued for this activity.
		lifecycleListeners.clear();
		LifecycleListener.activity = null;
		if (fullscreenTimer != null) {
			fullscreenTimer.cancel();
			fullscreenTimer = null;
		}

		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// The intent is handled before setIntent, so getIntent afterwards returns this latest
		// intent.
		handleIntent(intent, true);
		setIntent(intent);

		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		for (LifecycleListener listener : lifecycleListeners) {
			listener.onPause();
		}
		super.onPause();

		// Writes any pending notification changes to disk each time the activity leaves the
		// foreground.
		NotificationStorage.commit(this);

		active = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		for (LifecycleListener listener : lifecycleListeners) {
			listener.onResume();
		}

		active = true;

		// On KitKat and later, immersive mode is applied 500 ms after resume; older versions get
		// low-profile plus fullscreen flags immediately.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			scheduleFullscreen(500);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE |
							View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		for (LifecycleListener listener : lifecycleListeners) {
			listener.onStart();
		}
	}

	@Override
	protected void onStop() {
		for (LifecycleListener listener : lifecycleListeners) {
			listener.onStop();
		}

		super.onStop();
	}

	public void setFullscreen() {
		setFullscreen(0);
	}

	/**
	 * timeout is in milliseconds. Below KitKat this does nothing, and each call installs a new
	 * visibility listener that replaces the previous one.
	 */
	public void setFullscreen(int timeout) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (timeout > 0) {
				scheduleFullscreen(timeout);
			} else {
				applyImmersiveMode();
			}

			// whenever the user shows the system UI it will be hidden in a second
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
		}
	}

	/**
	 * Touches the window, so it must run on the UI thread; the timer path reaches it through
	 * runOnUiThread.
	 */
	void applyImmersiveMode() {
		View decor = getWindow().getDecorView();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		decor.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * One Timer thread serves every request from onResume, setFullscreen and the visibility
	 * listener, and each call adds a separate one-shot task.
	 */
	void scheduleFullscreen(long delay) {
		// One timer thread serves every request; onDestroy cancels it.
		if (fullscreenTimer == null)
			fullscreenTimer = new Timer();
		fullscreenTimer.schedule(new FullscreenTimerTask(this), delay);
	}
}
