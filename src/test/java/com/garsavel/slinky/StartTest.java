/*
 * Robolectric tests that drive MainActivity through its lifecycle and record each callback a Probe
 * listener sees in the shared events list, then compare that list, and the calls logged by the
 * Engine stub, against expected sequences. start and buildWithTheGameManagerDown build the
 * activity and register the first probe before setup, so the create callback is recorded. tearDown
 * finishes any activity still alive and clears the NotificationStorage static cache, so one test's
 * entries do not reach the next. The game-manager tests signal from a second thread, and
 * setUpOrFree makes a wait that never ends fail instead of hang.
 */
package com.garsavel.slinky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torlerio.engine.AWMainActivity;
import com.torlerio.engine.notifications.Notification;
import com.torlerio.engine.notifications.NotificationAlarmReceiver;
import com.torlerio.engine.notifications.NotificationStorage;
import com.torlerio.engine.stub.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The exact set of system UI flags expected on the decor view while immersive mode holds;
	 * startsTheGame and keepsImmersiveMode compare the whole visibility value against it.
	 */
	static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;

	/**
	 * A Vector, whose methods are synchronized, because the engine and watchdog threads add events
	 * while the main thread also does.
	 */
	final List<String> events = new Vector<>();
	/**
	 * Set by start or buildWithTheGameManagerDown; tearDown reads it, so every test must call one
	 * of them.
	 */
	ActivityController<MainActivity> app;
	/**
	 * Empty name, so this probe's events appear bare, e.g. "create", while a probe named "last "
	 * yields "last create".
	 */
	final Probe first = new Probe("");

	/**
	 * Each callback appends name plus event to events; listeners are called in the order they were
	 * added, which the expected lists in forwardsTheLifecycle rely on.
	 */
	class Probe extends AWMainActivity.LifecycleListener {
		final String name;
		boolean passBack = true;

		Probe(String name) {
			this.name = name;
		}

		void on(String e) {
			events.add(name + e);
		}

		public void onCreate() { on("create"); }
		public void onStart() { on("start"); }
		public void onResume() { on("resume"); }
		public void onPause() { on("pause"); }
		public void onStop() { on("stop"); }
		public void onDestroy() { on("destroy"); }
		/**
		 * RESULT_OK is -1, so a successful result for request 7 records "result 7 -1".
		 */
		public void onActivityResult(int request, int result, Intent data) { on("result " + request + " " + result); }
		/**
		 * In forwardsTheLifecycle a false return stops the press: the later probe is not called
		 * and the activity does not finish.
		 */
		public boolean onBackPressed() { on("back"); return passBack; }
	}

	@Before
	public void setUp() {
		Engine.reset();
	}

	@After
	public void tearDown() {
		// Several tests destroy the activity themselves, so only a live one is driven to destroy
		// here.
		if (!app.get().isDestroyed())
			app.pause().stop().destroy();
		// Nulling the static cache makes the next read reload from the file instead of reusing
		// this test's in-memory entries.
		ReflectionHelpers.setStaticField(NotificationStorage.class, "notifications", null);
	}

	MainActivity start(Intent launch) {
		app = Robolectric.buildActivity(MainActivity.class, launch);
		// Added before setup so the probe already hears create.
		app.get().addLifecycleListener(first);
		// setup runs create, start and resume in turn.
		return app.setup().get();
	}

	@Test
	public void startsTheGame() {
		MainActivity activity = start(null);
		assertEquals(Arrays.asList("create", "start", "resume"), events);
		// the probe and the six plugins
		assertEquals(7, ReflectionHelpers.<List<?>>getField(activity, "lifecycleListeners").size());
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof RelativeLayout);
		assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility());
		assertEquals("[onApplicationWillEnterForeground()]", Engine.calls().toString());
	}

	/**
	 * With the stub reporting the game manager down, the activity is built but not set up, so the
	 * test decides when create, and the wait inside it, run.
	 */
	MainActivity buildWithTheGameManagerDown() {
		Engine.gameManagerUp = false;
		app = Robolectric.buildActivity(MainActivity.class);
		app.get().addLifecycleListener(first);
		return app.get();
	}

	/** Sets the activity up; a main thread still waiting after 3 s is freed so the test fails instead of hanging. */
	void setUpOrFree() throws InterruptedException {
		// Captured here because inside the lambda currentThread would return the watchdog itself.
		Thread main = Thread.currentThread();
		Thread watchdog = new Thread(() -> {
			try {
				Thread.sleep(3000);
				// Logged before the interrupt so a hang shows up in the events assertion.
				events.add("still waiting");
				main.interrupt();
			} catch (InterruptedException e) {
			}
		});
		watchdog.start();
		app.setup();
		// Cuts the watchdog's sleep short once setup returned; the join then ensures it can
		// neither log nor interrupt the main thread later.
		watchdog.interrupt();
		watchdog.join();
	}

	@Test
	public void waitsForTheGameManager() throws InterruptedException {
		Thread main = Thread.currentThread();
		MainActivity activity = buildWithTheGameManagerDown();
		Thread engine = new Thread(() -> {
			try {
				// Polls every 1 ms for at most 5000 rounds until the main thread is parked in
				// WAITING inside setup, then signals either way.
				for (int i = 0; i < 5000 && main.getState() != Thread.State.WAITING; i++)
					Thread.sleep(1);
			} catch (InterruptedException e) {
			}
			// Logged before the signal, so the expected list putting "engine up" before "create"
			// shows create is held until notifyJniSemaphore.
			events.add("engine up");
			activity.notifyJniSemaphore();
		});
		engine.start();
		setUpOrFree();
		engine.join();
		assertEquals(Arrays.asList("engine up", "create", "start", "resume"), events);
	}

	@Test
	public void hearsTheGameManagerComeUpJustAfterTheCheck() throws InterruptedException {
		MainActivity activity = buildWithTheGameManagerDown();
		Thread engine = new Thread(() -> {
			Engine.gameManagerUp = true;
			activity.notifyJniSemaphore();
		});
		// the engine signals after the activity has found it down, before the activity waits
		Engine.gameManagerChecked = () -> {
			// Cleared first so the hook runs only once.
			Engine.gameManagerChecked = null;
			engine.start();
			try {
				// Waits at most 300 ms; setup must still complete afterwards, so a signal sent
				// before the activity waits must not be lost.
				engine.join(300);
			} catch (InterruptedException e) {
			}
		};
		setUpOrFree();
		assertEquals(Arrays.asList("create", "start", "resume"), events);
	}

	@Test
	public void forwardsTheLifecycle() {
		MainActivity activity = start(null);
		// isActive is true after resume and false once paused.
		assertTrue(MainActivity.isActive());
		activity.addLifecycleListener(new Probe("last "));
		events.clear();
		// The result is received by both probes in order, giving "result 7 -1" then "last result 7
		// -1".
		activity.startActivityForResult(new Intent("pick"), 7);
		shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
		first.passBack = false;
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		first.passBack = true;
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// An entry added while active; the assertion after pause shows pausing writes the store to
		// "notifications_data".
		NotificationStorage.addNotification(activity, new Notification(5, 0, 0, false, "t", "x", "", "", null));
		app.pause();
		assertFalse(MainActivity.isActive());
		assertTrue(activity.getFileStreamPath("notifications_data").exists());
		app.stop().destroy();
		assertEquals(Arrays.asList("result 7 -1", "last result 7 -1", "back", "back", "last back", "pause",
				"last pause", "stop", "last stop", "destroy", "last destroy"), events);
	}

	@Test
	public void tellsNativeAboutForegroundAndBackground() {
		MainActivity activity = start(null);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// A second plain activity; the expected calls show background reported once, only after
		// both activities stopped, and foreground again when one starts.
		ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
		app.pause().stop();
		other.pause().stop();
		other.start();
		assertEquals("[onApplicationWillEnterForeground(), onApplicationDidEnterBackground(), "
				+ "onApplicationWillEnterForeground()]", Engine.calls().toString());
		other.stop().destroy();
		app.destroy();
	}

	/**
	 * Sleeps ms of real time, runs what the main looper has due, then returns the decor's current
	 * visibility flags.
	 */
	int uiAfter(int ms) throws InterruptedException {
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
		return app.get().getWindow().getDecorView().getSystemUiVisibility();
	}

	@Test
	public void keepsImmersiveMode() throws InterruptedException {
		View decor = start(null).getWindow().getDecorView();
		// lets the timers set at start run out
		uiAfter(1300);
		decor.setSystemUiVisibility(0);
		// the system tells the activity its UI shows
		uiAfter(0);
		// 600 ms after the UI shows the flags are still 0, and by 1200 ms they are back to
		// IMMERSIVE.
		assertEquals(0, uiAfter(600));
		assertEquals(IMMERSIVE, uiAfter(600));
		decor.setSystemUiVisibility(0);
		// Pausing and resuming restores immersive mode within 700 ms even after flags were
		// cleared.
		app.pause().resume();
		assertEquals(IMMERSIVE, uiAfter(700));
	}

	@Test
	public void passesIntentsToNative() {
		// The launch intent carries notification id 3, data [1, 2] and a deep link, all of which
		// the expected calls show reaching native before the foreground call.
		Intent tap = new Intent(NotificationAlarmReceiver.INTENT_ACTION)
				.putExtra(NotificationAlarmReceiver.INTENT_ID, 3)
				.putExtra(NotificationAlarmReceiver.INTENT_DATA, new byte[]{1, 2})
				.putExtra("AMPWF_DEEP_LINK", "slinky://level/3");
		start(tap);
		// A notification intent with no extras reaches native as id -1 and null data, and the last
		// argument is true for a new intent but false at launch.
		app.newIntent(new Intent(NotificationAlarmReceiver.INTENT_ACTION));
		// An intent without the notification action passes only its deep link.
		app.newIntent(new Intent().putExtra("AMPWF_DEEP_LINK", "slinky://shop"));
		assertEquals("[nativePassLocalNotification(3, [1, 2], false), nativeOnApplicationOpenURL(slinky://level/3), "
				+ "onApplicationWillEnterForeground(), nativePassLocalNotification(-1, null, true), "
				+ "nativeOnApplicationOpenURL(slinky://shop)]", Engine.calls().toString());
	}
}
